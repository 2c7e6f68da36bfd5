/*
 * Dialog button listener that opens the weekly exercises screen with the builder's context,
 * whichever button was pressed.
 */
package com.valleria.models

import android.app.AlertDialog
import android.content.DialogInterface
import com.valleria.activities.WellbeingStatisticsActivity

internal class WellbeingWeeklyExercisesClickListener(val builder: AlertDialog.Builder) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        WellbeingStatisticsActivity.launchWeeklyExercises(builder.context)
    }
}
