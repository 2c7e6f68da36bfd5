/*
 * Represents an abstract entry with a status string that defaults to regular, where the value
 * planned marks a planned entry. The status is carried through copying, JSON output and
 * parcelling, each time after the Entry data. Subclasses supply a planned icon URL and a text of
 * additional properties. PropertyTextBuilder helps assemble that text as one name-and-value line
 * per property.
 */
package com.valleria.content.api;

import android.content.Context;
import android.os.Parcel;

import com.google.gson.JsonObject;
import com.valleria.R;
import com.valleria.utilities.Tools;

import java8.util.StringJoiner;

public abstract class StatusEntry extends Entry {
    private String status = "regular";

    public StatusEntry() {
        super();
    }

    public StatusEntry(StatusEntry statusEntry) {
        super(statusEntry);
        // Copies the status after Entry has copied its own fields.
        this.status = statusEntry.status;
    }

    protected StatusEntry(Parcel in) {
        super(in);
        this.status = in.readString();
    }

    //region Builder pattern

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isPlanned() {
        // Calling equals on the literal makes any status other than planned, including null,
        // return false.
        return "planned".equals(status);
    }

    public void setPlanned() {
        status = "planned";
    }

    //endregion

    //region JSON

    @Override
    public JsonObject toJson(Context context, JsonObject jsonObject) {
        // Entry fills in its fields first, then status is added to the object Entry returned.
        jsonObject = super.toJson(context, jsonObject);

        jsonObject.addProperty("status", this.status);

        return jsonObject;
    }

    //endregion

    //region Abstract methods

    public abstract String getPlannedIconUrl();

    public abstract String getAdditionalProperties(Context context);

    //endregion

    //region Utility classes

    protected static class PropertyTextBuilder {
        /**
         * Joins one line per added property with newline separators and no trailing newline.
         */
        private StringJoiner stringJoiner;

        public PropertyTextBuilder() {
            stringJoiner = new StringJoiner("\n");
        }

        /**
         * Booleans become localized yes or no text, and a non-empty unit is appended after a
         * space. Name distance, value 5.2 and unit km give the name through Tools.capitalize
         * followed by ": 5.2 km"; true with no unit gives the localized yes.
         */
        public void addProperty(Context context, String name, Object value, String unit) {
            if (value instanceof Boolean) {
                value = context.getString((boolean) value ? R.string.yes : R.string.no);
            }
            if (unit != null && !unit.isEmpty()) {
                value = value.toString() + " " + unit;
            }
            stringJoiner.add(Tools.capitalize(name) + ": " + value.toString());
        }

        @Override
        public String toString() {
            return stringJoiner.toString();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Status is written after the Entry data, matching the order in the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(this.status);
    }

    //endregion
}
