/*
 * Activity for the top sports screen; launch passes a user id extra, and onCreate only calls the
 * superclass.
 */
package com.valleria.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.valleria.R

class TopSportsActivity : HeiaActionBarActivity(R.layout.top_sports) {

    companion object {

        const val USER_ID_EXTRA = "com.valleria.activities.TopSportsActivity.USER_ID"

        /**
         * -1 is the value sent when no user id is given.
         */
        fun launch(context: Context, userId: Long = -1) {
            val intent = Intent(context, TopSportsActivity::class.java)
            intent.putExtra(USER_ID_EXTRA, userId)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
