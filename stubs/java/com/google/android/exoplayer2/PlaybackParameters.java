// Stand-in for ExoPlayer v2's com.google.android.exoplayer2.PlaybackParameters (served versions lack the API the
// app calls): only a type in the Player.EventListener callbacks the app overrides.
package com.google.android.exoplayer2;

public final class PlaybackParameters {
    private PlaybackParameters() {
    }
}
