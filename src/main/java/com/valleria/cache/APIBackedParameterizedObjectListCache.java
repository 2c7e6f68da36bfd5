/*
 * Caches lists from an API call that receives the arguments given to value(); each argument set is
 * stored under its own key, for example name "x" with value(7) uses "x_7". Invalidation clears all
 * such keys by prefix, and decoding uses the supplied Gson Type token.
 */
package com.valleria.cache;

import com.google.gson.Gson;

import java.io.Reader;
import java.lang.reflect.Type;
import java.util.List;

import rx.Observable;
import rx.functions.FuncN;

public class APIBackedParameterizedObjectListCache<T> extends AbstractAPIBackedObjectCache<List<T>> {
	private final Type typeToken;

	public APIBackedParameterizedObjectListCache(
			Gson gson,
			DiskBackedInMemoryCacheStorage storage,
			String valueName,
			FuncN<Observable<List<T>>> apiCall,
			Type typeToken,
			int cacheMaxAgeHours) {
		super(
				gson,
				storage,
				valueName,
				apiCall,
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
