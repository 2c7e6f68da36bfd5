/*
 * Base screen for creating or editing an entry that sends both the up button and the back press
 * through a check for unsaved changes. It finds the EntryCreateOrEditFragment at
 * R.id.fragment_entry_edit. If that fragment is unedited, the activity finishes with
 * RESULT_CANCELED. Otherwise it shows a SaveDialogFragment that targets the fragment, so the
 * dialog's save button can call saveEntry on it. The companion maps an entry's runtime type to its
 * editing activity and builds a launch intent carrying the entry as a Parcelable under
 * "EntryExtra".
 */
package com.valleria.activities

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem
import androidx.fragment.app.DialogFragment
import com.valleria.R
import com.valleria.content.api.Entry
import com.valleria.content.api.FreeEntry
import com.valleria.content.api.Megaphone
import com.valleria.content.api.SickDay
import com.valleria.content.api.TrainingGoal
import com.valleria.content.api.TrainingLog
import com.valleria.content.api.Weight
import com.valleria.content.api.WellnessEntry
import com.valleria.content.api.WellnessType
import com.valleria.fragments.EntryCreateOrEditFragment
import com.valleria.utilities.Log

open class EntryCreateOrEditActivity(layoutId: Int) : HeiaActionBarActivity(layoutId) {

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    return if (item.itemId == android.R.id.home) {
      showSaveDialog()
      true
    } else {
      super.onOptionsItemSelected(item)
    }
  }

  override fun onBackPressed() {
    showSaveDialog()
  }

  private fun showSaveDialog() {
    // A missing fragment falls through to the dialog branch with a null target, so the dialog's
    // save button then does nothing.
    val fragment = supportFragmentManager.findFragmentById(R.id.fragment_entry_edit) as EntryCreateOrEditFragment?
    if (fragment != null && !fragment.isEdited) {
      // not edited, nothing to check
      setResult(Activity.RESULT_CANCELED)
      finish()
    } else {
      // check with user if they want to save their changes
      val dialogFragment = SaveDialogFragment.newInstance()
      // SAVE only tags the target. The dialog reads the fragment back through targetFragment and
      // does not deliver a result.
      dialogFragment.setTargetFragment(fragment, SAVE)
      dialogFragment.show(supportFragmentManager, "EntryCreateOrEditActivity.SaveDialogFragment")
    }
  }

  class SaveDialogFragment : DialogFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)
      val theme: Int = R.style.Theme_AppCompat_Light_Dialog
      setStyle(STYLE_NORMAL, theme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
      // Setting this on the fragment means back presses and outside touches cannot dismiss the
      // dialog, so the user has to pick save, cancel or discard.
      isCancelable = false
      return AlertDialog.Builder(activity)
          .setMessage(getString(R.string.save_entry))
          .setPositiveButton(getText(R.string.save)) { _: DialogInterface, _: Int ->
            val targetFragment = targetFragment as EntryCreateOrEditFragment?
            if (targetFragment != null) {
              Log.i(TAG, "User clicked back but then chose to save changes")
              // This branch does not finish the activity itself. A null listener on the neutral
              // button just closes the dialog and leaves the user on the screen.
              targetFragment.saveEntry()
            }
          }
          .setNeutralButton(R.string.cancel, null)
          .setNegativeButton(getText(R.string.discard_changes)) { _: DialogInterface, _: Int ->
            requireActivity().setResult(Activity.RESULT_CANCELED)
            // Discarding mirrors the unedited path: RESULT_CANCELED, then finish.
            requireActivity().finish()
          }
          .create()
    }

    companion object {
      val TAG: Class<*> = SaveDialogFragment::class.java
      fun newInstance(): SaveDialogFragment {
        return SaveDialogFragment()
      }
    }
  }

  companion object {
    private const val SAVE = 1
    /**
     * Checks run top to bottom and the first matching type wins; a null or unlisted entry gives
     * null. TrainingGoal and FreeEntry both open MemoAndGoalCreateOrEditActivity.
     */
    @JvmStatic fun getTargetClassByEntryType(entry: Entry?): Class<*>? {
      return if (entry is TrainingLog) {
        TrainingLogCreateOrEditActivity::class.java
      } else if (entry is TrainingGoal) {
        MemoAndGoalCreateOrEditActivity::class.java
      } else if (entry is WellnessEntry) {
        val wellnessType = entry.wellnessType
        // Only the MEAL wellness type gets its own screen; every other wellness type uses the
        // generic wellness editor.
        if (wellnessType.getId() == WellnessType.MEAL)
          MealCreateOrEditActivity::class.java
        else
          WellnessEntryCreateOrEditActivity::class.java
      } else if (entry is FreeEntry) {
        MemoAndGoalCreateOrEditActivity::class.java
      } else if (entry is Weight) {
        WeightCreateOrEditActivity::class.java
      } else if (entry is SickDay) {
        SickDayCreateOrEditActivity::class.java
      } else if (entry is Megaphone) {
        MegaphoneCreateOrEditActivity::class.java
      } else {
        null
      }
    }

    /**
     * Returns null when getTargetClassByEntryType finds no class, so callers must check before
     * starting the activity.
     */
    @JvmStatic fun buildLaunchIntent(context: Context?, entry: Entry?): Intent? {
      val targetClass = getTargetClassByEntryType(entry)
      return if (targetClass != null) {
        val intent = Intent(context, targetClass)
        // The cast throws ClassCastException for a non-null entry that is not Parcelable.
        intent.putExtra("EntryExtra", entry as Parcelable?)
        intent
      } else {
        null
      }
    }
  }

}
