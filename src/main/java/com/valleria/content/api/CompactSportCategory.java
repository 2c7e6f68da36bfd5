package com.valleria.content.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A sport category's name and icon; SportCategory adds its sports.
 */
public class CompactSportCategory implements Parcelable {

    private String name;
    private String iconUrl;

    /**
     * Starts with empty strings, so the getters return non-null until a parcel read or the
     * server stores null.
     */
    public CompactSportCategory() {
        name = "";
        iconUrl = "";
    }

    public CompactSportCategory(CompactSportCategory toCopy) {
        name = toCopy.getName();
        iconUrl = toCopy.getIconUrl();
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    // Parcelable

    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the read order in the Parcel constructor. SportCategory writes
     * its own fields after these.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(name);
        out.writeString(iconUrl);
    }

    protected CompactSportCategory(Parcel in) {
        name = in.readString();
        iconUrl = in.readString();
    }
}
