/*
 * Asks an onboarding user to confirm signing in with an existing account, showing the account's
 * name and avatar from the intent extras. The screen needs an external access token in the
 * onboarding state; without one it finishes at once. Confirming logs in with that token and the
 * stored invitation code, then moves on to the step after the profile.
 */
package com.valleria.activities;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.valleria.R;
import com.valleria.content.api.ApiTools;
import com.valleria.content.api.User;

public class ConfirmUseOfExistingAccountActivity extends OnboardingActivity {

    public static final String IS_SAME_ACCOUNT = "OnboardingIsSameAccount";
    public static final String USER_DETAILS = "OnboardingHHUserDetails";

    public ConfirmUseOfExistingAccountActivity() {
        super(R.layout.confirm_use_of_existing_account);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String accessToken = this.onboardingState.getExternalAccessToken();
        if (accessToken == null) {
            finish();
            return;
        }

        User me = getIntent().getParcelableExtra(USER_DETAILS);
        // The default is true, so the normal instructions stay unless the caller passes false.
        boolean sameAccount = getIntent().getBooleanExtra(IS_SAME_ACCOUNT, true);

        if (!sameAccount) {
            TextView instructions = findViewById(R.id.text_view_existing_account_instructions);
            instructions.setText(R.string.existing_account_instructions2);
        }

        ((TextView) findViewById(R.id.text_view_name)).setText(me.getName());

        findViewById(R.id.button_confirm).setOnClickListener(__ -> {
            // The token is read again from the onboarding state when the button is clicked.
            performAPIOperation(this.api.loginWithAccessToken(this.onboardingState.getExternalAccessToken(), this.onboardingState.getInvitationCode("")),
                    "login",
                    authResponse -> wizardStepResolver().nextStepAfterProfile(true));
        });

        // The avatar is requested at 320x320, and the default avatar drawable is used as the
        // fallback.
        ApiTools.downloadAvatar(this, me.getAvatarUrl(), (ImageView) findViewById(R.id.image_view_portrait), "320x320", R.drawable.default_avatar);
    }
}
