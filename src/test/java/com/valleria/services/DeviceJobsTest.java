/*
 * Drives device-facing features end to end against the test server: connecting and disconnecting
 * wearable partners, importing from Google Fit, push tokens and messages, planned-entry reminders,
 * and the rating prompt after saves. Screens are run through Robolectric controllers, and the test
 * reads back dialogs, started intents, notifications and alarms from shadows. Results are then
 * confirmed on the server through the inherited api and server.rows. The helper row scrolls the
 * wearable list one position at a time, and dialogAfter waits for a newly shown dialog. The j76
 * test shifts the Joda clock and installs its own WorkManager, and it restores the clock in
 * finally.
 */
package com.valleria.services;

import static com.valleria.Ui.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.google.android.gms.auth.api.signin.GoogleSignInConsentActivity;
import com.google.android.gms.fitness.FitnessStore;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.data.Session;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.valleria.Await;
import com.valleria.R;
import com.valleria.Ui;
import com.valleria.activities.EntryActivity;
import com.valleria.activities.FCMDialogActivity;
import com.valleria.activities.MainActivity;
import com.valleria.activities.PrefsActivity;
import com.valleria.activities.UserActivity;
import com.valleria.activities.WearablesActivity;
import com.valleria.activities.WeightCreateOrEditActivity;
import com.valleria.content.api.TrainingLog;
import com.valleria.content.api.WearableProvider;
import com.valleria.fragments.PrefsFragment;
import com.valleria.fragments.WearableViewHolder;
import com.valleria.utilities.Preferences;
import com.valleria.widgets.EditEntryInputField;
import com.valleria.fragments.EntryJobsBase;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.joda.time.LocalDate;
import org.joda.time.LocalTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

