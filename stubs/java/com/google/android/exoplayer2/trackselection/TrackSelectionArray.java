// Stand-in for ExoPlayer v2's com.google.android.exoplayer2.trackselection.TrackSelectionArray
// (served versions lack the API the app calls): only a type in the Player.EventListener callbacks.
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {
    private TrackSelectionArray() {
    }
}
