// Stand-in for ExoPlayer v2's com.google.android.exoplayer2.upstream.TransferListener (served
// versions lack the API the app calls): a listener type with nothing to hear from MediaPlayer.
package com.google.android.exoplayer2.upstream;

public interface TransferListener {
}
