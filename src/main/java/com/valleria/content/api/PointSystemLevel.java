/*
 * Holds one level of a point system as three strings, with points kept as text rather than a
 * number. It parcels them in title, name, points order, and the Parcel constructor reads them back
 * in that same order.
 */
package com.valleria.content.api;

import android.os.Parcel;
import android.os.Parcelable;

public class PointSystemLevel implements Parcelable {
    public String title;
    public String name;
    public String points;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.name);
        dest.writeString(this.points);
    }

    /**
     * Outside this package and subclasses, instances come only from CREATOR.
     */
    protected PointSystemLevel(Parcel in) {
        this.title = in.readString();
        this.name = in.readString();
        this.points = in.readString();
    }

    public static final Parcelable.Creator<PointSystemLevel> CREATOR = new Parcelable.Creator<PointSystemLevel>() {
        @Override
        public PointSystemLevel createFromParcel(Parcel source) {
            return new PointSystemLevel(source);
        }

        @Override
        public PointSystemLevel[] newArray(int size) {
            return new PointSystemLevel[size];
        }
    };
}
