/*
 * Describes a point system (its texts, images, a list of levels, a list of rules and a total) and
 * moves it between components as a Parcelable. writeToParcel and the Parcel constructor handle the
 * same ten fields in the same order, passing each list element to PointSystemLevel or
 * PointSystemRule.
 */
package com.valleria.content.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PointSystem implements Parcelable {
    public long id;
    public String title;
    public String description;
    public String imageUrl;
    public String rulesImageUrl;
    public String levelsTitle;
    public List<PointSystemLevel> levels;
    public String rulesTitle;
    public List<PointSystemRule> rules;
    public int pointsTotal;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.imageUrl);
        dest.writeString(this.rulesImageUrl);
        dest.writeString(this.levelsTitle);
        // writeTypedList writes a count and then each level through its own writeToParcel, so the
        // reader must use the matching CREATOR at the same position.
        dest.writeTypedList(this.levels);
        dest.writeString(this.rulesTitle);
        dest.writeTypedList(this.rules);
        dest.writeInt(this.pointsTotal);
    }

    protected PointSystem(Parcel in) {
        this.id = in.readLong();
        this.title = in.readString();
        this.description = in.readString();
        this.imageUrl = in.readString();
        this.rulesImageUrl = in.readString();
        this.levelsTitle = in.readString();
        // The list is created before readTypedList fills it, so a list written as null comes back
        // as an empty list rather than null.
        this.levels = new ArrayList<>();
        in.readTypedList(this.levels, PointSystemLevel.CREATOR);
        this.rulesTitle = in.readString();
        this.rules = new ArrayList<>();
        in.readTypedList(this.rules, PointSystemRule.CREATOR);
        this.pointsTotal = in.readInt();
    }

    public static final Parcelable.Creator<PointSystem> CREATOR = new Parcelable.Creator<PointSystem>() {
        @Override
        public PointSystem createFromParcel(Parcel source) {
            return new PointSystem(source);
        }

        @Override
        public PointSystem[] newArray(int size) {
            return new PointSystem[size];
        }
    };
}
