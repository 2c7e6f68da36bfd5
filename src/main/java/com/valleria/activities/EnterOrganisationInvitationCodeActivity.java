/*
 * Onboarding screen where a user enters an invitation code or a company code, either typed or
 * taken from a deep link. lookupCodeDetails first tries the code as an invitation. If that fails
 * and the code was not from a deep link, it tries the code again as a company code. A valid
 * invitation leads to joining with the signed-in account, to confirming an account found through a
 * settings provider, or to sign up or sign in. A company code leads to joining the organisation or
 * to requesting an invitation. The invitation and organisation fields are restored after
 * recreation and decide what back clears.
 */
package com.valleria.activities;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valleria.R;
import com.valleria.content.api.CompactOrganisation;
import com.valleria.content.api.OrganizationInvitation;
import com.valleria.utilities.ButtonDisabler;
import com.valleria.utilities.Log;
import com.valleria.utilities.Preferences;
import com.valleria.utilities.Tools;

import java.util.List;

public class EnterOrganisationInvitationCodeActivity extends OnboardingActivity {

    private static final String COMPACT_ORGANIZATION = "CompactOrganization";
    private static final String ORGANIZATION_INVITATION = "OrganizationInvitation";

    private static final java.lang.Class TAG = EnterOrganisationInvitationCodeActivity.class;

    private EditText code;
    private OrganizationInvitation invitation;
    private CompactOrganisation organisation;

    public EnterOrganisationInvitationCodeActivity() {
        super(R.layout.enter_invitation_code);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fields are restored before the code field is filled below, because they decide which
        // stored code is put back.
        if (savedInstanceState != null) {
            this.invitation = savedInstanceState.getParcelable(ORGANIZATION_INVITATION);
            this.organisation = savedInstanceState.getParcelable(COMPACT_ORGANIZATION);
        }

        this.code = findViewById(R.id.edit_text_invitation_code);
        // AllCaps upper-cases every character typed into the field.
        this.code.setFilters(new InputFilter[]{new InputFilter.AllCaps()});


        View next = findViewById(R.id.button_confirm);
        next.setOnClickListener(__ -> lookupCodeDetails());
        // The button stays disabled until the code has at least four characters; "ABC", for
        // example, keeps it disabled.
        new ButtonDisabler(next).addRequirement(this.code, code -> code.length() >= 4);

        // A restored invitation takes priority over a restored organisation when choosing which
        // stored code to show.
        if (this.invitation != null) {
            this.code.setText(this.onboardingState.getInvitationCode(""));
        } else if (this.organisation != null) {
            this.code.setText(this.onboardingState.getCompanyCode(""));
        }

        findViewById(R.id.text_view_request_invitation_title).setVisibility(View.GONE);
        View requestInvitation = findViewById(R.id.text_view_request_invitation);
        requestInvitation.setOnClickListener(__ -> startActivity(RequestInvitationActivity.class));
        // Both the request-invitation title and its link are hidden, so the click listener only
        // runs if the link is shown again.
        requestInvitation.setVisibility(View.GONE);

        View skipButton = findViewById(R.id.button_skip);
        skipButton.setOnClickListener(__ -> {
            // When started from inside the app, skipping just closes this screen; otherwise it
            // opens the request-invitation screen.
            if (this.onboardingState.startedFromApp()) {
                finish();
            } else {
                startActivity(RequestInvitationActivity.class);
            }
        });

        skipButton.setVisibility(Tools.isBrandedApplication() ? View.GONE : View.VISIBLE);

        // The title and hint are chosen in this order: started from the app, then an unbranded
        // build, then the ParempiVire brand. Other branded builds keep the layout's own text.
        if (this.onboardingState.startedFromApp()) {
            TextView title = findViewById(R.id.text_view_sign_up_with_invitation);
            title.setText(R.string.enter_code_for_new_organisation);
            findViewById(R.id.text_view_invitation_code_instructions).setVisibility(View.GONE);
            code.setHint(R.string.code);
        } else if (!Tools.isBrandedApplication()) {
            TextView title = findViewById(R.id.text_view_sign_up_with_invitation);
            title.setText(R.string.do_you_have_company_code);
            TextView instructions = findViewById(R.id.text_view_invitation_code_instructions);
            instructions.setText(R.string.please_enter_code);
            code.setHint(R.string.code);
        } else if (Tools.isParempiVire()) {
            TextView title = findViewById(R.id.text_view_sign_up_with_invitation);
            title.setText(R.string.sign_up_with_invitation);
            findViewById(R.id.text_view_invitation_code_instructions).setVisibility(View.GONE);
        }

        // A deep-link code is looked up straight away. Without one, a stored invitation id other
        // than -1 leads to the acceptance check.
        if (getInvitationCodeFromIntent() != null) {
            code.setText(getInvitationCodeFromIntent());
            lookupCodeDetails();
        } else if (this.onboardingState.getInvitationId() != -1L) {
            startLoginActivityIfInvitationAcceptedOrCheckAgain();
        }
    }

