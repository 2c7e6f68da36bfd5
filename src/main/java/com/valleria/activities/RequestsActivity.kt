/*
 * An activity with no logic of its own, showing the requests_activity layout through its base
 * class. launch opens it from any context.
 */
package com.valleria.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.valleria.R

class RequestsActivity : HeiaActionBarActivity(R.layout.requests_activity) {

    companion object {
        private val TAG = RequestsActivity::class.java
        fun launch(from: Context) {
            val intent = Intent(from, TAG)
            from.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
