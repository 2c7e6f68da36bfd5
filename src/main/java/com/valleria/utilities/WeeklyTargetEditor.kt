/*
 * Builds and shows a dialog for choosing a weekly target unit and amount, then sends the choice to
 * the API. editWeeklyTarget inflates the layout, initializeWeeklyTargetDialogView fills it from
 * the current target, and createAndShowWeeklyTargetDialog reads it back when the dialog's action
 * runs. Both helpers rely on the radio group's children being in the same order as
 * WeeklyTarget.units, so child index i stands for units[i].
 */
package com.valleria.utilities

import android.app.AlertDialog
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.valleria.R
import com.valleria.content.Units
import com.valleria.content.api.ValleRiaAPI2
import com.valleria.content.api.WeeklyTarget
import com.valleria.fragments.WellbeingFragment
import com.valleria.view.Dialogs
import rx.functions.Action1

fun editWeeklyTarget(
    context: Context?,
    weeklyTarget: WeeklyTarget?,
    api: ValleRiaAPI2,
    onTargetEdited: (WeeklyTarget) -> Unit
) {
    // A null context ends the call with no dialog and no callback.
    val contextSafe = context ?: return

    val inflater = contextSafe.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    val dialogView = inflater.inflate(R.layout.weekly_target_dialog, null)
    initializeWeeklyTargetDialogView(dialogView, weeklyTarget)
    createAndShowWeeklyTargetDialog(dialogView, api, onTargetEdited)
}

private fun initializeWeeklyTargetDialogView(rootView: View, weeklyTarget: WeeklyTarget?) {
    val hoursRadioButton = rootView.findViewById<RadioButton>(R.id.radio_button_weekly_target_hours)
    // Quantity 2 selects the plural form of the word rather than the singular.
    hoursRadioButton.text = rootView.context.resources.getQuantityString(R.plurals.hours, 2)

    val unitRadioButtonGroup = rootView.findViewById<RadioGroup>(R.id.radio_button_group_weekly_target_unit)
    // Loops by index because the index links each unit to its radio button. The group needs at
    // least as many children as there are units, or getChildAt returns null and the cast fails.
    WeeklyTarget.units.forEachIndexed { index, _ ->
        val unitRadioButton = unitRadioButtonGroup.getChildAt(index) as RadioButton
        var buttonText = unitRadioButton.text.toString()
        if (WeeklyTarget.units[index] == "distance") {
            val units = Units(rootView.context)
            // For the distance unit, the label gains the localised kilometre unit name in
            // brackets.
            buttonText += " (" + units.getLocalisedNameForLocalisedUnit(units.localisedKmUnit()) + ")"
        }

        unitRadioButton.text = buttonText.capitalize()

        // A null target or an unknown unit leaves no button checked.
        if (WeeklyTarget.units[index] == weeklyTarget?.unit) {
            unitRadioButtonGroup.check(unitRadioButton.id)
        }
    }

    if (weeklyTarget?.hasTarget() == true) {
        val amountTextView = rootView.findViewById<TextView>(R.id.edit_text_weekly_target_amount)
        // The amount is shown as a Double string, so an amount of 5 appears as "5.0".
        amountTextView.text = weeklyTarget.targetAmount.toDouble().toString()
    }
}

private fun createAndShowWeeklyTargetDialog(
    view: View,
    api: ValleRiaAPI2,
    onTargetEdited: (WeeklyTarget) -> Unit
) {
    Dialogs.createAndShowManuallyDismissedDialog(view.context, view, Action1<AlertDialog> { dialog ->
        val unitRadioButtonGroup = dialog.findViewById<RadioGroup>(R.id.radio_button_group_weekly_target_unit)
        val selectedUnitRadioButtonId = unitRadioButtonGroup.checkedRadioButtonId
        // With no unit chosen, the action returns early and the dialog stays open.
        if (selectedUnitRadioButtonId == View.NO_ID) return@Action1
        val selectedUnitRadioButtonIndex = unitRadioButtonGroup.indexOfChild(unitRadioButtonGroup.findViewById(selectedUnitRadioButtonId))
        val unit = WeeklyTarget.units[selectedUnitRadioButtonIndex]

        try {
            val amountTextView = dialog.findViewById<TextView>(R.id.edit_text_weekly_target_amount)
            val targetAmount = amountTextView.text.toString().toDouble()

            api.setCurrentWeeklyTarget(unit, targetAmount).subscribe(
                { weeklyTarget ->
                    onTargetEdited(weeklyTarget)
                },
                { e ->
                    Log.e(WellbeingFragment.TAG.simpleName, "Failed to set weekly target", e)
                }
            )

            // Dismisses right after subscribing, without waiting for the API. onTargetEdited runs
            // only if the call emits a target, and a failure is only logged.
            dialog.dismiss()
        } catch (ignored: Exception) {
            // Invalid amount: the dialog stays open
        }
    })
}
