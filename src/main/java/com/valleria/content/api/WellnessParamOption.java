package com.valleria.content.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One choice of a radio or checkbox wellness param. Values of such params store option ids.
 */
public class WellnessParamOption implements Parcelable {
    private long id = UNKNOWN;
    private String name = "";

    /**
     * Default id before one is set.
     */
    public static final long UNKNOWN = -1;

    public WellnessParamOption() {
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "WellnessParamOption [id=" + id + ", name=" + name + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the read order in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
    }

    private WellnessParamOption(Parcel in) {
        id = in.readLong();
        name = in.readString();
    }

    public static final Creator<WellnessParamOption> CREATOR = new Creator<WellnessParamOption>() {
        @Override
        public WellnessParamOption createFromParcel(Parcel in) {
            return new WellnessParamOption(in);
        }

        @Override
        public WellnessParamOption[] newArray(int size) {
            return new WellnessParamOption[size];
        }
    };
}
