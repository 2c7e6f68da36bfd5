package com.valleria.content.api;

import java.util.HashMap;

/**
 * Concrete map type for the {@link TextEntry} dictionary, deserialized by
 * {@link TextEntryDictionaryJsonDeserializer}.
 */
public class TextEntryDictionary extends HashMap<TextEntry.EntityHash, TextEntry.Entity> {
}
