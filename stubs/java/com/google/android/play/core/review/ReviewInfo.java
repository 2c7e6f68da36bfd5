// Stand-in for com.google.android.play:review's ReviewInfo (the Play Store app is not on these
// machines): the go-ahead for one review flow, from ReviewManager.requestReviewFlow.
package com.google.android.play.core.review;

public final class ReviewInfo {

    ReviewInfo() {
    }
}
