/*
 * Holds one rule of a point system: a title and a points value kept as text. The rule is parceled
 * in that order, and the Parcel constructor reads the two strings back in the same order, so the
 * two must change together.
 */
package com.valleria.content.api;

import android.os.Parcel;
import android.os.Parcelable;

public class PointSystemRule implements Parcelable {
    public String title;
    public String points;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.points);
    }

    protected PointSystemRule(Parcel in) {
        this.title = in.readString();
        this.points = in.readString();
    }

    public static final Parcelable.Creator<PointSystemRule> CREATOR = new Parcelable.Creator<PointSystemRule>() {
        @Override
        public PointSystemRule createFromParcel(Parcel source) {
            return new PointSystemRule(source);
        }

        @Override
        public PointSystemRule[] newArray(int size) {
            return new PointSystemRule[size];
        }
    };
}
