/*
 * Gson deserializer that turns a JSON object into a SportParamValue. It reads the parameter from
 * the sport_param field when present, otherwise from param. It then uses that parameter's value
 * type to pick the Java class into which the value field is decoded.
 */
package com.valleria.content.api;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

class SportParamValueJsonDeserializer implements JsonDeserializer<SportParamValue> {
    @Override
    public SportParamValue deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();

        // Prefers sport_param; any object lacking it is read from param.
        String paramTagName = !jsonObject.has("sport_param") ? "param" : "sport_param";
        SportParam sportParam = context.deserialize(jsonObject.get(paramTagName), SportParam.class);
        Object value = context.deserialize(jsonObject.get("value"), paramTypeToClass(sportParam.getValueType()));

        return new SportParamValue(sportParam, value);
    }

    /**
     * int gives Integer, float gives Double and boolean gives Boolean; radio, checkbox, string and
     * any other type give String.
     */
    private Class paramTypeToClass(String paramType) {
        switch (paramType) {
            case "int":
                return Integer.class;
            case "float":
                return Double.class;
            case "boolean":
                return Boolean.class;
            case "radio":
            case "checkbox":
            case "string":
            default:
                return String.class;
        }
    }
}