    @Override
    public void onBackPressed() {
        // If user presses back, we should clear the invitation details
        if (this.invitation != null) {
            this.onboardingState.setInvitation(null, null);
        } else if (this.organisation != null) {
            this.onboardingState.setCompanyCode(null, null);
        }
        super.onBackPressed();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Null fields are saved as well, so they come back as null after restore.
        outState.putParcelable(ORGANIZATION_INVITATION, this.invitation);
        outState.putParcelable(COMPACT_ORGANIZATION, this.organisation);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Onboarding is cleared and the user is signed in without a deep link: show main activity
        if (this.onboardingState.isCleared() && this.api.isSignedIn() && getInvitationCodeFromIntent() == null) {
            startActivity(MainActivity.class);
            finish();
        }
    }

    private boolean isPotentiallyCompanyCode() {
        // If the code came from deep link, we expect it to be invitation code
        return getInvitationCodeFromIntent() == null;
    }

    private void lookupCodeDetails() {
        // The code is read from the field when the lookup starts.
        final String inviteCode = this.code.getText().toString();
        performAPIOperation(this.api.organizationInvitation(inviteCode),
                "lookup-invite",
                this::handleInvitation,
                this::invalidInvitationCode);
    }

    private void handleInvitation(final OrganizationInvitation invitation) {
        final String inviteCode = this.code.getText().toString();
        this.invitation = invitation;
        // The invitation is stored before the branches below, and startSignUpOrSignInActivity
        // reads it back from the onboarding state.
        this.onboardingState.setInvitation(inviteCode, invitation);
        if (this.api.isSignedIn()) {
            joinNewOrganisationWithLoggedInUser(inviteCode);
        } else {
            Log.i(TAG, "Using invitation: " + invitation.getStatus() + ", " + invitation.getEmail());
            final String hhAccessToken = fetchValleRiaAccessToken();
            // A null or empty token counts as having no existing account.
            if (hhAccessToken == null || hhAccessToken.isEmpty()) {
                startSignUpOrSignInActivity();
            } else {
                confirmUseOfHHAccount(hhAccessToken);
            }
        }
    }

    private void confirmUseOfHHAccount(final String hhAccessToken) {
        performAPIOperation(this.api.meWithExplicitAccessToken(hhAccessToken),
                "get-me",
                hhUser -> {
                    // Compares the invited user's id with the id of the account behind the token.
                    boolean sameAccount = this.invitation.getUser().getId() == hhUser.getId();
                    // Offer the ValleRia account for new-account invitations or when it is the invited user
                    if (this.invitation.isNewAccount() || sameAccount) {
                        this.onboardingState.setExternalAccessToken(hhAccessToken);
                        Intent wizard = new Intent(this,
                                ConfirmUseOfExistingAccountActivity.class);
                        wizard.putExtra(ConfirmUseOfExistingAccountActivity.USER_DETAILS, hhUser);
                        wizard.putExtra(ConfirmUseOfExistingAccountActivity.IS_SAME_ACCOUNT, sameAccount);
                        startActivity(wizard);
                    } else {
                        startSignUpOrSignInActivity();
                    }
                },
                throwable -> startSignUpOrSignInActivity());
    }

