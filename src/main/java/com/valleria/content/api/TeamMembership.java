/*
 * Represents a membership in a team with a status string, and copies it through a Parcel using the
 * same flag-byte scheme Team uses for its optional nested objects.
 */
package com.valleria.content.api;

import android.os.Parcel;
import android.os.Parcelable;

public class TeamMembership implements Parcelable {
    public long id = -1;
    public String status;
    public Team team = null;
    public long teamId;
    
    public boolean isAccepted() {
        // The literal comes first so a null status yields false; the match is case-sensitive, so
        // "Accepted" does not count.
        return "accepted".equals(status);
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
        parcelOut.writeLong(this.id);
        parcelOut.writeString(status);
        // The team is written in full after a presence flag, while teamId is stored separately and
        // survives even when team is null.
        parcelOut.writeByte((byte)(team != null ? 0x01 : 0x00));
        if (team != null) {
            team.writeToParcel(parcelOut, flags);
        }
        parcelOut.writeLong(teamId);
    }

    /**
     * Reads in writeToParcel's order: id, status, the flag plus the optional team, then teamId.
     */
    protected TeamMembership(Parcel parcelIn) {
        this.id = parcelIn.readLong();
        status = parcelIn.readString();
        if (parcelIn.readByte() != 0x00) {
            team = Team.CREATOR.createFromParcel(parcelIn);
        } else {
            team = null;
        }
        teamId = parcelIn.readLong();
    }

    public static final Parcelable.Creator<TeamMembership> CREATOR = new Parcelable.Creator<TeamMembership>() {
        @Override
        public TeamMembership createFromParcel(Parcel parcelIn) {
            return new TeamMembership(parcelIn);
        }

        @Override
        public TeamMembership[] newArray(int size) {
            return new TeamMembership[size];
        }
    };
}
