/*
 * Integer preference edited in a dialog that holds a centered NumberPicker. onCreateDialogView
 * builds the view; onBindDialogView then sets the picker's range to 0 to 100 with wrap-around and
 * shows the stored value. On a positive close, the picked value goes to the change listener and
 * then through setValue, which persists it, notifies and shows it as the summary. The picker field
 * is set only in onCreateDialogView, so the bind and close callbacks rely on the framework calling
 * that first.
 */
package com.valleria.preferences;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

public class NumberPickerPreference extends DialogPreference {
    private static final int DEFAULT_MIN_VALUE = 0;
    private static final int DEFAULT_MAX_VALUE = 100;
    private static final boolean DEFAULT_WRAP_SELECTOR_WHEEL = true;

    private NumberPicker picker;
    private int value;

    public NumberPickerPreference(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.dialogPreferenceStyle);
    }

    public NumberPickerPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected View onCreateDialogView() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        params.gravity = Gravity.CENTER;

        picker = new NumberPicker(getContext());
        picker.setLayoutParams(params);

        FrameLayout dialogView = new FrameLayout(getContext());
        dialogView.addView(picker);

        return dialogView;
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);

        picker.setMinValue(DEFAULT_MIN_VALUE);
        picker.setMaxValue(DEFAULT_MAX_VALUE);
        picker.setWrapSelectorWheel(DEFAULT_WRAP_SELECTOR_WHEEL);
        picker.setValue(getValue());
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        if (positiveResult) {
            // Clearing focus makes the picker commit any number typed into its text field before
            // getValue reads it.
            picker.clearFocus();
            int value = picker.getValue();
            // A listener that returns false vetoes the change, so the stored value and summary
            // stay as they were.
            if (callChangeListener(value)) {
                setValue(value);
            }
        }
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getInt(index, 0);
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        // A restore reads the persisted int and falls back to 0; otherwise the XML default from
        // onGetDefaultValue is used, which is itself 0 when the attribute holds no int.
        setValue(restoreValue ? getPersistedInt(DEFAULT_MIN_VALUE) : (int) defaultValue);
    }

    /**
     * Each call persists the value, refreshes the preference view and sets the summary to the
     * number as text, e.g. 42 shows "42".
     */
    public void setValue(int value) {
        this.value = value;
        persistInt(this.value);
        notifyChanged();
        setSummary(String.valueOf(this.value));
    }

    public int getValue() {
        return this.value;
    }
}
