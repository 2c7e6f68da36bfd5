/*
 * Opened from a reset link carrying a token; with no usable token it closes at once. The user
 * enters a new password of at least 10 characters, which is confirmed with the token. After that
 * it logs in with the pending reset email or the signed-in user's email, or else opens the main
 * screen with a fresh stack.
 */
package com.valleria.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.valleria.R;
import com.valleria.utilities.ButtonDisabler;

import java.util.List;

public class ResetPasswordActivity extends OnboardingActivity {

    private EditText password;

    public ResetPasswordActivity() {
        super(R.layout.reset_password);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final String token = extractTokenFromIntentData();
        if (token == null) {
            // Returning right after finish leaves no views wired up for a screen with no token.
            finish();
            return;
        }

        this.password = (EditText) findViewById(R.id.edit_text_password);

        View confirm = findViewById(R.id.button_confirm);
        confirm.setOnClickListener(v ->
                performAPIOperation(this.api.confirmPasswordReset(token, this.password.getText().toString()), "confirm-reset",
                        (x) -> passwordReset()));

        new ButtonDisabler(confirm).addRequirement(this.password, (s) -> s.length() >= 10);
    }

    protected void passwordReset() {
        // The pending address is read and then cleared, so it is used only once.
        String pendingEmail = this.onboardingState.getPasswordResetEmail("");

        this.onboardingState.setPasswordResetEmail(null);

        if (pendingEmail.isEmpty()) {
            if (this.api.isSignedIn()) {
                // With no stored address but an open session, the account email is fetched; if
                // that fetch fails the main screen opens with a fresh stack.
                performAPIOperation(this.api.me(), "get-me", (me) -> resetPasswordForEmail(me.getEmail()), (e) -> startActivityWithEmptyActivityStack(MainActivity.class));
            } else {
                startActivityWithEmptyActivityStack(MainActivity.class);
            }
        } else {
            resetPasswordForEmail(pendingEmail);
        }
    }

    private void resetPasswordForEmail(String email) {
        String invite = this.onboardingState.getInvitationCode(null);

        // Logs in with the new password, passing null as the invitation code when none is stored.
        performAPIOperation(this.api.loginOrSignUpWithInvite(email, this.password.getText().toString(), invite, onboardingState.isRewardingPrograms()), "login",
                this::signInOrSignUpCompleted);
    }

    private String extractTokenFromIntentData() {
        if (getIntent() == null || getIntent().getData() == null) {
            return null;
        }

        final String host = getIntent().getData().getHost();
        final String scheme = getIntent().getData().getScheme();
        final List<String> segments = getIntent().getData().getPathSegments();
        // Accepts an https link with exactly two path segments, or any other scheme with host
        // reset_password and one segment; e.g. <scheme>://reset_password/abc yields "abc". The
        // last segment is always taken as the token.
        if (("https".equals(scheme) && segments.size() == 2) || (!"https".equals(scheme) && "reset_password".equals(host) && segments.size() == 1)) {
            return segments.get(segments.size() - 1);
        }

        return null;
    }
}
