package com.valleria.rx;

import java.util.ArrayList;
import java.util.List;

public class RxCollections {

    /**
     * For use in map(): a null list becomes a new empty (mutable) list; any other list is passed
     * through unchanged.
     */
    public static <T> List<T> nullToEmpty(List<T> list) {
        return list != null ? list : new ArrayList<>();
    }
}
