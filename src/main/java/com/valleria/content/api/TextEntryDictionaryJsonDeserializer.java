/*
 * Gson deserializer that turns a JSON object into a TextEntryDictionary, parsing each property
 * name as an EntityHash key and each value as an Entity through the supplied context.
 */
package com.valleria.content.api;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.Map;

/**
 * Deserializes a {@link TextEntryDictionary} from a JSON object whose keys are
 * "kind:id" strings.
 */
class TextEntryDictionaryJsonDeserializer implements JsonDeserializer<TextEntryDictionary> {
    @Override
    public TextEntryDictionary deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        TextEntryDictionary dictionary = new TextEntryDictionary();
        // Input that is not a JSON object makes getAsJsonObject throw.
        JsonObject source = json.getAsJsonObject();

        Iterator<Map.Entry<String, JsonElement>> iterator = source.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, JsonElement> jsonEntry = iterator.next();
            // Keys that parse to the same kind and id overwrite each other and the last one wins;
            // for example, "a:b" and "a:c" both become kind a with id -1.
            dictionary.put(new TextEntry.EntityHash(jsonEntry.getKey()),
                    (TextEntry.Entity) context.deserialize(jsonEntry.getValue(), TextEntry.Entity.class));
        }
        return dictionary;
    }
}
