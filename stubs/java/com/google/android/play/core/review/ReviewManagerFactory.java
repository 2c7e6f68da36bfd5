// Stand-in for com.google.android.play:review's ReviewManagerFactory (the in-app review flow runs in the
// Play Store app, which these machines lack): hands out the ReviewManager stand-in.
package com.google.android.play.core.review;

import android.content.Context;

public final class ReviewManagerFactory {

    private ReviewManagerFactory() {
    }

    public static ReviewManager create(Context context) {
        return new ReviewManager();
    }
}
