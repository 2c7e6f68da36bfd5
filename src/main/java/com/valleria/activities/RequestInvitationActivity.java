/*
 * Onboarding screen where a new user enters name, email and a company code to request an
 * invitation, or signs up through Facebook. The confirm button is enabled only while the
 * ButtonDisabler requirements hold. A request that returns an id stores that id and the email in
 * the shared onboarding state, swaps the form for a sent view and hands over to
 * startLoginActivityIfInvitationAcceptedOrCheckAgain. A reply without an id is treated as an
 * existing account, and the user is sent to sign in with the email prefilled. onResume jumps to
 * the main screen once onboarding is cleared and the API is signed in.
 */
package com.valleria.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import com.valleria.R;
import com.valleria.content.api.CompactOrganizationInvitation;
import com.valleria.utilities.ButtonDisabler;
import com.valleria.utilities.FacebookAuthenticator;
import com.valleria.utilities.Tools;

import rx.functions.Action0;

public class RequestInvitationActivity extends OnboardingActivity {
    private static final Class TAG = RequestInvitationActivity.class;

    private FacebookAuthenticator fbAuth;

    private EditText firstName;
    private EditText lastName;
    private EditText companyCode;
    private EditText email;

    public RequestInvitationActivity() {
        super(R.layout.request_invitation);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The third argument is true here, as on the sign-up screen, and false on sign-in; the
        // current terms-consent and rewarding-programs flags come from onboarding state.
        this.fbAuth = new FacebookAuthenticator(this, this::authorizeFacebook, true, this.onboardingState.TOSConsentGiven(), this.onboardingState.isRewardingPrograms());

        this.firstName = (EditText) findViewById(R.id.edit_text_first_name);
        this.lastName = (EditText) findViewById(R.id.edit_text_last_name);
        this.email = (EditText) findViewById(R.id.edit_text_email);
        this.companyCode = (EditText) findViewById(R.id.edit_text_company_code);
        // Prefills the stored company code, or empty text when none is stored.
        this.companyCode.setText(this.onboardingState.getCompanyCode(""));

        // The enter-code instructions and link are shown only in branded builds.
        findViewById(R.id.text_view_proceed_to_enter_code_instructions).setVisibility(Tools.isBrandedApplication() ? View.VISIBLE: View.GONE);

        View butProceedToEnterCode = findViewById(R.id.text_view_proceed_to_enter_code);
        butProceedToEnterCode.setOnClickListener(v -> this.startActivity(EnterOrganisationInvitationCodeActivity.class));
        butProceedToEnterCode.setVisibility(Tools.isBrandedApplication() ? View.VISIBLE: View.GONE);



        ((TextView) findViewById(R.id.text_view_request_invitation_title)).setText(R.string.create_account);
        ((TextView) findViewById(R.id.text_view_request_invitation_instructions)).setText(getString(R.string.hh_invitation_instructions, Tools.getProductName()));

        // In the isParempiVire build the code field is hidden and keeps only what was prefilled
        // above.
        if (Tools.isParempiVire()) {
            this.companyCode.setVisibility(View.GONE);
        } else {
            // With no stored code, a fixed default picked by Tools.isMarsMars() is filled in, so
            // the hidden field still meets the non-blank requirement below.
            if(this.onboardingState.getCompanyCode(null) == null)
            {
                this.companyCode.setText(Tools.isMarsMars() ? "MarsMars" : "ValleRia");
            }
            // The field is hidden in this branch too, so the code is never typed on this screen.
            this.companyCode.setVisibility(View.GONE);

            ((TextView) findViewById(R.id.text_view_request_sent_title)).setText(R.string.thank_you);
            ((TextView) findViewById(R.id.text_view_request_sent_info)).setText(R.string.confirm_email_cta);
        }

        View confirm = findViewById(R.id.button_confirm);
        confirm.setOnClickListener(v -> requestInvitation());

        ButtonDisabler disabler = new ButtonDisabler(confirm);
        disabler.addRequirement(this.firstName, (s) -> !s.trim().isEmpty());
        disabler.addRequirement(this.email, s -> s.matches(".+@.+\\..+"));
        disabler.addRequirement(this.companyCode, (s) -> !s.trim().isEmpty());
    }

    @Override public void onBackPressed() {
        // Stores -1 and a null email, clearing any request recorded by invitationRequested before
        // leaving.
        this.onboardingState.setInvitationIdAndEmail(-1L, null);

        super.onBackPressed();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the Facebook authenticator; the superclass is not called.
        this.fbAuth.onActivityResult(requestCode, resultCode, data);
    }

    @Override public void onResume() {
        super.onResume();
        // Covers coming back here after sign-in finished elsewhere: the main screen opens and this
        // one closes.
        if (this.onboardingState.isCleared() && this.api.isSignedIn()) {
            this.startActivity(MainActivity.class);
            this.finish();
        }
    }

    private void authorizeFacebook(String id, String token, Boolean rewardingPrograms) {
        this.onboardingState.setRewardingPrograms(rewardingPrograms);

        // Sends the company code typed here, the stored invitation code or empty text, and the
        // rewarding flag just stored; success goes to signUpCompleted.
        performAPIOperation(this.api.loginFacebook(this.companyCode.getText().toString(), id, token, this.onboardingState.getInvitationCode(""), this.onboardingState.isRewardingPrograms()), "login", this::signUpCompleted);
    }

    private void requestInvitation() {
        this.performAPIOperation(this.api.requestInvitation(
                this.firstName.getText().toString().trim(),
                this.lastName.getText().toString().trim(),
                this.email.getText().toString().trim(),
                this.companyCode.getText().toString().trim()
        ), "request-invite", this::invitationRequested);
    }

    private void invitationRequested(CompactOrganizationInvitation invitation) {
        // An id means a new invitation was created; a null reply or a missing id is handled as an
        // already registered email.
        if (invitation != null && invitation.getId() != null) {
            this.onboardingState.setInvitationIdAndEmail(invitation.getId(), this.email.getText().toString());

            findViewById(R.id.layout_invitation_sent).setVisibility(View.VISIBLE);
            findViewById(R.id.swipe_layout).setVisibility(View.GONE);

            startLoginActivityIfInvitationAcceptedOrCheckAgain();
        } else {
            showMessage(R.string.invitation_existing_user_title, R.string.invitation_existing_user_info, () -> {
                Intent intent = new Intent(this, SignInActivity.class);
                intent.putExtra(SignInActivity.EMAIL, this.email.getText().toString());
                startActivity(intent);
            });
        }
    }

    private void showMessage(@StringRes int title, @StringRes int message, Action0 onOk) {
        // Not cancelable, so the dialog can only be left through OK, which runs onOk.
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (b, w) -> onOk.call())
                .create().show();
    }
}
