package com.valleria.cache;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

/**
 * Controls access to key-value cache pairs added through the AbstractAPIBackedObjectCache class.
 *
 * Reads lazily and only if not found in memory, then writes them in memory.
 *
 * Writes are immediately visible to the reader, but ultimately committed to disk asynchronously.
 */
public class DiskBackedInMemoryCacheStorage {
    private final String cacheName;
    private final File cacheRoot;
    private final Executor cacheTaskExecutor;
    private final boolean immediateMemoryEviction;

    /**
     * Key: Value name, the equivalent of the path to every loadable server resource
     * Value: An instance of the value previously obtained, which may have been loaded from disk or the server
     */
    private final ConcurrentHashMap<String, InMemoryCacheValue> values;

    public DiskBackedInMemoryCacheStorage(File cacheRoot, Executor cacheTaskExecutor, String cacheName, boolean immediateMemoryEviction) {
        this.cacheRoot = cacheRoot;
        this.cacheTaskExecutor = cacheTaskExecutor;
        this.cacheName = cacheName;
        this.immediateMemoryEviction = immediateMemoryEviction;
        this.values = new ConcurrentHashMap<>();
    }

    public void clear() {
        final CacheFileStorage files = new CacheFileStorage(this.cacheRoot, this.cacheName, "");
        files.deleteMatching((f) -> true);

        this.values.clear();
    }

    /**
     * Deletes the cached value with the key
     *
     * @param valueName Key for value to delete; the file is deleted asynchronously
     */
    void invalidate(String valueName) {
        this.values.put(valueName, InMemoryCacheValue.cacheMissValue());
        this.cacheTaskExecutor.execute(CacheTask.invalidateTask(this.cacheRoot, this.cacheName, valueName));
    }

    /**
     * Deletes all cached values which begin with the prefix
     *
     * @param valueName Value prefix
     */
    void invalidateWithPrefix(String valueName) {
        CacheFileStorage cacheFileStorage = new CacheFileStorage(this.cacheRoot, this.cacheName, valueName);
        cacheFileStorage.deleteMatching((f) -> true);

        for (String key : Collections.list(this.values.keys())) {
            if (key.startsWith(valueName)) {
                this.values.put(key, InMemoryCacheValue.cacheMissValue());
            }
        }
    }

    /**
     * Deletes all cached values with the provided prefix that are older than the maximum age
     *
     * @param valueName Value prefix
     * @param maxAgeMs  Maximum age of kept values
     */
    void invalidateObsoleteValuesWithPrefix(String valueName, long maxAgeMs) {
        final long nowTimestamp = System.currentTimeMillis();
        CacheFileStorage cacheFileStorage = new CacheFileStorage(this.cacheRoot, this.cacheName, valueName);
        cacheFileStorage.deleteMatching((f) -> (nowTimestamp - f.lastModified()) > maxAgeMs);

        for (String key : Collections.list(this.values.keys())) {
            final InMemoryCacheValue cacheValue = this.values.get(key);
            if (key.startsWith(valueName) && cacheValue != null && cacheValue.isExpired(maxAgeMs)) {
                this.values.put(key, InMemoryCacheValue.cacheMissValue());
            }
        }
    }

    /**
     * Reads value with the provided key from cache or from disk, the key can not be expired with respect to the provided maxAgeMs
     *
     * @param valueName Value name
     * @param maxAgeMs  Maximum age of returned value
     */
    public Object read(String valueName, long maxAgeMs, CacheFileStorage.Decoder decoder) {
        final InMemoryCacheValue cacheValue = this.values.get(valueName);
        if (cacheValue != null && (cacheValue.isCacheMiss() || cacheValue.isExpired(maxAgeMs))) {
            // Cached null value
            return null;
        } else if (cacheValue == null || cacheValue.isEvicted()) {
            // Nothing cached, try read from disk or null if not found on disk
            return readValueFromDisk(valueName, maxAgeMs, decoder);
        } else {
            // Cached value
            return cacheValue.getValue();
        }
    }

    /**
     * Updates the cache for the provided key-value pair
     *
     * @param valueName Value name
     */
    void write(String valueName, Object value, CacheFileStorage.Encoder encoder) {
        final long now = System.currentTimeMillis();
        final InMemoryCacheValue cacheValue = InMemoryCacheValue.wrapObject(value, now);
        this.values.put(valueName, cacheValue);
        final Runnable writeTask = CacheTask.writeTask(this.cacheRoot, this.cacheName, valueName, value, encoder);
        this.cacheTaskExecutor.execute(() -> {
            writeTask.run();
            if (immediateMemoryEviction) {
                this.values.replace(valueName, cacheValue, InMemoryCacheValue.evictedValue(now));
            }
        });
    }

    private Object readValueFromDisk(String valueName, long maxAgeMs, CacheFileStorage.Decoder decoder) {
        final CacheFileStorage cacheFileStorage = new CacheFileStorage(this.cacheRoot, this.cacheName, valueName);
        final CacheFileStorage.ReadResult readResult = cacheFileStorage.readData(decoder);
        final Object value;
        final InMemoryCacheValue cacheValue;
        if (readResult == null) {
            cacheValue = InMemoryCacheValue.cacheMissValue();
            value = null;
        } else {
            value = readResult.getData();
            if (immediateMemoryEviction) {
                cacheValue = InMemoryCacheValue.evictedValue(readResult.getLastModified());
            } else {
                cacheValue = InMemoryCacheValue.wrapObject(value, readResult.getLastModified());
            }
        }
        this.values.put(valueName, cacheValue);
        return !cacheValue.isExpired(maxAgeMs) ? value : null;
    }

    private static class InMemoryCacheValue {
        private final State state;
        private final Object value;
        private final long lastModified;

        static InMemoryCacheValue cacheMissValue() {
            return new InMemoryCacheValue();
        }

        static InMemoryCacheValue evictedValue(long lastModified) {
            return new InMemoryCacheValue(lastModified);
        }

        static InMemoryCacheValue wrapObject(Object value, long lastModified) {
            return new InMemoryCacheValue(value, lastModified);
        }

        boolean isCacheMiss() {
            return state == State.CACHE_MISS;
        }

        boolean isEvicted() {
            return state == State.EVICTED;
        }

        public Object getValue() {
            return value;
        }

        boolean isExpired(long maxAgeMs) {
            return maxAgeMs != 0 && System.currentTimeMillis() - lastModified > maxAgeMs;
        }

        private InMemoryCacheValue(Object value, long lastModified) {
            this.state = State.REGULAR;
            this.value = value;
            this.lastModified = lastModified;
        }

        private InMemoryCacheValue(long lastModified) {
            this.state = State.EVICTED;
            this.value = null;
            this.lastModified = lastModified;
        }

        private InMemoryCacheValue() {
            this.state = State.CACHE_MISS;
            this.value = null;
            this.lastModified = 0;
        }

        enum State {
            CACHE_MISS,
            EVICTED,
            REGULAR
        }
    }
}
