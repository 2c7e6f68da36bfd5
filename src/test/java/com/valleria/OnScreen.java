package com.valleria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.startup.InitializationProvider;
import androidx.work.WorkManager;

import com.canhub.cropper.CropImageActivity;
import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test helper: drives screens the way a user does. */
public final class OnScreen {
    private OnScreen() {}

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Taps a view; it must be touchable (Ui.touchable) and enabled, as a user can tap only then. */
    public static void tap(View v) {
        assertTrue("enabled", Ui.touchable(v).isEnabled());
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    /** Waits for the activity to start the next screen and checks its class. */
    public static Intent started(Activity from, Class<? extends Activity> cls) {
        Await.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    /** Waits for the activity to start the next screen, checks its class and opens it. */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        return Robolectric.buildActivity(cls, started(from, cls)).setup().get();
    }

    /** Waits for a snackbar on the screen and returns its text. */
    public static String snackbar(Activity a) {
        int id = com.google.android.material.R.id.snackbar_text;
        Await.idleUntil(() -> a.getWindow().getDecorView().findViewById(id) != null);
        return ((TextView) a.getWindow().getDecorView().findViewById(id)).getText().toString();
    }

    /**
     * The avatar pick after a tap on the portrait: the camera permission screen answers OK, a gallery
     * app gives a picture, and the cropper's OK returns the crop to the screen.
     */
    public static void pickAvatar(Activity host) throws IOException {
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "org.example.gallery";
        gallery.activityInfo.name = "org.example.gallery.Pick";
        shadowOf(host.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), gallery);
        answer(host, "com.valleria.activities.PermissionActivity", null);

        File picture = new File(host.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        answer(host, Intent.ACTION_CHOOSER, new Intent().setData(Uri.fromFile(picture)));

        Intent crop = shadowOf(host).peekNextStartedActivityForResult().intent;
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) cropper.findViewById(android.R.id.content)).getChildAt(0);
        tap(root.getChildAt(1));
        answer(host, CropImageActivity.class.getName(), shadowOf(cropper).getResultIntent());
        shadowOf(host).clearNextStartedActivities();
    }

    /** Answers the screen's last request for a result with OK; the request is named by class or action. */
    private static void answer(Activity host, String started, Intent data) {
        Await.idleUntil(() -> shadowOf(host).peekNextStartedActivityForResult() != null);
        Intent request = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(started, request.getComponent() != null ? request.getComponent().getClassName() : request.getAction());
        shadowOf(host).receiveResult(request, Activity.RESULT_OK, data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * On a device the manifest's providers set up WorkManager, Joda's zone data and the default FirebaseApp when the app starts;
     * Robolectric creates providers only when they are used. Crashlytics collection and FCM auto-init are turned
     * off first, as FirebaseCrashlytics.setCrashlyticsCollectionEnabled(false) and
     * FirebaseMessaging.setAutoInitEnabled(false) keep them, so that no test sends reports or asks Google for ids.
     */
    public static void startProviders() {
        Context app = RuntimeEnvironment.getApplication();
        try {
            WorkManager.getInstance(app);
        } catch (IllegalStateException notYet) {
            Robolectric.setupContentProvider(InitializationProvider.class, "com.valleria.androidx-startup");
        }
        if (FirebaseApp.getApps(app).isEmpty()) {
            app.getSharedPreferences("com.google.firebase.crashlytics", 0).edit().putBoolean("firebase_crashlytics_collection_enabled", false).commit();
            app.getSharedPreferences("com.google.firebase.messaging", 0).edit().putBoolean("auto_init", false).commit();
            Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.valleria.firebaseinitprovider");
        }
    }
}
