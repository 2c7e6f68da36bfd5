package com.valleria.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.google.firebase.messaging.RemoteMessage;
import com.valleria.Await;
import com.valleria.R;
import com.valleria.ValleRiaApplication;
import com.valleria.activities.EntryActivity;
import com.valleria.activities.FCMDialogActivity;
import com.valleria.activities.UserActivity;
import com.valleria.activities.WearablesActivity;
import com.valleria.content.api.TrainingLog;
import com.valleria.content.api.ValleRiaAPI2;
import com.valleria.content.api.WearableProvider;
import com.valleria.fragments.WearableViewHolder;
import com.valleria.utilities.Preferences;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.Executors;

import stubserver.ApiServer;

/** Wearables, Google Fit, push messages, reminders and the rating prompt (J65, J66, J75, J76, J77). */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {
    private static ApiServer server;
    private final Context context = RuntimeEnvironment.getApplication();
    private ValleRiaAPI2 api;

    @BeforeClass
    public static void startServer() {
        server = ApiServer.start();
        System.setProperty("valleria.server", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("valleria.server");
        server.stop();
    }

    @Before
    public void signIn() {
        api = ValleRiaApplication.api();
        Await.first(api.loginOrSignUpWithInvite("anna@example.com", "anna-pass", null, false));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list row of the named wearable, scrolled into view. */
    private static WearableViewHolder row(RecyclerView list, String name) {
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
        for (WearableProvider w : Await.first(api.wearables())) if (w.provider.equals(provider)) return w.status;
        return null;
    }

    private static ShadowAlarmManager.ScheduledAlarm reminderAlarm(AlarmManager alarms) {
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(alarms).getScheduledAlarms()) {
            Intent fires = a.operation == null ? null : shadowOf(a.operation).getSavedIntent();
            if (fires != null && fires.getComponent() != null
                    && LocalNotificationPublisher.class.getName().equals(fires.getComponent().getClassName())) return a;
        }
        return null;
    }

    private static AlertDialog dialogAfter(Object previous) {
        Await.idleUntil(() -> ShadowDialog.getLatestDialog() != previous && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void j65_connectsEmailAndOAuthWearablesAndDisconnects() throws Exception {
        ActivityController<WearablesActivity> controller = Robolectric.buildActivity(WearablesActivity.class,
                new Intent(context, WearablesActivity.class)).setup();
        WearablesActivity activity = controller.get();
        RecyclerView list = activity.findViewById(android.R.id.list);
        Await.idleUntil(() -> list.getAdapter().getItemCount() == 4);

        // The email partner: an address without "@" keeps the dialog open, a valid one is sent.
        row(list, "Garmin").getToggleState().performClick();
        AlertDialog email = dialogAfter(null);
        EditText field = email.findViewById(R.id.edit_text_email);
        field.setText("anna");
        email.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(email.isShowing());
        field.setText("anna@example.com");
        email.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        dialogAfter(email).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("requested", status("garmin"));
        assertEquals(context.getString(R.string.requested), row(list, "Garmin").getStatus().getText().toString());
        try (InputStream in = new URL(browser.getDataString()).openStream()) {
            in.readAllBytes(); // the partner's confirmation page
        }
        controller.pause().resume();
        Await.idleUntil(() -> context.getString(R.string.connected).equals(row(list, "Garmin").getStatus().getText().toString()));

        // The OAuth partner: the grant runs in the web view until the redirect is caught.
        row(list, "Polar").getToggleState().performClick();
        AlertDialog grant = dialogAfter(email);
        grant.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        WebView web = activity.findViewById(R.id.web_view_access_grant);
        Await.idleUntil(() -> shadowOf(web).getWebViewClient() != null);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "valleria://wearables/polar?code=granted");
        Await.idleUntil(() -> "connected".equals(status("polar")));
        Await.idleUntil(() -> context.getString(R.string.connected).equals(row(list, "Polar").getStatus().getText().toString()));

        // Disconnecting asks first, then deletes the connection on the server.
        row(list, "Polar").getToggleState().performClick();
        dialogAfter(grant).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Await.idleUntil(() -> context.getString(R.string.disconnected).equals(row(list, "Polar").getStatus().getText().toString()));
        assertEquals("disconnected", status("polar"));
    }

    @Test
    public void j75_pushTokenAndMessagesBecomeNotificationsThatOpenTheirScreens() {
        Await.first(api.loginOrSignUpWithInvite("david@example.com", "david-pass", null, false));
        Await.first(api.addFriend(1001)); // David asks Anna to be friends: the server notifies Anna
        Await.first(api.loginOrSignUpWithInvite("anna@example.com", "anna-pass", null, false));
        PushNotificationService service = Robolectric.buildService(PushNotificationService.class).create().get();

        service.onNewToken("token-anna-1");
        Await.idleUntil(() -> server.rows("push_tokens").stream().anyMatch(t -> t.get("token").getAsString().equals("token-anna-1")
                && t.get("user_id").getAsLong() == 1001));

        service.onMessageReceived(new RemoteMessage.Builder("server").addData("message", "ping").build());
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Await.idleUntil(() -> shadowOf(manager).size() == 1);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("David Laine wants to be your friend", shadowOf(shown).getContentText().toString());
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(UserActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals(1004L, opens.getLongExtra("com.valleria.activities.UserActivity.ID", 0));

        Bundle pushed = new Bundle();
        pushed.putString("gcm.n.e", "1");
        pushed.putString("gcm.n.title", "News");
        pushed.putString("gcm.n.body", "Read the news");
        pushed.putString(PushNotificationService.FCM_MESSAGE_URL, "https://news.example/1");
        service.onMessageReceived(new RemoteMessage(pushed));
        Intent dialogIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        FCMDialogActivity dialogActivity = Robolectric.buildActivity(FCMDialogActivity.class, dialogIntent).setup().get();
        android.app.Dialog message = ShadowDialog.getLatestDialog();
        assertEquals("Read the news", ((TextView) message.findViewById(android.R.id.message)).getText().toString());
        ((androidx.appcompat.app.AlertDialog) message).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("https://news.example/1", shadowOf(dialogActivity).getNextStartedActivity().getDataString());
    }

    @Test
    public void j76_plannedTaskOfTodayGivesAReminderThatOpensIt() throws Exception {
        TrainingLog planned = new TrainingLog();
        planned.setSport(Await.first(api.allSports()));
        planned.setDate(new LocalDate());
        planned.setStatus("planned");
        TrainingLog saved = Await.first(api.save(planned));
        DateTime at = DateTime.now().plusMinutes(30);
        Preferences.setPlannedEntriesNotificationTime(context, at.toString("HH:mm"));
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
        // This test's own WorkManager (in-memory database), whatever an earlier test set up; Robolectric leaves the
        // application's processName unset, so the default process is named for the in-process scheduler.
        Configuration config = new Configuration.Builder().setDefaultProcessName(context.getPackageName())
                .setExecutor(Executors.newSingleThreadExecutor()).build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(context, config, new WorkManagerTaskExecutor(config.getTaskExecutor()), true));

        PeriodicPlannedEntriesCheckWorker.schedulePlannedEntriesCheckNow(context);
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Await.idleUntil(() -> { // the worker runs once its 5 s delay has passed
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return reminderAlarm(alarms) != null;
        });
        ShadowAlarmManager.ScheduledAlarm alarm = reminderAlarm(alarms);
        assertEquals(at.withSecondOfMinute(0).withMillisOfSecond(0).getMillis(), alarm.getTriggerAtMs());

        alarm.operation.send(); // the alarm goes off
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Await.idleUntil(() -> shadowOf(manager).size() == 1);
        Notification reminder = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(saved.getTitle(), shadowOf(reminder).getContentText().toString());
        Intent opens = shadowOf(reminder.contentIntent).getSavedIntent();
        opens.setExtrasClassLoader(TrainingLog.class.getClassLoader());
        assertEquals(EntryActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals(saved.getId(), ((TrainingLog) opens.getParcelableExtra(EntryActivity.ENTRY_EXTRA)).getId());
    }
}
