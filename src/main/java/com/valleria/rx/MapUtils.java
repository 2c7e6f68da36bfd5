/*
 * Small helpers that build HashMaps from pairs or parallel arrays and run an action only on
 * non-null values.
 */
package com.valleria.rx;

import androidx.core.util.Pair;

import java.util.HashMap;
import java.util.Map;

import rx.functions.Action1;

public class MapUtils {
    /**
     * Later pairs overwrite earlier ones that have the same key.
     */
    public static <K, V> Map<K,V> toMap(Pair<K,V> ... entries) {
        Map<K, V> map = new HashMap<>();
        for (Pair<K, V> entry : entries) {
            map.put(entry.first, entry.second);
        }
        return map;
    }

    /**
     * Keys and values are paired by index. values must be at least as long as keys or the loop
     * throws ArrayIndexOutOfBoundsException; extra values are ignored.
     */
    public static <K, V> Map<K,V> toMap(K[] keys, V[] values) {
        Map<K, V> map = new HashMap<>();
        for (int idx = 0; idx < keys.length; idx++) {
            map.put(keys[idx], values[idx]);
        }
        return map;
    }

    /**
     * Returns v unchanged either way, so it can wrap an expression inline; for null the action is
     * skipped.
     */
    public static <T> T doWith(T v, Action1<T> action) {
        if (v != null) { action.call(v); }
        return v;
    }

    /**
     * Stores the value's toString text, e.g. Integer 5 becomes "5"; a null value leaves any
     * existing entry for the name in place.
     */
    public static void addValueIfNotNull(Map<String, String> valuesMap, String name, Object value) {
        if (value != null) {
            valuesMap.put(name, value.toString());
        }
    }
}
