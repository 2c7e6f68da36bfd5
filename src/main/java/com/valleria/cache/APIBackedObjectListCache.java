/*
 * Caches a list fetched by a parameterless API call, decoded with Gson through a Type token
 * because a Class cannot carry the element type of List<T>. It is marked parameterized, so
 * invalidate clears every key starting with the value name, and it has no fetch side effect.
 */
package com.valleria.cache;

import com.google.gson.Gson;

import java.io.Reader;
import java.lang.reflect.Type;
import java.util.List;

import rx.Observable;
import rx.functions.Func0;

public class APIBackedObjectListCache<T> extends AbstractAPIBackedObjectCache<List<T>> {
	private final Type typeToken;

	public APIBackedObjectListCache(
			Gson gson,
			DiskBackedInMemoryCacheStorage storage,
			String valueName,
			Func0<Observable<List<T>>> apiCall,
			Type typeToken,
			int cacheMaxAgeHours) {
		super(
				gson,
				storage,
				valueName,
				(o) -> apiCall.call(),
				cacheMaxAgeHours,
				null,
				true);

		this.typeToken = typeToken;
	}

	@Override
	protected Object decodeObject(Reader reader) throws Exception {
		return gson.fromJson(reader, typeToken);
	}
}
