package com.valleria.content.api;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Deserializes a {@link StringKeyValueMap} from a flat JSON object. Primitive values are read as
 * strings, null stays null, and a nested object or array is kept as its JSON text.
 */
class StringKeyValueMapJsonDeserializer implements JsonDeserializer<StringKeyValueMap> {
    /**
     * The input must be a JSON object; getAsJsonObject throws on anything else.
     */
    @Override
    public StringKeyValueMap deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        Map<String, String> values = new HashMap<>();
        for (Map.Entry<String, JsonElement> jsonEntry : json.getAsJsonObject().entrySet()) {
            JsonElement value = jsonEntry.getValue();
            if (value.isJsonNull()) {
                values.put(jsonEntry.getKey(), null);
            } else if (value.isJsonPrimitive()) {
                values.put(jsonEntry.getKey(), value.getAsString());
            } else {
                values.put(jsonEntry.getKey(), value.toString());
            }
        }
        return new StringKeyValueMap(values);
    }
}
