/*
 * Minimal Parcelable organisation reference holding an id and a name, parcelled as a long then a
 * string, in that order on both sides.
 */
package com.valleria.content.api;

import android.os.Parcel;
import android.os.Parcelable;

public class CompactOrganisation implements Parcelable {

    /**
     * -1 and the empty string are the values an instance from the no-arg constructor keeps until
     * they are assigned.
     */
    public long id = -1;

    public String name = "";

    public CompactOrganisation() {
    }

    protected CompactOrganisation(Parcel in) {
        id = in.readLong();
        name = in.readString();
    }

    public static final Creator<CompactOrganisation> CREATOR = new Creator<CompactOrganisation>() {
        @Override
        public CompactOrganisation createFromParcel(Parcel in) {
            return new CompactOrganisation(in);
        }

        @Override
        public CompactOrganisation[] newArray(int size) {
            return new CompactOrganisation[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
    }

    /**
     * Returns only the name, so wherever the object is turned into text, the name is what appears.
     */
    @Override
    public String toString() {
        return name;
    }
}
