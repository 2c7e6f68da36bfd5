/*
 * Wraps a string-to-string map so it can be parcelled. It is written as the entry count followed
 * by alternating key and value strings. It is rebuilt into a new HashMap by reading that many
 * pairs back.
 */
package com.valleria.content.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class StringKeyValueMap implements Parcelable {
    public static final Creator<StringKeyValueMap> CREATOR = new Creator<StringKeyValueMap>() {
        @Override
        public StringKeyValueMap createFromParcel(Parcel in) {
            return new StringKeyValueMap(in);
        }

        @Override
        public StringKeyValueMap[] newArray(int size) {
            return new StringKeyValueMap[size];
        }
    };
    private Map<String, String> values = new HashMap<>();

    public StringKeyValueMap() {

    }

    public StringKeyValueMap(Map<String, String> values) {
        // Stores the caller's map itself, so later changes on either side are seen by both.
        this.values = values;
    }

    protected StringKeyValueMap(Parcel in) {
        int size = in.readInt();
        this.values = new HashMap<>();
        // Counts down from the stored size; a size of zero reads nothing.
        for (; size > 0; size--) {
            this.values.put(in.readString(), in.readString());
        }
    }

    //region Builder pattern

    public Map<String, String> getValues() {
        // Returns the live map, not a copy, so callers can change its contents.
        return values;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    //endregion

    //region Parcelable

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.values.size());
        // The order follows the map's iteration; reading back does not depend on it, since each
        // pair is put by key.
        for (Map.Entry<String, String> keyValue : this.values
                .entrySet()) {
            dest.writeString(keyValue.getKey());
            dest.writeString(keyValue.getValue());
        }
    }

    //endregion
}
