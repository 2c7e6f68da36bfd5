/*
 * Shows the wellbeing list by fetching the user, point systems, daily stats, last weight, top
 * sports and weekly targets in parallel, then the latest training goal, and feeding the result to
 * the adapter as items. A load starts when the view is created (forced), on resume, on
 * WELLBEING_REFRESH updates, on swipe refresh, and from activity callbacks. Each load is skipped
 * while the "loading data" progress key is ongoing. Once items are set, the fragment may show one
 * of two one-time promotion dialogs. The scroll helpers post delayed smooth scrolls to stat
 * sections and then pulse the target row.
 */
package com.valleria.fragments

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.RecyclerView
import com.valleria.R
import com.valleria.activities.MainActivity
import com.valleria.activities.PrefsActivity
import com.valleria.content.api.DailyStatistic
import com.valleria.content.api.PointSystem
import com.valleria.content.api.TopSport
import com.valleria.content.api.UpdateNotifier
import com.valleria.content.api.User
import com.valleria.content.api.WeeklyExercises
import com.valleria.content.api.WeeklyTarget
import com.valleria.content.api.WeightEntry
import com.valleria.models.WellbeingItemVm
import com.valleria.models.buildItems
import com.valleria.models.recommendedTargetsObservable
import com.valleria.models.weeklyTargetsObservable
import com.valleria.utilities.Log
import com.valleria.utilities.Preferences
import com.valleria.utilities.editWeeklyTarget
import com.valleria.widgets.WellbeingAdapter
import com.jay.widget.StickyHeadersGridLayoutManager
import org.joda.time.DateTime
import rx.Observable
import rx.android.schedulers.AndroidSchedulers

class WellbeingFragment : RefreshableAPIFragment() {

    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: WellbeingAdapter
    /**
     * Created once per view and reused by every scrollTo call, which overwrites its target
     * position each time.
     */
    private lateinit var smoothScroller: CenterSmoothScroller

    override fun allowSwipeRefresh(): Boolean {
        return true
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.wellbeing, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        smoothScroller = CenterSmoothScroller(context)
        recyclerView = view.findViewById(R.id.wellbeing_list)
        // A span count of 1 gives a single-column list whose headers stick.
        recyclerView.layoutManager = StickyHeadersGridLayoutManager<WellbeingAdapter>(context, 1)

        adapter = WellbeingAdapter(requireActivity())
        recyclerView.adapter = adapter

        // The first load is forced, so stat caches are invalidated and point systems come from the
        // api, not the activity.
        loadData(true)
        // The empty error handler means a failing update stream is ignored rather than thrown.
        subscriptions += UpdateNotifier.updates(UpdateNotifier.Type.WELLBEING_REFRESH)
                .subscribe({ loadData() }, {})
    }

    override fun onResume() {
        super.onResume()
        // A non-forced load reuses the activity's cached point system and keeps stat caches; it
        // does nothing if a load is still running.
        loadData()
    }

    override fun refreshEvents(): Observable<*> {
        return UpdateNotifier.updates(UpdateNotifier.Type.WELLBEING_REFRESH)
    }

    /**
     * Swipe refresh always forces a full reload.
     */
    override fun refreshStarted() {
        loadData(true)
    }

    private fun mainActivity(): MainActivity {
        return requireActivity() as MainActivity
    }

    /**
     * When forced, point systems are fetched and stored on the activity. Otherwise the activity's
     * first point system is wrapped in a one-element list, and null is emitted when there is none,
     * so the zip still gets a value.
     */
    private fun pointSystems(force: Boolean): Observable<List<PointSystem>?> {
        return if (force) {
            api.pointSystems().doOnNext { mainActivity().setPointSystems(it) }
        } else {
            val pointSystem = mainActivity().firstPointSystem
            val pointSystems: List<PointSystem>? =
                    if (pointSystem != null) listOf(pointSystem) else null
            Observable.just(pointSystems)
        }
    }

