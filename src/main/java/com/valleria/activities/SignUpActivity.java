/*
 * Sign-up screen that needs a stored invitation with an email; without one it closes at once. The
 * email is fixed to the invitation's address and disabled, and the user sets a password of at
 * least 10 characters. Confirm first checks terms consent: when it is not yet given,
 * TermsAndPrivacyDialogHelper shows a dialog and calls loginOrSignUp with the chosen rewarding
 * flag. The email and Facebook paths both store that flag in onboarding state before calling the
 * API and end in signUpCompleted.
 */
package com.valleria.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.valleria.R;
import com.valleria.utilities.ButtonDisabler;
import com.valleria.utilities.FacebookAuthenticator;
import com.valleria.utilities.TermsAndPrivacyDialogHelper;
import com.valleria.utilities.Tools;

public class SignUpActivity extends OnboardingActivity {
    private FacebookAuthenticator fbAuth;

    private EditText email;
    private EditText password;

    public SignUpActivity() {
        super(R.layout.sign_up);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This check guards the later getInvitation().getEmail() calls in onCreate.
        if (this.onboardingState.getInvitation() == null || TextUtils.isEmpty(this.onboardingState.getInvitation().getEmail())) {
            finish();
            return;
        }

        this.fbAuth = new FacebookAuthenticator(this, this::authorizeFacebook, true, this.onboardingState.TOSConsentGiven(), this.onboardingState.isRewardingPrograms());
        this.email = (EditText) findViewById(R.id.edit_text_email);
        this.password = (EditText) findViewById(R.id.edit_text_password);

        View confirm = findViewById(R.id.button_sign_up);
        confirm.setOnClickListener((v) -> {
            // With consent already given the stored rewarding flag is reused; otherwise the dialog
            // supplies it through the callback.
            if(this.onboardingState.TOSConsentGiven())
            {
                loginOrSignUp(onboardingState.isRewardingPrograms());
            }
            else
            {
                TermsAndPrivacyDialogHelper.showDialog(this, this::loginOrSignUp);
            }
        });

        ButtonDisabler disabler = new ButtonDisabler(confirm);
        disabler.addRequirement(this.email, (s) -> s.matches(".+@.+\\..+"));
        disabler.addRequirement(this.password, (s) -> s.length() >= 10);

        // Only the isParempiVire build offers a way to sign in with an existing account from here.
        if(Tools.isParempiVire()) {
            findViewById(R.id.text_view_already_using_hh).setVisibility(View.VISIBLE);
            findViewById(R.id.button_sign_in_hh).setVisibility(View.VISIBLE);
            findViewById(R.id.button_sign_in_hh).setOnClickListener((v) -> startActivity(SignInActivity.class));
        }

        this.email.setText(this.onboardingState.getInvitation().getEmail());
        this.password.requestFocus();
        // The field is disabled after it is filled, so the email requirement is met by the
        // invitation's address alone.
        this.email.setEnabled(false);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        this.fbAuth.onActivityResult(requestCode, resultCode, data);
    }

    private void authorizeFacebook(String id, String token, Boolean rewardingPrograms) {
        this.onboardingState.setRewardingPrograms(rewardingPrograms);

        // Sends the stored company code, or null when none is stored.
        performAPIOperation(this.api.loginFacebook(this.onboardingState.getCompanyCode(null), id, token, this.onboardingState.getInvitationCode(""), this.onboardingState.isRewardingPrograms()), "login", this::signUpCompleted);
    }



    private void loginOrSignUp(Boolean rewardingPrograms) {
        // The flag is stored first because the API call below reads it back from onboarding state.
        this.onboardingState.setRewardingPrograms(rewardingPrograms);

        this.performAPIOperation(this.api.loginOrSignUpWithInvite(this.email.getText().toString(), this.password.getText().toString(), this.onboardingState.getInvitationCode(""), this.onboardingState.isRewardingPrograms()), "login", (x) -> signUpCompleted(x));
    }
}
