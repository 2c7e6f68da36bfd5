/*
 * Enables or disables a control based on rules for text fields. Each rule pairs an EditText with a
 * predicate on its text. The toggle callback gets true only when every registered predicate
 * accepts its field's current text.
 */
package com.valleria.utilities;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;

import rx.functions.Action1;
import rx.functions.Func1;

public class ButtonDisabler {

    ArrayList<Pair<EditText, Func1<String, Boolean>>> conditions = new ArrayList<>();
    Action1<Boolean> toggleButtonStatus;

    public ButtonDisabler(Action1<Boolean> toggleButtonStatus) {
        this.toggleButtonStatus = toggleButtonStatus;
        // The control starts enabled until a requirement is added. The two-argument constructor
        // lets the caller choose the starting state.
        toggleButtonStatus.call(true);
    }

    public ButtonDisabler(Action1<Boolean> toggleButtonStatus, boolean initialButtonStatusSetting) {
        this.toggleButtonStatus = toggleButtonStatus;
        toggleButtonStatus.call(initialButtonStatusSetting);
    }

    public ButtonDisabler(final View view) {
        this(view::setEnabled);
    }

    public void addRequirement(EditText editText, Func1<String, Boolean> textMatching) {
        conditions.add(new Pair<>(editText, textMatching));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkRequirements();
            }
        });
        // Checks right away so the toggle matches the field's current text before any typing.
        // Adding the same EditText twice attaches two watchers.
        checkRequirements();
    }

    public void checkRequirements() {
        // Stops at the first rule that fails. With no rules the loop is skipped and true is
        // reported.
        for (Pair<EditText, Func1<String, Boolean>> pair : conditions) {
            boolean satisfied = pair.second.call(pair.first.getText().toString());
            if (!satisfied) {
                toggleButtonStatus.call(false);
                return;
            }
        }
        toggleButtonStatus.call(true);
    }
}
