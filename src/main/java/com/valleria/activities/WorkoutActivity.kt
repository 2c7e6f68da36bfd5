/*
 * Shows one workout package: a title, a description that can be expanded, one tab per collection,
 * and a list of the selected collection's workouts with embedded Vimeo or YouTube players.
 * onResume reads the package from the launch intent and renders it. It then restores the list
 * scroll position, the selected tab and the expanded item, which onPause writes back into that
 * same intent. Selecting a tab fills in the duration and description, and fetches metadata for
 * Vimeo videos that lack thumbnails before passing the workouts to the adapter. Turning the screen
 * away from portrait while a video is current switches that video to fullscreen.
 */
package com.valleria.activities

import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.valleria.ValleRiaApplication
import com.valleria.R
import com.valleria.content.Duration
import com.valleria.content.api.ValleRiaAPI2
import com.valleria.content.api.LibraryVideo
import com.valleria.content.api.TrainingLog
import com.valleria.content.api.WorkoutCollection
import com.valleria.content.api.WorkoutPackage
import com.valleria.utilities.Log
import com.valleria.utilities.setMarkdown
import com.valleria.video.WorkoutPlayerHelper
import com.valleria.video.vimeo.VimeoAdapter
import com.valleria.widgets.WorkoutAdapter
import com.valleria.widgets.WorkoutDataWrapper
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import org.joda.time.LocalDate
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import java.lang.ref.WeakReference

/**
 * Acts as the WorkoutView handed to each adapter, and as the listener for tab changes and for the
 * single shared YouTube player.
 */