    private void joinNewOrganisationWithLoggedInUser(String inviteCode) {
        // Logs in again with the current access token plus the invite code, which joins the new
        // organisation.
        performAPIOperation(this.api.loginWithAccessToken(this.api.getAccessToken(), inviteCode),
                "login",
                user -> wizardStepResolver().nextStepAfterProfile(true));
    }

    private void startSignUpOrSignInActivity() {
        // New-account invitations go to sign up; all others go to sign in.
        startActivity(this.onboardingState.getInvitation().isNewAccount()
                ? SignUpActivity.class
                : SignInActivity.class);
    }

    private void invalidInvitationCode(Throwable throwable) {
        // Only codes typed by hand are retried as company codes; a failed deep-link code just
        // shows the invalid-invitation message.
        if (isPotentiallyCompanyCode()) {
            performAPIOperation(this.api.organizationByCode(this.code.getText().toString()),
                    "lookup-org",
                    this::handleCompanyCode,
                    this::invalidCompanyCode);
        } else {
            this.support.showMessage(getString(R.string.invalid_invitation), null);
        }
    }

    private void handleCompanyCode(final CompactOrganisation organisation) {
        this.organisation = organisation;
        final String companyCode = this.code.getText().toString();
        this.onboardingState.setCompanyCode(companyCode, organisation);
        // Started from the app, the user joins right away: the organisation is saved as selected,
        // RESULT_OK is set, and the next step is resolved with false. Otherwise the user goes to
        // request an invitation.
        if (this.onboardingState.startedFromApp()) {
            performAPIOperation(api.joinOrganisation(companyCode),
                    "join-org",
                    organization -> {
                        Preferences.setSelectedOrganisationId(this, organization.id);
                        setResult(Activity.RESULT_OK);
                        wizardStepResolver().nextStepAfterProfile(false);
                    });
        } else {
            startActivity(RequestInvitationActivity.class);
        }
    }

    private void invalidCompanyCode(Throwable throwable) {
        this.support.showMessage(getString(R.string.invalid_code), null);
    }

    private String getInvitationCodeFromIntent() {
        // https links end in .../invitations/<code>, other schemes look like <scheme>://invitations/<code>
        if (getIntent() == null)
            return null;
        if (getIntent().getData() == null) {
            return null;
        }
        String firstPathSegment = getIntent().getData().getHost();
        String scheme = getIntent().getData().getScheme();
        List<String> pathSegments = getIntent().getData().getPathSegments();
        // An https URI with path segments x, invitations, ABCD gives ABCD. A non-https URI with
        // host invitations and the single segment ABCD also gives ABCD. Anything else, such as a
        // non-https URI with two segments, gives null.
        if (("https".equals(scheme) && pathSegments.size() >= 2 && "invitations".equals(pathSegments.get(pathSegments.size() - 2)))
                || (!"https".equals(scheme) && "invitations".equals(firstPathSegment) && pathSegments.size() == 1)) {
            return pathSegments.get(pathSegments.size() - 1);
        }
        return null;
    }

    private String fetchValleRiaAccessToken() {
        // The access token is only looked up in the ParempiVire build; every other build gets
        // null.
        if (!Tools.isParempiVire())
            return null;
        try {
            Uri uri = Uri.parse("content://com.valleria.settingsprovider");
            // Rows are scanned in order, and the value of the first row whose name is access_token
            // is returned. Any exception, including a null cursor, is logged and results in null.
            Cursor c = getContentResolver().query(uri, new String[]{"name", "value"}, null, null, null);
            if (c.moveToFirst()) {
                do {
                    final String key = c.getString(0);
                    final String value = c.getString(1);
                    if ("access_token".equals(key)) {
                        return value;
                    }
                } while (c.moveToNext());
            }
        } catch (Exception ex) {
            Log.w(TAG, "Failed to read access token from ValleRia", ex);
        }
        return null;
    }
}
