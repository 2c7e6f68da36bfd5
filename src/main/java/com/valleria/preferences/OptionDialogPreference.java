/*
 * Dialog preference whose stored boolean records how the dialog was last closed: true after the
 * positive button, false for any other close.
 */
package com.valleria.preferences;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;

public class OptionDialogPreference extends DialogPreference {
    public OptionDialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OptionDialogPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        persistBoolean(positiveResult);
    }
}
