/*
 * Tracks named operations in progress: onStart fires when the first one begins and onFinish when
 * the last one ends. start wraps an observable so its id is registered at once. The id is removed
 * when the stream errors, completes, terminates or is unsubscribed, at most once per wrap.
 */
package com.valleria.rx;

import java.util.HashSet;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

public class Progress {
    private HashSet<String> onGoing = new HashSet<>();
    private final Action0 onStart;
    private final Action0 onFinish;

    public Progress(Action0 onStart, Action0 onFinish) {
        this.onStart = onStart;
        this.onFinish = onFinish;
    }

    public boolean isOngoing(String id) { return onGoing.contains(id); }

    /**
     * One stream can fire several of the hooks below, since an error also terminates and then
     * unsubscribes. The flag keeps finish from running more than once for this wrap.
     */
    private Action0 finishOnce(String id) {
        AtomicBoolean completed = new AtomicBoolean(false);
        return () -> {
            if (completed.get()) { return; }
            finish(id);
            completed.set(true);
        };
    }

    public <T> Observable<T> startOne(Observable<T> source, String id) {
        return start(source, id).take(1);
    }

    /**
     * The id is registered when start is called, not when the result is subscribed; observeOn
     * makes items and the finish hooks run on the main thread.
     */
    public <T> Observable<T> start(Observable<T> source, String id) {
        start(id);
        final Action0 finish = finishOnce(id);
        return source
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(e -> finish.call())
                .doOnCompleted(finish)
                .doOnUnsubscribe(finish)
                .doOnTerminate(finish);
    }

    private void start(String id) {
        if (!onGoing.contains(id)) { onGoing.add(id); }
        // Checked after the add, so going from no ids to one fires onStart and adding a second id
        // does not.
        if (onGoing.size() == 1) { onStart.call(); }
    }

    private void finish(String id) {
        // Ids form a set, so two running streams that share one id are both cleared when the first
        // one ends.
        onGoing.remove(id);
        if (onGoing.isEmpty()) { onFinish.call(); }
    }
}
