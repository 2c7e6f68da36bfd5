/*
 * Queued unit of work that either deletes or writes one cached value's file, built through
 * invalidateTask or writeTask. Equality depends only on cache and value name, so a queue such as
 * CacheTaskQueue can drop a pending task for the same value before adding the new one.
 */
package com.valleria.cache;

import java.io.File;

public final class CacheTask implements Runnable {

	private final File cacheRoot;
	private final String cacheName;
	private final String valueName;

	private final Object value;
	private final CacheFileStorage.Encoder encoder;

	/**
	 * For deletion tasks
	 */
	static CacheTask invalidateTask(File cacheRoot, String cacheName, String valueName) {
		return new CacheTask(cacheRoot, cacheName, valueName, null, null);
	}

	/**
	 * For writing tasks
	 */
	static CacheTask writeTask(File cacheRoot, String cacheName, String valueName, Object value, CacheFileStorage.Encoder encoder) {
		return new CacheTask(cacheRoot, cacheName, valueName, value, encoder);
	}

	private CacheTask(File cacheRoot, String cacheName, String valueName, Object value, CacheFileStorage.Encoder encoder) {
		this.cacheRoot = cacheRoot;
		this.cacheName = cacheName;
		this.valueName = valueName;
		this.value = value;
		this.encoder = encoder;
	}

	@Override
	public boolean equals(Object obj) {
		if(obj instanceof CacheTask) {
			CacheTask other = (CacheTask) obj;
			// Value and encoder are ignored, so a pending write and a later delete for the same
			// key count as the same task.
			return other.cacheName.equals(this.cacheName) && other.valueName.equals(this.valueName);
		} else {
			return false;
		}
	}

	@Override
	public void run() {
		CacheFileStorage fileStorage = new CacheFileStorage(this.cacheRoot, this.cacheName, this.valueName);
		if(isInvalidateTask()) {
			fileStorage.delete();
		} else {
			fileStorage.storeData(value, encoder);
		}
	}

	private boolean isInvalidateTask() {
		// A null encoder marks a delete, which is how invalidateTask builds it.
		return this.encoder == null;
	}
}
