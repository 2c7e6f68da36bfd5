/*
 * Handles Firebase Cloud Messaging traffic. An incoming data message either triggers a pull of
 * notifications from the ValleRia server or opens a dialog for a pushed URL, and token changes are
 * mirrored to the server. Shared preferences hold the last token the server accepted and the
 * highest notification id already seen. pullNotifications reads that id, fetches newer
 * notifications through the static notifications method, and turns each one into an Android
 * notification with a target activity. The static token helpers take the context and API as
 * arguments, so they need no running service.
 */
package com.valleria.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.preference.PreferenceManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.valleria.R;
import com.valleria.activities.ConversationActivity;
import com.valleria.activities.EntryActivity;
import com.valleria.activities.FCMDialogActivity;
import com.valleria.activities.RequestsActivity;
import com.valleria.activities.UserActivity;
import com.valleria.activities.WeeklySummaryActivity;
import com.valleria.content.api.ValleRiaAPI2;
import com.valleria.content.api.Notification;
import com.valleria.content.api.UpdateNotifier;
import com.valleria.utilities.Log;
import com.valleria.utilities.Tools;

import java.util.Collection;
import java.util.Map;

import org.joda.time.LocalDate;
import org.joda.time.format.ISODateTimeFormat;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class PushNotificationService extends FirebaseMessagingService {

    /**
     * Preference key for the token the server last accepted; it is written only after a successful
     * post and removed whenever a token is deleted.
     */
    public static final String PUSH_TOKEN_KEY = "fcm_token";
    /**
     * Preference key for the highest notification id seen; zero or absent means no pull has stored
     * an id yet.
     */
    public static final String NOTIFICATIONS_LAST_SEEN = "last-seen-notification";
    public static final String NOTIFICATION_CHANNEL_NAME = "ValleRia";
    public static final String NOTIFICATION_CHANNEL_ID = "hhNotificationChannel";
    /**
     * The URL key is read from the incoming data payload and reused, with the title and body keys,
     * as intent extras for FCMDialogActivity.
     */
    public static final String FCM_MESSAGE_URL = "URL_FCM";
    public static final String FCM_MESSAGE_TITLE = "TITLE_FCM";
    public static final String FCM_MESSAGE_BODY = "BODY_FCM";

    private static final Class TAG = PushNotificationService.class;
    private NotificationManager mNotificationManager;

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Map<String, String> parameters = message.getData();
        // A "ping" value carries no content of its own here; the notifications themselves are
        // fetched from the server. Messages with neither ping nor a URL are ignored.
        if ("ping".equals(parameters.get("message"))) {
            pullNotifications();
        } else if (parameters.get(FCM_MESSAGE_URL) != null) {
            String url = parameters.get(FCM_MESSAGE_URL);
            Uri uri = Uri.parse(url);

            if (uri != null) {
                Intent intent = new Intent(getApplicationContext(), FCMDialogActivity.class);
                intent.putExtra(FCM_MESSAGE_URL, url);
                // Title and body are copied only when the message also carries a notification
                // payload; otherwise the dialog gets just the URL.
                if (message.getNotification() != null) {
                    intent.putExtra(FCM_MESSAGE_TITLE, message.getNotification().getTitle());
                    intent.putExtra(FCM_MESSAGE_BODY, message.getNotification().getBody());
                }
                // Required because the activity is started from a service context rather than from
                // an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "A new token has been advertised from FCM");
        ValleRiaAPI2 api = ValleRiaAPI2.get(getApplication());
        onFCMToken(token, getBaseContext(), api);
    }

    /**
     * Call this method when a new token is advertised from FCM
     * @param token the new token
     * @param baseContext context
     * @param api ValleRia API
     */
    public static void onFCMToken(String token, Context baseContext, ValleRiaAPI2 api) {
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(baseContext);
        // When signed out or given no token, any server copy is deleted and the stored key
        // cleared; with a null token only the local key is cleared.
        if (!api.isSignedIn() || token == null) {
            deleteToken(token, api, p);
        } else {
            // The empty default means a first token always differs from the stored one and gets
            // posted.
            String oldToken = p.getString(PUSH_TOKEN_KEY, "");
            if (!oldToken.equals(token)) {
                // The stored key is cleared right away and rewritten only when the post succeeds.
                // After a failed post nothing is stored, so the next call with the same token
                // posts it again.
                deleteToken(oldToken, api, p);

                api.postToken(token)
                        .subscribe( result -> { p.edit().putString(PUSH_TOKEN_KEY, token).apply();
                        }, e -> {
                            Log.e(TAG, "Could not post token", e);
                        });
            }

        }
    }

    public static void deleteToken(String token, ValleRiaAPI2 api, SharedPreferences p) {
        if (token != null) {
            // Server deletion is fire-and-forget: both outcomes are ignored, and the local key is
            // cleared regardless.
            api.deleteToken(token).subscribe( result -> {
            }, e -> {
            });
        }
        p.edit().remove(PUSH_TOKEN_KEY).apply();
    }

    public static void deleteGCMPushToken(ValleRiaAPI2 api, SharedPreferences p) {
        // Only handles a token under the separate gcm_registration_id key, and leaves preferences
        // unchanged when none is stored.
        String gcmToken = p.getString("gcm_registration_id", null);
        if (gcmToken != null) {
            api.deleteToken(gcmToken).subscribe( result -> {
            }, e -> {
            });
            p.edit().remove("gcm_registration_id").apply();
        }
    }

    /**
     * Pull notifications from remote ValleRia server
     * @param api ValleRia API
     * @param p Shared preferences
     * @return observable of notifications
     */
    public static Observable<? extends Collection<Notification>> notifications(ValleRiaAPI2 api, SharedPreferences p) {
        String notificationsSince;
        long lastSeen = p.getLong(NOTIFICATIONS_LAST_SEEN, 0);
        Observable<? extends Collection<Notification>> notificationsObservable;

        // With a stored id, asks for notifications relative to that id; otherwise falls back to
        // unread notifications from the last three days.
        if (lastSeen > 0) {
            notificationsObservable = api.notifications(null, lastSeen);
        } else {
            // basicDate prints the date as eight digits, year then month then day, with no
            // separators.
            notificationsSince = ISODateTimeFormat.basicDate().print(LocalDate.now().minusDays(3));
            notificationsObservable = api.unreadNotifications(notificationsSince);
        }

        // Delivers results on the main thread, where pullNotifications updates preferences and
        // posts notifications.
        return notificationsObservable.observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * Pull notifications from the given offset and add them as Android notifications.
     */
    private void pullNotifications() {
        ValleRiaAPI2 api = ValleRiaAPI2.get(getApplication());
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(this);
        // The preference defaults to true, so pushes are handled unless the user turned them off.
        if (!p.getBoolean("pushNotifications", true)) {
            Log.i(TAG, "Got notification even though notifications are supposed to be turned off");
            return;
        }
        // Read once before the request; the subscriber compares against this captured value, not
        // against the one it updates.
        final long lastSeen = p.getLong(NOTIFICATIONS_LAST_SEEN, 0);
        Log.d(TAG, "Received a push tickle, last seen since " + lastSeen);

        notifications(api, p).subscribe(ns -> {
            Log.d(TAG, "Received notifications " + ns.size());
            long idMax = lastSeen;
            int numUnread = 0;
            for (Notification n : ns) {
                Log.d(TAG, "Notification action: " + n.action + ", kind: " +
                        n.item.kind + ", id: " + n.item.id + ", actors: " + n.actors);

                // Each new maximum is saved as it appears, so ids 41, 45 and 43 after a stored 40
                // leave 45 saved for the next pull.
                if (n.id > idMax) {
                    idMax = n.id;
                    p.edit().putLong(NOTIFICATIONS_LAST_SEEN, idMax).apply();
                }

                // While no id is stored, only unread notifications produce an Android
                // notification; once an id is stored, every returned one is handled.
                if (lastSeen != 0 || n.unread) {
                    UpdateNotifier.notify(UpdateNotifier.Type.NOTIFICATIONS);
                    if (n.unread && n.forNotificationsView()) {
                        numUnread++;
                    }

                    Intent intent;

                    // The first matching branch picks the target screen. Actions matching none are
                    // skipped, after the update signal and unread count have already been
                    // recorded.
                    if (n.action.equals("requested_friendship") && !n.actors.isEmpty()) {
                        intent = new Intent(this, UserActivity.class);
                        intent.putExtra("com.valleria.activities.UserActivity.ID", n.actors.get(0).getId());
                        intent.putExtra("com.valleria.activities.UserActivity.NAME", n.actors.get(0).getName());

                    } else if (n.isMessage() && n.conversation != null) {
                        intent = new Intent(this, ConversationActivity.class);
                        intent.putExtra("com.valleria.activities.ConversationActivity.CONVERSATION", n.conversation);
                        UpdateNotifier.notify(UpdateNotifier.Type.CONVERSATION, n.conversation.getId());
                    } else if (n.action.equals("commented_on") ||
                            n.action.equals("created_megaphone") ||
                            n.action.equals("program_reminder") ||
                            n.action.equals("cheered_for") ||
                            n.action.equals("popular_entry") ||
                            n.action.equals("got_tip")) {
                        intent = new Intent(this, EntryActivity.class);
                        intent.putExtra("com.valleria.activities.EntryActivity.ENTRY_ID", n.item.id);
                        intent.putExtra("com.valleria.activities.EntryActivity.ENTRY_KIND", n.item.kind);
                        intent.putExtra("com.valleria.activities.EntryActivity.FROM_NOTIFICATION", true);
                    } else if (n.action.equals("got_weekly_summary") && n.item != null && n.item.kind.equals("WeeklySummary")) {
                        intent = new Intent(this, WeeklySummaryActivity.class);
                        intent.putExtra("com.valleria.activities.WeeklySummaryActivity.ID", n.item.id);
                    } else if (n.isGenericRequest()) {
                        intent = new Intent(this, RequestsActivity.class);
                        // The request(s) need to be refreshed in the view:
                        UpdateNotifier.notify(UpdateNotifier.Type.REQUESTS);
                    } else {
                        continue;
                    }

                    intent.putExtra("fromNotificationId", n.id);

                    intent.setAction(Intent.ACTION_VIEW);

                    // PendingIntent matching ignores extras, and every pending intent here uses
                    // request code 0, so distinct data keeps one notification from reusing
                    // another's extras. Message intents share one URI per conversation.
                    if (n.isMessage()) {
                        intent.setData(Uri.parse("valleria://conversations/" + n.conversation.getId()));
                    } else {
                        // Use the intent's own URI as data so that each notification intent is distinct
                        intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
                    }

                    PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                            PendingIntent.FLAG_ONE_SHOT);

                    NotificationCompat.Builder mBuilder;
                    // Notification channels exist only from Android O on, so the channel
                    // constructor is used only there.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        mBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
                    } else {
                        mBuilder = new NotificationCompat.Builder(this);
                    }

                    mBuilder.setSmallIcon(R.drawable.notification_icon)
                            .setContentTitle(getTitle(n.action))
                            .setStyle(new NotificationCompat.BigTextStyle()
                                    .bigText(n.message))
                            .setContentText(n.message)
                            .setColor(Tools.getColor(this, R.color.primary_color))
                            .setAutoCancel(true)
                            .setChannelId(NOTIFICATION_CHANNEL_ID);


                    mBuilder.setContentIntent(pendingIntent);
                    // Tag and id together identify the posted notification; posting again with the
                    // same pair replaces it.
                    final String tag = n.action + "/" + n.item.kind;
                    // The server ID is a long, while the Android notification manager uses an int.
                    long id = n.id;
                    // Message notifications are collapsed per conversation.
                    if (n.action.equals("sent_message")) {
                        id = n.conversation.getId();
                    }
                    // The cast keeps only the low 32 bits, so an id of 4294967297 is posted as 1.
                    mNotificationManager.notify(tag, (int) id, mBuilder.build());
                }
            }
            // Reports the unread count once per batch, including when it is zero.
            UpdateNotifier.notifyUnreadNotifications(numUnread);
        }, e -> {
            Log.w(TAG, "Error with received push messages.", e);
        });
    }

    /**
     * Only two actions get titles of their own; every other action uses the generic title.
     */
    private String getTitle(String actionName) {
        switch (actionName) {
            case "created_megaphone":
                return getString(R.string.received_new_megaphone);
            case "commented_on":
                return getString(R.string.received_new_comment);
            default:
                return getString(R.string.received_new_notification);
        }
    }
}
