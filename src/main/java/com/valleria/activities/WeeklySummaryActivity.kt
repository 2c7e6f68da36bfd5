/*
 * Shows one weekly summary: a title with a week label, an optional highlight line and a list of
 * breakdown rows. The summary either arrives whole in the launching intent or is fetched by id
 * when opened from a notification. In both cases it passes through the same observable into
 * setupView on the main thread, which fills WeeklySummaryBreakDownsAdapter.
 */
package com.valleria.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valleria.R
import com.valleria.content.api.ValleRiaAPI2
import com.valleria.content.api.WeeklySummary
import com.valleria.utilities.KotlinHelpers
import com.valleria.utilities.Log
import rx.Observable
import rx.android.schedulers.AndroidSchedulers

class WeeklySummaryActivity : HeiaActionBarActivity(R.layout.weekly_summary_activity) {

    companion object {
        private const val WEEKLY_SUMMARY_EXTRA = "com.valleria.activities.WeeklySummaryActivity.ENTRY"
        const val WEEKLY_SUMMARY_ID_EXTRA = "com.valleria.activities.WeeklySummaryActivity.ID"
        internal val TAG = WeeklySummaryActivity::class.java
        /**
         * Sends the whole summary as a Parcelable extra, so onCreate can show it without a network
         * request; a null context only logs and starts nothing.
         */
        fun launch(context: Context?, weeklySummary: WeeklySummary) {
            context ?: run {
                Log.e(TAG, "context is null")
                return
            }
            val intent = Intent(context, WeeklySummaryActivity::class.java)
            intent.putExtra(WEEKLY_SUMMARY_EXTRA, weeklySummary)
            context.startActivity(intent)
        }

        /**
         * Sends only the id, so onCreate must fetch the summary through ValleRiaAPI2.
         */
        fun launchFromNotification(context: Context?, weeklySummaryId: Long) {
            context ?: run {
                Log.e(TAG, "context is null")
                return
            }
            val intent = Intent(context, WeeklySummaryActivity::class.java)
            intent.putExtra(WEEKLY_SUMMARY_ID_EXTRA, weeklySummaryId)
            context.startActivity(intent)
        }
    }

    private lateinit var highlight: TextView
    private lateinit var recyclerView: RecyclerView
    /**
     * The views are assigned before subscribing because the success callback reads them through
     * setupView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        highlight = findViewById(R.id.highlight)
        recyclerView = findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this)
        // The safe cast gives null when the extra is missing or is not a WeeklySummary.
        val weeklySummary = intent.getParcelableExtra<Parcelable>(WEEKLY_SUMMARY_EXTRA) as? WeeklySummary
        val weeklySummaryId = intent.getLongExtra(WEEKLY_SUMMARY_ID_EXTRA, -1)
        // -1 is the default used when no id was sent, so the screen closes only when it has
        // neither a summary nor an id.
        if (weeklySummary == null && weeklySummaryId == -1L)
            return finish()

        // An in-hand summary takes priority over the id and is wrapped with Observable.just;
        // results are moved to the main thread because setupView changes views.
        support.subscribe(
                (weeklySummary?.let { Observable.just(it) } ?: ValleRiaAPI2.get(application).getWeeklySummary(weeklySummaryId)).observeOn(AndroidSchedulers.mainThread()),
                {
                    setupView(it)
                },
                {
                    // On failure the error is only logged and the screen keeps its empty views.
                    Log.e(TAG, "failed to get weekly summary data", it)
                }
        )
    }

    private fun setupView(weeklySummary: WeeklySummary) {
        setTitleAndSubtitle(weeklySummary.title, KotlinHelpers.stringWeek(weeklySummary.startDate, weeklySummary.endDate))
        // A null or empty highlight clears the text and removes the view from the layout, so it
        // takes no space.
        if (weeklySummary.highlight.isNullOrEmpty()) {
            highlight.text = ""
            highlight.visibility = View.GONE
        } else {
            highlight.text = weeklySummary.highlight
            highlight.visibility = View.VISIBLE
        }
        val adapter = WeeklySummaryBreakDownsAdapter()
        recyclerView.adapter = adapter
        // Only the first point system is added, after all breakdowns; with two breakdowns and
        // three point systems the list has three rows.
        adapter.setItems(weeklySummary.pointSystems.let {
            if (it.any())
                weeklySummary.breakdown + it.first()
            else
                weeklySummary.breakdown
        })
    }
}
