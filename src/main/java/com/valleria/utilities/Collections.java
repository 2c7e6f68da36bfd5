/*
 * Static helpers over arrays, collections and maps that take RxJava Action1 and Func1 functions as
 * callbacks, predicates and transformers. The helpers that return lists build a new list rather
 * than changing their input. each, filter, find, map and sorted treat a null collection as empty,
 * while first and firstN need a non-null one.
 */
package com.valleria.utilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;
import rx.functions.Func1;

public class Collections {

    public static <T> List<T> arrayToList(T [] array) {
        List<T> list = new ArrayList<>();
        for (T el : array) {
            list.add(el);
        }
        return list;
    }

    public static <T> void addUnique(List<T> list, T item, int index) {
        // Membership uses equals, so an equal item anywhere in the list blocks the insert; index
        // must lie between 0 and size or add throws.
        if (!list.contains(item)) {
            list.add(index, item);
        }
    }

    public static String describe(Map<String, ?> map) {
        String res = "";
        for (Map.Entry<?,?> entry : map.entrySet()) {
            if (!res.isEmpty()) {
                res = res + ", ";
            }
            // Entries join in the map's iteration order, so {a=1, b=2} gives "a=1, b=2" and an
            // empty map gives an empty string.
            res += entry.getKey() + "=" + entry.getValue();
        }
        return res;
    }

    public static <T> void each(Collection<T> collection, Action1<T> function) {
        if (collection != null) {
            for (T item : collection) {
                function.call(item);
            }
        }
    }

    public static <T> List<T> filter(Collection<T> list, Func1<T, Boolean> predicate) {
        List<T> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        for (T item : list) {
            // The predicate must return a non-null Boolean, because the result is unboxed.
            if (predicate.call(item)) {
                result.add(item);
            }
        }
        return result;
    }

    public static <T> T find(Collection<T> list, Func1<T, Boolean> predicate) {
        if (list != null) {
            for (T item : list) {
                if (predicate.call(item)) {
                    return item;
                }
            }
        }
        // Null here means no match, a null collection, or a matching null element.
        return null;
    }

    public static <T> T first(Collection<T> list) {
        Iterator<T> iter = list.iterator();
        if (iter.hasNext()) {
            return iter.next();
        }
        return null;
    }

    public static <T> List<T> firstN(Collection<T> list, int n) {
        if (list.size() <= n) {
            // shortcut optimization
            return new ArrayList<>(list);
        }
        List<T> res = new ArrayList<>();
        for (T item : list) {
            // Decrementing before the check admits exactly n items: with n = 2 the third pass
            // makes n equal to -1 and breaks, and an n of 0 or less on a non-empty list yields an
            // empty list.
            if (--n < 0) {
                break;
            }
            res.add(item);
        }
        return res;
    }

    public static <T, R> List<R> map(Collection<T> list, Func1<T, R> transformer) {
        List<R> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        for (T item : list) {
            result.add(transformer.call(item));
        }
        return result;
    }

    public static <T> List<T> sorted(Collection<T> list, Comparator<? super T> comparator) {
        if (list == null || list.size() == 0) {
            return new ArrayList<>();
        }
        int len = list.size();
        Object[] data = new Object[len];
        list.toArray(data);
        // Arrays.sort on objects is stable, so equal elements keep their input order; without a
        // comparator the elements must be Comparable or sorting throws ClassCastException.
        if (comparator != null) {
            //noinspection unchecked
            Arrays.sort(data, (Comparator<Object>) comparator);
        } else {
            Arrays.sort(data);
        }

        List<T> result = new ArrayList<>();
        //noinspection unchecked
        for (Object t : data) {
            result.add((T) t);
        }
        return result;
    }
}
