/*
 * Shows a push-message title and body from the TITLE_FCM and BODY_FCM extras in a dialog that
 * cannot be cancelled, and opens the URL_FCM link when OK is tapped.
 */
package com.valleria.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.valleria.R;

public class FCMDialogActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String title = getIntent().getStringExtra("TITLE_FCM");
        final String body = getIntent().getStringExtra("BODY_FCM");
        final String url = getIntent().getStringExtra("URL_FCM");
        // The wrapper applies the app theme to the dialog whatever theme this activity has.
        new MaterialAlertDialogBuilder(new ContextThemeWrapper(this, R.style.Theme_ValleRia))
                .setTitle(title)
                .setMessage(body)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    // OK is the only way out because the dialog is not cancelable. The link is
                    // handed to a viewer and then this activity finishes.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    finish();
                })
                .setCancelable(false)
                .show();
    }
}
