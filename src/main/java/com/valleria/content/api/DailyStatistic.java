/*
 * Records one day's activity and health figures keyed by an ISO date string, with boxed number
 * fields so that a missing value stays null. The Parcel layout written by writeToParcel is read
 * back field by field in the same order by the Parcel constructor, and duplicate reuses that pair
 * to make an independent copy.
 */
package com.valleria.content.api;

import android.os.Parcel;
import android.os.Parcelable;

import org.joda.time.LocalDate;
import org.joda.time.format.ISODateTimeFormat;

public class DailyStatistic implements Parcelable {

    /**
     * Stored as an ISO year-month-day string; getDateAsDate parses it back and throws
     * IllegalArgumentException on text in any other format.
     */
    public String date;
    public Integer exerciseDuration;
    public Integer exerciseCount;
    public Integer wellnessEntryCount;
    public Integer steps;
    public Integer floors;
    public Double distance;
    public Double weight;
    public Integer sleep;
    public boolean sickDay;
    public Integer restingHeartRate;

    public LocalDate getDateAsDate() {
        return ISODateTimeFormat.date().parseLocalDate(date);
    }

    public DailyStatistic() {
        // Defaults to today's date in the default time zone.
        date = ISODateTimeFormat.date().print(LocalDate.now());
    }

    public DailyStatistic(Parcel in) {
        date = in.readString();
        // readValue restores the null written by writeValue, so absent figures stay absent after a
        // round trip.
        exerciseDuration = (Integer) in.readValue(null);
        exerciseCount = (Integer) in.readValue(null);
        wellnessEntryCount = (Integer) in.readValue(null);
        steps = (Integer) in.readValue(null);
        floors = (Integer) in.readValue(null);
        weight = (Double) in.readValue(null);
        sleep = (Integer) in.readValue(null);
        sickDay = in.readByte() != 0;
        distance = (Double) in.readValue(null);
        restingHeartRate = (Integer) in.readValue(null);
    }

    public boolean isForToday() {
        // Compares with today in the default time zone, so the same record stops counting as
        // today's after midnight.
        return getDateAsDate().equals(LocalDate.now());
    }

    public static DailyStatistic duplicate(DailyStatistic other) {
        Parcel parcel = Parcel.obtain();
        other.writeToParcel(parcel, 0);
        // Rewinds to the start so the constructor reads what was just written; recycle then
        // returns the Parcel to the pool.
        parcel.setDataPosition(0);
        DailyStatistic clone = new DailyStatistic(parcel);
        parcel.recycle();

        return clone;
    }

    // Parcelable

    public static final Parcelable.Creator<DailyStatistic> CREATOR = new Parcelable.Creator<DailyStatistic>() {
        public DailyStatistic createFromParcel(Parcel in) {
            return new DailyStatistic(in);
        }

        public DailyStatistic[] newArray(int size) {
            return new DailyStatistic[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeString(date);
        out.writeValue(exerciseDuration);
        out.writeValue(exerciseCount);
        out.writeValue(wellnessEntryCount);
        out.writeValue(steps);
        out.writeValue(floors);
        // weight is written before sleep, and distance after sickDay; the constructor follows this
        // same order, so any reordering must change both.
        out.writeValue(weight);
        out.writeValue(sleep);
        out.writeByte((byte) (sickDay ? 1 : 0));
        out.writeValue(distance);
        out.writeValue(restingHeartRate);
    }

}
