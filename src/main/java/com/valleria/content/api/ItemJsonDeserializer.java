/*
 * Deserializes a feed item: id, url, kind and optional created_at are read directly, and the
 * nested entry object is deserialized as the class named by kind.
 */
package com.valleria.content.api;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import org.joda.time.DateTime;

class ItemJsonDeserializer implements JsonDeserializer<Item> {

    @Override
    public Item deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();
        String kind = jsonObject.get("kind").getAsString();
        long id = 0;
        try {
            id = jsonObject.get("id").getAsLong();
        } catch (UnsupportedOperationException ignore) {
            // id is not a single primitive; keep 0
        }

        return new Item(
                id,
                jsonObject.get("url").getAsString(),
                kind,
                jsonObject.has("created_at") ? new DateTime(jsonObject.get("created_at").getAsString()) : null,
                context.deserialize(jsonObject.get("entry"), kindToType(kind)));
    }

    /**
     * Treats kind as a simple class name in this package, so Weight resolves to
     * com.valleria.content.api.Weight; any lookup failure falls back to FreeEntry.
     */
    private <T extends Entry> Class<T> kindToType(String kind) {
        try {
            return (Class<T>) Class.forName("com.valleria.content.api." + kind);
        } catch (Exception e) {
            return (Class<T>) FreeEntry.class;
        }
    }
}
