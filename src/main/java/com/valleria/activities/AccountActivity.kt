/*
 * Hosts the account screen and reports how it closed to the activity that opened it. `launch`
 * opens it with request code `SIGN_OUT`. A sign-out result coming back from a child activity is
 * passed up as `RESULT_OK`. Leaving by back or the home button returns `RESULT_CANCELED`, carrying
 * `stepsTarget` when it is set. `stepsTarget` is saved and restored across instance-state
 * recreation so that this reply survives.
 */
package com.valleria.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem

import com.valleria.R

/**
 * Null until a value is assigned; while null, closing the screen attaches no extra.
 */
class AccountActivity : HeiaActionBarActivity(R.layout.account_view, true) {
    var stepsTarget: String? = null

    fun onSignOut() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The action-bar home button closes the screen the same way as back, so both routes return
        // the same result.
        if (item.itemId == android.R.id.home) {
            setFinishIntent()
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a child started with `SIGN_OUT` that answered OK counts. This screen then finishes
        // with OK too, so the sign-out travels one level further up.
        if (requestCode == SIGN_OUT && resultCode == Activity.RESULT_OK) {
            onSignOut()
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        if (stepsTarget != null) {
            outState.putString(STEPS_EXTRA, stepsTarget)
        }
        super.onSaveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        if (savedInstanceState.containsKey(STEPS_EXTRA)) {
            stepsTarget = savedInstanceState.getString(STEPS_EXTRA)
        }
    }

    private fun setFinishIntent() {
        // With no target set, no `setResult` call is made here, so the Activity's default result
        // stands.
        stepsTarget?.let {
            val intent = Intent()
            intent.putExtra(STEPS_EXTRA, stepsTarget)
            setResult(Activity.RESULT_CANCELED, intent)
        }
    }

    override fun onBackPressed() {
        setFinishIntent()
        finish()
    }

    companion object {
        /**
         * Despite its name, this holds the class object, and `launch` uses it as the intent
         * target.
         */
        private val TAG = AccountActivity::class.java
        const val SIGN_OUT = 20001
        const val STEPS_EXTRA = "com.valleria.activities.UserEditActivity.STEPS"

        fun launch(from: Activity) {
            val intent = Intent(from, TAG)
            from.startActivityForResult(intent, SIGN_OUT)
        }
    }
}
