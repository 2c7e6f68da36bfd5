/*
 * Decides whether to show the in-app review prompt and runs it through the Play review API. The
 * prompt is shown only if three checks pass: the app was first installed at least a week ago, the
 * user has more than four training logs, and at least a week has passed since the stored rating
 * timestamp. That timestamp is written when the review flow completes or fails, so each shown
 * prompt restarts the weekly wait. The onDone callback lets callers continue once the prompt is
 * finished or skipped.
 */
package com.valleria.utilities

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.valleria.content.api.User
import org.joda.time.DateTime
import rx.functions.Action0

class AppRatingHelper {

    companion object {
        private const val RATE_TIMESTAMP = "com.valleria.RATE_TIMESTAMP"

        /**
         * One week in milliseconds: 86,400,000 × 7 = 604,800,000.
         */
        private const val ONE_WEEK_MS = 86400000L * 7L

        private fun prefs(context: Context): SharedPreferences {
            return PreferenceManager.getDefaultSharedPreferences(context)
        }

        private fun canShowRating(context: Context): Boolean {
            val miliseconds = prefs(context).getLong(RATE_TIMESTAMP, 0L)
            // No stored timestamp (the default 0) means no prompt was recorded yet, so it may
            // show.
            if (miliseconds <= 0) return true
            // Subtracting the stored instant from now leaves the elapsed time in millis; for a
            // rating 8 days ago that is 691,200,000, which passes the check.
            val diff = DateTime.now().minus(miliseconds)
            return (diff.millis >= ONE_WEEK_MS)
        }

        private fun canShowRating(me: User): Boolean {
            // At least five training logs are needed.
            return me.trainingLogsCount > 4
        }

        private fun canShowRatingFromInstallTime(context: Context): Boolean {
            val lastInstallTime =
                context.packageManager.getPackageInfo(context.packageName, 0).firstInstallTime
            val diff = DateTime.now().minus(lastInstallTime)
            return diff.millis >= ONE_WEEK_MS
        }

        internal fun rateDone(context: Context) {
            prefs(context).edit().putLong(RATE_TIMESTAMP, DateTime.now().millis).apply()
        }

        fun showRating(activity: Activity, me: User, onDone: Action0) {
            // If any check fails, onDone runs at once and no review request is made.
            if (canShowRatingFromInstallTime(activity) && canShowRating(me) && canShowRating(activity)) {
                val manager = ReviewManagerFactory.create(activity)
                val request = manager.requestReviewFlow()
                request.addOnCompleteListener { request ->
                    if (request.isSuccessful) {
                        val reviewInfo = request.result
                        val flow = manager.launchReviewFlow(activity, reviewInfo)
                        flow.addOnCompleteListener { task ->
                            if (task.exception != null) return@addOnCompleteListener
                            System.out.print("Rating done")
                            // Storing now restarts the one-week wait in canShowRating(context).
                            rateDone(activity)
                            onDone.call()
                        }
                        flow.addOnFailureListener { exception ->
                            System.out.print("Failed to rate app. $exception")
                            rateDone(activity)
                            onDone.call()
                        }
                    } else {
                        // The review request failed, so no timestamp is stored and a later call
                        // may try again.
                        onDone.call()
                    }
                }
            } else {
                onDone.call()
            }
        }

    }

}
