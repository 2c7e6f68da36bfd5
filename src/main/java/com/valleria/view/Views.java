/*
 * Null-tolerant helpers for finding child views, running code on them, and toggling visibility,
 * enabled state, clicks and text. Lookup methods cast the found view to the caller's type and skip
 * the action when nothing is found. The batch methods ignore null entries, so views that may be
 * missing can be passed straight through.
 */
package com.valleria.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java8.util.Optional;

import rx.functions.Action1;
import rx.functions.Action2;
import rx.functions.Func1;

public class Views {

    /**
     * Finds the view, runs action on it only if found, and returns it or null; the cast is
     * unchecked, so a wrong T fails only where the view is used as T.
     */
    public static <T extends View> T with(Activity activity, int view, Action1<T> action) {
        //noinspection unchecked
        T childView = (T) activity.findViewById(view);
        if (childView != null) {
            action.call(childView);
        }
        return childView;
    }

    public static <T extends View> T with(View parent, int view, Action1<T> action) {
        //noinspection unchecked
        T childView = (T) parent.findViewById(view);
        if (childView != null) {
            action.call(childView);
        }
        return childView;
    }


    public static <T, R extends View> T create(View parent, int viewId, Func1<R, T> creator, T... defaultValue) {
        //noinspection unchecked
        R childView = (R) parent.findViewById(viewId);
        // Result order: creator applied to the found view, else the first default, else null; with
        // defaults (a, b) and no view found, returns a.
        return (childView != null) ? creator.call(childView) : (defaultValue != null && defaultValue.length > 0) ? defaultValue[0] : null;
    }

    public static <T, R extends View> T create(Activity parent, int viewId, Func1<R, T> creator, T... defaultValue) {
        //noinspection unchecked
        R childView = (R) parent.findViewById(viewId);
        return (childView != null) ? creator.call(childView) : (defaultValue != null && defaultValue.length > 0) ? defaultValue[0] : null;
    }


    public static <T extends View> void visibility(boolean visible, View... views) {
        for (View view : views) {
            if (view != null) {
                // Hidden views use GONE, so they take no layout space.
                view.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }

    public static <T extends View> void enable(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setEnabled(true);
            }
        }
    }

    public static <T extends View> void disable(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setEnabled(false);
            }
        }
    }

    public static <T extends View> void show(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    public static <T extends View> void hide(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }


    public static <T extends View> T click(Activity activity, int mainView, Action1<T> action) {
        // The listener hands action the found view typed as T rather than the raw clicked View,
        // and the view is returned like with() does.
        return Views.with(activity, mainView, view -> view.setOnClickListener(view2 -> {
            action.call(view);
        }));
    }

    public static <T extends View> T click(View parent, int mainView, Action1<T> action) {
        return Views.with(parent, mainView, view -> view.setOnClickListener(view2 -> {
            action.call(view);
        }));
    }


    public static void setText(TextView view, CharSequence text) {
        Views.setText(view, text, (t, c) -> t.setText(c));
    }

    public static void setText(TextView view, CharSequence text, Action2<TextView, CharSequence> action) {
        // A null view is ignored; null or empty text hides the view, otherwise action applies the
        // text and the view is made visible.
        Optional.ofNullable(view).ifPresent(t -> {
            if (TextUtils.isEmpty(text)) {
                t.setVisibility(View.GONE);
            } else {
                action.call(t, text);
                t.setVisibility(View.VISIBLE);
            }
        });
    }
}
