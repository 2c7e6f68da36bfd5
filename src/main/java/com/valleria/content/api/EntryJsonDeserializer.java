/*
 * Deserializes an entry JSON object into a concrete Entry subclass chosen from the API path in its
 * url field, then lets the Gson context fill in that class.
 */
package com.valleria.content.api;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.valleria.utilities.Log;

import java.lang.reflect.Type;

class EntryJsonDeserializer implements JsonDeserializer<Entry> {

    @Override
    public Entry deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();
        // Requires a string url property; the chosen concrete class, not the declared Entry type,
        // is passed to the context.
        return context.deserialize(jsonObject, kindToType(jsonObject.get("url").getAsString()));
    }

    /**
     * Maps the segment after /v2/ to a class, for example /v2/weights/4 gives Weight; an unknown
     * or empty segment is logged and falls back to TextEntry.
     */
    private Class kindToType(String url) {
        String path = Entry.apiPath(url);
        switch (path) {
            case "megaphones":
                return Megaphone.class;
            case "medals":
                return Medal.class;
            case "tips":
                return Tip.class;
            case "personal_programs":
                return PersonalProgram.class;
            case "free_entries":
                return FreeEntry.class;
            case "survey_results":
                return SurveyResult.class;
            case "training_goals":
                return TrainingGoal.class;
            case "weights":
                return Weight.class;
            case "wellness_entries":
                return WellnessEntry.class;
            case "training_logs":
                return TrainingLog.class;
            case "sick_days":
                return SickDay.class;
            default:
                Log.i(EntryJsonDeserializer.class, "Unexpected path: " + path + " (url: " + url + ")");
                return TextEntry.class;
        }
    }
}
