/*
 * Observable that remembers its latest item in a Bundle, so a selection can be saved with instance
 * state and brought back. create wraps a source and writes each item into the bundle under one key
 * before forwarding it. savedState hands that bundle to the caller for saving, and restoreState
 * puts the saved item in front of a new source.
 */
package com.valleria.preferences;

import android.os.Bundle;
import android.os.Parcelable;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.observables.ConnectableObservable;

public class SelectableObservable<T> extends Observable<T> {
    private static final String SELECTION = "selectable_selection";

    private final Bundle savedSelection;

    private SelectableObservable(OnSubscribe<T> source, Bundle savedSelection) {
        super(source);
        this.savedSelection = savedSelection;
    }

    public final Bundle savedState() { return savedSelection; }

    /**
     * Each subscription calls replay(1) and connect again, so every subscriber gets its own
     * upstream subscription. All of them write to the one bundle, and the last item written wins.
     */
    public static final <S extends Parcelable> SelectableObservable<S> create(final Observable<S> source) {
        final Bundle bundle = new Bundle();
        return new SelectableObservable<S>((subscriber) -> {
            ConnectableObservable<S> replayed = source.replay(1);
            replayed.subscribe(
                    (v) -> { bundle.putParcelable(SELECTION, v); subscriber.onNext(v); },
                    subscriber::onError,
                    subscriber::onCompleted);
            replayed.connect();
        }, bundle);
    }

    public static final <S extends Parcelable> SelectableObservable<S> restoreState(
            Observable<S> source, Bundle savedState) {
        // With no saved state this is plain create; otherwise the saved item is emitted first, so
        // subscribers see the old selection before the source's own items.
        if (savedState == null) { return SelectableObservable.create(source); }
        return SelectableObservable.create(source
                .startWith((S)savedState.getParcelable(SelectableObservable.SELECTION)));
    }
}