    private fun userAndPointSystem(force: Boolean): Observable<Pair<User, List<PointSystem>?>> {
        // zipWith pairs the first emission of each source, and an error in either fails the pair.
        return api.me().zipWith(pointSystems(force)) { me, pointSystems -> Pair(me, pointSystems) }
    }

    private fun topSports(): Observable<out Collection<TopSport>> {
        val now = DateTime.now()
        return api.myTopSports(
                now.year,
                3,
                1
        )
    }

    private fun dailyStats(): Observable<List<DailyStatistic>> {
        val activity = activity
        // When the fragment is not attached to a MainActivity, an empty list is emitted so the
        // stats zip can still complete.
        return if (activity is MainActivity) activity.dailyStats else Observable.just(listOf())
    }

    private fun statsData(): Observable<Pair<List<DailyStatistic>, WeightEntry>> {
        val now = DateTime.now()
        return dailyStats().zipWith(
                api.lastWeightForCurrentUser(now.year)
        ) { stats, weight -> Pair(stats, weight) }
    }

    private fun ownWeeklyTargets(): Observable<List<WeeklyTarget>> = weeklyTargetsObservable(api)

    private fun recommendedWeeklyTargets(): Observable<WeeklyExercises> {
        return recommendedTargetsObservable(api)
    }

    private fun targets(): Observable<Pair<List<WeeklyTarget>, WeeklyExercises>> {
        return ownWeeklyTargets().zipWith(recommendedWeeklyTargets()) { own, recommended ->
            Pair(own, recommended)
        }
    }

