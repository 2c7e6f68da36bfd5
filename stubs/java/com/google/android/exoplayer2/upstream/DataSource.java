// Stand-in for ExoPlayer v2's com.google.android.exoplayer2.upstream.DataSource (served versions
// lack the API the app calls): a factory here only carries the user agent media is requested with.
package com.google.android.exoplayer2.upstream;

public interface DataSource {

    interface Factory {
        String getUserAgent();
    }
}
