/*
 * Converts Joda LocalDateTime values to and from JSON strings for Gson with one fixed pattern, to
 * the millisecond and without a time zone, so a value written by serialize is read back exactly by
 * deserialize.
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

import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class GsonLocalDateTimeConverter implements JsonSerializer<LocalDateTime>, JsonDeserializer<LocalDateTime>
{
	/**
	 * Both directions build their formatter from this pattern, so changing it also changes which
	 * stored strings still parse.
	 */
	private static final String PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSS";

	@Override
	public JsonElement serialize(final LocalDateTime src, final Type srcType, final JsonSerializationContext context)
	{
		DateTimeFormatter formatter = DateTimeFormat.forPattern(PATTERN);
		return new JsonPrimitive(formatter.print(src));
	}

	@Override
	public LocalDateTime deserialize(final JsonElement json, final Type type, final JsonDeserializationContext context)
			throws JsonParseException
	{
		// An empty string maps to null; other text that does not fit the pattern makes
		// parseLocalDateTime throw.
		if (json.getAsString() == null || json.getAsString().isEmpty())
		{
			return null;
		}

		return DateTimeFormat.forPattern(PATTERN).parseLocalDateTime(json.getAsString());
	}
}
