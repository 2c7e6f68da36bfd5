// Stand-in for com.google.android.play:review's ReviewManager (the in-app review flow runs in the Play
// Store app, which these machines lack): requestReviewFlow grants a flow, and launchReviewFlow shows a
// plain review prompt over the activity whose task completes when the user closes it. Nothing is sent
// anywhere, and, as with the store, the caller is not told whether the user rated.
package com.google.android.play.core.review;

import android.app.Activity;
import android.app.AlertDialog;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

public class ReviewManager {

    ReviewManager() {
    }

    public Task<ReviewInfo> requestReviewFlow() {
        return Tasks.forResult(new ReviewInfo());
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        TaskCompletionSource<Void> flow = new TaskCompletionSource<>();
        new AlertDialog.Builder(activity)
                .setTitle(activity.getApplicationInfo().loadLabel(activity.getPackageManager()))
                .setMessage("Rate this app")
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(d -> flow.trySetResult(null))
                .show();
        return flow.getTask();
    }
}
