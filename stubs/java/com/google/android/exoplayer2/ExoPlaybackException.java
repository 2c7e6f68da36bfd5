// Stand-in for ExoPlayer v2's com.google.android.exoplayer2.ExoPlaybackException (served versions
// lack the API the app calls): the error handed to Player.EventListener.onPlayerError.
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {
    public ExoPlaybackException(Throwable cause) {
        super(cause);
    }
}
