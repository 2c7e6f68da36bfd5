// Stand-in for ExoPlayer v2's com.google.android.exoplayer2.trackselection.DefaultTrackSelector
// (served versions lack the API the app calls): the MediaPlayer-backed player picks tracks itself.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector extends TrackSelector {
    public DefaultTrackSelector() {
    }
}
