/*
 * Turns RecyclerView scrolling into an observable that emits 1L when a scroll leaves the list at a
 * chosen edge. A Scrolls listener reports the scroll state and both edge flags on each scroll.
 * OperatorScroll maps each report to 1L or null through stopAt, and scrollEnds filters out the
 * nulls. The listener is added on subscribe and removed on the main thread on unsubscribe.
 */
package com.valleria.rx;

import android.os.Handler;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func3;
import rx.subscriptions.Subscriptions;

public class RecyclerViewObservables {
    /**
     * reachEnd picks the edge: true emits when the list cannot scroll further down, false when it
     * cannot scroll further up. includeCurrent adds one 1L right away, and each onScrolled
     * callback that finds the list at the chosen edge emits again.
     */
    public static Observable<Long> scrollEnds(RecyclerView view, boolean includeCurrent, boolean reachEnd) {
        OperatorScroll operator = new OperatorScroll(view, includeCurrent, (state, topReached, lowerReached) -> reachEnd? lowerReached: topReached);
        return Observable.create(operator)
                .filter(t -> t != null)
                .subscribeOn(AndroidSchedulers.mainThread());
    }

    private interface ScrollEventListener {
        void onScroll(int state, boolean topReached, boolean lowerReached);
    }

    private static class OperatorScroll implements Observable.OnSubscribe<Long> {
        private final RecyclerView view;
        private final boolean includeCurrent;
        /**
         * Given the scroll state and the top and bottom flags, decides whether this scroll event
         * emits.
         */
        private final Func3<Integer, Boolean, Boolean, Boolean> stopAt;

        public OperatorScroll(RecyclerView view,
                              boolean includeCurrent,
                              Func3<Integer, Boolean, Boolean, Boolean> stopAt) {
            this.view = view;
            this.includeCurrent = includeCurrent;
            this.stopAt = stopAt;
        }

        @Override
        public void call(Subscriber<? super Long> subscriber) {
            // Each scroll is forwarded, with null marking events that do not count; the filter in
            // scrollEnds removes those.
            RecyclerView.OnScrollListener scrollListener = new Scrolls((state, top, lower) -> {
                if (stopAt.call(state, top, lower)) {
                    subscriber.onNext(1L);
                } else { subscriber.onNext(null); }
            });

            Subscription sub = Subscriptions.create(() -> {
                // The listener is removed only on the main thread; an unsubscribe from another
                // thread posts the removal to the main looper.
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    view.removeOnScrollListener(scrollListener);
                } else {
                    new Handler(Looper.getMainLooper()).post(() -> {
                        view.removeOnScrollListener(scrollListener);
                    });
                }
            });

            // This emission happens before the listener is added, so it does not depend on any
            // scroll.
            if (includeCurrent) { subscriber.onNext(1L); }
            view.addOnScrollListener(scrollListener);
            // Attaching the subscription makes unsubscribing run the removal above.
            subscriber.add(sub);
        }
    }

    private static class Scrolls extends RecyclerView.OnScrollListener {
        /**
         * Last state from onScrollStateChanged, passed along with each scroll event; it stays 0
         * until the first state change.
         */
        private int scrollState;
        private final ScrollEventListener listener;

        public Scrolls(ScrollEventListener listener) {
            super();
            this.listener = listener;
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            this.scrollState = newState;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // canScrollVertically(-1) is false at the top and canScrollVertically(1) is false at
            // the bottom, so the negations mean that edge has been reached.
            listener.onScroll(scrollState,
                    !recyclerView.canScrollVertically(-1),
                    !recyclerView.canScrollVertically(1));
        }
    }
}
