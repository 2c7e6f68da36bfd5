/*
 * Tests the sign-up and onboarding screens one at a time. Each test builds the screen where its
 * step begins, types and taps on it through OnScreen, and then checks both the activity it starts
 * and the server's state as read back through the API client. A test that needs a signed-in user,
 * or one who has joined the company, sets that up directly through the API and the wizard's
 * OnboardingState, so no test relies on an earlier one. JUnit runs the tests in name order, and
 * startProviders runs before each of them.
 */
package com.valleria.activities;

import static com.valleria.OnScreen.next;
import static com.valleria.OnScreen.snackbar;
import static com.valleria.OnScreen.tap;
import static com.valleria.OnScreen.type;
import static com.valleria.Ui.waitForLoads;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import com.valleria.Await;
import com.valleria.OnScreen;
import com.valleria.R;
import com.valleria.ValleRiaApplication;
import com.valleria.content.api.ValleRiaAPI2;
import com.valleria.fragments.IntroDialog;
import com.valleria.utilities.OnboardingState;
import com.valleria.utilities.Preferences;
import com.valleria.ServerTestBase;

import java.util.List;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Sign-up and onboarding jobs (J5-J15), each reached from the screen where it begins. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class OnboardingJobsTest extends ServerTestBase {
    /**
     * Both fields are read when the test instance is made, and JUnit makes a new instance for each
     * test.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final ValleRiaAPI2 api = ValleRiaApplication.api();

    @Before
    public void startProviders() {
        // OnScreen prepares its providers before every test, because each test builds its own
        // screens.
        OnScreen.startProviders();
    }

    @Test
    public void j05_requestsPasswordResetFromSignIn() {
        // Built without an intent, as a user arriving at sign-in.
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        type(signIn, R.id.edit_text_email, "nobody@example.com");
        tap(signIn, R.id.button_forgot_password);
        RequestPasswordResetActivity reset = next(signIn, RequestPasswordResetActivity.class);
        // The address typed on sign-in arrives prefilled, so forgot-password carries it across to
        // the reset screen.
        assertEquals("nobody@example.com", ((TextView) reset.findViewById(R.id.edit_text_email)).getText().toString());
        tap(reset, R.id.button_confirm);
        // An address the server does not know keeps the user on the screen and shows the
        // not-registered snackbar.
        assertEquals(app.getString(R.string.email_not_registered), snackbar(reset));

        type(reset, R.id.edit_text_email, "anna@example.com");
        tap(reset, R.id.button_confirm);
        // The request runs asynchronously, so the test waits for the sent layout instead of
        // checking it at once.
        Await.idleUntil(() -> reset.findViewById(R.id.layout_email_sent).getVisibility() == View.VISIBLE);
        // The server holds a reset token for the address only once the request has reached it.
        assertNotNull(server.resetToken("anna@example.com"));
    }

    @Test
    public void j06_setsNewPasswordFromResetLink() {
        // The reset is requested through the API, so the server has a token for the link, and the
        // wizard's state is given the address the link belongs to.
        Await.first(api.requestPasswordReset("david@example.com").toList());
        new OnboardingState(app).setPasswordResetEmail("david@example.com");
        // The link carries the server's token in its path, and the assertion below checks that the
        // manifest routes this URI to the reset screen.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("valleria://reset_password/" + server.resetToken("david@example.com")));
        assertEquals(ResetPasswordActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);

        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, link).setup().get();
        type(reset, R.id.edit_text_password, "short");
        // A five-character password keeps confirm disabled.
        assertFalse(reset.findViewById(R.id.button_confirm).isEnabled());
        type(reset, R.id.edit_text_password, "david-new-password");
        tap(reset, R.id.button_confirm);
        next(reset, OnboardingAddFriendsActivity.class);
        assertTrue(api.isSignedIn());
        // After signing out, the next login uses the new password, which is what shows the
        // password changed.
        api.invalidateLogin();
        Await.first(api.loginOrSignUpWithInvite("david@example.com", "david-new-password", null, false));
    }

    @Test
    public void j07_entersInvitationOrCompanyCode() {
        OnboardingLandingActivity landing = Robolectric.buildActivity(OnboardingLandingActivity.class).setup().get();
        tap(landing, R.id.button_sign_up);
        EnterOrganisationInvitationCodeActivity enter = next(landing, EnterOrganisationInvitationCodeActivity.class);
        // A code the server does not know leaves the user on this screen and shows the
        // invalid-code snackbar.
        type(enter, R.id.edit_text_invitation_code, "NOPE");
        tap(enter, R.id.button_confirm);
        assertEquals(app.getString(R.string.invalid_code), snackbar(enter));

        // A company code leads to the invitation-request screen and stores the company's
        // organisation id, 12, in the wizard's state.
        type(enter, R.id.edit_text_invitation_code, "WORKS2026");
        tap(enter, R.id.button_confirm);
        next(enter, RequestInvitationActivity.class);
        assertEquals(12L, (long) new OnboardingState(app).getJoinedOrganisationId());

        // The invitation link opens the same screen, which looks the code up at once.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("valleria://invitations/JOIN-7153"));
        // The manifest sends invitation links to the same code screen.
        assertEquals(EnterOrganisationInvitationCodeActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        enter = Robolectric.buildActivity(EnterOrganisationInvitationCodeActivity.class, link).setup().get();
        // The screen goes on to sign-up without any typing, and the invitation it fetched,
        // including the invited address, is kept in the wizard's state.
        next(enter, SignUpActivity.class);
        assertEquals("new.person@example.com", new OnboardingState(app).getInvitation().getEmail());
    }

    @Test
    public void j08_requestsInvitationAndWaitsForAcceptance() {
        // The company code screen (J7) keeps the code and opens this screen.
        new OnboardingState(app).setCompanyCode("WORKS2026", Await.first(api.organizationByCode("WORKS2026")));
        // An explicit intent, as the code screen would start it.
        RequestInvitationActivity request = Robolectric.buildActivity(RequestInvitationActivity.class,
                new Intent(app, RequestInvitationActivity.class)).setup().get();
        type(request, R.id.edit_text_email, "sami@example.com");
        // The address alone is not enough; confirm becomes enabled only once a first name is typed
        // as well.
        assertFalse(request.findViewById(R.id.button_confirm).isEnabled());
        type(request, R.id.edit_text_first_name, "Sami");
        tap(request, R.id.button_confirm);
        Await.idleUntil(() -> request.findViewById(R.id.layout_invitation_sent).getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.thank_you), ((TextView) request.findViewById(R.id.text_view_request_sent_title)).getText().toString());

        // The organisation's admin accepts the request; the screen's next status check opens sign-in.
        Await.first(api.loginOrSignUpWithInvite("anna@example.com", "anna-pass", null, false));
        // Signed in as the admin, the test takes the first open request on page 1 and accepts it.
        Await.first(api.acceptRequest(Await.first(api.openRequests(1)).get(0).getId()));
        // Signing out again leaves the client as the requesting user had it, so the screen's
        // status check runs with no one signed in.
        api.invalidateLogin();
        // The sign-in screen the request screen starts carries the requested address as its EMAIL
        // extra.
        assertEquals("sami@example.com", OnScreen.started(request, SignInActivity.class).getStringExtra(SignInActivity.EMAIL));
    }

    @Test
    public void j09_finishesInvitedSignUpWithTerms() {
        // Puts the wizard's state where the invitation link leaves it.
        new OnboardingState(app).setInvitation("JOIN-7153", Await.first(api.organizationInvitation("JOIN-7153")));
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        // The address comes prefilled from the invitation.
        assertEquals("new.person@example.com", ((TextView) signUp.findViewById(R.id.edit_text_email)).getText().toString());
        // This nine-character password keeps sign-up disabled, while the twelve-character one
        // below enables it.
        type(signUp, R.id.edit_text_password, "too-short");
        assertFalse(signUp.findViewById(R.id.button_sign_up).isEnabled());
        type(signUp, R.id.edit_text_password, "nea-password");
        tap(signUp, R.id.button_sign_up);

        // Sign-up first shows the terms dialog; the account is made only after it is continued.
        AlertDialog terms = (AlertDialog) ShadowDialog.getLatestDialog();
        View cont = terms.findViewById(R.id.button_continue);
        // Continue stays disabled until both boxes are ticked.
        assertFalse(cont.isEnabled());
        tap(terms.findViewById(R.id.checkbox_tos));
        tap(terms.findViewById(R.id.checkbox_pp));
        tap(cont);
        next(signUp, OnboardingProfileActivity.class);
        // The new account has the invited address and can read organisation 12, which shows the
        // sign-up also joined it.
        assertEquals("new.person@example.com", Await.first(api.me()).getEmail());
        assertEquals(12L, Await.first(api.organisationById(12)).id);
    }

    /** A new user who joined the seeded company by its code, with the wizard's state for that. */
    private OnboardingState newMemberOfWorks(String email) {
        // loginOrSignUpWithInvite makes the account for an address it does not know, and joining
        // by code then makes the user a member.
        Await.first(api.loginOrSignUpWithInvite(email, "a-long-password", null, false));
        Await.first(api.joinOrganisation("WORKS2026"));
        OnboardingState state = new OnboardingState(app);
        // The state is written after the join, as the code screen leaves it.
        state.setCompanyCode("WORKS2026", Await.first(api.organizationByCode("WORKS2026")));
        return state;
    }

    /**
     * Waits until the list has laid out at least one row that is shown.
     */
    private static void waitForRows(RecyclerView list) {
        Await.idleUntil(() -> {
            // Both specs of 0 are UNSPECIFIED with size 0; the fixed 1000 by 2000 px layout then
            // gives the adapter room to bind rows.
            list.measure(0, 0);
            list.layout(0, 0, 1000, 2000);
            return list.getChildCount() > 0 && list.getChildAt(0).isShown(); // the list shows once it has rows
        });
    }

    @Test
    public void j11_onboardingNameAndAvatar() throws Exception {
        newMemberOfWorks("nina@example.com");
        OnboardingProfileActivity profile = Robolectric.buildActivity(OnboardingProfileActivity.class,
                new Intent(app, OnboardingProfileActivity.class)).setup().get();
        // Waits for the screen's own load of the user to finish before the test types into its
        // fields.
        Await.idleUntil(() -> !profile.support.isOngoing("get-me"));
        tap(profile, R.id.image_view_portrait);
        OnScreen.pickAvatar(profile);
        // The avatar upload runs in the background, so the test polls the server until the user's
        // avatar URL is no longer empty.
        Await.idleUntil(() -> !Await.first(api.me()).getAvatarUrl().isEmpty());

        // A first name of only spaces counts as empty and keeps confirm disabled.
        type(profile, R.id.edit_text_first_name, "  ");
        assertFalse(profile.findViewById(R.id.button_confirm).isEnabled());
        type(profile, R.id.edit_text_first_name, " Nina ");
        type(profile, R.id.edit_text_last_name, "Uusi");
        tap(profile, R.id.button_confirm);
        next(profile, OnboardingJoinTeamActivity.class);
        // " Nina " is saved as "Nina", so the name is trimmed before it reaches the server.
        assertEquals("Nina", Await.first(api.me()).getFirstName());
    }

    @Test
    public void j12_onboardingJoinsTeam() {
        // Besides joining, the wizard's state also gets organisation 12, whose teams the screen
        // lists.
        newMemberOfWorks("olli@example.com").setOrganisation(Await.first(api.organisationById(12)));
        OnboardingJoinTeamActivity join = Robolectric.buildActivity(OnboardingJoinTeamActivity.class,
                new Intent(app, OnboardingJoinTeamActivity.class)).setup().get();
        // Reveals the team list.
        tap(join, R.id.button_do_join_team);
        RecyclerView teams = join.findViewById(android.R.id.list);
        waitForRows(teams);
        waitForLoads(join); // the memberships may come after the teams, and linking them redraws the rows
        // Tapping the first row opens its options dialog.
        tap(teams.getChildAt(0));
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        List<CharSequence> items = java.util.Arrays.asList(shadowOf(options).getItems());
        // The option is found by its text, not its position, so a change in the order of items
        // does not pick the wrong action.
        shadowOf(options).clickOnItem(items.indexOf(app.getString(R.string.join_this_team)));
        // The join is saved asynchronously; once a membership exists, the first one must be for
        // team 501.
        Await.idleUntil(() -> !Await.first(api.teamMembershipsForOrganisation(12, 1)).isEmpty());
        assertEquals(501L, Await.first(api.teamMembershipsForOrganisation(12, 1)).get(0).teamId);
        tap(join, R.id.text_view_done);
        next(join, OnboardingAddFriendsActivity.class);
    }

    @Test
    public void j13_onboardingFriendsAndWearables() {
        newMemberOfWorks("pia@example.com");
        OnboardingAddFriendsActivity friends = Robolectric.buildActivity(OnboardingAddFriendsActivity.class,
                new Intent(app, OnboardingAddFriendsActivity.class)).setup().get();
        // This button shows the add-friends layout on the friends screen.
        tap(friends, R.id.button_do_see_wearables);
        assertEquals(View.VISIBLE, friends.findViewById(R.id.layout_add_friends).getVisibility());
        RecyclerView people = friends.findViewById(R.id.fragment_add_friends).findViewById(android.R.id.list);
        waitForRows(people);
        View candidate = null;
        // Takes the first row that has an add-friend button; rows without one give null, and the
        // search moves on.
        for (int i = 0; candidate == null && i < people.getChildCount(); i++) {
            candidate = people.getChildAt(i).findViewById(R.id.button_add_friend);
        }
        // The name is read before the tap, because the row may change once the request is sent.
        String name = ((TextView) ((View) candidate.getParent()).findViewById(R.id.text_view_user_name)).getText().toString();
        tap(candidate);
        // Done once the server's suggestions on page 1 no longer include that name.
        Await.idleUntil(() -> Await.first(api.peopleYouMightKnow(1)).stream().noneMatch(u -> name.equals(u.getName())));

        tap(friends, R.id.text_view_done);
        OnboardingWearablesActivity wearables = next(friends, OnboardingWearablesActivity.class);
        tap(wearables, R.id.button_do_see_wearables);
        assertEquals(View.VISIBLE, wearables.findViewById(R.id.layout_wearables).getVisibility());
        RecyclerView trackers = wearables.findViewById(R.id.fragment_wearables).findViewById(android.R.id.list);
        Await.idleUntil(() -> trackers.getAdapter().getItemCount() >= 3);  // Polar and Garmin from the server, then Google Fit
        tap(wearables, R.id.text_view_done);
        next(wearables, OnboardingContentPathActivity.class);
    }

    @Test
    public void j14_onboardingChoosesContentPath() {
        newMemberOfWorks("rami@example.com");
        // The screen gets organisation 12's content paths as its "paths" extra, read from the
        // server first.
        Intent intent = new Intent(app, OnboardingContentPathActivity.class).putExtra("paths", Await.first(api.contentPathsInOrganisation(12)));
        OnboardingContentPathActivity paths = Robolectric.buildActivity(OnboardingContentPathActivity.class, intent).setup().get();
        assertEquals("Choose your path", ((TextView) paths.findViewById(R.id.title)).getText().toString());
        RecyclerView list = paths.findViewById(R.id.recycler_view);
        waitForRows(list);
        // Picks the second row and confirms the dialog that it opens with its positive button.
        tap(list.getChildAt(1));
        Await.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        OnScreen.started(paths, MainActivity.class);
        // The server now reports a selected path for the organisation.
        assertTrue(Await.first(api.contentPathsInOrganisation(12)).hasSelectedPath());
    }

    @Test
    public void j15_introTourOnTheMainScreen() {
        Await.first(api.loginOrSignUpWithInvite("tiina@example.com", "a-long-password", null, false));
        Preferences.updateCurrentIntroFlowScreen(app, 0);  // as the wizard's first step leaves it for a new user
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        MainActivity main = screen.get();
        // The intro dialog is added asynchronously after the main screen starts, so the test waits
        // for its tag.
        Await.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag(IntroDialog.TAG) != null);
        IntroDialog intro = (IntroDialog) main.getSupportFragmentManager().findFragmentByTag(IntroDialog.TAG);
        TextView next = intro.requireDialog().findViewById(R.id.text_view_continue_or_done);
        // Three taps on Continue move the stored page from 0 to 1, 2 and then 3. After that the
        // button reads "let's start", and a fourth tap stores -1 and removes the dialog.
        for (int page = 1; page < 4; page++) {
            assertEquals(app.getString(R.string.continue_text), next.getText().toString());
            tap(next);
            assertEquals(page, Preferences.getCurrentIntroFlowScreen(app));
        }
        assertEquals(app.getString(R.string.lets_start), next.getText().toString());
        tap(next);
        assertEquals(-1, Preferences.getCurrentIntroFlowScreen(app));
        assertFalse(intro.isAdded());
        screen.pause().stop().destroy();  // its delayed requests must not outlive the test
    }
}
