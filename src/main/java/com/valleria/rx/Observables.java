/*
 * Operators over RxJava 1 observables: pairing each item with the one before it, folding
 * neighbouring items, and mapping or filtering the elements of emitted lists. scanMap builds on
 * pair.
 */
package com.valleria.rx;

import androidx.core.util.Pair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

public class Observables {
    private static final String TAG = "Observables";

    /**
     * The scan emits its (null, null) seed first and skip drops it, so items a, b, c give (null,
     * a), (a, b), (b, c).
     */
    public static <T> Observable<Pair<T, T>> pair(Observable<T> source) {
        return source
                .scan(new Pair<T, T>(null, null),
                        (p, v) -> Pair.create(p.second, v))
                .skip(1);
    }

    /**
     * The first item passes through unchanged; later ones become map(previous item, current item),
     * using the raw previous item rather than the last result. For example, 1, 2, 3 with addition
     * gives 1, 3, 5.
     */
    public static <T> Observable<T> scanMap(Observable<T> source, Func2<T,T,T> map) {
        return pair(source)
                .map(p -> {
                    if (p.second == null) { return p.first; }
                    else if (p.first == null) { return p.second; }
                    else return map.call(p.first, p.second);
                });
    }

    /**
     * A null list maps to null rather than to an empty list; otherwise a new ArrayList keeps the
     * original order.
     */
    public static <T, R> Observable<List<R>> mapIterable(Observable<List<T>> source, Func1<T,R> map) {
        return source.map((list) -> {
            if (list == null) { return null; }
            ArrayList<R> res = new ArrayList<>();
            for (T v: list) {
                res.add(map.call(v));
            }
            return res;
        });
    }

    /**
     * Null handling is the same; the result is a fresh ArrayList whatever collection type came in.
     */
    public static <T> Observable<? extends Collection<T>> filterIterable(Observable<? extends Collection<T>> source, Func1<T, Boolean> predicate) {
        return source.map((list) -> {
            if (list == null) { return null; }
            ArrayList<T> res = new ArrayList<>();
            for (T v: list) {
                if (predicate.call(v)) { res.add(v); }
            }
            return res;
        });
    }
}
