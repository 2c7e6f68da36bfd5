/*
 * Caches a single object fetched by a parameterless API call and decodes it from disk with Gson
 * into the given class. Being non-parameterized, invalidate clears only its one key, and the
 * optional side effect receives the fresh and previous values after each server fetch.
 */
package com.valleria.cache;

import com.google.gson.Gson;

import java.io.Reader;

import rx.Observable;
import rx.functions.Action2;
import rx.functions.Func0;

/**
 * Cache value for object request (not list)
 */
public class APIBackedObjectCache<T> extends AbstractAPIBackedObjectCache<T> {

	private final Class<T> cacheClass;

	public APIBackedObjectCache(
			Gson gson,
			DiskBackedInMemoryCacheStorage storage,
			String valueName,
			Func0<Observable<T>> apiCall,
			Class<T> cacheClass,
			int cacheMaxAgeHours,
			Action2<T, T> serverFetchSideEffect) {
		super(
				gson,
				storage,
				valueName,
				(o) -> apiCall.call(),
				cacheMaxAgeHours,
				serverFetchSideEffect,
				false);

		this.cacheClass = cacheClass;
	}

	@Override
	protected Object decodeObject(Reader reader) throws Exception {
		return gson.fromJson(reader, cacheClass);
	}
}
