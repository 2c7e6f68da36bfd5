// Stand-in for ExoPlayer v2's com.google.android.exoplayer2.ui.PlayerView (served versions lack the
// API the app calls): a FrameLayout with a SurfaceView the player renders into, a spinner shown
// while buffering, and a tap to pause/resume when the controller is in use.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * Unlike the library's PlayerView, it has no controller, artwork, subtitles or aspect-ratio frame,
 * and it hands its surface only to a SimpleExoPlayer.
 */
public class PlayerView extends FrameLayout {

    private final SurfaceView surfaceView;
    private final ProgressBar bufferingView;
    private Player player;
    private boolean useController = true;
    private boolean showBuffering;
    private SurfaceHolder readySurface;

    private final Player.EventListener stateListener = new Player.EventListener() {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            updateBuffering();
        }
    };

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        bufferingView = new ProgressBar(context);
        bufferingView.setVisibility(View.GONE);
        addView(bufferingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                readySurface = holder;
                if (player instanceof SimpleExoPlayer) {
                    ((SimpleExoPlayer) player).setVideoSurfaceHolder(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                readySurface = null;
                if (player instanceof SimpleExoPlayer) {
                    ((SimpleExoPlayer) player).clearVideoSurfaceHolder(holder);
                }
            }
        });
        // A tap toggles playWhenReady directly, where the library's view shows or hides its
        // playback controls instead.
        setOnClickListener(v -> {
            if (this.useController && player != null) {
                player.setPlayWhenReady(!player.getPlayWhenReady());
            }
        });
    }

    @Nullable
    public Player getPlayer() {
        return player;
    }

    public void setPlayer(@Nullable Player player) {
        if (this.player == player) {
            return;
        }
        if (this.player != null) {
            this.player.removeListener(stateListener);
            if (this.player instanceof SimpleExoPlayer) {
                ((SimpleExoPlayer) this.player).clearVideoSurfaceHolder(surfaceView.getHolder());
            }
        }
        this.player = player;
        if (player != null) {
            player.addListener(stateListener);
            if (readySurface != null && player instanceof SimpleExoPlayer) {
                ((SimpleExoPlayer) player).setVideoSurfaceHolder(readySurface);
            }
        }
        updateBuffering();
    }

    public boolean getUseController() {
        return useController;
    }

    public void setUseController(boolean useController) {
        this.useController = useController;
    }

    public void setShowBuffering(boolean showBuffering) {
        this.showBuffering = showBuffering;
        updateBuffering();
    }

    private void updateBuffering() {
        boolean buffering = showBuffering && player != null
                && player.getPlaybackState() == Player.STATE_BUFFERING && player.getPlayWhenReady();
        bufferingView.setVisibility(buffering ? View.VISIBLE : View.GONE);
    }
}
