/*
 * Onboarding step about wearables. It first shows instructions that mention Google Fit and the app
 * name. A button swaps in the wearables layout, and Done moves the wizard on.
 */
package com.valleria.activities

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.valleria.R

class OnboardingWearablesActivity : OnboardingActivity(R.layout.onboarding_wearables) {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    findViewById<TextView>(R.id.instructions_text).text =
      getString(R.string.onboarding_wearables_instructions, getString(R.string.google_fit),
        getString(R.string.app_name))

    findViewById<View>(R.id.text_view_done).setOnClickListener {
      // Passes false to the resolver from this Done button.
      wizardStepResolver().nextStepAfterWearables(false)
    }

    findViewById<View>(R.id.button_do_see_wearables).setOnClickListener {
      showWearables()
    }
  }

  /**
   * Only toggles visibility between the two sections of this layout; it does not move the wizard
   * on.
   */
  fun showWearables() {
    findViewById<View>(R.id.layout_wearables).visibility = View.VISIBLE
    findViewById<View>(R.id.layout_wearables_instructions).visibility = View.GONE
  }
}