class WorkoutActivity : HeiaActionBarActivity(R.layout.workout),
        WorkoutView, TabLayout.OnTabSelectedListener, YouTubePlayerListener,
        YouTubePlayerFullScreenListener {

    /**
     * Vimeo videos are paused by their stream url. For YouTube, clearing ytVideoId first stops
     * onReady and onStateChange from loading the video again.
     */
    override fun pausePlayer(video: LibraryVideo) {
        if (video.isVimeo) {
            playerHelper.pause(video.streamUrl)
        } else {
            ytVideoId = null
            ytPlayer?.pause()
        }
    }

    lateinit var scrollView: NestedScrollView
    /**
     * The renamed JVM getter keeps this property from clashing with the platform's getTitle().
     */
    @get:JvmName("getTitle_2")
    lateinit var title: TextView
    lateinit var description: TextView
    lateinit var readMoreButton: View
    lateinit var tabLayout: TabLayout
    lateinit var recyclerView: RecyclerView
    lateinit var divider: Drawable

    private lateinit var workoutDuration: TextView
    private lateinit var workoutDescription: TextView
    private lateinit var workoutDurationLabel: String
    private lateinit var playerHelper: WorkoutPlayerHelper
    private lateinit var vimeoAdapter: VimeoAdapter
    /**
     * A new adapter receives this reference on every onResume.
     */
    private lateinit var weakView: WeakReference<WorkoutView>
    private lateinit var logWorkoutButton: Button

    /**
     * The YouTube video that should be showing. It is set by getPlayerView, cleared by
     * pausePlayer, and read by onReady, onStateChange and playFullscreen.
     */
    private var ytVideoId: String? = null
    /**
     * Null until onReady delivers the player. Videos requested before then are loaded from
     * ytVideoId once it arrives.
     */
    private var ytPlayer: YouTubePlayer? = null
    private lateinit var youtubePlayerView: YouTubePlayerView


    /**
     * Every YouTube row shares the one youtubePlayerView, which restarts at second 0 with the
     * requested id. If the player is not ready yet, only the id is stored. Vimeo rows get the
     * helper's view for their stream url.
     */
    override fun getPlayerView(video: LibraryVideo): FrameLayout {
        if (video.isYoutube) {
            ytVideoId = video.videoId
            ytPlayer?.loadVideo(video.videoId, 0f)
            return youtubePlayerView
        } else {
            // A video whose details failed to load has no stream url; its row gets the stopped player.
            if (video.streamUrl == null) playerHelper.stop()
            return playerHelper.getPlayerViewForUrl(video.streamUrl) as FrameLayout
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        weakView = WeakReference(this)

        scrollView = findViewById(R.id.scrollview)
        title = findViewById(R.id.title)
        description = findViewById(R.id.description)
        readMoreButton = findViewById(R.id.read_more)
        tabLayout = findViewById(R.id.tab_layout)
        workoutDuration = findViewById(R.id.workout_duration)
        workoutDescription = findViewById(R.id.workout_description)
        recyclerView = findViewById(R.id.recycler_view)
        logWorkoutButton = findViewById(R.id.log_workout)

        workoutDurationLabel = getString(R.string.workout_duration)

        divider = ContextCompat.getDrawable(this, R.drawable.divider_gray)!!

        playerHelper = (application as ValleRiaApplication).workoutPlayerHelper

        // Inflated without a parent so it can be attached to whichever row asks for it. As a
        // lifecycle observer it follows the activity, and onDestroy releases it.
        youtubePlayerView = layoutInflater.inflate(R.layout.youtube_player_view, null) as YouTubePlayerView
        lifecycle.addObserver(youtubePlayerView)
        youtubePlayerView.addYouTubePlayerListener(this)
        youtubePlayerView.addFullScreenListener(this)

        with(recyclerView) {
            layoutManager = LinearLayoutManager(this@WorkoutActivity, LinearLayoutManager.VERTICAL, false)

            with(DividerItemDecoration(context, DividerItemDecoration.VERTICAL)) {
                setDrawable(divider)
                recyclerView.addItemDecoration(this)
            }

            itemAnimator = null
        }

        support.allowSwipeRefresh(false)
        vimeoAdapter = (application as ValleRiaApplication).vimeoAdapter
    }

    override fun onDestroy() {
        super.onDestroy()
        youtubePlayerView.release()
    }

    override fun onResume() {
        super.onResume()

        // Each resume installs a fresh adapter, because render below rebuilds the tabs and items
        // from scratch.
        recyclerView.adapter = WorkoutAdapter(weakView)

        // If the extra is missing or of another type, the activity shows a toast, finishes and
        // returns before anything else is touched.
        val workoutPackage: WorkoutPackage = intent.extras?.getParcelable<Parcelable>(WORKOUT_PACKAGE_KEY) as? WorkoutPackage ?: run {
            Toast.makeText(this, "unknown error", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        supportActionBar?.title = workoutPackage.title
        // Registering before render matters: adding the first tab selects it, which fires
        // onTabSelected and loads that collection's content.
        tabLayout.addOnTabSelectedListener(this)

        render(workoutPackage)

        logWorkoutButton.setOnClickListener {
            // The collection is read from the tab that is selected at click time. With no tabs,
            // the tag is null and the generic error toast is shown.
            val collection = tabLayout.getTabAt(tabLayout.selectedTabPosition)?.tag as? WorkoutCollection

            if (collection == null) {
                Toast.makeText(this, R.string.generic_error_message, Toast.LENGTH_SHORT).show()
            } else {
                handleLogWorkout(workoutPackage, collection)
            }
        }

        // Restored only after render has set the items, so the scroll position applies to a filled
        // list.
        intent.getParcelableExtra<Parcelable>(RV_STATE_KEY)?.let {
            recyclerView.layoutManager!!.onRestoreInstanceState(it)
        }

        // The expanded exercise saved by onPause may be absent. The toggle runs only when the
        // adapter reports a position for it.
        adapter.expandItem(intent.getParcelableExtra<WorkoutDataWrapper.Exercise>(EXPANDED_ITEM_KEY))
        adapter.positionOfExpandedItem()?.let {
            adapter.toggleExpanded(it)
        }
    }

    override fun onPause() {
        super.onPause()

        // UI state is stored in the activity's own intent so that the next onResume can read it
        // back along with the package.
        intent?.let {
            it.putExtra(RV_STATE_KEY, recyclerView.layoutManager!!.onSaveInstanceState())
            it.putExtra(SELECTED_TAB_KEY, tabLayout.selectedTabPosition)
            it.putExtra(EXPANDED_ITEM_KEY, adapter.getExpandedItem() as Parcelable?)
        }

        // onResume adds this listener again each time, so removing it here prevents a duplicate
        // registration.
        tabLayout.removeOnTabSelectedListener(this)
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        return if (menuItem.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(menuItem)
        }
    }

    override fun showToast(messageResId: Int) {
        Toast.makeText(this, messageResId, Toast.LENGTH_SHORT).show()
    }

    /**
     * When the screen is not in portrait, a current Vimeo url takes priority and opens
     * PlayerFullScreenActivity. Otherwise a pending YouTube video enters fullscreen in place. When
     * the screen is in portrait, only YouTube fullscreen is exited.
     */
    private fun playFullscreen() {
        if (resources.configuration.orientation != Configuration.ORIENTATION_PORTRAIT) {
            if (playerHelper.currentUrl != null) {
                PlayerFullScreenActivity.launch(this)
            } else if (ytVideoId != null){
                youtubePlayerView.enterFullScreen()
            }
        } else if (ytVideoId != null) {
            youtubePlayerView.exitFullScreen()
        }
    }

    /**
     * Centers the view in the scroll area. For example, a scroll height of 1000 and a view height
     * of 400 give padding 300. With view.top at 50 inside a parent at 900, y = 50 + 900 - 300 =
     * 650. A view taller than the scroll area is aligned to its top.
     */
    override fun scrollToView(view: View) {
        val padding: Int = if (scrollView.height > view.height) {
            (scrollView.height - view.height) / 2
        } else {
            0
        }
        // view.top is relative to its parent, so adding the parent's top accounts for one level of
        // nesting only.
        val y = view.top + ((view.parent as? View)?.top ?: 0) - padding
        scrollView.scrollTo(0, y)
        // When this happens in landscape, the row that was just scrolled to goes straight to
        // fullscreen.
        playFullscreen()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // A rotation reaches this method, so turning the device switches the current video into or
        // out of fullscreen.
        playFullscreen()
        super.onConfigurationChanged(newConfig)
    }

    private fun render(workoutPackage: WorkoutPackage) {
        title.text = workoutPackage.title
        description.text = workoutPackage.description

        readMoreButton.setOnClickListener {
            // Raising maxLines to 100 through an animator reveals the rest of the text over one
            // second. The button then hides itself and drops its listener, so this runs once.
            ObjectAnimator.ofInt(description, "maxLines", 100).apply {
                duration = 1000
                start()
            }
            readMoreButton.visibility = View.GONE
            readMoreButton.setOnClickListener(null)
        }

        setupTabLayout(workoutPackage)

        logWorkoutButton.isEnabled = true
    }


    /**
     * Tabs are rebuilt on every render. A package with no collections leaves no tabs and no list
     * content.
     */
    private fun setupTabLayout(workoutPackage: WorkoutPackage) {
        tabLayout.removeAllTabs()
        if (workoutPackage.collections.isEmpty()) return

        // Tab index saved by onPause. An index out of range makes getTabAt return null, so the
        // first tab stays selected.
        val selected = intent.getIntExtra(SELECTED_TAB_KEY, 0)
        workoutPackage.collections.forEachIndexed { index, collection ->
            val tab = tabLayout.newTab().apply {
                text = collection.title
                tag = collection
            }
            tabLayout.addTab(tab, index == 0)
        }

        tabLayout.getTabAt(selected)?.select()
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        // The tag is always the WorkoutCollection set in setupTabLayout.
        setupWorkoutContent(tab.tag as WorkoutCollection)
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {

    }

    override fun onTabReselected(tab: TabLayout.Tab) {

    }

    private fun setupWorkoutContent(workoutCollection: WorkoutCollection) {

        if (workoutCollection.description.isNullOrEmpty()) {
            workoutDescription.text = ""
            workoutDescription.visibility = View.GONE
        } else {
            workoutDescription.visibility = View.VISIBLE
            workoutDescription.setMarkdown(workoutCollection.description)
        }

        if (workoutCollection.hasDuration()) {
            workoutDuration.visibility = View.VISIBLE
            val text = String.format(workoutDurationLabel, workoutCollection.durationInMinutes)
            workoutDuration.text = text
        } else {
            workoutDuration.visibility = View.GONE
        }

        // Only the first video of each exercise is used. Exercises without videos are skipped.
        val videos: List<LibraryVideo> = workoutCollection.workouts
                .flatMap { it.exercises }
                .mapNotNull { it.videos.firstOrNull() }

        // Vimeo videos without a thumbnail still need their metadata fetched
        val fetch = videos
                .filter { it.isVimeo && it.thumbnailUrl == null }

        if (fetch.isNotEmpty()) {

            // mergeDelayError lets every metadata request finish even if some fail, and reports an
            // error only at the end.
            val observable = fetch
                    .map { video -> vimeoAdapter.getVideoMetadata(video.videoId) }
                    .let { Observable.mergeDelayError(it) }

            // doOnTerminate sets the items after success or failure, so the list appears with
            // whatever metadata arrived. Each result is matched to its video by the id string and
            // fills in that video's thumbnail and stream urls.
            support.subscribe(
                    support.progress(observable, "")
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnTerminate { adapter.setItems(workoutCollection.workouts) },
                    {
                        fetch.first { video -> video.videoId == it.video.id.toString() }.apply {
                            thumbnailUrl = it.getThumbUrl()
                            streamUrl = it.getStreamUrl()
                        }
                    },
                    { Log.e(TAG, "Could not fetch some video meta data", it) }
            )
        } else {

            // When no metadata is missing, the workouts go to the list at once.
            adapter.setItems(workoutCollection.workouts)
        }
    }

    /**
     * Valid only after onResume has installed a WorkoutAdapter.
     */
    private val adapter: WorkoutAdapter get() = recyclerView.adapter as WorkoutAdapter

    companion object {

        private val TAG = WorkoutActivity::class.java
        /**
         * These keys name intent extras that carry both the launch input and the UI state saved in
         * onPause.
         */
        private const val RV_STATE_KEY = "RvStateKey"
        private const val EXPANDED_ITEM_KEY = "ExpandedItemKey"
        private const val SELECTED_TAB_KEY = "SelectedTabKey"
        private const val WORKOUT_PACKAGE_KEY = "WorkoutPackageKey"

        fun launch(workoutPackage: WorkoutPackage, from: Context) {
            from.startActivity(Intent(from, WorkoutActivity::class.java).apply {
                putExtra(WORKOUT_PACKAGE_KEY, workoutPackage)
            })
        }
    }

    /**
     * Opens the entry editor prefilled from the package and the selected collection. If the sport
     * key finds nothing, defaultIfEmpty(null) turns the empty result into null, and the fallback
     * is looked up by id instead. The duration is converted from minutes to seconds: 45 minutes
     * gives Duration(2700), and a null duration gives 0.
     */
    private fun handleLogWorkout(workoutPackage: WorkoutPackage, workoutCollection: WorkoutCollection) {
        val api = ValleRiaAPI2.get(application)
        // Fall back to a default sport when the collection's sport is not found
        val sport = api.sportByKey(workoutCollection.sportId)
                .defaultIfEmpty(null)
                .toBlocking()
                .single()
                ?: api.sportById(84).toBlocking().single()

        startActivity(EntryCreateOrEditActivity.buildLaunchIntent(this, TrainingLog().apply {
            notes = workoutPackage.title
            date = LocalDate.now()
            this.sport = sport
            duration = Duration((workoutCollection.durationInMinutes ?: 0) * 60)
            workoutId = workoutPackage.id.toInt()
        }))
    }

    /**
     * Stores the player that getPlayerView and pausePlayer use, then loads any video requested
     * before the player was ready.
     */
    override fun onReady(youTubePlayer: YouTubePlayer) {

        this@WorkoutActivity.ytPlayer = youTubePlayer
        if (ytVideoId != null) {
            youTubePlayer.loadVideo(ytVideoId!!, 0f)
        }
    }

    /**
     * Loads the video again when it ends, so a YouTube video loops until pausePlayer clears
     * ytVideoId.
     */
    override fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerConstants.PlayerState) {
        if (state == PlayerConstants.PlayerState.ENDED) {
            ytVideoId?.let { youTubePlayer.loadVideo(it, 0f) }
        }
    }

    /**
     * The adapter can turn the log button on and off through these two methods. render always
     * starts with it enabled.
     */
    override fun enableLogWorkoutButton() {
        logWorkoutButton.isEnabled = true
    }

    override fun disableLogWorkoutButton() {
        logWorkoutButton.isEnabled = false
    }



    /**
     * The remaining player callbacks are required by YouTubePlayerListener and do nothing here.
     */
    override fun onApiChange(youTubePlayer: YouTubePlayer) {
    }

    override fun onCurrentSecond(youTubePlayer: YouTubePlayer, second: Float) {
    }

    override fun onError(youTubePlayer: YouTubePlayer, error: PlayerConstants.PlayerError) {
    }

    override fun onPlaybackQualityChange(youTubePlayer: YouTubePlayer, playbackQuality: PlayerConstants.PlaybackQuality) {
    }

    override fun onPlaybackRateChange(youTubePlayer: YouTubePlayer, playbackRate: PlayerConstants.PlaybackRate) {
    }

    override fun onVideoDuration(youTubePlayer: YouTubePlayer, duration: Float) {
    }

    override fun onVideoId(youTubePlayer: YouTubePlayer, videoId: String) {
    }

    override fun onVideoLoadedFraction(youTubePlayer: YouTubePlayer, loadedFraction: Float) {
    }

    /**
     * The fullscreen callbacks only write log entries. playFullscreen drives the actual fullscreen
     * changes.
     */
    override fun onYouTubePlayerEnterFullScreen() {
        Log.d(TAG, "enter full screen")

    }

    override fun onYouTubePlayerExitFullScreen() {
        Log.d(TAG, "exit full screen")

    }
}
