/*
 * Launch helpers for the training log screen. Each one builds an explicit intent for
 * TrainingLogActivity with its own set of extras: an entry type ordinal, a sport with year and
 * user id, a user id alone, or an organisation id and name. onCreate only calls the superclass.
 */
package com.valleria.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.valleria.R
import com.valleria.content.api.Organisation
import com.valleria.content.api.Sport
import com.valleria.content.api.User

class TrainingLogActivity : HeiaActionBarActivity(R.layout.training_log) {

    companion object {

        private val TAG = TrainingLogActivity::class.java

        const val SPORT_EXTRA = "com.valleria.activities.TrainingLogActivity.SPORT"
        const val YEAR_EXTRA = "com.valleria.activities.TrainingLogActivity.YEAR"
        const val USER_ID_EXTRA = "com.valleria.activities.TrainingLogActivity.USER"
        const val ENTRY_TYPE = "com.valleria.activities.TrainingLogActivity.ENTRY_TYPE"
        const val ORGANISATION_ID = "com.valleria.activities.TrainingLogActivity.ORGANISATION_ID"
        const val ORGANISATION_NAME = "com.valleria.activities.TrainingLogActivity.ORGANISATION_NAME"

        /**
         * Sent as an ordinal, so reordering or inserting constants changes what existing intents
         * mean.
         */
        enum class EntryType {
            WELLNESS,
            MEDALS,
            NOTES,
            SICK_DAYS
        }

        /**
         * Maps an ordinal back to its type: the ENTRY_TYPE value 3 from launchSickDaysLog gives
         * entryTypesValues[3] = SICK_DAYS.
         */
        val entryTypesValues = EntryType.values()

        /**
         * Each of the four entry launchers sets only ENTRY_TYPE, with no sport, year or user
         * extras.
         */
        fun launchWellnessLog(context: Context) {
            val intent = Intent(context, TrainingLogActivity::class.java)
            intent.putExtra(ENTRY_TYPE, EntryType.WELLNESS.ordinal)
            context.startActivity(intent)
        }

        fun launchMedalsLog(context: Context) {
            val intent = Intent(context, TrainingLogActivity::class.java)
            intent.putExtra(ENTRY_TYPE, EntryType.MEDALS.ordinal)
            context.startActivity(intent)
        }

        fun launchNotesLog(context: Context) {
            val intent = Intent(context, TrainingLogActivity::class.java)
            intent.putExtra(ENTRY_TYPE, EntryType.NOTES.ordinal)
            context.startActivity(intent)
        }

        fun launchSickDaysLog(context: Context) {
            val intent = Intent(context, TrainingLogActivity::class.java)
            intent.putExtra(ENTRY_TYPE, EntryType.SICK_DAYS.ordinal)
            context.startActivity(intent)
        }

        /**
         * Sport is always put, even when null, while YEAR_EXTRA is added only for a non-null year,
         * so its absence can be told apart.
         */
        fun launch(context: Context, sport: Sport? = null, year: Int? = null) {
            val intent = Intent(context, TrainingLogActivity::class.java)
            intent.putExtra(SPORT_EXTRA, sport)
            year?.let {
                intent.putExtra(YEAR_EXTRA, year)
            }
            context.startActivity(intent)
        }

        @JvmStatic
        fun launchWithSport(context: Context, sport: Sport, year: Int, userId: Long = -1) {
            val intent = Intent(context, TrainingLogActivity::class.java)
            intent.putExtra(SPORT_EXTRA, sport)
            intent.putExtra(YEAR_EXTRA, year)
            intent.putExtra(USER_ID_EXTRA, userId)
            context.startActivity(intent)
        }

        /**
         * Starts nothing when the user is null or has a null or empty trainingLogsUrl; only the
         * user id is passed on.
         */
        @JvmStatic
        fun launch(context: Context, user: User?) {
            if (user != null && !TextUtils.isEmpty(user.trainingLogsUrl)) {
                val intent = Intent(context, TrainingLogActivity::class.java)
                intent.putExtra(USER_ID_EXTRA, user.id)
                context.startActivity(intent)
            }
        }

        /**
         * Sends the organisation id and name but no entry type, sport or user.
         */
        fun launchForMessages(context: Context, organisation: Organisation) {
            val intent = Intent(context, TrainingLogActivity::class.java)
            intent.putExtra(ORGANISATION_ID, organisation.id)
            intent.putExtra(ORGANISATION_NAME, organisation.name)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
