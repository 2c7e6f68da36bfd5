/*
 * Shows a weekly wellbeing score screen with a header image, a title and a list of score rows.
 * Launchers pass a PointSystem, weekly points, or both as extras. onCreate fetches whatever is
 * missing from the API: the first point system in the list, or the latest weekly points. It zips
 * the two into a pair and hands it to setupView on the main thread. setupView stores the point
 * system, which enables the info menu item, and then shows either the empty state or the filled
 * list.
 */
package com.valleria.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.valleria.R
import com.valleria.content.api.ValleRiaAPI2
import com.valleria.content.api.PointSystem
import com.valleria.content.api.PointSystemMyPoints
import com.valleria.utilities.KotlinHelpers
import com.valleria.utilities.Log

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Func2

class WellbeingScoreActivity : HeiaActionBarActivity(R.layout.wellbeing_score_activity) {

    companion object {
        private const val POINT_SYSTEM_EXTRA = "PointSystemKey"
        private const val WEEKLY_POINTS_EXTRA = "WeeklyPointsKey"
        private const val FROM_ACCOUNT_EXTRA = "FromAccountKey"
        
        /**
         * Starts the screen with preloaded weekly points, so only the point system is fetched and
         * fromAccount stays false. A null weeklyPoints leaves the extra out, so the points are
         * fetched as well.
         */
        fun launchWithMyPoints(context: Context?, weeklyPoints: PointSystemMyPoints?) {
            if (context == null) {
                Log.e(TAG, "context is null")
                return
            }

            val intent = Intent(context, WellbeingScoreActivity::class.java)
            weeklyPoints?.let { intent.putExtra(WEEKLY_POINTS_EXTRA, it) }
            context.startActivity(intent)
        }

        /**
         * Starts the screen with a known point system, so the weekly points are always fetched.
         * fromAccount switches the header image, subtitle and rows to the account variant.
         */
        fun launchWithPointSystem(context: Context?, pointSystem: PointSystem, fromAccount: Boolean) {
            if (context == null) {
                Log.e(TAG, "context is null")
                return
            }

            val intent = Intent(context, WellbeingScoreActivity::class.java)
            intent.putExtra(POINT_SYSTEM_EXTRA, pointSystem)
            intent.putExtra(FROM_ACCOUNT_EXTRA, fromAccount)
            context.startActivity(intent)
        }
        
        private val TAG = WellbeingScoreActivity::class.java
    }

    private lateinit var recyclerView: RecyclerView
    private lateinit var headerImage: ImageView
    private lateinit var emptyState: View
    private lateinit var subTitle: View

    /**
     * Stays null until setupView runs, unless the intent supplied it. While it is null, the info
     * icon is dimmed and tapping it does nothing.
     */
    private var pointSystem: PointSystem? = null
    private var fromAccount: Boolean = false;
    
    @Override
    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        recyclerView = findViewById(R.id.recycler_view)
        headerImage = findViewById(R.id.header_image)
        emptyState = findViewById(R.id.empty_state)
        subTitle = findViewById(R.id.sub_title)

        recyclerView.layoutManager = LinearLayoutManager(this)

        fromAccount = intent.getBooleanExtra(FROM_ACCOUNT_EXTRA, false)
        // The safe cast gives null when the extra is absent or of another type, and a null value
        // triggers the API fallback below.
        pointSystem = intent.getParcelableExtra<Parcelable>(POINT_SYSTEM_EXTRA) as? PointSystem
        val weeklyPoints = intent.getParcelableExtra<Parcelable>(WEEKLY_POINTS_EXTRA) as? PointSystemMyPoints

        val api = ValleRiaAPI2.get(application)

        // An empty list makes first() throw, so the stream ends in the error callback instead of
        // emitting a pair.
        val pointSystemObservable = pointSystem?.let { Observable.just(it) } 
            ?: api.pointSystems().map { list -> list.first() }

