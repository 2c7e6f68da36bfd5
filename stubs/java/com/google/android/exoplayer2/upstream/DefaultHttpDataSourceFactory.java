// Stand-in for ExoPlayer v2's com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
// (served versions lack the API the app calls): HTTP sources requested with the given user agent.
package com.google.android.exoplayer2.upstream;

public final class DefaultHttpDataSourceFactory implements DataSource.Factory {

    private final String userAgent;

    public DefaultHttpDataSourceFactory(String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public String getUserAgent() {
        return userAgent;
    }
}
