/*
 * Entry screen of onboarding. A user who is already signed in is sent straight to completion.
 * Everyone else gets sign-up and sign-in buttons, a footer and cover-title margins that depend on
 * the app variant, and a hidden three-finger long press on the cover title that switches between
 * the staging and production backends.
 */
package com.valleria.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valleria.R;
import com.valleria.utilities.Preferences;
import com.valleria.utilities.ThreeFingerLongPressListener;
import com.valleria.utilities.Tools;

public class OnboardingLandingActivity extends OnboardingActivity {
    public OnboardingLandingActivity() {
        super(R.layout.onboarding_landing);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        if (api.isSignedIn()) {
            // Returning here skips all button wiring, since onboardingCompleted either finishes
            // this screen or clears the task.
            onboardingCompleted();
            return;
        }

        View signUpWithInvitationButton = findViewById(R.id.button_sign_up_with_invitation);
        signUpWithInvitationButton.setOnClickListener(view ->
                startActivity(EnterOrganisationInvitationCodeActivity.class)
        );

        View signupLegacy = findViewById(R.id.button_sign_up);
        // The sign-up target depends on the app variant; for non-branded builds this listener is
        // replaced further down.
        signupLegacy.setOnClickListener(view ->
                startActivity(Tools.isParempiVire() ?
                        EnterOrganisationInvitationCodeActivity.class :
                        RequestInvitationActivity.class));

        findViewById(R.id.button_sign_in).setOnClickListener(view ->
            startActivity(SignInActivity.class)
        );

        ImageView coverTitle = (ImageView)findViewById(R.id.image_view_cover_title);
        if (Tools.isMarsMars()) {
            findViewById(R.id.text_view_powered_by_valleria).setVisibility(View.VISIBLE);
            findViewById(R.id.image_view_powered_by).setVisibility(View.VISIBLE);
        } else if (Tools.isParempiVire()) {
            findViewById(R.id.text_view_powered_by_hintsa_and_ilmarinen).setVisibility(View.VISIBLE);

            LinearLayout.LayoutParams p = (LinearLayout.LayoutParams)coverTitle.getLayoutParams();
            // The margins are set in pixels converted from 32 dp.
            p.leftMargin = p.rightMargin = Tools.convertDpToPixels(this, 32);
        }

        // Only the plain sign-up button is shown; the invitation button stays hidden on every
        // variant.
        signupLegacy.setVisibility(View.VISIBLE);
        signUpWithInvitationButton.setVisibility(View.GONE);

        if (!Tools.isBrandedApplication()) {
            signupLegacy.setOnClickListener(view ->
                    startActivity(EnterOrganisationInvitationCodeActivity.class));
        }

        ThreeFingerLongPressListener listener = new ThreeFingerLongPressListener();
        // The callback must return a value, so it returns null after the switch.
        listener.setOnThreeFingerLongPress(() -> {
            updateBackend();
            return null;
        });
        coverTitle.setOnTouchListener(listener);

        updateStagingVisibility();
    }

    private void updateStagingVisibility() {
        Tools.setStagingVisibility(findViewById(R.id.staging_indicator), this);
    }

    private void updateBackend() {
        // Only the stored preference changes; the label asks the user to restart the app.
        Preferences.toggleStaging(this);

        TextView tv = ((TextView)findViewById(R.id.staging_indicator));
        tv.setVisibility(View.VISIBLE);

        if (Preferences.isStaging(this)) {
            tv.setText("STAGE\nRESTART THE APP");
        }
        else {
            tv.setText("PROD\nRESTART THE APP");
        }
    }
}
