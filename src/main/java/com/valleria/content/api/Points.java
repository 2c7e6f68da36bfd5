/*
 * Holds the dates of one points period with its total, earned and expired counts, and parcels
 * them. It is the element type of the points history in PointSystemMyPoints.
 */
package com.valleria.content.api;

import android.os.Parcel;
import android.os.Parcelable;

import org.joda.time.LocalDate;

public class Points implements Parcelable {
    public LocalDate startDate;
    public LocalDate endDate;
    public int pointsTotal;
    public int pointsEarned;
    public int pointsExpired;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Dates go through Java serialization since Joda LocalDate is Serializable, and null dates
        // survive the round trip as null. The reader must take the two dates before the three
        // ints.
        dest.writeSerializable(this.startDate);
        dest.writeSerializable(this.endDate);
        dest.writeInt(this.pointsTotal);
        dest.writeInt(this.pointsEarned);
        dest.writeInt(this.pointsExpired);
    }

    public Points() {
    }

    protected Points(Parcel in) {
        this.startDate = (LocalDate) in.readSerializable();
        this.endDate = (LocalDate) in.readSerializable();
        this.pointsTotal = in.readInt();
        this.pointsEarned = in.readInt();
        this.pointsExpired = in.readInt();
    }

    public static final Parcelable.Creator<Points> CREATOR = new Parcelable.Creator<Points>() {
        @Override
        public Points createFromParcel(Parcel source) {
            return new Points(source);
        }

        @Override
        public Points[] newArray(int size) {
            return new Points[size];
        }
    };
}
