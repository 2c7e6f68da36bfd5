package com.valleria.activities

import android.view.MenuItem
import androidx.fragment.app.Fragment
import com.valleria.R
import com.valleria.fragments.WorkoutTimerFragment

/**
 * Back and the toolbar Up button both send the timer fragment back to its preferences page before
 * leaving the screen.
 */
class WorkoutTimerActivity : HeiaActionBarActivity(R.layout.workout_timer_activity) {
    override fun onBackPressed() {
        val frag = fragmentManager.findFragmentById(R.id.workout_timer_fragment)

        // let the WorkoutTimerFragment go back to its preferences page
        // when it is past the first page
        if (frag is WorkoutTimerFragment) {
            if (frag.currentPage() > 0) {
                frag.navigateToPreferencesPage()
                return
            }
        }

        // Runs on the first page, or when the fragment found is not a WorkoutTimerFragment.
        super.onBackPressed()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val frag = fragmentManager.findFragmentById(R.id.workout_timer_fragment)

        // let the WorkoutTimerFragment go back to its preferences page
        // when it is past the first page
        if (item.itemId == android.R.id.home) {
            if (frag is WorkoutTimerFragment) {
                if (frag.currentPage() > 0) {
                    frag.navigateToPreferencesPage()
                    // Returning true consumes Up, so the activity stays open.
                    return true
                }
            }

        }

        return super.onOptionsItemSelected(item)
    }
}
