package com.valleria;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.time.Duration;
import java.util.function.Predicate;

/** Test helper: finds views by text or class, waits for a text and taps the way a finger would. */
public final class Ui {
    private Ui() {}

    /** The first view under root (or root itself) of the given class that passes the test, or null. */
    public static <T> T find(View root, Class<T> type, Predicate<T> test) {
        if (type.isInstance(root) && test.test(type.cast(root))) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, test);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first view under root (or root itself) of the given class, or null. */
    public static <T> T find(View root, Class<T> type) {
        return find(root, type, v -> true);
    }

    /** The first view under root whose text equals text, shown or not, or null. */
    public static TextView withText(View root, String text) {
        return find(root, TextView.class, v -> text.contentEquals(v.getText()));
    }

    /** The first shown view under root whose text contains text, or null. */
    public static TextView shown(View root, String text) {
        return find(root, TextView.class, v -> v.isShown() && v.getText().toString().contains(text));
    }

    /** Lays the window out (so lists bind their rows) and returns the shown view whose text contains text, or null. */
    public static TextView text(Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        layOut(root);
        return shown(root, text);
    }

    /** Lays the window's root out as a tall screen, 1080 px wide. */
    private static void layOut(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 20000);
    }

    /** Waits until the screen shows the text, and returns its view. */
    public static TextView waitForText(Activity activity, String text) {
        long end = System.currentTimeMillis() + 30_000; // the main screen's first start is slow
        long last = System.currentTimeMillis();
        while (text(activity, text) == null) {
            if (System.currentTimeMillis() > end) {
                StringBuilder shown = new StringBuilder();
                find(activity.getWindow().getDecorView(), TextView.class, v -> {
                    if (v.isShown()) shown.append('[').append(v.getText()).append(']');
                    return false;
                });
                throw new AssertionError("\"" + text + "\" not shown; shown: " + shown);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last)); // the clock keeps pace with real time, on a loaded machine too: the app's timeouts hold, snackbars and animations move on
            last = now;
        }
        return text(activity, text);
    }

    /**
     * Waits until the activity's list has done its loads (its refresh spinner is off) and its rows no longer animate:
     * a load that comes after the rows are shown (a list's teams and memberships load side by side) redraws them, and a
     * row taken before that is no longer on the screen.
     */
    public static void waitForLoads(Activity activity) {
        SwipeRefreshLayout swipes = activity.findViewById(R.id.swipe_layout);
        RecyclerView list = activity.findViewById(android.R.id.list);
        Await.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the spinner's hide and the rows' animation run on the clock
            return !swipes.isRefreshing() && !list.isAnimating();
        });
    }

    /**
     * The view, if a finger can touch it once its window is laid out as a tall screen (a list lays out the rows
     * below the fold): shown, with a width and a height.
     */
    public static <V extends View> V touchable(V view) {
        shadowOf(Looper.getMainLooper()).idle(); // a shown dialog or row is drawn before a finger can reach it
        layOut(window(view));
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
            throw new AssertionError("cannot touch " + view + ": " + (view.isShown() ? "" : "not shown, ")
                    + view.getWidth() + "x" + view.getHeight() + " px");
        }
        return view;
    }

    /** The root of the view's window; for a row its list has not placed yet, the window of its activity. */
    private static View window(View view) {
        Context context = view.getContext();
        while (!view.isAttachedToWindow() && context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return view.isAttachedToWindow() || !(context instanceof Activity)
                ? view.getRootView() : ((Activity) context).getWindow().getDecorView();
    }

    /**
     * Taps the view, or the nearest ancestor that listens for taps (a check box needs none); it must be touchable.
     * A row of a list or grid goes to the list's item listener, as a finger's tap on it does.
     */
    public static void tap(View view) {
        touchable(view);
        View target = view;
        while (target != null && !target.hasOnClickListeners()) {
            if (target.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) target.getParent();
                int position = list.getPositionForView(target);
                list.performItemClick(target, position, list.getItemIdAtPosition(position));
                return;
            }
            target = target.getParent() instanceof View ? (View) target.getParent() : null;
        }
        (target != null ? target : view).performClick();
    }

    /** Waits for the text on the screen and taps it. */
    public static void click(Activity activity, String text) {
        tap(waitForText(activity, text));
    }

    /** The row (list item) holding the view: the child of the nearest RecyclerView. */
    public static View row(View view) {
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        return view;
    }

    /** The nearest ancestor (or the view itself) of the given class. */
    public static <T> T up(View view, Class<T> type) {
        while (view != null && !type.isInstance(view)) view = (View) view.getParent();
        return type.cast(view);
    }
}
