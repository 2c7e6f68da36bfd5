/*
 * Drives the friend screens under Robolectric against the test server. Each test signs in a seeded
 * user through the shared base and opens a screen. It then taps rows found by a person's displayed
 * name and waits for the UI to react. Finally it reads the server back through the returned API
 * object to check that the change was stored. The tests pair Anna Virtanen with id 1001, Carla
 * Niemi with 1003 and David Laine with 1004.
 */
package com.valleria.fragments;

import static com.valleria.Ui.row;
import static com.valleria.Ui.tap;
import static com.valleria.Ui.text;
import static com.valleria.Ui.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import com.valleria.Await;
import com.valleria.R;
import com.valleria.activities.FindFriendsActivity;
import com.valleria.activities.InviteFriendsActivity;
import com.valleria.activities.MainActivity;
import com.valleria.activities.MyFriendsActivity;
import com.valleria.content.api.CompactUser;
import com.valleria.content.api.ValleRiaAPI2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/** Jobs J41-J44: friend requests and suggestions, finding, inviting and removing friends. */
@RunWith(RobolectricTestRunner.class)
public class FriendsJobsTest extends JobsTestBase {
    @Test
    public void j41AcceptsAFriendRequestAndDismissesASuggestion() {
        ValleRiaAPI2 api = signIn("anna");
        MainActivity main = communitiesTab();
        // Carla's row on the communities tab carries an add button, and tapping it accepts her
        // pending request, which the confirmed label then shows.
        tap(row(waitForText(main, "Carla Niemi")).findViewById(R.id.button_add_friend));
        waitForText(main, str(R.string.confirmed));
        tap(row(waitForText(main, "David Laine")).findViewById(R.id.button_remove_from_list));
        // The dismissed row has to leave the list before the server is checked; text returning
        // null means no view shows the name any more.
        Await.idleUntil(() -> text(main, "David Laine") == null);
        // Accepting makes Carla (1003) a friend of Anna, and dismissing removes David (1004) from
        // the suggestions.
        assertTrue(Await.first(api.friends(1)).stream().anyMatch(u -> u.getId() == 1003 && u.isFriend()));
        assertTrue(Await.first(api.peopleYouMightKnow(1)).stream().noneMatch(u -> u.getId() == 1004));
    }

    @Test
    public void j41AddsASuggestedPersonAndOffersToWithdraw() {
        ValleRiaAPI2 api = signIn("ben");
        MainActivity main = communitiesTab();
        // The parent of a person's row is the suggestion list itself.
        RecyclerView suggestions = (RecyclerView) row(waitForText(main, "Carla Niemi")).getParent();
        // RecyclerView only creates views for rows near the visible area, so David's row has no
        // view to find until the list is scrolled to its end.
        suggestions.scrollToPosition(suggestions.getAdapter().getItemCount() - 1); // swipes to the last person
        tap(row(waitForText(main, "David Laine")).findViewById(R.id.button_add_friend));
        waitForText(main, str(R.string.friendship_requested));
        waitForText(main, str(R.string.withdraw));
        // The first search hit for David carries the pending request that Ben just sent.
        assertTrue(Await.first(api.searchUsers("David", 1)).iterator().next().hasBeenRequestedToBeAFriend());
    }

    @Test
    public void j42FindsAUserAndAddsThem() {
        ValleRiaAPI2 api = signIn("ben");
        FindFriendsActivity screen = launch(FindFriendsActivity.class);
        ((EditText) screen.findViewById(R.id.edit_text_friends_search)).setText("Carla");
        // Setting the field's text starts the search, and Carla's row appears only once its
        // results arrive.
        tap(row(waitForText(screen, "Carla Niemi")).findViewById(R.id.button_add_friend));
        // The row's status button becoming visible is the UI's sign that the request went out; the
        // row is looked up again on each poll.
        Await.idleUntil(() -> row(text(screen, "Carla Niemi")).findViewById(R.id.button_user_status).isShown());
        CompactUser carla = Await.first(api.searchUsers("Carla", 1)).iterator().next();
        assertTrue(carla.hasBeenRequestedToBeAFriend());
    }

    @Test
    public void j43InvitesAFriendByEmail() {
        signIn("carla");
        InviteFriendsActivity screen = launch(InviteFriendsActivity.class);
        // The invite screen opens its email dialog on launch, so the latest alert dialog is that
        // one.
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.email_field)).setText("friend@example.com");
        confirm();
        // The confirmed address joins the screen's list before anything is sent.
        waitForText(screen, "friend@example.com");
        tap(screen.findViewById(R.id.send_invitations));
        // Sending closes the screen, and only then is the stored invite checked as the first row
        // of the server's user_invites table.
        Await.idleUntil(screen::isFinishing);
        assertEquals("friend@example.com", server.rows("user_invites").get(0).get("email").getAsString());
    }

    @Test
    public void j44MyFriendsListRemovesAFriend() {
        ValleRiaAPI2 api = signIn("ben");
        MyFriendsActivity screen = launch(MyFriendsActivity.class);
        tap(row(waitForText(screen, "Anna Virtanen")).findViewById(R.id.image_view_friend_actions));
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Index 2 is the third item of the friend's action menu, which this test relies on being
        // removal; performIdentifierAction runs it as a tap would, and confirm then accepts its
        // dialog.
        menu.getMenu().performIdentifierAction(menu.getMenu().getItem(2).getItemId(), 0);
        confirm();
        Await.idleUntil(() -> text(screen, "Anna Virtanen") == null);
        assertTrue(Await.first(api.friends(1)).stream().noneMatch(u -> u.getId() == 1001));
    }
}
