// Stand-in for ExoPlayer v2's com.google.android.exoplayer2.source.ads.AdsMediaSource (served
// versions lack its MediaSourceFactory): only the factory interface the app uses.
package com.google.android.exoplayer2.source.ads;

import android.net.Uri;

import com.google.android.exoplayer2.source.MediaSource;

public final class AdsMediaSource {

    private AdsMediaSource() {
    }

    public interface MediaSourceFactory {
        MediaSource createMediaSource(Uri uri);
    }
}
