/*
 * Opens the R.layout.find_friends screen on the shared action-bar base activity, and launch starts
 * it from any Context.
 */
package com.valleria.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.valleria.R

class FindFriendsActivity : HeiaActionBarActivity(R.layout.find_friends) {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
  }

  companion object {
    private val TAG = FindFriendsActivity::class.java
    fun launch(from: Context) {
      from.startActivity(Intent(from, TAG))
    }
  }

}
