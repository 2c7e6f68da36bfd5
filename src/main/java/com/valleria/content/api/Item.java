package com.valleria.content.api;

import org.joda.time.DateTime;

/**
 * One feed, agenda or personal program item: the wrapped entry plus the item's own id, url and
 * kind. kind is the simple class name of the entry (see ItemJsonDeserializer). The ids of feed
 * items serve as the feed cursor.
 */
public class Item {
    private long id;
    private String url;
    private String kind;
    private DateTime createdAt;
    private Entry entry;

    /**
     * createdAt may be null when the server sent none.
     */
    public Item(long id, String url, String kind, DateTime createdAt, Entry entry) {
        this.id = id;
        this.url = url;
        this.kind = kind;
        this.createdAt = createdAt;
        this.entry = entry;
    }

    public long getId() {
        return id;
    }

    public Entry getEntry() {
        return entry;
    }
}
