/*
 * Sign-in screen for email and password or Facebook; both paths send the stored invitation code
 * and rewarding flag to the API and end in signInOrSignUpCompleted. The email field is prefilled
 * from the EMAIL extra, which RequestInvitationActivity sets for existing accounts, or else from a
 * stored invitation, and focus then moves to the password. The forgot-password link stores the
 * typed email in onboarding state for the reset screens.
 */
package com.valleria.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valleria.R;
import com.valleria.content.api.OrganizationInvitation;
import com.valleria.utilities.ButtonDisabler;
import com.valleria.utilities.FacebookAuthenticator;
import com.valleria.utilities.Tools;

public class SignInActivity extends OnboardingActivity {
    public static final String EMAIL = "Email";

    private FacebookAuthenticator fbAuth;

    private EditText email;
    private EditText password;

    public SignInActivity() {
        super(R.layout.sign_in);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.fbAuth = new FacebookAuthenticator(this, this::authorizeFacebook, false, this.onboardingState.TOSConsentGiven(), this.onboardingState.isRewardingPrograms());
        this.email = (EditText) findViewById(R.id.edit_text_email);
        this.password = (EditText) findViewById(R.id.edit_text_password);

        findViewById(R.id.button_forgot_password).setOnClickListener((v) -> forgotPassword());
        Tools.setStagingVisibility(findViewById(R.id.staging_indicator), this);

        View confirm = findViewById(R.id.button_sign_in);
        confirm.setOnClickListener((v) -> login());

        OrganizationInvitation invitation = this.onboardingState.getInvitation();

        ButtonDisabler disabler = new ButtonDisabler(confirm);
        disabler.addRequirement(this.email, (s) -> s.matches(".+@.+\\..+"));
        // Any non-empty password enables sign-in, unlike the 10-character minimum on the screens
        // that set a password.
        disabler.addRequirement(this.password, (s) -> s.length() > 0);


        ((TextView) findViewById(R.id.text_view_sign_in_instructions)).setText(getString(R.string.sign_in_instructions,
                Tools.isBrandedApplication() && (invitation == null || invitation.isNewAccount()) ? Tools.getProductName() : "ValleRia"));

        String prefill = null;
        // The extra wins over the invitation's email when both exist.
        if (getIntent() != null && getIntent().getStringExtra(EMAIL) != null) {
            prefill = getIntent().getStringExtra(EMAIL);
        } else if (invitation != null) {
            prefill = invitation.getEmail();
        }

        if (prefill != null) {
            this.email.setText(prefill);
            this.password.requestFocus();
        }

    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        this.fbAuth.onActivityResult(requestCode, resultCode, data);
    }

    private void forgotPassword() {
        this.onboardingState.setPasswordResetEmail(this.email.getText().toString());

        this.startActivity(RequestPasswordResetActivity.class);
    }

    private void authorizeFacebook(String id, String token, Boolean rewardingPrograms) {
        this.onboardingState.setRewardingPrograms(rewardingPrograms);

        // No company code is sent here, unlike the invitation and sign-up screens.
        performAPIOperation(this.api.loginFacebook(null, id, token, this.onboardingState.getInvitationCode(""), this.onboardingState.isRewardingPrograms()), "login", this::signInOrSignUpCompleted);
    }

    private void login() {
        // Sends empty text as the invitation code when none is stored.
        this.performAPIOperation(this.api.loginOrSignUpWithInvite(this.email.getText().toString(), this.password.getText().toString(), this.onboardingState.getInvitationCode(""), this.onboardingState.isRewardingPrograms()), "login", (x) -> signInOrSignUpCompleted(x));
    }
}
