/*
 * Plays workout videos from URLs through one looping ExoPlayer that is normally bound to an inline
 * PlayerView. getPlayerViewForUrl prepares a new media source only when the URL differs from
 * currentUrl, choosing an HLS or a plain extractor source, and always sets playback to resume.
 * getPlayerViewFullscreen moves the same player onto a fresh full-size view, and the next
 * getPlayerViewForUrl call binds it back to the inline view. stop clears currentUrl so the same
 * URL is prepared again later, and release frees the player. The helper listens to its own player
 * so the inline view keeps the screen awake only while playback is active.
 */
package com.valleria.video

import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.source.ads.AdsMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.valleria.R

class WorkoutPlayerHelper(private val context: Context) : Player.EventListener {
    /**
     * Holds the URL of the prepared source, or null after stop. Only the helper sets it.
     */
    var currentUrl: String? = null
        private set

    private val trackSelector = DefaultTrackSelector()
    /**
     * Declared before the init block so that it exists when createPlayerView binds it to a view.
     */
    private val exoPlayer: SimpleExoPlayer = ExoPlayerFactory.newSimpleInstance(context, trackSelector)
    private var playerView: PlayerView? = null
    private val mediaDataSourceFactory: DefaultDataSourceFactory
    private val httpDataSourceFactory: DefaultHttpDataSourceFactory

    init {
        exoPlayer.playWhenReady = true
        exoPlayer.repeatMode = Player.REPEAT_MODE_ALL

        playerView = createPlayerView()
        // Only the inline view gets the fixed video-area height. Views from
        // getPlayerViewFullscreen keep MATCH_PARENT.
        playerView?.layoutParams?.height = context.resources.getDimension(R.dimen.workout_video_area_height).toInt()
        // Used for non-HLS sources, while the HTTP-only factory below feeds HLS streams.
        mediaDataSourceFactory = DefaultDataSourceFactory(
            context,
            Util.getUserAgent(context, context.getString(R.string.app_name)),
            DefaultBandwidthMeter()
        )
        httpDataSourceFactory = DefaultHttpDataSourceFactory(Util.getUserAgent(context, context.getString(R.string.app_name)))
        exoPlayer.addListener(this)
    }

    private fun createPlayerView(): PlayerView {
        val playerView = PlayerView(context)
        playerView.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        playerView.useController = false
        playerView.visibility = View.VISIBLE
        playerView.setShowBuffering(true)
        playerView.player = exoPlayer

        return playerView
    }

    fun getPlayerViewForUrl(url: String?): PlayerView? {
        // A null URL returns the inline view without touching playback.
        if (url == null) return playerView
        if (url != currentUrl) {
            val mediaSourceFactory: AdsMediaSource.MediaSourceFactory
            // Any URL containing ".m3u8" anywhere, including in its query, is treated as an HLS
            // stream.
            if (url.contains(".m3u8")) {
                mediaSourceFactory = HlsMediaSource.Factory(httpDataSourceFactory)
            } else {
                mediaSourceFactory = ExtractorMediaSource.Factory(mediaDataSourceFactory)
            }
            val mediaSource = mediaSourceFactory.createMediaSource(Uri.parse(url))
            exoPlayer.prepare(mediaSource)
            currentUrl = url
        }
        exoPlayer.playWhenReady = true
        playerView?.player = exoPlayer
        return playerView
    }

    fun getPlayerViewFullscreen(): PlayerView {
        // Detaches the player from the inline view so that only the new view, which gets the
        // player in createPlayerView, shows it.
        playerView?.player = null
        return createPlayerView()
    }

    fun pause(url: String?) {
        // Stops only when the URL is the current one or is null, so passing another item's URL
        // does nothing.
        if (url == null || url == currentUrl) stop()
    }

    fun stop() {
        if (currentUrl != null) {
            exoPlayer.stop()
            currentUrl = null
        }
    }

    fun release() {
        exoPlayer.release()
    }

    override fun onTimelineChanged(timeline: Timeline, manifest: Any?, reason: Int) {}
    override fun onTracksChanged(trackGroups: TrackGroupArray, trackSelections: TrackSelectionArray) {}
    override fun onLoadingChanged(isLoading: Boolean) {}

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        // For example, STATE_READY with playWhenReady false gives false, and STATE_BUFFERING with
        // playWhenReady true gives true.
        playerView?.keepScreenOn = playbackState != Player.STATE_IDLE && playbackState != Player.STATE_ENDED && playWhenReady
    }

    override fun onRepeatModeChanged(repeatMode: Int) {}
    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {}
    override fun onPlayerError(error: ExoPlaybackException) {}
    override fun onPositionDiscontinuity(reason: Int) {}
    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {}
    override fun onSeekProcessed() {}
}
