/*
 * Checks whether this install meets a minimum version published as JSON. performForcedUpgradeCheck
 * downloads the JSON on an IO thread and reads the entry for the current app variant. On the main
 * thread it compares that entry with the manifest version code. A version that is new enough, or a
 * failed download, runs the caller's action. A forced minimum shows a dialog that can only lead to
 * the store. An optional one is offered at most about once a day, and the action still runs if the
 * user declines or the offer is skipped.
 */
package com.valleria.utilities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valleria.R;
import com.valleria.content.api.HttpURLConnectionObservable;

import org.joda.time.Instant;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ApplicationVersionChecker {
    private final static Class TAG = ApplicationVersionChecker.class;
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, the minimum gap between optional-update prompts.
     */
    private final static long UPDATE_TIME = 24 * 60 * 60 * 1000; // 1 day in milliseconds

    public static class VersionInfo {
        final int minVersion;
        final boolean force;
        VersionInfo(int minVersion, boolean force) {
            this.minVersion = minVersion;
            this.force = force;
        }
    }

    // return version code of the application, as defined in the manifest
    public static int getCurrentAppVersion(Context context) {
        // A missing own package is treated as unrecoverable and becomes a RuntimeException. Device
        // details are logged on every call.
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            Log.i(TAG, Tools.getAppAndDeviceLog(context));
            return pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    public static VersionInfo extractMinimumAppVersion(final JsonElement rawJson) {
        // Selects the JSON key suffix from the app variant checks, so each variant can have its
        // own minimum.
        final String appVersion = Tools.isParempiVire() ? "parempi_vire" : Tools.isMarsMars() ? "marsmars" : "valleria";

        // Expects the layout android then version_<variant>, holding version as a numeric string
        // and force as a boolean.
        final JsonObject json = rawJson.getAsJsonObject().getAsJsonObject("android").getAsJsonObject("version_" + appVersion);
        final VersionInfo versionInfo = new VersionInfo(Integer.parseInt(json.get("version").getAsString()), json.get("force").getAsBoolean());
        Log.i(TAG, "Minimum required version " + versionInfo.minVersion +
                            " force: " + (versionInfo.force ? "true" : "false"));
        return versionInfo;
    }

    /**
     * Calls {@code action} if the current application version is ok
     */
    public static Subscription performForcedUpgradeCheck(Activity activity, Action0 action, Action1<AlertDialog> showDialog) {
        // Download json of minimum app version and check if we are on a good version

        String jsonUrl = System.getProperty("valleria.server", "https://static.app.example") + "/minimum_app_version.json";

        // The base URL can be overridden with the valleria.server system property. The result is
        // delivered on the main thread because checkVersion may build and show dialogs. The
        // returned Subscription lets the caller cancel the request.
        return Observable
                .create(new HttpURLConnectionObservable<>(jsonUrl, Tools::parseJson))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(json -> checkVersion(extractMinimumAppVersion(json), activity, action, showDialog),
                           error -> versionInfoFetchFailed(error, action));
    }

    private static void checkVersion(
            VersionInfo versionInfo,
            Activity activity,
            Action0 actionToPerformOnGoodVersion,
            Action1<AlertDialog> showDialog)
    {
        final int currentVersion = getCurrentAppVersion(activity);
        // An equal version counts as up to date. For example, 120 against a minimum of 120 runs
        // the action.
        if (currentVersion >= versionInfo.minVersion)
            actionToPerformOnGoodVersion.call();
        else if (versionInfo.force) {
            Log.w(TAG, "Current version " + currentVersion + " is below required minimum version " + versionInfo.minVersion);
            tellUserUpdateIsRequired(activity, showDialog);
        } else {
            Log.w(TAG, "Current version " + currentVersion + " is below the current available " + versionInfo.minVersion
                                + ", this is an optional update");
            final long lastUpdateNotificationTime = Preferences.getUpdateNotificationTimeMillis(activity);
            // Zero means the user was never prompted. abs() also treats a stored time a day or
            // more in the future as stale. For example, a prompt 30 hours ago is 108,000,000 ms
            // back, which is at least 86,400,000, so the dialog is shown again.
            if (lastUpdateNotificationTime == 0 || Math.abs(lastUpdateNotificationTime - Instant.now().getMillis()) >= UPDATE_TIME) {
                tellUserUpdateIsAvailable(activity, actionToPerformOnGoodVersion, showDialog);
                // The prompt time is saved when the dialog is offered, not when the user answers,
                // so declining still starts the one-day wait.
                Preferences.setUpdateNotificationTime(activity);
            } else {
                Log.i(TAG, "Not prompting the user to update the app as it was showed recently");
                actionToPerformOnGoodVersion.call();
            }
        }
    }

    private static void openAppStoreAndQuit(Activity activity) {
        final String appPackageName = activity.getPackageName();
        try {
            // When nothing handles the market scheme, startActivity throws
            // ActivityNotFoundException and the store's web page is opened instead.
            openUriAndQuit(activity, Uri.parse("market://details?id=" + appPackageName));
        } catch (ActivityNotFoundException anfe) {
            openUriAndQuit(activity, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
        }
    }

    private static void openUriAndQuit(Activity activity, Uri uri) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        activity.finish();
    }

    private static void tellUserUpdateIsRequired(final Activity activity, final Action1<AlertDialog> showDialog) {
        // The update button has no listener, but a button press still dismisses the dialog, and
        // the dismiss listener opens the store and finishes the activity. setCancelable(false)
        // stops back presses and outside touches from closing it, so the action never runs on this
        // path.
        final AlertDialog alertDialog = new AlertDialog.Builder(activity)
                .setIcon(R.drawable.icon)
                .setTitle(R.string.app_name)
                .setMessage(activity.getString(R.string.forced_update_required, activity.getString(R.string.app_name)))
                .setPositiveButton(R.string.update, null)
                .setCancelable(false)
                .create();
        alertDialog.setOnDismissListener(dialog -> openAppStoreAndQuit(activity));
        // The caller shows the dialog, so it decides how the dialog is attached to its screen.
        showDialog.call(alertDialog);
    }

    private static void tellUserUpdateIsAvailable(final Activity activity, final Action0 actionToPerformOnGoodVersion, final Action1<AlertDialog> showDialog) {
        showDialog.call(new AlertDialog.Builder(activity)
                .setIcon(R.drawable.icon)
                .setTitle(R.string.app_name)
                .setMessage(activity.getString(R.string.new_version_available, activity.getString(R.string.app_name)))
                .setPositiveButton(R.string.update, (dialog, which) -> openAppStoreAndQuit(activity))
                .setNegativeButton(R.string.not_now, (dialog, which) -> actionToPerformOnGoodVersion.call())
                .setCancelable(false)
                .create());
    }

    private static void versionInfoFetchFailed(Throwable error, Action0 actionToPerformOnGoodVersion) {
        Log.e(TAG, "Failed to read minimum version info", error);
        // A failed download or read of the version data does not block the user, and the action
        // runs as if the version were fine.
        actionToPerformOnGoodVersion.call();
    }
}
