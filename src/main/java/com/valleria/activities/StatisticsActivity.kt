/*
 * Shows the user's statistics in one list, in one of two modes. Daily mode covers a chosen period;
 * weight mode shows monthly weights for the last twelve months. The mode comes from the launching
 * intent on first creation and from the saved state after that, and it decides which adapter
 * onCreate builds. Each onResume fetches the user once, gives it to the adapter, then loads data
 * for that mode. The loaded results go to the adapter, and the progress bar is hidden on both
 * success and failure.
 */
package com.valleria.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valleria.R
import com.valleria.content.api.ValleRiaAPI2
import com.valleria.content.api.User
import org.joda.time.DateTime
import org.joda.time.Days
import rx.android.schedulers.AndroidSchedulers

class StatisticsActivity : HeiaActionBarActivity(R.layout.statistics_activity) {

    private lateinit var api: ValleRiaAPI2

    private lateinit var recyclerView: RecyclerView
    private lateinit var progressBar: View

    private var statsAdapter: DailyStatsAdapter? = null
    private var monthlyAdapter: MonthlyStatsAdapter? = null

    /**
     * Fixed for the life of the activity; saving it in the bundle keeps the same mode after
     * recreation.
     */
    private var showWeight = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.statistics)

        api = ValleRiaAPI2(application)

        progressBar = findViewById(R.id.progress_bar)
        recyclerView = findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this)

        showWeight = if (savedInstanceState == null) {
            intent.getBooleanExtra(SHOW_WEIGHTS, false)
        } else {
            savedInstanceState.getBoolean(SHOW_WEIGHTS)
        }

        // Only one of the two adapters is ever non-null, and onMe relies on that to choose which
        // loader to run.
        if (showWeight) {
            monthlyAdapter = MonthlyStatsAdapter(this)
            recyclerView.adapter = monthlyAdapter
        } else {
            statsAdapter = DailyStatsAdapter(this)
            recyclerView.adapter = statsAdapter
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean(SHOW_WEIGHTS, showWeight)
        super.onSaveInstanceState(outState)
    }

    override fun onResume() {
        super.onResume()

        // take(1) ends the subscription after the first user. Because this runs on every resume,
        // returning from the weight editor reloads the data.
        support.subscribe(api.me().take(1).observeOn(AndroidSchedulers.mainThread()))
            { onMe(it) }
    }

    private fun onMe(me: User) {
        statsAdapter?.let { it.me = me }
        monthlyAdapter?.let { it.me = me }
        // Daily mode always starts on the last month; the menu can switch to another period later.
        if (statsAdapter != null) {
            loadLastMonth()
        } else {
            loadWeights()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_statistics, menu)
        menu?.apply {
            findItem(R.id.menu_log_weight)?.isVisible = showWeight
        }
        menu?.apply {
            findItem(R.id.menu_change)?.isVisible = !showWeight
        }
        // Period actions exist only in daily mode, where statsAdapter is set. Each one calls load
        // with a new start.
        if (!showWeight) {
            addMenuAction(menu, R.id.menu_last_week, { loadLastWeek() })
            addMenuAction(menu, R.id.menu_last_month, { loadLastMonth() })
            addMenuAction(menu, R.id.menu_last_year, { loadLastYear() })
        }

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == R.id.menu_log_weight) {
            // Caches are cleared before the editor opens, and the next onResume requests the stats
            // again.
            api.invalidateStatCaches()
            WeightCreateOrEditActivity.launch(this)
        }
        return super.onOptionsItemSelected(item)
    }

    private fun loadWeights() {
        progressBar.visibility = View.VISIBLE
        support.subscribe(
            support.progress(
                api.monthlyStats(
                    DateTime.now().minusMonths(11),
                    12
                ), "monthly stats"
            ),
            { weights ->
                monthlyAdapter?.setWeights(weights)
                progressBar.visibility = View.GONE
            },
            {
                progressBar.visibility = View.GONE
            }
        )
    }

    private fun load(start: DateTime) {
        val end = DateTime.now()
        // Whole days from start to now: loadLastWeek gives 7 and loadLastYear gives 365.
        val days = Days.daysBetween(start, end).days
        progressBar.visibility = View.VISIBLE

        // Results are delivered on the main thread because both callbacks change views.
        val obs = api.dailyStats(start, days).observeOn(
            AndroidSchedulers.mainThread())
        support.subscribe(support.progress(obs, "daily-stats"),
            { stats ->
                statsAdapter?.setItems(stats, start, end)
                progressBar.visibility = View.GONE
            },
            { throwable ->
                progressBar.visibility = View.GONE
            }
        )
    }

    private fun loadLastWeek() {
        load(DateTime.now().minusWeeks(1))
    }

    private fun loadLastMonth() {
        load(DateTime.now().minusMonths(1))
    }

    private fun loadLastYear() {
        // A fixed 365 days rather than a calendar year, so a leap year still gives exactly 365.
        load(DateTime.now().minusDays(365))
    }

    companion object {

        /**
         * Used both as the intent extra key and as the saved-state key.
         */
        private const val SHOW_WEIGHTS = "weights"


        fun launch(context: Context) {
            // No extra is set, so the activity opens in daily mode.
            context.startActivity(Intent(context, StatisticsActivity::class.java))
        }

        fun showWeights(context: Context) {
            val i = Intent(context, StatisticsActivity::class.java)
            i.putExtra(SHOW_WEIGHTS, true)
            context.startActivity(i)
        }
    }

}
