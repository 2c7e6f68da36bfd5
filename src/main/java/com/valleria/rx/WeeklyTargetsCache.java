/*
 * Parameterized cache of weekly target lists, stored under the key "weekly_stats". The first two
 * cache arguments are cast to a String and an Integer and passed to the source. The list type
 * token lets Gson rebuild stored entries as WeeklyTarget lists.
 */
package com.valleria.rx;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valleria.cache.APIBackedParameterizedObjectListCache;
import com.valleria.cache.DiskBackedInMemoryCacheStorage;
import com.valleria.content.api.WeeklyTarget;

import java.util.List;

import rx.Observable;
import rx.functions.Func2;

public class WeeklyTargetsCache extends APIBackedParameterizedObjectListCache<WeeklyTarget> {
    public WeeklyTargetsCache(Gson gson, DiskBackedInMemoryCacheStorage storage,
                           Func2<String, Integer, Observable<List<WeeklyTarget>>> source) {
        super(gson, storage, "weekly_stats",
                (args) -> source.call((String)args[0], (Integer)args[1]),
                new TypeToken<List<WeeklyTarget>>(){}.getType(),
                1);
    }
}
