// Stand-in for ExoPlayer v2's com.google.android.exoplayer2.trackselection.TrackSelector (served
// versions lack the API the app calls): the MediaPlayer-backed player picks tracks itself.
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector {
}
