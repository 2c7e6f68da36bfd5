/*
 * Converts Joda DateTime values to and from JSON strings in ISO 8601 form.
 */
package com.valleria.utilities;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

public class GsonDateTimeConverter implements JsonSerializer<DateTime>, JsonDeserializer<DateTime> {

    @Override
    public DateTime deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // An empty string becomes null instead of a parse error. Any other text goes to
        // DateTime.parse, which throws IllegalArgumentException when the text is not in ISO form.
        if (json.getAsString() == null || json.getAsString().isEmpty()) {
            return null;
        } else {
            return DateTime.parse(json.getAsString());
        }
    }

    @Override
    public JsonElement serialize(DateTime src, Type typeOfSrc, JsonSerializationContext context) {
        // Milliseconds are dropped, so 10:15:30.250 is written as 10:15:30 and a round trip loses
        // them.
        DateTimeFormatter fmt = ISODateTimeFormat.dateTimeNoMillis();
        return new JsonPrimitive(fmt.print(src));
    }
}
