/*
 * Passes each finished edit of a text field to one Action1 callback. The two hooks that run before
 * and during a change do nothing.
 */
package com.valleria.widgets;

import android.text.Editable;
import android.text.TextWatcher;

import rx.functions.Action1;

/**
 * A TextWatcher that only reports the text after each change.
 */
public class AfterTextChangedListener implements TextWatcher {

    /**
     * The constructor does not check this for null, and it is called on every edit.
     */
    private final Action1<Editable> afterTextChanged;

    public AfterTextChangedListener(Action1<Editable> afterTextChanged) {
        this.afterTextChanged = afterTextChanged;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        afterTextChanged.call(s);
    }
}
