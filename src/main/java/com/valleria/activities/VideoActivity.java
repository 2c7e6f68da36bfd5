/*
 * Plays an HLS stream full-screen from the URI given to launch, with tap-to-show playback controls
 * and a close button. onResume builds a VideoPlayer from an HLS renderer builder and attaches the
 * SurfaceView's surface. onPause and onDestroy release the player, keeping the playback position
 * so the next onResume seeks back to it. The SurfaceHolder callbacks attach and detach the surface
 * as it comes and goes. The player listener finishes the screen at the end of the stream, re-arms
 * preparation on error and sizes the frame to the video's aspect ratio.
 */
package com.valleria.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer.AspectRatioFrameLayout;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.util.Util;
import com.valleria.R;
import com.valleria.utilities.Log;
import com.valleria.video.HlsRendererBuilder;
import com.valleria.video.VideoController;
import com.valleria.video.VideoPlayer;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;

public class VideoActivity extends AppCompatActivity implements SurfaceHolder.Callback, VideoPlayer.Listener {

    /**
     * Shared by all instances; accepts cookies only from the server that set them.
     */
    private static final CookieManager defaultCookieManager;
    private static final Class TAG = VideoActivity.class;

    /**
     * Hides the status and navigation bars; IMMERSIVE_STICKY lets a swipe reveal them briefly
     * before they hide again.
     */
    private static final int FULLSCREEN_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_LOW_PROFILE
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    static {
        defaultCookieManager = new CookieManager();
        defaultCookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    private VideoPlayer player;

    private View videoCloseScrim;
    private View videoClose;
    private AspectRatioFrameLayout videoFrame;
    private View shutterView;
    private SurfaceView surfaceView;
    private VideoController mediaController;

    private Uri contentUri;

    /**
     * Set when the player is new or has failed; preparePlayer calls prepare() only while it is
     * true.
     */
    private boolean playerNeedsPrepare;

    /**
     * Saved by releasePlayer and restored by seekTo in preparePlayer; reset to 0 for a new intent.
     */
    private long playerPosition;

    public static void launch(Activity activity, String url) {
        Intent intent = new Intent(activity, VideoActivity.class);
        // The URL travels as the intent data and is read back in onResume.
        intent.setData(Uri.parse(url));
        activity.startActivity(intent);
    }

    // Activity lifecycle

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video);

        FrameLayout root = (FrameLayout) findViewById(R.id.video_root);
        root.setSystemUiVisibility(FULLSCREEN_FLAGS);

        root.setOnTouchListener((v, event) -> {
            // Down toggles the controls and up calls performClick for accessibility; returning
            // true consumes every touch.
            if (event.getAction() == MotionEvent.ACTION_DOWN) { toggleControlsVisibility(); }
            else if(event.getAction() == MotionEvent.ACTION_UP) { v.performClick(); }
            return true;
        });
        // Back, escape and menu return false so the activity handles them; other keys go to the
        // controller, whose result says whether they were consumed.
        root.setOnKeyListener((v, keyCode, event) -> keyCode != KeyEvent.KEYCODE_BACK &&
                keyCode != KeyEvent.KEYCODE_ESCAPE &&
                keyCode != KeyEvent.KEYCODE_MENU &&
                mediaController.dispatchKeyEvent(event));

        shutterView = findViewById(R.id.shutter);
        videoFrame = (AspectRatioFrameLayout) findViewById(R.id.video_frame);
        surfaceView = (SurfaceView) findViewById(R.id.surface_view);
        surfaceView.getHolder().addCallback(this);
        mediaController = new VideoController(this);
        mediaController.setAnchorView(root);

        videoCloseScrim = findViewById(R.id.video_close_scrim);
        videoClose = findViewById(R.id.video_close);
        videoClose.setOnClickListener((v) -> finish());

