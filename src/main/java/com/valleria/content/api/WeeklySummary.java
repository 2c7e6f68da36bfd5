/*
 * Holds one week's summary entry: a highlight text, a date range, per-kind breakdown rows and
 * point totals. These are carried in a Parcel after the Entry fields. It supplies no kind
 * description and no update type, returning null for both. Either list may be null, and the count
 * getters report 0 in that case.
 */
package com.valleria.content.api;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.joda.time.LocalDate;

public class WeeklySummary extends Entry
{
    public static final Parcelable.Creator<WeeklySummary> CREATOR = new Parcelable.Creator<WeeklySummary>() {
        @Override
        public WeeklySummary createFromParcel(Parcel source) {
            return new WeeklySummary(source);
        }

        @Override
        public WeeklySummary[] newArray(int size) {
            return new WeeklySummary[size];
        }
    };
    public String highlight;
    public LocalDate startDate;
    public LocalDate endDate;
    public List<WeeklySummaryBreakDown> breakdown;
    public List<PointSystemMyPoints> pointSystems;

    public int getBreakDownCount() {
        return (breakdown == null)? 0 : breakdown.size();
    }

    public int getPointSystemsCount() {
        return (pointSystems == null)? 0 : pointSystems.size();
    }

    @Override
    protected String getKindDescription(Context context) {
        return null;
    }

    @Override
    public UpdateNotifier.Type getUpdateType() {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Entry's fields are written first, matching super(in) in the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(this.highlight);
        dest.writeSerializable(this.startDate);
        dest.writeSerializable(this.endDate);
        // writeTypedList writes -1 for a null list, and createTypedArrayList turns that back into
        // null, so a missing list stays null after the round trip instead of becoming empty.
        dest.writeTypedList(breakdown);
        dest.writeTypedList(pointSystems);
    }

    public WeeklySummary() {
    }

    protected WeeklySummary(Parcel in) {
        super(in);
        this.highlight = in.readString();
        this.startDate = (LocalDate) in.readSerializable();
        this.endDate = (LocalDate) in.readSerializable();

        // Lists must be read in the same order they were written, breakdown before pointSystems,
        // each with its own CREATOR.
        this.breakdown = in.createTypedArrayList(WeeklySummaryBreakDown.CREATOR);
        this.pointSystems = in.createTypedArrayList(PointSystemMyPoints.CREATOR);
    }
}
