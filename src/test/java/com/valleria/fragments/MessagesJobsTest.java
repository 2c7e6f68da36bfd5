/*
 * Tests the inbox, one-to-one and team chats, the notifications list and user profiles under
 * Robolectric against the test server. Most tests first build server state by signing in as other
 * seeded users and acting through the API, such as sending a message, saving a run, commenting or
 * asking for a friendship. They then sign in as the viewer and drive the screen. The tests keep
 * calling a held api after later sign-ins, relying on each call acting for whoever signed in last.
 * Screens that the screen under test starts are not launched by Robolectric, so the tests pick up
 * the recorded intent with next or started, launch it themselves and hand results back with
 * receiveResult.
 */
package com.valleria.fragments;

import static com.valleria.Ui.find;
import static com.valleria.Ui.row;
import static com.valleria.Ui.tap;
import static com.valleria.Ui.text;
import static com.valleria.Ui.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import androidx.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.valleria.Await;
import com.valleria.OnScreen;
import com.valleria.R;
import com.valleria.activities.ConversationActivity;
import com.valleria.activities.ConversationsActivity;
import com.valleria.activities.EntryActivity;
import com.valleria.activities.MainActivity;
import com.valleria.activities.NotificationsActivity;
import com.valleria.activities.PickConversationPartnerActivity;
import com.valleria.activities.UserActivity;
import com.valleria.content.api.CompactUser;
import com.valleria.content.api.Conversation;
import com.valleria.content.api.Entry;
import com.valleria.content.api.Message;
import com.valleria.content.api.TrainingLog;
import com.valleria.content.api.User;
import com.valleria.content.api.ValleRiaAPI2;
import com.valleria.services.PushNotificationService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.File;
import java.nio.file.Files;
import java.util.Collection;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

/** Jobs J45, J46, J47 and J74: the inbox, a chat, a user's profile, the notifications list. */
@RunWith(RobolectricTestRunner.class)
public class MessagesJobsTest extends JobsTestBase {
    /**
     * Ben's user id, used for his personal conversation and his profile.
     */
    private static final long BEN = 367858473253L;

    /**
     * Leaves the sender signed in, so the caller has to sign in the reader afterwards.
     */
    private static void send(String from, long to, String text) {
        ValleRiaAPI2 api = signIn(from);
        Conversation conversation = Await.first(api.fetchOrCreatePersonalConversation(to));
        Message message = new Message();
        message.setBody(text);
        Await.first(api.sendMessage(conversation.getId(), message));
    }

    /** Saves today's run of this many minutes with these notes as the signed-in user. */
    private static TrainingLog savedRun(ValleRiaAPI2 api, int minutes, String notes) {
        TrainingLog run = new TrainingLog();
        // The sport is looked up by its key on the server so that the log carries the server's own
        // sport.
        run.setSport(Await.first(api.sportByKey("running")));
        run.setDate(LocalDate.now());
        run.setDurationM(minutes);
        run.setNotes(notes);
        // The stored log comes back with the id that comments, notifications and entry links later
        // refer to.
        return (TrainingLog) Await.first(api.save(run));
    }

    @Test
    public void j45InboxListsChatsAndStartsATeamChat() {
        // David's message to Anna (1001) gives her inbox a chat to list once she signs in.
        send("david", 1001, "Hello from David");
        ValleRiaAPI2 api = signIn("anna");
        ConversationsActivity inbox = launch(ConversationsActivity.class);
        waitForText(inbox, "David Laine");
        waitForText(inbox, "Hello from David");
        tap(inbox.findViewById(R.id.start_new_conversation));
        // next takes the intent that the button recorded, and the test launches the picker with it
        // by hand.
        Intent pick = next(inbox);
        PickConversationPartnerActivity picker = launch(PickConversationPartnerActivity.class, pick);
        // Tab 1 of the picker lists teams, among them Lunch runners.
        tap(((TabLayout) picker.findViewById(R.id.tabs)).getTabAt(1).view);
        tap(row(waitForText(picker, "Lunch runners")));
        // Choosing a team ends the picker at once.
        assertTrue(picker.isFinishing());
        // The picker's result is handed back to the inbox as the system would on return, and this
        // is what makes the inbox open the chat.
        shadowOf(inbox).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Conversation team = started(inbox, ConversationActivity.class).getParcelableExtra(ConversationActivity.CONVERSATION_EXTRA);
        assertEquals(501, team.getTeam().id);
        // The team conversation fetched from the server has the same id, so the chat that opened
        // is team 501's conversation.
        assertEquals(team.getId(), Await.first(api.fetchOrCreateTeamConversation(501)).getId());
    }

