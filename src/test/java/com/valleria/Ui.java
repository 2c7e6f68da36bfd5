package com.valleria;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Test helper: finds shown text in an activity's views and clicks it the way a finger would. */
public final class Ui {
    private Ui() {}

    /** Waits until a view shows the text, then returns it. */
    public static TextView text(Activity activity, String text) {
        TextView[] found = new TextView[1];
        Await.idleUntil(() -> (found[0] = find(activity.getWindow().getDecorView(), text)) != null);
        return found[0];
    }

    /** Clicks the nearest view, from the one showing the text up, that has a click listener. */
    public static void click(Activity activity, String text) {
        View v = text(activity, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    private static TextView find(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }
}