        CookieHandler currentHandler = CookieHandler.getDefault();
        // Installs the handler only when it is not already the default, so repeated creates keep a
        // single handler.
        if (currentHandler != defaultCookieManager) {
            CookieHandler.setDefault(defaultCookieManager);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // The old player is dropped and the new video starts from 0; setIntent makes onResume read
        // the new URI.
        releasePlayer();
        playerPosition = 0;
        setIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on each resume so a URI from onNewIntent is picked up before the player is
        // built.
        contentUri = this.getIntent().getData();
        if (player == null) {
            preparePlayer(true);
        } else {
            player.setBackgrounded(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The player is released on every pause; the shutter covers the surface until the next
        // video size arrives.
        releasePlayer();
        shutterView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // releasePlayer does nothing if onPause already released the player.
        releasePlayer();
    }

    // VideoPlayer.Listener implementation

    @Override
    public void onStateChanged(boolean playWhenReady, int playbackState) {
        Log.i(TAG, "Player state: playWhenReady=" + playWhenReady + ", playbackState=" + playbackState);
        if (playbackState == ExoPlayer.STATE_ENDED) {
            finish();
        }
    }

    @Override
    public void onError(Exception e) {
        Log.e(TAG, "Playback error: " + e, e);
        // Forces a fresh prepare() the next time preparePlayer runs; the controls are shown so the
        // user can close the screen.
        playerNeedsPrepare = true;
        showControls();
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees,
                                   float pixelWidthHeightRatio) {
        shutterView.setVisibility(View.GONE);
        // Accounts for non-square pixels: 1440x1080 with a pixel ratio of 4/3 gives 1920/1080,
        // about 1.78. A height of 0 falls back to 1 to avoid dividing by zero.
        videoFrame.setAspectRatio(height == 0 ? 1 : (width * pixelWidthHeightRatio) / height);
    }

    // SurfaceHolder.Callback implementation

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (player != null) {
            // Without a player, preparePlayer attaches the surface later.
            player.setSurface(holder.getSurface());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Do nothing.
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (player != null) {
            player.blockingClearSurface();
        }
    }

    // Internal methods

    private VideoPlayer.RendererBuilder getRendererBuilder() {
        String userAgent = Util.getUserAgent(this, "ValleRia");
        // contentUri must already be set, which onResume does before preparing.
        return new HlsRendererBuilder(this, userAgent, contentUri.toString());
    }

    private void preparePlayer(boolean playWhenReady) {
        if (player == null) {
            player = new VideoPlayer(getRendererBuilder());
            player.addListener(this);
            // Resumes at the position kept by releasePlayer, or at 0 after a new intent.
            player.seekTo(playerPosition);
            playerNeedsPrepare = true;
            mediaController.setMediaPlayer(player.getPlayerControl());
            mediaController.setEnabled(true);
            // Hides the close button and its scrim together with the controls when they fade.
            mediaController.setFadeOut(() -> {
                videoCloseScrim.setVisibility(View.GONE);
                videoClose.setVisibility(View.GONE);
            });
        }
        if (playerNeedsPrepare) {
            player.prepare();
            playerNeedsPrepare = false;
        }
        // The surface and play flag are applied on every call, including when the player already
        // existed.
        player.setSurface(surfaceView.getHolder().getSurface());
        player.setPlayWhenReady(playWhenReady);
    }

    private void releasePlayer() {
        if (player != null) {
            // The position is read before release, since the player is discarded right after.
            playerPosition = player.getCurrentPosition();
            player.release();
            player = null;
        }
    }

    private void toggleControlsVisibility()  {
        if (mediaController.isShowing()) {
            mediaController.hide();
            videoCloseScrim.setVisibility(View.GONE);
            videoClose.setVisibility(View.GONE);
        } else {
            showControls();
        }
    }

    private void showControls() {
        // The close button and scrim appear along with the controls, which get a 3000 timeout; the
        // fade-out hook from preparePlayer hides them again.
        mediaController.show(3000);
        videoCloseScrim.setVisibility(View.VISIBLE);
        videoClose.setVisibility(View.VISIBLE);
    }

}