        val pointsSystemMyPoints = weeklyPoints?.let { Observable.just(it) } 
            ?: api.latestWeeklyPoints
        
        // zipWith emits only after both sources have produced a value. The points side is typed as
        // nullable, and setupView treats null as the empty state.
        val dataObservable = pointSystemObservable.zipWith(pointsSystemMyPoints, Func2<PointSystem, PointSystemMyPoints?, Pair<PointSystem, PointSystemMyPoints?>> { system, points -> Pair(system, points) })
        // The pair is delivered on the main thread because setupView touches views and the menu.
        support.subscribe(dataObservable.observeOn(AndroidSchedulers.mainThread()), { pair ->
                    setupView(pair.first, pair.second, fromAccount)
                    Log.d(TAG, "got the last week points")
                }) { error -> Log.e(TAG, "error when fetching the latest weekly points", error) }
    }

    @Override
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.weekly_summary, menu)
        return true
    }

    @Override
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // An alpha of 130 out of 255 shows the icon at about half opacity until a point system
        // exists. invalidateOptionsMenu in setupView re-runs this check.
        menu?.findItem(R.id.weekly_summary_info)?.icon?.alpha = if (pointSystem == null) 130 else 255 
        return super.onPrepareOptionsMenu(menu)
    }

    @Override
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The info item click is consumed even when there is no point system to open.
        return if (item.itemId == R.id.weekly_summary_info) {
            pointSystem?.let {
                val intent = Intent(this, PointSystemActivity::class.java)
                intent.putExtra("PointSystem", it)
                startActivity(intent)
            }

            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    private fun setupView(pointSystem: PointSystem, latestWeeklyPoints: PointSystemMyPoints?, fromAccount: Boolean) {
        this.pointSystem = pointSystem

        // Re-runs onPrepareOptionsMenu so the icon returns to full opacity.
        invalidateOptionsMenu()

        subTitle.visibility = if (fromAccount) View.VISIBLE else View.GONE

        if (latestWeeklyPoints == null) {
            emptyState.visibility = View.VISIBLE

            // The URL is a template. For example, ".../{resolution}/a.jpg" becomes
            // ".../1242x516/a.jpg".
            val headerImageUrl = pointSystem.imageUrl.replace("{resolution}", "1242x516")
            Glide.with(this)
                    .load(headerImageUrl)
                    .into(headerImage)
            return
        }

        // In account mode the subtitle is blank; otherwise it shows the week's date range.
        setTitleAndSubtitle(latestWeeklyPoints.title, when (fromAccount){
            true -> ""
            false -> KotlinHelpers.stringWeek(latestWeeklyPoints.startDate, latestWeeklyPoints.endDate)
        })

        // In account mode the header comes from the point system; otherwise it comes from the
        // weekly points.
        val headerImageUrl = when (fromAccount){
            true ->  pointSystem.imageUrl.replace("{resolution}", "1242x516")
            false -> latestWeeklyPoints.imageUrl.replace("{resolution}", "1242x516")
        }
        Glide.with(this)
                .load(headerImageUrl)
                .into(headerImage)

        val adapter = WellbeingPointsAdapter(fromAccount)
        
        recyclerView.adapter = adapter

        // The summary comes first, followed by the breakdown entries. The section title and
        // history are appended only when the history is non-empty. For example, 2 breakdown
        // entries and 3 history entries give 1 + 2 + 1 + 3 = 7 rows.
        latestWeeklyPoints.pointsHistory?.takeIf { it.isNotEmpty() }?.let {
            adapter.setItems(listOf<Any>(latestWeeklyPoints) + latestWeeklyPoints.pointsBreakdown + SectionTitle(getString(R.string.point_history)) + latestWeeklyPoints.pointsHistory)
        } ?: adapter.setItems(listOf<Any>(latestWeeklyPoints) + latestWeeklyPoints.pointsBreakdown)
    }
}