/** Wearables, Google Fit, push messages, reminders and the rating prompt (J65, J66, J75, J76, J77). */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest extends EntryJobsBase {
    /**
     * The application context supplies the system services and intents, so the notifications,
     * alarms and connectivity read here are the ones the app's code uses under Robolectric.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private static void idle() {
        // Runs the tasks already due on the paused main looper, such as work posted by click
        // handlers, without moving its clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list row of the named wearable, scrolled into view. */
    private static WearableViewHolder row(RecyclerView list, String name) {
        // Tries positions from 0 upward, scrolling to each and waiting until it has a view holder,
        // because rows off screen have none. Returns the first WearableViewHolder whose service
        // label equals the name.
        for (int i = 0; ; i++) {
            int position = i;
            list.scrollToPosition(position);
            Await.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            if (holder instanceof WearableViewHolder && name.equals(((WearableViewHolder) holder).getService().getText().toString())) {
                return (WearableViewHolder) holder;
            }
        }
    }

    private String status(String provider) {
        // Reads the connection status from the server rather than the screen, so the tests can
        // check both; returns null when no wearable has that provider key.
        for (WearableProvider w : Await.first(api.wearables())) if (w.provider.equals(provider)) return w.status;
        return null;
    }

    private static ShadowAlarmManager.ScheduledAlarm reminderAlarm(AlarmManager alarms) {
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(alarms).getScheduledAlarms()) {
            // Skips alarms without a PendingIntent and those whose saved intent has no component;
            // returns the first alarm aimed at LocalNotificationPublisher.
            Intent fires = a.operation == null ? null : shadowOf(a.operation).getSavedIntent();
            if (fires != null && fires.getComponent() != null
                    && LocalNotificationPublisher.class.getName().equals(fires.getComponent().getClassName())) return a;
        }
        return null;
    }

    private static AlertDialog dialogAfter(Object previous) {
        // Comparing by identity with the previous dialog means only a different, showing dialog
        // counts; passing null accepts any showing dialog.
        Await.idleUntil(() -> ShadowDialog.getLatestDialog() != previous && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void j65_connectsEmailAndOAuthWearablesAndDisconnects() throws Exception {
        ActivityController<WearablesActivity> controller = Robolectric.buildActivity(WearablesActivity.class,
                new Intent(context, WearablesActivity.class)).setup();
        WearablesActivity activity = controller.get();
        RecyclerView list = activity.findViewById(android.R.id.list);
        // Waits until the list holds four rows, so the partner rows exist before any tap.
        Await.idleUntil(() -> list.getAdapter().getItemCount() == 4);

        // The email partner: an address without "@" keeps the dialog open, a valid one is sent.
        tap(row(list, "Garmin").getToggleState());
        AlertDialog email = dialogAfter(null);
        EditText field = email.findViewById(R.id.edit_text_email);
        field.setText("anna");
        email.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(email.isShowing());
        field.setText("anna@example.com");
        email.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The next dialog after the address is sent is also confirmed, and the browser intent it
        // leads to is read below.
        dialogAfter(email).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The started ACTION_VIEW intent carries the partner's page address, and at this point the
        // server already holds the connection as "requested".
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("requested", status("garmin"));
        assertEquals(context.getString(R.string.requested), row(list, "Garmin").getStatus().getText().toString());
        // Reading the page plays the part of the user confirming. Pausing and resuming the screen
        // afterwards, as when returning from the browser, lets the row pick up the connected
        // status.
        try (InputStream in = new URL(browser.getDataString()).openStream()) {
            in.readAllBytes(); // the partner's confirmation page
        }
        controller.pause().resume();
        Await.idleUntil(() -> context.getString(R.string.connected).equals(row(list, "Garmin").getStatus().getText().toString()));

        // The OAuth partner: the grant runs in the web view until the redirect is caught.
        tap(row(list, "Polar").getToggleState());
        AlertDialog grant = dialogAfter(email);
        grant.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the grant shows a web view. The test waits for its WebViewClient, then hands
        // it the redirect URL directly instead of loading a page.
        WebView web = activity.findViewById(R.id.web_view_access_grant);
        Await.idleUntil(() -> shadowOf(web).getWebViewClient() != null);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "valleria://wearables/polar?code=granted");
        // Waits for the server first and then for the row's text, since the row may change after
        // the server does.
        Await.idleUntil(() -> "connected".equals(status("polar")));
        Await.idleUntil(() -> context.getString(R.string.connected).equals(row(list, "Polar").getStatus().getText().toString()));

        // Disconnecting asks first, then deletes the connection on the server.
        tap(row(list, "Polar").getToggleState());
        dialogAfter(grant).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Await.idleUntil(() -> context.getString(R.string.disconnected).equals(row(list, "Polar").getStatus().getText().toString()));
        assertEquals("disconnected", status("polar"));
    }

    private static Notification notification(NotificationManager manager, String text) {
        // Returns the first notification whose content text equals the given text exactly; get()
        // throws if none matches.
        return shadowOf(manager).getAllNotifications().stream()
                .filter(n -> text.equals(shadowOf(n).getContentText().toString())).findFirst().get();
    }

    @Test
    public void j75_pushTokenAndMessagesBecomeNotificationsThatOpenTheirScreens() {
        TrainingLog run = new TrainingLog();
        // Await.first takes the first sport emitted by allSports, and the log is saved for the
        // user who is signed in at the start.
        run.setSport(Await.first(api.allSports()));
        run.setDate(new LocalDate());
        TrainingLog saved = Await.first(api.save(run));
        // Signs in as a second user, who befriends user 1001 and comments on the saved entry, so
        // the server holds two notifications for the first user.
        Await.first(api.loginOrSignUpWithInvite("david@example.com", "david-pass", null, false));
        Await.first(api.addFriend(1001)); // David asks Anna to be friends and comments on her run: the server notifies Anna
        Await.first(api.comment(saved, "Strong run!"));
        // Back as the first user, so the token registered below is expected under user_id 1001.
        Await.first(api.loginOrSignUpWithInvite("anna@example.com", "anna-pass", null, false));
        PushNotificationService service = Robolectric.buildService(PushNotificationService.class).create().get();

        service.onNewToken("token-anna-1");
        Await.idleUntil(() -> server.rows("push_tokens").stream().anyMatch(t -> t.get("token").getAsString().equals("token-anna-1")
                && t.get("user_id").getAsLong() == 1001));

        // After a data message arrives, the test waits for both server notifications to be posted
        // to the NotificationManager.
        service.onMessageReceived(new RemoteMessage.Builder("server").addData("message", "ping").build());
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Await.idleUntil(() -> shadowOf(manager).size() == 2);
        Intent opens = shadowOf(notification(manager, "David Laine wants to be your friend").contentIntent).getSavedIntent();
        assertEquals(UserActivity.class.getName(), opens.getComponent().getClassName());
        // The friend notification opens UserActivity with 1004 under the UserActivity.ID extra
        // key.
        assertEquals(1004L, opens.getLongExtra("com.valleria.activities.UserActivity.ID", 0));
        // The entry is fetched by id; it may arrive before the screen's options menu exists
        ActivityController<EntryActivity> entry = Robolectric.buildActivity(EntryActivity.class,
                shadowOf(notification(manager, "David Laine commented on your entry").contentIntent).getSavedIntent()).create().start();
        // The lifecycle is split: the activity is created and started first, and postCreate,
        // resume and visible run only after the details scroll view is visible.
        Await.idleUntil(() -> entry.get().findViewById(R.id.scroll_view_entry_details).getVisibility() == View.VISIBLE);
        EntryActivity details = entry.postCreate(null).resume().visible().get();
        Ui.waitForText(details, "Strong run!");
        assertNull(Ui.text(details, context.getString(R.string.generic_error_message)));

        Bundle pushed = new Bundle();
        // The gcm.n.* entries give this RemoteMessage a notification part with a title and body,
        // unlike the data-only messages built with the builder.
        pushed.putString("gcm.n.e", "1");
        pushed.putString("gcm.n.title", "News");
        pushed.putString("gcm.n.body", "Read the news");
        pushed.putString(PushNotificationService.FCM_MESSAGE_URL, "https://news.example/1");
        service.onMessageReceived(new RemoteMessage(pushed));
        // The dialog activity's intent is read from the application's shadow, because the service
        // starts it rather than an activity.
        Intent dialogIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        FCMDialogActivity dialogActivity = Robolectric.buildActivity(FCMDialogActivity.class, dialogIntent).setup().get();
        android.app.Dialog message = ShadowDialog.getLatestDialog();
        assertEquals("Read the news", ((TextView) message.findViewById(android.R.id.message)).getText().toString());
        ((androidx.appcompat.app.AlertDialog) message).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming the dialog opens the pushed link as the data of the next started intent.
        assertEquals("https://news.example/1", shadowOf(dialogActivity).getNextStartedActivity().getDataString());

        // A data-only message with a link, without a notification part, opens the link's dialog too
        service.onMessageReceived(new RemoteMessage.Builder("server").addData(PushNotificationService.FCM_MESSAGE_URL, "https://news.example/2").build());
        // Here the link arrives as a string extra of the started intent instead of as its data.
        assertEquals("https://news.example/2", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra(PushNotificationService.FCM_MESSAGE_URL));
    }

    @Test
    public void j76_plannedTaskOfTodayGivesAReminderThatOpensIt() throws Exception {
        TrainingLog planned = new TrainingLog();
        planned.setSport(Await.first(api.allSports()));
        planned.setDate(new LocalDate());
        planned.setStatus("planned");
        TrainingLog saved = Await.first(api.save(planned));
        // The app reminds of today's plans only, so the clock reads noon of today (and moves on), that the reminder half
        // an hour on stays today when the test runs late in the evening.
        DateTimeUtils.setCurrentMillisOffset(new LocalDate().toDateTime(new LocalTime(12, 0)).getMillis() - System.currentTimeMillis());
        try {
            // The reminder time is taken from the shifted clock and stored as "HH:mm", so seconds
            // and millis are dropped. For example, now = 12:00:00.400 gives 12:30:00.400, stored
            // as "12:30", and that is why the expected trigger time below zeroes both fields.
            DateTime at = DateTime.now().plusMinutes(30);
            Preferences.setPlannedEntriesNotificationTime(context, at.toString("HH:mm"));
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Robolectric's active network is given internet and validated capabilities, so work
            // that needs a connection is not held back.
            NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
            shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
            // This test's own WorkManager (in-memory database), whatever an earlier test set up; Robolectric leaves the
            // application's processName unset, so the default process is named for the in-process scheduler.
            Configuration config = new Configuration.Builder().setDefaultProcessName(context.getPackageName())
                    .setExecutor(Executors.newSingleThreadExecutor()).build();
            // setDelegate makes WorkManager's instance lookups return this one for the rest of the
            // test.
            WorkManagerImpl.setDelegate(new WorkManagerImpl(context, config, new WorkManagerTaskExecutor(config.getTaskExecutor()), true));

            PeriodicPlannedEntriesCheckWorker.schedulePlannedEntriesCheckNow(context);
            AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Await.idleUntil(() -> { // the worker runs once its 5 s delay has passed
                // Each poll moves the main looper's clock on by one second, so delayed tasks
                // posted there come due; the alarm appears after roughly five polls.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                return reminderAlarm(alarms) != null;
            });
            ShadowAlarmManager.ScheduledAlarm alarm = reminderAlarm(alarms);
            assertEquals(at.withSecondOfMinute(0).withMillisOfSecond(0).getMillis(), alarm.getTriggerAtMs());

            // Sending the PendingIntent delivers its broadcast just as the alarm firing would.
            alarm.operation.send(); // the alarm goes off
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Await.idleUntil(() -> shadowOf(manager).size() == 1);
            Notification reminder = shadowOf(manager).getAllNotifications().get(0);
            assertEquals(saved.getTitle(), shadowOf(reminder).getContentText().toString());
            Intent opens = shadowOf(reminder.contentIntent).getSavedIntent();
            // The class loader has to be set before the parcelable TrainingLog extra is read, so
            // unparceling can find the class.
            opens.setExtrasClassLoader(TrainingLog.class.getClassLoader());
            assertEquals(EntryActivity.class.getName(), opens.getComponent().getClassName());
            assertEquals(saved.getId(), ((TrainingLog) opens.getParcelableExtra(EntryActivity.ENTRY_EXTRA)).getId());
        } finally {
            // Restores the system clock even when an assertion fails, so later tests run on real
            // time.
            DateTimeUtils.setCurrentMillisSystem();
        }
    }

    /** Whether the server holds an entry of Anna's of this kind that meets the condition. */
    private static boolean stored(String kind, Predicate<JsonObject> condition) {
        // Scans the raw server rows, and _user 1001 limits the match to the signed-in user's
        // entries.
        return server.rows("entries").stream().anyMatch(e -> kind.equals(e.get("_kind").getAsString())
                && e.get("_user").getAsLong() == 1001 && condition.test(e));
    }

    private static double value(JsonObject entry, String key) {
        JsonObject values = entry.getAsJsonObject("_values");
        // Returns -1 when _values or the key is missing, a value none of the compared amounts can
        // equal.
        return values == null || !values.has(key) ? -1 : values.get(key).getAsDouble();
    }

    @Test
    public void j66_googleFitGrantedInSettingsImportsStepsSleepWeightAndWorkouts() {
        long now = System.currentTimeMillis(), minute = 60_000L, hour = 60 * minute;
        // Times are counted back from now: 4321 steps from 3 h to 2 h ago, a weight of 71.5 at 2 h
        // ago, and a segment from 60 to 20 minutes ago with 12000 of distance. The segment is
        // expected back as duration_m 40 and distance 12.0.
        FitnessStore.insert(new DataPoint(DataType.TYPE_STEP_COUNT_DELTA, now - 3 * hour, now - 2 * hour).setValue(Field.FIELD_STEPS, 4321),
                new DataPoint(DataType.TYPE_WEIGHT, now - 2 * hour, now - 2 * hour).setValue(Field.FIELD_WEIGHT, 71.5),
                // biking that began an hour ago, a moment before the first import's window (the last hour) starts
                new DataPoint(DataType.TYPE_ACTIVITY_SEGMENT, now - hour, now - 20 * minute).setValue(Field.FIELD_ACTIVITY, 1),
                new DataPoint(DataType.TYPE_DISTANCE_DELTA, now - hour, now - 20 * minute).setValue(Field.FIELD_DISTANCE, 12000));
        // The sleep session runs from 20 h to 12 h ago, which is 8 hours and is expected back as
        // sleep 8.0.
        FitnessStore.insert(new Session("sleep", now - 20 * hour, now - 12 * hour));
        // Adds a com.google account to the device's AccountManager for the sign-in flow.
        shadowOf(AccountManager.get(context)).addAccount(new Account("anna@gmail.example", "com.google"));

        // The wearables list's Google Fit row opens the Fit settings; switching Fit on asks for the grant.
        WearablesActivity wearables = Robolectric.buildActivity(WearablesActivity.class,
                new Intent(context, WearablesActivity.class)).setup().get();
        RecyclerView list = wearables.findViewById(android.R.id.list);
        Await.idleUntil(() -> list.getAdapter().getItemCount() > 0);
        View fitRow = row(list, context.getString(R.string.google_fit)).getService();
        while (!fitRow.hasOnClickListeners()) fitRow = (View) fitRow.getParent();
        tap(fitRow);
        ActivityController<PrefsActivity> settings = Robolectric.buildActivity(PrefsActivity.class,
                shadowOf(wearables).getNextStartedActivity()).setup();
        PrefsFragment fit = (PrefsFragment) settings.get().getSupportFragmentManager().findFragmentById(R.id.fragment_preferences);
        // Turns on workout sync first and then the activation preference, which starts the grant
        // for a result.
        fit.findPreference("fitWorkoutSyncEnabled").performClick();
        fit.findPreference("fitActivated").performClick();
        ShadowActivity.IntentForResult grant = shadowOf(settings.get()).getNextStartedActivityForResult();
        assertEquals(11000, grant.requestCode);
        GoogleSignInConsentActivity consent = Robolectric.buildActivity(GoogleSignInConsentActivity.class, grant.intent).setup().get();
        Ui.click(consent, context.getString(android.R.string.ok));
        assertEquals(Activity.RESULT_OK, shadowOf(consent).getResultCode());
        // The OK result is delivered back to the settings screen, and the screen is then paused
        // and stopped.
        shadowOf(settings.get()).receiveResult(grant.intent, Activity.RESULT_OK, null);
        settings.pause().stop();

        // The main screen's resume imports what Fit holds.
        Robolectric.buildActivity(MainActivity.class, new Intent(context, MainActivity.class)).setup();
        Await.idleUntil(() -> stored("training_logs", e -> e.get("_sport_id").getAsLong() == 21644 && value(e, "steps") == 4321)
                && stored("training_logs", e -> value(e, "sleep") == 8.0)
                && stored("weights", e -> e.get("value").getAsDouble() == 71.5)
                && stored("training_logs", e -> e.get("_sport_id").getAsLong() == 2 && e.get("duration_m").getAsLong() == 40
                        && value(e, "distance") == 12.0));
    }

    /** Logs a weight in a new editor with its save menu item, and returns the editor. */
    private Activity saveWeight() {
        Activity editor = Robolectric.buildActivity(WeightCreateOrEditActivity.class,
                new Intent(context, WeightCreateOrEditActivity.class)).setup().get();
        ((EditEntryInputField) editor.findViewById(R.id.weight)).getEditField().setText("72");
        // Triggers the save menu item as a tap on the toolbar would.
        shadowOf(editor).clickMenuItem(R.id.menu_send);
        return editor;
    }

    @Test
    public void j77_ratingPromptRunsAfterASaveWhenDueAndNotAgainWithinAWeek() {
        for (int i = 0; i < 5; i++) { // more than four logs
            TrainingLog log = new TrainingLog();
            log.setSport(Await.first(api.allSports()));
            log.setDate(new LocalDate().minusDays(i));
            Await.first(api.save(log));
        }
        // Drops the cached profile, so the app's next read of it sees the five new logs.
        api.invalidateMe();

        Activity first = saveWeight();
        Await.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        android.app.AlertDialog review = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(!first.isFinishing()); // the save ends once the review flow has
        review.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Await.idleUntil(first::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(first).getResultCode());

        Activity second = saveWeight(); // within the week after the prompt: no prompt
        Await.idleUntil(second::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(second).getResultCode());
        // The latest dialog is still the first prompt, so the second save showed no new dialog.
        assertEquals(review, ShadowDialog.getLatestDialog());
    }
}
