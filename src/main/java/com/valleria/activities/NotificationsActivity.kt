/*
 * Screen whose content comes entirely from the notifications layout and has no logic of its own.
 */
package com.valleria.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.valleria.R

class NotificationsActivity : HeiaActionBarActivity(R.layout.notifications) {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
  }

  companion object {
    private val TAG = NotificationsActivity::class.java

    /**
     * Starts the screen from any Context with a plain explicit intent and no extras.
     */
    fun launch(from: Context) {
      from.startActivity(Intent(from, TAG))
    }
  }
}
