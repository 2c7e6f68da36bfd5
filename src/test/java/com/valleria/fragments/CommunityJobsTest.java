/*
 * Drives the community screens against the server. Each test signs in a seeded user through
 * JobsTestBase and opens a screen, either from the main activity's communities tab or by launching
 * it with an intent. It then acts through taps, list choices and confirmation dialogs. Checks
 * cover both the rows on screen and the server state, read back through the API or the server's
 * tables. Because the Ui helpers find views by their text, most steps wait for a label to appear
 * before tapping it, which keeps them in step with data that arrives later.
 */
package com.valleria.fragments;

import static com.valleria.Ui.row;
import static com.valleria.Ui.tap;
import static com.valleria.Ui.text;
import static com.valleria.Ui.waitForLoads;
import static com.valleria.Ui.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.valleria.Await;
import com.valleria.R;
import com.valleria.ValleRiaApplication;
import com.valleria.activities.ConversationActivity;
import com.valleria.activities.EnterOrganisationInvitationCodeActivity;
import com.valleria.activities.MainActivity;
import com.valleria.activities.OrganisationsActivity;
import com.valleria.activities.RequestsActivity;
import com.valleria.activities.TeamMembersActivity;
import com.valleria.activities.TeamsActivity;
import com.valleria.activities.TrainingLogActivity;
import com.valleria.content.api.Conversation;
import com.valleria.content.api.Megaphone;
import com.valleria.content.api.ValleRiaAPI2;
import com.valleria.utilities.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

/** Jobs J36-J40: communities, my communities, teams, an organisation's messages, open requests. */
@RunWith(RobolectricTestRunner.class)
public class CommunityJobsTest extends JobsTestBase {
    @Test
    public void j36JoinsACommunityByCodeAndOpensItsChallenge() {
        // signIn returns the API object used afterwards to check server state.
        ValleRiaAPI2 api = signIn("david");
        MainActivity main = communitiesTab();
        tap(waitForText(main, str(R.string.join_community)));
        // The join screen is launched with the intent that tapping the join label made the main
        // activity start.
        EnterOrganisationInvitationCodeActivity join = launch(EnterOrganisationInvitationCodeActivity.class,
                started(main, EnterOrganisationInvitationCodeActivity.class));
        EditText code = join.findViewById(R.id.edit_text_invitation_code);
        code.setText("NOPE1");
        tap(join.findViewById(R.id.button_confirm));
        // An unknown code must keep the screen open and show the invalid-code message.
        waitForText(join, str(R.string.invalid_code));
        code.setText("WORKS2026");
        tap(join.findViewById(R.id.button_confirm));
        // After a valid code the join screen starts another activity; the server's organisation
        // list must then include id 12.
        Await.idleUntil(() -> next(join) != null);
        assertTrue(Await.first(api.organisations()).stream().anyMatch(o -> o.id == 12));

        // A fresh main activity is used so the communities tab is built with the joined community.
        MainActivity again = communitiesTab();
        tap(row(waitForText(again, "Step challenge")).findViewById(R.id.banner_button));
        // A one-element array lets the lambda keep the intent it saw, since a lambda can only
        // capture effectively final locals; intents that are not VIEW are skipped until the banner
        // link opens.
        Intent[] view = new Intent[1];
        Await.idleUntil(() -> (view[0] = next(again)) != null && Intent.ACTION_VIEW.equals(view[0].getAction()));
        assertEquals(server.baseUrl() + "/banners/1", view[0].getDataString());
    }

    @Test
    public void j36SwitchesToTheOtherCommunity() {
        signIn("ben");
        MainActivity main = communitiesTab();
        // The community heading appears in upper case, and both the heading and the team list must
        // change after switching; the switch must also be stored as the selected organisation, 13.
        waitForText(main, "EXAMPLE WORKS");
        tap(waitForText(main, str(R.string.switch_community)));
        choose("Example Labs");
        waitForText(main, "EXAMPLE LABS");
        waitForText(main, "Lab climbers");
        assertEquals(13L, (long) Preferences.getSelectedOrganisationId(main));
    }

    @Test
    public void j37ListsMyCommunitiesShowsTeamsAndLeavesOne() {
        ValleRiaAPI2 api = signIn("carla");
        OrganisationsActivity screen = launch(OrganisationsActivity.class);
        tap(waitForText(screen, "Example Works"));
        choose(str(R.string.show_teams));
        // The -1 default makes a missing organizationId extra fail the check.
        assertEquals(12, started(screen, TeamsActivity.class).getLongExtra("organizationId", -1));
        tap(waitForText(screen, "Example Works"));
        choose(str(R.string.leave_organisation));
        confirm();
        // The row must disappear from the screen, and the server must then report no organisations
        // for the user.
        Await.idleUntil(() -> text(screen, "Example Works") == null);
        assertTrue(Await.first(api.organisations()).isEmpty());
    }

