package com.valleria.content.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A training log tag. Tags are identified by name alone: equals and hashCode ignore the strain
 * flag, so a tag typed in by the user equals the server's tag of the same name.
 */
public class Tag implements Parcelable {

    private String name;
    private boolean strain;

    public Tag() {
        name = "";
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Strain tags are mutually exclusive on a training log.
     */
    public boolean isStrain() {
        return strain;
    }

    // Parcelable

    public static final Parcelable.Creator<Tag> CREATOR = new Parcelable.Creator<Tag>() {
        public Tag createFromParcel(Parcel in) {
            return new Tag(in);
        }

        public Tag[] newArray(int size) {
            return new Tag[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the read order in the Parcel constructor.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(name);
        out.writeByte(strain ? (byte) 1 : 0);
    }

    private Tag(Parcel in) {
        name = in.readString();
        strain = in.readByte() == 1;
    }

    @Override
    public int hashCode() {
        return name != null ? name.hashCode() : 0;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Tag)) {
            return false;
        }
        String otherName = ((Tag) object).name;
        return name != null ? name.equals(otherName) : otherName == null;
    }
}
