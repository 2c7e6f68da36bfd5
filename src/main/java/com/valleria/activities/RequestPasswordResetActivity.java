/*
 * Asks for an email and requests a password reset through the API. A not-found API error is shown
 * as an unregistered-email message, and other errors get null from the provider. On success the
 * email is stored in onboarding state as the pending reset address and a sent view replaces the
 * form; Back clears that address.
 */
package com.valleria.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.valleria.R;
import com.valleria.content.api.ValleRiaAPIException;
import com.valleria.utilities.ButtonDisabler;

public class RequestPasswordResetActivity extends OnboardingActivity {
    public static final String PENDING_PASSWORD_RESET_EMAIL_ADDRESS = "PendingPasswordResetEmailAddress";

    private EditText email;

    public RequestPasswordResetActivity() {
        super(R.layout.request_password_reset);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Maps only a not-found API error to its own message; any other error yields null.
        this.support.setErrorMessageProvider((e) -> {
            if (e instanceof ValleRiaAPIException && ((ValleRiaAPIException) e).isNotFoundError()) {
                return getString(R.string.email_not_registered);
            }

            return null;
        });

        this.email = (EditText) findViewById(R.id.edit_text_email);
        View confirm = findViewById(R.id.button_confirm);
        confirm.setOnClickListener(v -> performAPIOperation(this.api.requestPasswordReset(this.email.getText().toString()), "request-reset", (x) -> resetRequested()));

        new ButtonDisabler(confirm).addRequirement(this.email, (s) -> s.matches(".+@.+\\..+"));
        // Prefills the address that SignInActivity's forgot-password link stored, or empty text
        // when none is stored.
        this.email.setText(this.onboardingState.getPasswordResetEmail(""));
    }

    protected void resetRequested() {

        // ResetPasswordActivity later reads this address to log in once the new password is set.
        this.onboardingState.setPasswordResetEmail(this.email.getText().toString());

        findViewById(R.id.layout_email_sent).setVisibility(View.VISIBLE);
        findViewById(R.id.swipe_layout).setVisibility(View.GONE);
    }

    @Override public void onBackPressed() {
        this.onboardingState.setPasswordResetEmail(null);

        super.onBackPressed();
    }
}
