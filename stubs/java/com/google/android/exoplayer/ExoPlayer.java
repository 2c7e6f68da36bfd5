// Stand-in for ExoPlayer v1's com.google.android.exoplayer.ExoPlayer (not served): only the
// playback-state constant the app reads.
package com.google.android.exoplayer;

public interface ExoPlayer {
    /** The player has played to the end of the media. */
    int STATE_ENDED = 5;
}
