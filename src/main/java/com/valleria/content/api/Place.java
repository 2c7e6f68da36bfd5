package com.valleria.content.api;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A named location. A new Place has id NONE (-1), which callers read as "no place" or as the
 * "add new location" row.
 */
public class Place implements Parcelable {

    public static final long NONE = -1L;
    private long id;
    private String name;
    private double latitude;
    private double longitude;

    public Place() {
        id = NONE;
        name = "";
    }

    public Place(Place toCopy) {
        id = toCopy.id;
        name = toCopy.name;
        latitude = toCopy.latitude;
        longitude = toCopy.longitude;
    }

    /**
     * A place not yet saved, at the location's coordinates.
     */
    public Place(Location location, String name) {
        this();
        this.name = name;
        latitude = location.getLatitude();
        longitude = location.getLongitude();
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    // Parcelable

    public static final Parcelable.Creator<Place> CREATOR = new Parcelable.Creator<Place>() {
        public Place createFromParcel(Parcel in) {
            return new Place(in);
        }

        public Place[] newArray(int size) {
            return new Place[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the read order in the Parcel constructor.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(id);
        out.writeString(name);
        out.writeDouble(latitude);
        out.writeDouble(longitude);
    }

    private Place(Parcel in) {
        id = in.readLong();
        name = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
    }
}
