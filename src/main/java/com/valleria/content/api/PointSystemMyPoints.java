/*
 * Holds one user's standing in a point system: period dates, a balance string, earned, expired and
 * total counts, a per-category breakdown and a history of Points periods. The writer and the
 * Parcel constructor use the same field order, and list elements are handled by PointsBreakDown
 * and Points.
 */
package com.valleria.content.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.joda.time.LocalDate;

public class PointSystemMyPoints implements Parcelable {
    public long id;
    public String title;
    public String imageUrl;
    public LocalDate startDate;
    public LocalDate endDate;
    public String pointsBalance;
    public int pointsTotal;
    public int pointsEarned;
    public int pointsExpired;
    public List<PointsBreakDown> pointsBreakdown;
    public List<Points> pointsHistory;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.imageUrl);
        dest.writeString(this.title);
        // Joda LocalDate is Serializable, so the dates go through Java serialization, and a null
        // date is read back as null.
        dest.writeSerializable(this.startDate);
        dest.writeSerializable(this.endDate);
        dest.writeInt(pointsTotal);
        dest.writeInt(pointsEarned);
        dest.writeInt(pointsExpired);
        dest.writeString(pointsBalance);
        dest.writeTypedList(pointsBreakdown);
        dest.writeTypedList(pointsHistory);
    }

    public PointSystemMyPoints() {
    }

    protected PointSystemMyPoints(Parcel in) {
        this.id = in.readLong();
        this.imageUrl = in.readString();
        this.title = in.readString();
        this.startDate = (LocalDate) in.readSerializable();
        this.endDate = (LocalDate) in.readSerializable();
        this.pointsTotal = in.readInt();
        this.pointsEarned = in.readInt();
        this.pointsExpired = in.readInt();
        this.pointsBalance = in.readString();
        // createTypedArrayList returns null when the writer had a null list, unlike reading into a
        // fresh list, so both lists may be null after reading.
        this.pointsBreakdown = in.createTypedArrayList(PointsBreakDown.CREATOR);
        this.pointsHistory = in.createTypedArrayList(Points.CREATOR);
    }

    public static final Parcelable.Creator<PointSystemMyPoints> CREATOR = new Parcelable.Creator<PointSystemMyPoints>() {
        @Override
        public PointSystemMyPoints createFromParcel(Parcel source) {
            return new PointSystemMyPoints(source);
        }

        @Override
        public PointSystemMyPoints[] newArray(int size) {
            return new PointSystemMyPoints[size];
        }
    };
}
