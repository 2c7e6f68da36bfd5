/*
 * Holds one scheduled item of a program (week, day, icon, name and a kind string) and parcels it
 * in that order. isProgram and isSurvey classify the item by comparing kind with fixed type names.
 */
package com.valleria.content.api;

import android.os.Parcel;
import android.os.Parcelable;

public class ProgramEntry implements Parcelable {
    public int week;
    public int day;
    public String iconUrl;
    public String name;
    public String kind;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(week);
        dest.writeInt(day);
        dest.writeString(iconUrl);
        dest.writeString(name);
        dest.writeString(kind);
    }

    protected ProgramEntry(Parcel in) {
        this.week = in.readInt();
        this.day = in.readInt();
        this.iconUrl = in.readString();
        this.name = in.readString();
        this.kind = in.readString();
    }

    public static final Creator<ProgramEntry> CREATOR = new Creator<ProgramEntry>() {
        @Override
        public ProgramEntry createFromParcel(Parcel source) {
            return new ProgramEntry(source);
        }

        @Override
        public ProgramEntry[] newArray(int size) {
            return new ProgramEntry[size];
        }
    };

    /**
     * An exact, case-sensitive match. kind must be non-null because equals is called on it, and
     * any other value makes both checks false.
     */
    public boolean isProgram() {
        return this.kind.equals("Program");
    }

    public boolean isSurvey() {
        return this.kind.equals("PlannedSurvey");
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
