/*
 * Builds a LibraryItem from a Gson JSON object. It reads the entry with the class that
 * LibraryItem.kindToClass picks from kind and leaves entry null for unknown kinds.
 */
package com.valleria.content.api;

import android.os.Parcelable;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

class LibraryItemJsonDeserializer implements JsonDeserializer<LibraryItem> {
    @Override
    public LibraryItem deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();

        // canonical_url and folder_id are optional and default to null and -1. id, kind and url
        // must be present, or get returns null and the getAs call throws.
        String canonicalUrl = jsonObject.has("canonical_url") ? jsonObject.get("canonical_url").getAsString() : null;
        long folderId = jsonObject.has("folder_id") ? jsonObject.get("folder_id").getAsLong() : -1;
        long id = jsonObject.get("id").getAsLong();
        String kind = jsonObject.get("kind").getAsString();
        String url = jsonObject.get("url").getAsString();

        Class classRef = LibraryItem.kindToClass(kind);
        Parcelable entry = null;
        if (classRef != null) {
            // Deserialising through the context lets any adapters registered with Gson apply to
            // the entry's class.
            entry = (Parcelable) context.deserialize(jsonObject.get("entry"), classRef);
        }

        return new LibraryItem(canonicalUrl, entry, folderId, id, kind, url);
    }
}
