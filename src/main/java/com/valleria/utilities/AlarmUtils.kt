package com.valleria.utilities

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences

/**
 * Keeps the request codes of scheduled alarms, since AlarmManager cannot list them, so that all of
 * them can be cancelled later.
 */
object AlarmUtils {
    private const val PREFS_NAME = "alarm_ids"
    private const val KEY_IDS = "ids"

    private fun prefs(context: Context): SharedPreferences =
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    private fun savedIds(context: Context): Set<String> =
            prefs(context).getStringSet(KEY_IDS, null) ?: emptySet()

    fun saveAlarmId(context: Context, id: Int) {
        prefs(context).edit().putStringSet(KEY_IDS, savedIds(context) + id.toString()).apply()
    }

    fun removeAlarmId(context: Context, id: Int) {
        prefs(context).edit().putStringSet(KEY_IDS, savedIds(context) - id.toString()).apply()
    }

    /**
     * [intent] must be the one the alarms were scheduled with (extras do not matter), with each
     * saved id as the request code.
     */
    fun cancelAllAlarms(context: Context, intent: Intent) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        for (id in savedIds(context)) {
            val pendingIntent = PendingIntent.getBroadcast(context, id.toInt(), intent, PendingIntent.FLAG_ONE_SHOT)
            alarmManager.cancel(pendingIntent)
            pendingIntent.cancel()
        }
        prefs(context).edit().remove(KEY_IDS).apply()
    }
}
