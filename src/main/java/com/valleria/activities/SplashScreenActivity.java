/*
 * Launch screen that runs the forced-upgrade check and, when it passes, opens the main screen no
 * sooner than 800 ms after onCreate. If the check hands back a dialog, the progress bar is hidden
 * and the dialog shown instead of moving on. onDestroy drops the subscriptions and pending handler
 * callbacks, so a delayed proceed cannot start the main screen after the splash is gone.
 */
package com.valleria.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.valleria.R;
import com.valleria.utilities.ApplicationVersionChecker;
import com.valleria.utilities.Tools;

import rx.subscriptions.CompositeSubscription;

public class SplashScreenActivity extends AppCompatActivity {
    private final CompositeSubscription subscriptions;
    private final Handler handler = new Handler();

    public SplashScreenActivity() {
        this.subscriptions = new CompositeSubscription();
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.splash_screen);

        if(Tools.isBrandedApplication())
        {
            findViewById(R.id.text_view_powered_by_valleria).setVisibility(View.VISIBLE);
            findViewById(R.id.image_view_powered_by).setVisibility(View.VISIBLE);

            if(Tools.isParempiVire())
            {
                ImageView imageCover = findViewById(R.id.image_view_cover_title);

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageCover.getLayoutParams();
                // Sets 32 dp side margins on the cover image in this build, converted to pixels
                // for the screen density.
                layoutParams.leftMargin = layoutParams.rightMargin = Tools.convertDpToPixels(this, 32);
            }
        }

        // Fixes the earliest moment to leave, so a fast check still keeps the splash up for 800
        // ms.
        final long timeAtWhichWeCanProceed = System.currentTimeMillis() + 800;

        this.subscriptions.add(ApplicationVersionChecker.performForcedUpgradeCheck(this, () -> delayedProceedToMainActivity(timeAtWhichWeCanProceed), this::hideProgressAndShowDialog));
    }

    private void checkFCMMessage(Intent intent) {
        String uriFcm = intent.getStringExtra("URL_FCM");
        if(uriFcm != null && Uri.parse(uriFcm) != null) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uriFcm)));
        }
    }

    @Override public void onDestroy() {
        this.subscriptions.clear();
        this.handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void delayedProceedToMainActivity(long timeAtWhichWeCanProceed) {
        // E.g. a check finishing after 300 ms leaves a delay of 500 and posts to the handler; one
        // finishing after 1000 ms gives a negative delay and proceeds at once.
        long delay = (timeAtWhichWeCanProceed - System.currentTimeMillis());
        if (delay <= 0) {
            proceedToMainActivity();
        } else {
            this.handler.postDelayed(this::proceedToMainActivity, delay);
        }
    }

    private void hideProgressAndShowDialog(AlertDialog dialog) {
        this.findViewById(R.id.progress_bar).setVisibility(View.INVISIBLE);
        dialog.show();
    }

    private void proceedToMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        // Clearing the task means Back from the main screen does not return to the splash.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |  Intent.FLAG_ACTIVITY_NEW_TASK);
        // Copies the launch intent's extras, so data delivered with the launch reaches the main
        // screen.
        intent.putExtras(getIntent());
        startActivity(intent);
        finish();
    }
}
