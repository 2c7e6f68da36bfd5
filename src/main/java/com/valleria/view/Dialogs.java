/*
 * Builds dialogs whose positive button runs a callback instead of closing, which leaves dismissal
 * to that callback.
 */
package com.valleria.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.valleria.R;

import rx.functions.Action1;

public class Dialogs {

    public static AlertDialog createAndShowManuallyDismissedDialog(Context ctx, View content, Action1<AlertDialog> positiveAction) {
        
        // No-op listeners still make the builder create both buttons; the negative one dismisses
        // the dialog as usual.
        AlertDialog dialog = new AlertDialog.Builder(ctx)
                .setView(content)
                .setPositiveButton(R.string.ok, (dialogInterface, i) -> {})
                .setNegativeButton(R.string.cancel, (dialogInterface, i) -> {})
                .create();
        // getButton returns null before show(), so this call must come first.
        dialog.show();

        // replacing the listener after show() keeps the dialog open on positive click
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(view -> {
            positiveAction.call(dialog);
        });

        return dialog;
    }
}