    @Test
    public void j38JoinsATeamChatsSeesMembersAndLeaves() {
        ValleRiaAPI2 api = signIn("ben");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeamsActivity.class)
                .putExtra("organizationId", 12L).putExtra("organizationKind", "company").putExtra("organizationName", "Example Works");
        ActivityController<TeamsActivity> teams = Robolectric.buildActivity(TeamsActivity.class, intent).setup();
        waitForText(teams.get(), "Lunch runners");
        teams.recreate(); // a rotation: the list is shown again, once
        TeamsActivity screen = teams.get();
        waitForText(screen, "Lunch runners");
        // After recreation exactly one JoinTeamFragment must exist, so the restored fragment is
        // not added a second time.
        assertEquals(1, screen.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof JoinTeamFragment).count());
        waitForLoads(screen); // the memberships may come after the teams, and linking them redraws the rows
        tap(text(screen, "Lunch runners"));
        choose(str(R.string.join_this_team));
        // Joining shows the membership status icon on the team's row, and the server must hold an
        // accepted membership for team 501.
        Await.idleUntil(() -> row(text(screen, "Lunch runners")).findViewById(R.id.image_view_team_membership_status).isShown());
        assertTrue(Await.first(api.teamMemberships(1)).stream().anyMatch(m -> m.teamId == 501 && m.isAccepted()));

        tap(text(screen, "Lunch runners"));
        choose(str(R.string.show_members));
        TeamMembersActivity members = launch(TeamMembersActivity.class, started(screen, TeamMembersActivity.class));
        waitForText(members, "Anna Virtanen");
        // The signed-in user's own row is marked with the "me" label.
        waitForText(members, str(R.string.me));

        tap(text(screen, "Lunch runners"));
        choose(str(R.string.send_message));
        // Sending a message starts a conversation screen whose parcelled Conversation names the
        // team that was tapped.
        Conversation chat = started(screen, ConversationActivity.class).getParcelableExtra(ConversationActivity.CONVERSATION_EXTRA);
        assertEquals(501, chat.getTeam().id);

        tap(text(screen, "Lunch runners"));
        choose(str(R.string.leave_team));
        confirm();
        // Leaving hides the status icon again and empties the memberships the server returns.
        Await.idleUntil(() -> !row(text(screen, "Lunch runners")).findViewById(R.id.image_view_team_membership_status).isShown());
        assertTrue(Await.first(api.teamMemberships(1)).isEmpty());
    }

    @Test
    public void j39ReadsTheOrganisationsMessages() {
        // A message is posted for organisation 12 through the API first, so the screen opened with
        // that organisation's extras has something to show.
        Megaphone megaphone = new Megaphone();
        megaphone.setOrganisationId(12);
        megaphone.setNotes("Office run on Friday");
        Await.first(signIn("anna").save(megaphone));
        TrainingLogActivity screen = launch(TrainingLogActivity.class, new Intent(RuntimeEnvironment.getApplication(), TrainingLogActivity.class)
                .putExtra("com.valleria.activities.TrainingLogActivity.ORGANISATION_ID", 12L)
                .putExtra("com.valleria.activities.TrainingLogActivity.ORGANISATION_NAME", "Example Works"));
        waitForText(screen, "Office run on Friday");
    }

    @Test
    public void j40AcceptsAndRejectsOpenRequests() {
        ValleRiaAPI2 api = ValleRiaApplication.api();
        // Two invitation requests are made with a community code before signing in, so the member
        // who signs in afterwards has open requests to review.
        Await.first(api.requestInvitation("Olli", "Outo", "olli@example.com", "WORKS2026"));
        Await.first(api.requestInvitation("Pia", "Pois", "pia@example.com", "WORKS2026"));
        signIn("anna");
        RequestsActivity screen = launch(RequestsActivity.class);
        tap(row(waitForText(screen, "Olli Outo")).findViewById(R.id.button_add_friend));
        // Accepting replaces the add button's role with a visible user-status button on that row.
        Await.idleUntil(() -> row(text(screen, "Olli Outo")).findViewById(R.id.button_user_status).isShown());
        tap(row(text(screen, "Pia Pois")).findViewById(R.id.button_remove_from_list));
        // Removing asks for confirmation before the row goes away.
        confirm();
        Await.idleUntil(() -> text(screen, "Pia Pois") == null);
        // Each request row is found by matching the name in the row's JSON text, then its status
        // must read accepted or rejected.
        assertEquals("accepted", server.rows("requests").stream().filter(r -> r.toString().contains("Olli")).findFirst().get().get("status").getAsString());
        assertEquals("rejected", server.rows("requests").stream().filter(r -> r.toString().contains("Pia")).findFirst().get().get("status").getAsString());
    }
}
