// Stand-in for ExoPlayer v2's com.google.android.exoplayer2.upstream.DefaultBandwidthMeter (served
// versions lack the API the app calls): MediaPlayer measures bandwidth itself.
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter implements TransferListener {
    public DefaultBandwidthMeter() {
    }
}
