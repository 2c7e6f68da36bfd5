/*
 * Schedules local notifications as exact wake-up alarms and shows them when the alarm broadcast
 * comes back to this receiver. scheduleNotification puts a built Notification and its id into an
 * Intent aimed at this class, wraps it in a one-shot broadcast PendingIntent, hands it to
 * AlarmManager and records the id through AlarmUtils. When the alarm fires, onReceive takes the
 * notification out, posts it under the same id and removes the recorded id. cancelAlarms rebuilds
 * the bare intent for AlarmUtils.cancelAllAlarms.
 */
package com.valleria.services

import android.app.AlarmManager
import android.app.Notification
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.valleria.R
import com.valleria.utilities.AlarmUtils
import com.valleria.utilities.Log
import com.valleria.utilities.Tools

import org.joda.time.DateTime

class LocalNotificationPublisher : BroadcastReceiver() {
    companion object {
        private val TAG = LocalNotificationPublisher::class.java
        /**
         * Extra keys shared by scheduleNotification, which writes them, and onReceive, which reads
         * them, so both sides must use the same constants.
         */
        const val NOTIFICATION_ID = "notification-id"
        const val NOTIFICATION = "notification"

        /**
         * The title is both the collapsed text and the expanded big text; unlike
         * buildNotification, no content intent is set.
         */
        private fun createNotification(context: Context, title: String, notificationTime: DateTime): Notification {
            val builder = NotificationCompat.Builder(context, "hhNotificationChannel")
                    .setSmallIcon(R.drawable.notification_icon)
                    .setContentTitle(context.getString(R.string.planned_for_today))
                    .setStyle(NotificationCompat.BigTextStyle().bigText(title))
                    .setContentText(title)
                    .setColor(Tools.getColor(context, R.color.primary_color))
                    .setWhen(notificationTime.millis)
                    .setShowWhen(true)
                    .setAutoCancel(true)
            builder.priority = NotificationCompat.PRIORITY_DEFAULT

            return builder.build()
        }

        fun scheduleNotification(context: Context, notificationTime: DateTime, title: String, notificationId: Int) {
            // Builds the notification now, with the same time passed to setWhen and to the alarm,
            // so the shown timestamp equals the firing time.
            scheduleNotification(context, notificationTime, createNotification(context, title, notificationTime), notificationId)
        }

        fun scheduleNotification(context: Context, notificationTime: DateTime, notification: Notification, notificationId: Int) {
            Log.i(TAG, "===> Scheduling notificationId $notificationId to fire at $notificationTime")
            // Notification acting as an alarm
            val notificationIntent = Intent(context, LocalNotificationPublisher::class.java) // Intent to fire when the alarm goes off.
            notificationIntent.putExtra(NOTIFICATION_ID, notificationId)
            notificationIntent.putExtra(NOTIFICATION, notification)
            // The id as request code keeps PendingIntents apart, since intent matching ignores
            // extras; ids 3 and 4 give two alarms rather than one.
            val pendingIntent = PendingIntent.getBroadcast(context, notificationId, notificationIntent, PendingIntent.FLAG_ONE_SHOT)
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // setExactAndAllowWhileIdle exists only from API 23 (M), so older devices fall back to
            // setExact.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, notificationTime.millis, pendingIntent)  // fires even in Doze mode
            } else {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, notificationTime.millis, pendingIntent)
            }

            // Keep track of the id, since the system won't
            AlarmUtils.saveAlarmId(context, notificationId)
        }

        fun cancelAlarms(context: Context) {
            Log.i(TAG, "===> Canceling all alarms")
            // Create the same intent that was used for scheduling the alarms
            val notificationIntent = Intent(context, LocalNotificationPublisher::class.java)
            AlarmUtils.cancelAllAlarms(context, notificationIntent)
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null) {
            return
        }
        val notification = intent?.getParcelableExtra<Notification>(NOTIFICATION)
        // A missing id extra reads as 0.
        val notificationId = intent!!.getIntExtra(NOTIFICATION_ID, 0)
        Log.i(TAG, "===> Showing the notificationId $notificationId")

        val notificationManager = NotificationManagerCompat.from(context)
        // Posting under the scheduled id replaces any notification already shown with that id.
        notificationManager.notify(notificationId, notification!!)
        // Remove the saved id
        AlarmUtils.removeAlarmId(context, notificationId)
    }
}
