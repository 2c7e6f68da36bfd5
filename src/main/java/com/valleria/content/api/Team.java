/*
 * Holds a team's descriptive fields, its optional organisation and the current user's optional
 * membership, and copies them through an Android Parcel. writeToParcel and the Parcel constructor
 * must visit the fields in the same order. Each nullable nested object is preceded by a one-byte
 * presence flag, which tells the reader whether to call that type's CREATOR or to leave the field
 * null.
 */
package com.valleria.content.api;

import android.os.Parcel;
import android.os.Parcelable;

public class Team implements Parcelable {
    public String accessType;
    public String avatarUrl;
    public String description;
    /**
     * -1 marks a team whose id has not been set.
     */
    public long id = -1;
    public boolean managed = false;
    public String name;
    public boolean official = false;
    public Organisation organisation;
    public int memberCount;
    public TeamMembership membership;
    
    public Team() {
    }
    
    public boolean isPublic() {
        // The match ignores case, so "Public" and "PUBLIC" both count; a null accessType returns
        // false instead of throwing.
        return accessType != null && accessType.toLowerCase().equals("public");
    }
    
    // -------------------------------------------------------------------------
    // PARCELABLE
    // -------------------------------------------------------------------------

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcelOut, int flags) {
        parcelOut.writeString(accessType);
        parcelOut.writeString(avatarUrl);
        parcelOut.writeString(description);
        parcelOut.writeLong(this.id);
        // Booleans travel as one byte, 1 for true and 0 for false; the reader treats any non-zero
        // byte as true.
        parcelOut.writeByte((byte)(managed ? 0x01 : 0x00));
        parcelOut.writeString(name);
        parcelOut.writeByte((byte)(official ? 0x01 : 0x00));
        // A flag byte is written before the optional organisation: 1 means its fields follow, 0
        // means nothing follows for it.
        parcelOut.writeByte((byte)(organisation != null ? 0x01 : 0x00));
        if (organisation != null) {
            organisation.writeToParcel(parcelOut, flags);
        }
        parcelOut.writeInt(memberCount);
        parcelOut.writeByte((byte)(membership != null ? 0x01 : 0x00));
        if (membership != null) {
            membership.writeToParcel(parcelOut, flags);
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; adding or reordering a field on
     * only one side shifts every later read.
     */
    protected Team(Parcel parcelIn) {
        accessType = parcelIn.readString();
        avatarUrl = parcelIn.readString();
        description = parcelIn.readString();
        this.id = parcelIn.readLong();
        managed = parcelIn.readByte() != 0x00;
        name = parcelIn.readString();
        official = parcelIn.readByte() != 0x00;
        if (parcelIn.readByte() != 0x00) {
            organisation = Organisation.CREATOR.createFromParcel(parcelIn);
        } else {
            organisation = null;
        }
        memberCount = parcelIn.readInt();
        if (parcelIn.readByte() != 0x00) {
            membership = TeamMembership.CREATOR.createFromParcel(parcelIn);
        } else {
            membership = null;
        }
    }

    public static final Parcelable.Creator<Team> CREATOR = new Parcelable.Creator<Team>() {
        @Override
        public Team createFromParcel(Parcel parcelIn) {
            return new Team(parcelIn);
        }

        @Override
        public Team[] newArray(int size) {
            return new Team[size];
        }
    };
}
