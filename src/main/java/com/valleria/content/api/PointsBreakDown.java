/*
 * Holds one line of a points breakdown (kind, title, details and a points value kept as text) as a
 * Parcelable used in the breakdown list of PointSystemMyPoints.
 */
package com.valleria.content.api;

import android.os.Parcel;
import android.os.Parcelable;

public class PointsBreakDown implements Parcelable {
    public String kind;
    public String title;
    public String details;
    public String points;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.kind);
        dest.writeString(this.title);
        dest.writeString(this.details);
        dest.writeString(this.points);
    }

    /**
     * Leaves all four strings null until the caller sets the public fields.
     */
    public PointsBreakDown() {
    }

    /**
     * Reads the four strings in the order writeToParcel wrote them: kind, title, details, points.
     */
    protected PointsBreakDown(Parcel in) {
        this.kind = in.readString();
        this.title = in.readString();
        this.details = in.readString();
        this.points = in.readString();
    }

    public static final Parcelable.Creator<PointsBreakDown> CREATOR = new Parcelable.Creator<PointsBreakDown>() {
        @Override
        public PointsBreakDown createFromParcel(Parcel source) {
            return new PointsBreakDown(source);
        }

        @Override
        public PointsBreakDown[] newArray(int size) {
            return new PointsBreakDown[size];
        }
    };
}
