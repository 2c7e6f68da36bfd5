@file:JvmName("LocalNotificationPublisherKt")

package com.valleria.services

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.core.app.NotificationCompat

import com.valleria.R
import com.valleria.activities.EntryActivity
import com.valleria.activities.RecurringSurveyActivity
import com.valleria.content.api.Entry
import com.valleria.content.api.PlannedSurvey
import com.valleria.utilities.Tools

import org.joda.time.DateTime

import java.util.UUID

/**
 * Notification that opens EntryActivity for the entry when tapped, flagged as coming from the
 * agenda.
 */
fun buildNotification(context: Context, entry: Entry, notificationTime: DateTime): Notification {
    // Open the entry when the notification is tapped
    val entryActivityIntent = Intent(context, EntryActivity::class.java)
    entryActivityIntent.putExtra("com.valleria.activities.EntryActivity.ENTRY", entry)
    entryActivityIntent.putExtra("com.valleria.activities.EntryActivity.FROM_AGENDA", true)
    entryActivityIntent.action = Intent.ACTION_VIEW
    // Setting data to the intent's own URI plus a random UUID makes each entry's intent distinct.
    // Both builders use request code 0 and PendingIntent matching ignores extras, so without this
    // the PendingIntent made for one entry would be reused for another.
    entryActivityIntent.data = Uri.parse(entryActivityIntent.toUri(Intent.URI_INTENT_SCHEME) + UUID.randomUUID())
    // FLAG_ONE_SHOT lets the tap intent be sent only once.
    val contentIntent = PendingIntent.getActivity(context, 0, entryActivityIntent, PendingIntent.FLAG_ONE_SHOT)

    val builder = NotificationCompat.Builder(context, "hhNotificationChannel")
        .setSmallIcon(R.drawable.notification_icon)
        .setContentTitle(context.getString(R.string.planned_for_today))
        .setStyle(NotificationCompat.BigTextStyle().bigText(entry.title))
        .setContentText(entry.title)
        .setColor(Tools.getColor(context, R.color.primary_color))
        .setContentIntent(contentIntent) // This is what we want to do when the user click the notification
        .setAutoCancel(true)
        .setWhen(notificationTime.millis)
        .setShowWhen(true)
        .setAutoCancel(true)
    builder.priority = NotificationCompat.PRIORITY_DEFAULT

    return builder.build()
}

fun buildSurveyNotification(context: Context, survey: PlannedSurvey, notificationTime: DateTime): Notification {
    // Open the survey when the notification is tapped
    val entryActivityIntent = Intent(context, RecurringSurveyActivity::class.java)
    entryActivityIntent.putExtra("com.valleria.activities.RecurringSurveyActivity.SURVEY", survey)
    entryActivityIntent.action = Intent.ACTION_VIEW
    // Same distinct-data step as in buildNotification, with its own random UUID.
    entryActivityIntent.data = Uri.parse(entryActivityIntent.toUri(Intent.URI_INTENT_SCHEME) + UUID.randomUUID())
    val contentIntent = PendingIntent.getActivity(context, 0, entryActivityIntent, PendingIntent.FLAG_ONE_SHOT)

    val builder = NotificationCompat.Builder(context, "hhNotificationChannel")
        .setSmallIcon(R.drawable.notification_icon)
        .setContentTitle(survey.reminderTitleShort ?: context.getString(R.string.new_survey))
        .setStyle(NotificationCompat.BigTextStyle().bigText(survey.reminderTitleShort ?: survey.title))
        .setContentText(survey.reminderDescriptionShort)
        .setColor(Tools.getColor(context, R.color.primary_color))
        .setAutoCancel(true)
        .setWhen(notificationTime.millis)
        .setShowWhen(true)
        .setContentIntent(contentIntent)
    builder.priority = NotificationCompat.PRIORITY_DEFAULT

    return builder.build()
}
