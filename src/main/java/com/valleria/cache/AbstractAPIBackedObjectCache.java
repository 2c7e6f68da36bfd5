package com.valleria.cache;

import com.google.gson.Gson;

import java.io.Reader;
import java.io.Writer;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.functions.Action2;
import rx.functions.FuncN;
import rx.observables.ConnectableObservable;

/**
 * This is a convenience tool for managing caching of,
 * and fast access to objects retrieved from the server.
 * <br>
 * As a general guideline, to expose a particular server response to the app:
 * <ol>
 * <li>Create a subclass of AbstractAPIBackedObjectCache</li>
 * <li>Implement decodeObject()</li>
 * <li>Create an instance of the subclass that points to the server resource
 * </ol>
 * <br>
 * Now to be able to fetch resources from the server:
 * <br>
 * <code>ObjectCache.value()</code> - to request value from server or cache
 * <br>
 * <code>ObjectCache.invalidate()</code> - to invalidate any cached value
 * <br>
 * <code>ObjectCache.cachedValue()</code> - to retrieve locally cached value quickly
 * <br>
 * For IDEs: the methods return an observable / may be long running.
 */
public abstract class AbstractAPIBackedObjectCache<T> {

	private final ConcurrentHashMap<String, ConnectableObservable<T>> ongoingRequests;

	protected final Gson gson;
	private final DiskBackedInMemoryCacheStorage storage;
	/**
	 * How long the value is allowed to stay in cache before expirying
	 */
	private final long cacheMaxAgeMs;
	private final FuncN<Observable<T>> apiCall;
	private final String valueName;
	private final Action2<T, T> serverFetchSideEffect;
	private final boolean parameterized;

	// package-private instantiation only, created ObjectCaches should be used as a single instance reference, and stored as such
	AbstractAPIBackedObjectCache(
			Gson gson,
			DiskBackedInMemoryCacheStorage storage,
			String valueName,
			FuncN<Observable<T>> apiCall,
			int cacheMaxAgeHours,
			Action2<T, T> serverFetchSideEffect,
			boolean parameterized) {
		this.ongoingRequests = new ConcurrentHashMap<>();
		this.cacheMaxAgeMs = cacheMaxAgeHours * 60L * 60L * 1000L;
		this.gson = gson;
		this.storage = storage;
		this.valueName = valueName;
		this.apiCall = apiCall;
		this.serverFetchSideEffect = serverFetchSideEffect;
		this.parameterized = parameterized;
	}

	public void invalidate() {
		if(parameterized) {
			storage.invalidateWithPrefix(valueName);
		} else {
			storage.invalidate(valueName);
		}
	}

	public void cacheValue(T obj, Object... parameters) {
		storage.write(buildFullValueName(parameters), obj, this::encodeObject);
	}

	public Observable<T> value(Object... parameters) {
		if(parameters.length > 0)
			storage.invalidateObsoleteValuesWithPrefix(valueName, cacheMaxAgeMs);
		Object cachedValue = storage.read(buildFullValueName(parameters), cacheMaxAgeMs, this::decodeObject);
		if(cachedValue == null && apiCall != null) {
			return fetchAndCacheValue(parameters);
		} else {
			return Observable.just((T) cachedValue);
		}
	}

	/**
	 * @return cached value or null depending on availability; long running
	 */
	public T cachedValue(Object... parameters) {
		return (T) storage.read(buildFullValueName(parameters), cacheMaxAgeMs, this::decodeObject);
	}

	private Observable<T> fetchAndCacheValue(Object... parameters) {
		final String fullValueName = buildFullValueName(parameters);
		ConnectableObservable<T> liveRequest = this.apiCall
				.call(parameters)
				.doOnNext((freshValue) -> {
					final T existingObject = serverFetchSideEffect != null
							? this.cachedValue(parameters)
							: null;

					this.cacheValue(freshValue, parameters);

					ongoingRequests.remove(fullValueName);

					if(serverFetchSideEffect != null)
						serverFetchSideEffect.call(freshValue, existingObject);
				})
				.doOnError((error) -> ongoingRequests.remove(fullValueName))
				.replay(1);

		ConnectableObservable<T> existingRequest = this.ongoingRequests.putIfAbsent(fullValueName, liveRequest);
		if(existingRequest == null)
			liveRequest.connect();

		return existingRequest != null ? existingRequest : liveRequest;
	}

	private String buildFullValueName(Object[] parameters) {
		if(parameters.length == 0) {
			return this.valueName;
		} else {
			StringBuilder insert = new StringBuilder(this.valueName);
			for (Object o : parameters) {
				insert.append("_").append(o);
			}
			return insert.toString();
		}
	}

	private void encodeObject(Object value, Writer writer) throws Exception {
		this.gson.toJson(value, writer);
	}

	protected abstract Object decodeObject(Reader reader) throws Exception;
}
