/*
 * Gson deserializer that decodes the param first and then uses its value type to pick the Java
 * class for the raw value. As a result checkbox values become Long[] and radio values Long, which
 * is the form WellnessEntry casts to.
 */
package com.valleria.content.api;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

class WellnessParamValueJsonDeserializer implements JsonDeserializer<WellnessParamValue> {
    @Override
    public WellnessParamValue deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();
        WellnessParam param = context.deserialize(jsonObject.get("param"), WellnessParam.class);
        return new WellnessParamValue(param, context.deserialize(jsonObject.get("value"), paramTypeToClass(param.getValueType())));
    }

    /**
     * Any type not listed falls back to Object, which leaves the conversion to Gson's default
     * handling; a null type throws NullPointerException at the switch.
     */
    private Class paramTypeToClass(String paramType) {
        switch (paramType) {
            case "checkbox":
                return Long[].class;
            case "radio":
                return Long.class;
            case "int":
                return Integer.class;
            case "float":
                return Double.class;
            case "string":
                return String.class;
            case "boolean":
                return Boolean.class;
            default:
                return Object.class;
        }
    }
}
