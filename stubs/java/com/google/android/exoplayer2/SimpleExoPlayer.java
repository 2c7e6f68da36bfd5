// Stand-in for ExoPlayer v2's com.google.android.exoplayer2.SimpleExoPlayer (served versions lack
// the API the app calls): plays a MediaSource with android.media.MediaPlayer and reports states.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.Collections;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Each prepare call makes a new android.media.MediaPlayer whose own callbacks set the state, with
 * none of the library's renderers or track selection.
 */
public class SimpleExoPlayer implements Player {

    private final Context context;
    private final CopyOnWriteArraySet<EventListener> listeners = new CopyOnWriteArraySet<>();
    private MediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    private boolean playWhenReady;
    private int repeatMode = REPEAT_MODE_OFF;
    private int playbackState = STATE_IDLE;

    SimpleExoPlayer(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        this.playWhenReady = playWhenReady;
        if (mediaPlayer != null && playbackState == STATE_READY) {
            if (playWhenReady) {
                mediaPlayer.start();
            } else {
                mediaPlayer.pause();
            }
        }
        notifyState();
    }

    public int getRepeatMode() {
        return repeatMode;
    }

    public void setRepeatMode(int repeatMode) {
        if (this.repeatMode == repeatMode) {
            return;
        }
        this.repeatMode = repeatMode;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(repeatMode != REPEAT_MODE_OFF);
        }
        for (EventListener listener : listeners) {
            listener.onRepeatModeChanged(repeatMode);
        }
    }

    public void prepare(MediaSource mediaSource) {
        releaseMediaPlayer();
        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setOnPreparedListener(mp -> {
            if (mp != mediaPlayer) return;
            mp.setLooping(repeatMode != REPEAT_MODE_OFF);
            if (playWhenReady) {
                mp.start();
            }
            setState(STATE_READY);
        });
        player.setOnCompletionListener(mp -> {
            if (mp == mediaPlayer && !mp.isLooping()) setState(STATE_ENDED);
        });
        player.setOnInfoListener((mp, what, extra) -> {
            if (mp != mediaPlayer) return false;
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) setState(STATE_BUFFERING);
            else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) setState(STATE_READY);
            return false;
        });
        player.setOnErrorListener((mp, what, extra) -> {
            if (mp == mediaPlayer) fail(new RuntimeException("MediaPlayer error " + what + ", " + extra));
            return true;
        });
        if (surfaceHolder != null) {
            player.setDisplay(surfaceHolder);
        }
        try {
            String userAgent = mediaSource.getUserAgent();
            player.setDataSource(context, mediaSource.getUri(), userAgent == null ? null
                    : Collections.singletonMap("User-Agent", userAgent));
            setState(STATE_BUFFERING);
            player.prepareAsync();
        } catch (Exception e) {
            // A source MediaPlayer rejects fails before prepare returns and without a buffering
            // state; the library's player enters buffering first and reports errors later.
            fail(e);
        }
    }

    public void stop() {
        releaseMediaPlayer();
        setState(STATE_IDLE);
    }

    public void release() {
        releaseMediaPlayer();
        surfaceHolder = null;
        playbackState = STATE_IDLE;
        listeners.clear();
    }

    /** Renders video into the holder's surface; null detaches the current one. */
    public void setVideoSurfaceHolder(@Nullable SurfaceHolder holder) {
        // Only sets the display, so the holder must already have a surface; the library's player
        // registers its own callback on the holder to follow the surface.
        surfaceHolder = holder;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    /** Detaches the holder only if it is the one in use. */
    public void clearVideoSurfaceHolder(SurfaceHolder holder) {
        if (holder != null && holder == surfaceHolder) {
            setVideoSurfaceHolder(null);
        }
    }

    private void fail(Exception cause) {
        releaseMediaPlayer();
        ExoPlaybackException error = new ExoPlaybackException(cause);
        for (EventListener listener : listeners) {
            listener.onPlayerError(error);
        }
        setState(STATE_IDLE);
    }

    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            MediaPlayer player = mediaPlayer;
            mediaPlayer = null;
            player.release();
        }
    }

    private void setState(int state) {
        if (playbackState != state) {
            playbackState = state;
            notifyState();
        }
    }

    private void notifyState() {
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }
}
