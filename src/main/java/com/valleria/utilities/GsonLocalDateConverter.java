/*
 * Converts Joda LocalDate values to and from JSON strings for Gson, writing the ISO calendar date
 * form yyyy-MM-dd and reading it back with LocalDate.parse.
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

import org.joda.time.LocalDate;
import org.joda.time.format.ISODateTimeFormat;

public class GsonLocalDateConverter implements JsonSerializer<LocalDate>, JsonDeserializer<LocalDate>
{
	@Override
	public LocalDate deserialize(JsonElement element, Type type, JsonDeserializationContext context) throws JsonParseException
	{
		// An empty JSON string counts as a missing date and gives null instead of a parse error.
		if (element.getAsString() == null || element.getAsString().isEmpty())
		{
			return null;
		}

		return LocalDate.parse(element.getAsString());
	}

	@Override
	public JsonElement serialize(LocalDate src, Type type, JsonSerializationContext context)
	{
		return new JsonPrimitive(ISODateTimeFormat.date().print(src));
	}
}