    fun loadData(force: Boolean = false) {
        if (progress.isOngoing("loading data")) {
            return
        }
        if (force) {
            // Caches are invalidated before any fetch observable is built for this load.
            api.invalidateStatCaches()
        }

        val fetchUserAndPoints = userAndPointSystem(force)
        val fetchStats = statsData()
        val fetchTopSports = topSports()
        val fetchTargets = targets()
        // The nested zips produce (((userPoints, stats), topSports), targets), and the indices
        // below unpack that shape.
        subscriptions += progress.start(
                fetchUserAndPoints
                        .zipWith(fetchStats) { userPoints, stats -> Pair(userPoints, stats) }
                        .zipWith(fetchTopSports) { first, topSports -> Pair(first, topSports) }
                        .zipWith(fetchTargets) { first, targets -> Pair(first, targets) },
                "loading data"
        )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    val userPoints = it.first.first.first
                    val stats = it.first.first.second
                    // The top-sports collection is copied into a List for buildItems.
                    val topSports = it.first.second?.toList()
                    val targets = it.second
                    onData(userPoints, stats, topSports, targets)
                }, {
                    // On failure the adapter keeps its previous items and only a warning is
                    // logged.
                    Log.w(TAG, "Something wrong happened in fetching data")
                })
    }

    private fun onData(userPoints: Pair<User, List<PointSystem>?>,
                       stats: Pair<List<DailyStatistic>, WeightEntry>,
                       topSports: List<TopSport>?,
                       targets: Pair<List<WeeklyTarget>, WeeklyExercises>) {
        // The training-goal request is registered under the same "loading data" key that loadData
        // checks.
        subscriptions += progress.start(api.latestTrainingGoal(userPoints.first), "loading data")
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted {
                    // Items are built in doOnCompleted, after onNext has stored any emitted goal
                    // on the user. If the stream completes without emitting, the list is still
                    // built. If it errors, the list is not updated.
                    val items = buildItems(
                            mainActivity(),
                            userPoints.first,
                            userPoints.second,
                            mainActivity().recurringSurveyResults,
                            topSports,
                            stats.first,
                            stats.second,
                            targets.first,
                            targets.second,
                            ::onWeeklyTargetTapped)
                    adapter.setItems(items)
                    showHeroCardAdIfNecessary()
                }
                .subscribe({
                    userPoints.first?.trainingGoal = it
                }, {
                    Log.w(TAG, "Something wrong happened in fetching training goal")
                })
    }

    /**
     * The wellbeing icon is refreshed first, and dialogs only appear while the wellbeing tab is
     * selected. The hero-card dialog comes first. The stats dialog appears only once the hero card
     * is marked advertised and the stats flag is not yet set.
     */
    fun showHeroCardAdIfNecessary() {
        mainActivity().updateWellbeingIcon()

        if (!mainActivity().isWellbeingTabSelected) {
            return
        }

        if (!Preferences.isHeroCardAdvertised(context)) {
            val onHeroCardAdvertised = {
                Preferences.setHeroCardAdvertised(context)
                mainActivity().updateWellbeingIcon()
            }
            AlertDialog.Builder(context)
                    .setTitle(R.string.hero_card)
                    .setMessage(context?.getString(R.string.hero_card_advertise))
                    .setPositiveButton(R.string.go_to_settings, { _, _ ->
                        PrefsActivity.launchGeneralPreferences(context)
                        // Going to settings marks the hero card advertised but does not chain to
                        // the stats dialog.
                        onHeroCardAdvertised()
                    })
                    .setNegativeButton(R.string.ok, { _, _ ->
                        onHeroCardAdvertised()
                        // Re-entering after the flag is set skips the hero-card branch, so the
                        // stats dialog follows.
                        showHeroCardAdIfNecessary()
                    })
                    .setCancelable(false)
                    .create().show()
            // Returning here keeps both dialogs from showing at once.
            return
        } else if (Preferences.isWellbeingStatsAdvertised(context)) {
            return
        }

        // Dismissing the stats dialog sets its flag, so later calls stop before building any
        // dialog.
        val onWellbeingStatsAdvertised = {
            Preferences.setWellbeingStatsAdvertised(context)
            mainActivity().updateWellbeingIcon()
        }
        AlertDialog.Builder(context)
                .setTitle(R.string.wellbeing_stats_ad_title)
                .setMessage(context?.getString(R.string.wellbeing_stats_ad_message))
                .setNegativeButton(R.string.ok, { _, _ ->
                    onWellbeingStatsAdvertised()
                })
                .setCancelable(false)
                .create().show()
    }

    fun onWeeklyTargetTapped(context: Context, weeklyTarget: WeeklyTarget?) {
        // After a target is edited, a non-forced reload refreshes the list.
        editWeeklyTarget(context, weeklyTarget, api) {
            loadData()
        }
    }

    fun scrollToTop() {
        recyclerView.smoothScrollToPosition(0)
    }

    fun scrollToSteps() {
        scrollTo(WellbeingItemVm.StatsType.STEPS)
    }

    fun scrollToSleep() {
        scrollTo(WellbeingItemVm.StatsType.SLEEP)
    }

    private fun scrollTo(statsType: WellbeingItemVm.StatsType) {
        // The stat position is looked up after a 500 ms delay, so it reflects the adapter's items
        // at that moment and not at call time.
        Handler().postDelayed({
            val position = adapter.getStatsPosition(statsType)
            smoothScroller.targetPosition = position
            val lm = recyclerView.layoutManager
            lm?.startSmoothScroll(smoothScroller)

            // Only positions above 0 get the scale pulse.
            if (position > 0) {
                animateScale(position)
            }
        }, 500)
    }

    private fun animateScale(position: Int) {
        // The pulse runs another 500 ms after the scroll starts. If the row is not laid out by
        // then, findViewByPosition gives null and nothing animates.
        Handler().postDelayed({
            val lm = recyclerView.layoutManager
            val view = lm?.findViewByPosition(position)
            val animation = AnimationUtils.loadAnimation(context, R.anim.scale)
            view?.startAnimation(animation)
        }, 500)
    }

    fun onPointSystemsFetched() {
        loadData()
    }

    /**
     * The user argument is not used; the method only starts a non-forced reload.
     */
    fun renderMe(user: User) {
        loadData()
    }

    fun onRecurringSurveyResults() {
        loadData()
    }

    companion object {
        /**
         * TAG holds the Class object, not a string.
         */
        val TAG = WellbeingFragment::class.java
    }
}