    @Test
    public void j46ChatSendsTextAndImageMarksReadAndMutes() throws Exception {
        send("ben", 1001, "Hi Anna");
        ValleRiaAPI2 api = signIn("anna");
        Conversation conversation = Await.first(api.fetchOrCreatePersonalConversation(BEN));
        // Ben's message leaves the chat unread for Anna until the chat screen opens it.
        assertTrue(conversation.isUnread());
        ConversationActivity chat = launch(ConversationActivity.class, new Intent(RuntimeEnvironment.getApplication(), ConversationActivity.class)
                .putExtra(ConversationActivity.CONVERSATION_EXTRA, conversation));
        waitForText(chat, "Hi Anna");
        EditText box = chat.findViewById(R.id.edit_text_new_message);
        box.setText("Hello Ben");
        tap(chat.findViewById(R.id.image_view_send_message));
        Await.idleUntil(() -> box.length() == 0); // the box holds the text until the message is sent
        waitForText(chat, "Hello Ben");

        // The upload button starts an image picker; the test answers its recorded intent with a
        // small temporary file, as if that file had been picked.
        tap(chat.findViewById(R.id.image_view_upload_image));
        File image = File.createTempFile("photo", ".jpg");
        Files.write(image.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        shadowOf(chat).receiveResult(next(chat), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        RecyclerView list = chat.findViewById(android.R.id.list);
        // Three items are expected in the list: Ben's message, the sent text and the image.
        Await.idleUntil(() -> list.getAdapter().getItemCount() == 3);

        Toolbar toolbar = chat.findViewById(R.id.toolbar);
        // Muting goes through the toolbar menu and a confirm dialog, after which the menu shows
        // the unmute item instead.
        toolbar.getMenu().performIdentifierAction(R.id.menu_mute, 0);
        confirm();
        Await.idleUntil(() -> toolbar.getMenu().findItem(R.id.menu_unmute).isVisible());

        // Read back from the server, the chat is now read and muted, and both the text and the
        // image are stored.
        Conversation stored = Await.first(api.fetchOrCreatePersonalConversation(BEN));
        assertFalse(stored.isUnread());
        assertTrue(stored.isMuted());
        Collection<Message> messages = Await.first(api.getMessages(conversation.getId(), 1));
        assertTrue(messages.stream().anyMatch(m -> "Hello Ben".equals(m.getBody())));
        assertTrue(messages.stream().anyMatch(Message::isImage));
    }

    @Test
    public void j46TeamChatShowsTheSentMessageAndEmptiesTheBox() {
        ValleRiaAPI2 api = signIn("anna");
        Conversation team = Await.first(api.fetchOrCreateTeamConversation(501));
        ConversationActivity chat = launch(ConversationActivity.class, new Intent(RuntimeEnvironment.getApplication(), ConversationActivity.class)
                .putExtra(ConversationActivity.CONVERSATION_EXTRA, team));
        // A team chat without messages shows a placeholder, which the first message replaces.
        waitForText(chat, str(R.string.no_messages));
        EditText box = chat.findViewById(R.id.edit_text_new_message);
        box.setText("Run at noon?");
        tap(chat.findViewById(R.id.image_view_send_message));
        Await.idleUntil(() -> box.length() == 0);
        waitForText(chat, "Run at noon?");
        assertNull(text(chat, str(R.string.no_messages)));
    }

    @Test
    public void j74OpensACommentNotificationAndMarksItSeen() {
        ValleRiaAPI2 api = signIn("ben");
        // Carla's comment on Ben's saved run creates the notification that this test opens.
        TrainingLog saved = savedRun(api, 40, "Evening run");
        Await.first(signIn("carla").comment(saved, "Well done"));
        signIn("ben"); // before the main screen opens: its requests must not run while the user changes
        OnScreen.startProviders();
        MainActivity main = launch(MainActivity.class);
        waitForText(main, "Evening run");
        // The bell is the toolbar item's action view; tapping its image starts the notifications
        // screen, which the test launches from the recorded intent.
        View bell = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_main_notifications).getActionView();
        tap(find(bell, ImageView.class)); // the bell image, shown whether or not the badge is
        NotificationsActivity screen = launch(NotificationsActivity.class, started(main, NotificationsActivity.class));
        // Tapping the notification opens the commented entry, and its id has to be that of the
        // saved run.
        tap(row(waitForText(screen, "Carla Niemi commented on your entry")));
        assertEquals(saved.getId(), ((Entry) started(screen, EntryActivity.class).getParcelableExtra(EntryActivity.ENTRY_EXTRA)).getId());
        // Marking the notification seen happens on the server after the tap, so the check polls
        // until a commented_on notification is no longer unread.
        Await.idleUntil(() -> Await.first(api.notifications(0L, null)).stream()
                .anyMatch(n -> "commented_on".equals(n.action) && !n.unread));
    }

    @Test
    public void j74BadgeKeepsItsCountWhenTheMainScreenIsRecreated() {
        ValleRiaAPI2 api = signIn("ben");
        TrainingLog saved = savedRun(api, 30, "Morning run");
        Await.first(signIn("carla").comment(saved, "Nice run"));
        signIn("ben");
        OnScreen.startProviders();
        // The controller is kept so that the activity can be recreated later in the test.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        waitForText(main.get(), "Morning run");
        // a push message on a device that has pulled none yet: the app pulls the unread ones and counts them on the bell
        PreferenceManager.getDefaultSharedPreferences(main.get()).edit().remove(PushNotificationService.NOTIFICATIONS_LAST_SEEN).commit();
        // A push carrying only a data message makes the service pull the unread notifications; the
        // test then waits for a system notification with Carla's comment and for the bell badge.
        Robolectric.buildService(PushNotificationService.class).create().get()
                .onMessageReceived(new RemoteMessage.Builder("server").addData("message", "ping").build());
        NotificationManager manager = (NotificationManager) main.get().getSystemService(Context.NOTIFICATION_SERVICE);
        Await.idleUntil(() -> shadowOf(manager).getAllNotifications().stream()
                .anyMatch(n -> "Carla Niemi commented on your entry".equals(String.valueOf(shadowOf(n).getContentText()))));
        Await.idleUntil(() -> main.get().findViewById(R.id.notification_badge).isShown());
        // The badge's count before recreation is kept for comparison afterwards.
        String count = ((TextView) main.get().findViewById(R.id.notification_badge)).getText().toString();
        main.recreate(); // a rotation
        // The recreated activity has new views, so the badge is looked up again once the new
        // layout exists.
        Await.idleUntil(() -> main.get().findViewById(R.id.notification_badge) != null);
        assertTrue(main.get().findViewById(R.id.notification_badge).isShown());
        assertEquals(count, ((TextView) main.get().findViewById(R.id.notification_badge)).getText().toString());
    }

    @Test
    public void j74ListsTheNotificationOfAUserWhoHasSinceLeft() {
        ValleRiaAPI2 api = signIn("anna");
        TrainingLog saved = savedRun(api, 30, "Easy run");
        User leaver = Await.first(signIn("lea").me()); // a new member, whom no other test meets
        // Lea's first name is set so that the notification has a name to show after her account is
        // gone.
        leaver.setFirstName("Lea");
        // The held api acts as Lea here, so she saves her own name, comments on Anna's run and
        // then deletes her account.
        Await.first(api.save(leaver));
        Await.first(api.comment(saved, "Well done"));
        Await.first(api.deleteAccount().map(done -> true)); // the notification stays, without its actor
        signIn("anna");
        // Anna's list still shows the comment under Lea's name after the account is deleted.
        waitForText(launch(NotificationsActivity.class), "Lea commented on your entry");
    }

    @Test
    public void j47ProfileShowsLogsAndTopSportsAddsAFriendAndMessagesAFriend() {
        ValleRiaAPI2 api = signIn("ben");
        // Ben asks David (1004) to be friends and David's addFriend back completes it, so David's
        // view of Ben's profile shows the run and a send-message button.
        Await.first(api.addFriend(1004));
        savedRun(api, 30, "Morning run");
        signIn("david");
        Await.first(api.addFriend(BEN));
        UserActivity anna = launch(UserActivity.class, profile(1001, "Anna Virtanen"));
        // David asks Anna to be friends from her profile, and after the confirm the button offers
        // to withdraw the request.
        tap(waitForText(anna, str(R.string.add_friend)));
        confirm();
        waitForText(anna, str(R.string.withdraw_friend_request));
        assertTrue(Await.first(api.user(1001)).hasBeenRequestedToBeAFriend());

        UserActivity ben = launch(UserActivity.class, profile(BEN, "Ben Korhonen"));
        waitForText(ben, "Morning run");
        // Ben's top sports are listed with a rank, and running comes first from his one saved run.
        waitForText(ben, "1. Running");
        tap(waitForText(ben, str(R.string.send_message)));
        // The message button opens a chat on the personal conversation between David and Ben.
        Conversation chat = started(ben, ConversationActivity.class).getParcelableExtra(ConversationActivity.CONVERSATION_EXTRA);
        assertEquals(chat.getId(), Await.first(api.fetchOrCreatePersonalConversation(BEN)).getId());

        Menu menu = ((Toolbar) ben.findViewById(R.id.toolbar)).getMenu();
        // Removing the friend through the menu and confirming ends the friendship, and the profile
        // then offers to add him again.
        menu.performIdentifierAction(R.id.remove_friend, 0);
        confirm();
        waitForText(ben, str(R.string.add_friend));
        assertFalse(menu.findItem(R.id.remove_friend).isVisible()); // the menu follows the ended friendship
    }

    /** Carla, whose profile only friends see, asked Anna to be friends: Anna's yes shows Carla's profile. */
    @Test
    public void j47AcceptsARequestFromAPrivateProfileAndSeesTheProfile() {
        signIn("anna");
        UserActivity carla = launch(UserActivity.class, profile(1003, "Carla Niemi"));
        // Before the friendship exists, Carla's profile shows Anna only a privacy notice and an
        // add button.
        waitForText(carla, str(R.string.non_public_profile));
        tap(waitForText(carla, str(R.string.add_friend)));
        confirm();
        // Accepting makes them friends, and the profile then shows the message button and Carla's
        // name.
        waitForText(carla, str(R.string.send_message));
        assertEquals("Carla Niemi", ((TextView) carla.findViewById(R.id.text_view_user_name)).getText().toString());
    }

    @Test
    public void j47AsksAUserWithAPrivateProfileToBeAFriend() {
        // Nea's id comes from signing her in, and David then finds her among his suggestions as a
        // CompactUser.
        long nea = Await.first(signIn("nea").me()).getId(); // a new member: no location, a profile for friends and colleagues
        CompactUser stranger = Await.first(signIn("david").peopleYouMightKnow(1)).stream().filter(u -> u.getId() == nea).findFirst().get();
        // The profile opens from the compact user, as it would from a suggestion list, not from an
        // id.
        UserActivity profile = launch(UserActivity.class, new Intent(RuntimeEnvironment.getApplication(), UserActivity.class)
                .putExtra(UserActivity.COMPACT_USER_EXTRA, stranger).putExtra(UserActivity.USER_NAME_EXTRA, stranger.getName()));
        waitForText(profile, str(R.string.non_public_profile));
        Menu menu = ((Toolbar) profile.findViewById(R.id.toolbar)).getMenu();
        // A stranger's profile offers neither editing nor removing a friend.
        assertFalse(menu.findItem(R.id.menu_edit).isVisible() || menu.findItem(R.id.remove_friend).isVisible());
        tap(waitForText(profile, str(R.string.add_friend)));
        confirm();
        TextView withdraw = waitForText(profile, str(R.string.withdraw_friend_request));
        // The request is stored as a friendships row from David (1004) to Nea.
        assertTrue(server.rows("friendships").stream().anyMatch(f -> f.get("from").getAsLong() == 1004 && f.get("to").getAsLong() == nea));
        tap(withdraw);
        confirm();
        waitForText(profile, str(R.string.add_friend));
        // Withdrawing leaves no friendship row pointing to Nea.
        assertTrue(server.rows("friendships").stream().noneMatch(f -> f.get("to").getAsLong() == nea));
    }

    /**
     * Builds a profile intent from an id and a display name, the two extras the profile screen is
     * given here.
     */
    private static Intent profile(long id, String name) {
        return new Intent(RuntimeEnvironment.getApplication(), UserActivity.class)
                .putExtra(UserActivity.USER_ID_EXTRA, id).putExtra(UserActivity.USER_NAME_EXTRA, name);
    }
}
