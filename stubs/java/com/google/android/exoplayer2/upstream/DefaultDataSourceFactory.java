// Stand-in for ExoPlayer v2's com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
// (served versions lack the API the app calls): local and network sources with one user agent.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory implements DataSource.Factory {

    private final String userAgent;

    public DefaultDataSourceFactory(Context context, String userAgent, TransferListener listener) {
        this.userAgent = userAgent;
    }

    @Override
    public String getUserAgent() {
        return userAgent;
    }
}
