/*
 * Applies shared activity setup: the layout, volume keys bound to the music stream, and the
 * home-as-up arrow when an AppCompat action bar exists.
 */
package com.valleria.view;

import android.app.Activity;
import android.media.AudioManager;

import androidx.appcompat.app.AppCompatActivity;

public class Activities {

    public static void setupActivity(Activity act, int layout, boolean homeAsUp) {
        act.setContentView(layout);

        act.setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Plain activities stop here.
        if (!(act instanceof AppCompatActivity)) {
            return;
        }

        AppCompatActivity a = (AppCompatActivity) act;
        if (a.getSupportActionBar() != null) {
            a.getSupportActionBar().setDisplayHomeAsUpEnabled(homeAsUp);
        }
    }
}
