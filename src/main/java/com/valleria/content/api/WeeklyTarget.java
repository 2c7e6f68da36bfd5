/*
 * A weekly exercise target holding the amount reached, its unit and per-metric totals, with
 * helpers that build week keys from the current clock. Week keys take the form weekyear-week,
 * using Joda's ISO week fields. The week number is not zero-padded, so week 7 appears as 7. All
 * numeric fields are boxed so each can be absent, and the parcel keeps those nulls.
 */
package com.valleria.content.api;

import android.os.Parcel;
import android.os.Parcelable;

import org.joda.time.DateTime;
import org.joda.time.DateTimeFieldType;

public class WeeklyTarget implements Parcelable {
    public static final String UNIT_DURATION = "hours";
    public static final String UNIT_EXERCISES = "exercises";
    public static final String UNIT_DISTANCE = "distance";
    /**
     * Lists the three accepted unit strings in a fixed order.
     */
    public static final String[] units = new String[] {UNIT_DURATION,UNIT_EXERCISES,UNIT_DISTANCE};

    public String week;
    public Double targetAmount;
    public Double realAmount;
    public String unit;
    public Integer exerciseCount;
    public Double exerciseDurationHours;
    public Double exerciseDistance;

    public Boolean hasTarget() {
        // A null target means none is set; the other amounts can still be present.
        return targetAmount != null;
    }

    public static String currentYearAndWeek() {
        DateTime now = new DateTime();
        // getWeekyear is paired with weekOfWeekyear, rather than the calendar year, so days near
        // the year boundary get the year their ISO week belongs to.
        return now.getWeekyear() + "-" + now.get(DateTimeFieldType.weekOfWeekyear());
    }

    public static String pastTwoWeeks() {
        // Builds the key for the moment one week before now, using the same weekyear-week format.
        DateTime twoWeeksAgo = new DateTime().minusWeeks(1);
        return twoWeeksAgo.getWeekyear() + "-" + twoWeeksAgo.get(DateTimeFieldType.weekOfWeekyear());
    }

    public WeeklyTarget() {
    }

    public boolean targetAchieved() {
        // Counts as achieved only when the real amount is strictly greater, so exactly meeting the
        // target does not count. When a target exists, realAmount must be non-null, because it is
        // unboxed for the comparison.
        return hasTarget() && (realAmount > targetAmount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.week);
        // The boxed fields use writeValue so that nulls survive, and readValue with a null loader
        // is enough to read back Double and Integer.
        dest.writeValue(this.targetAmount);
        dest.writeValue(this.realAmount);
        dest.writeString(this.unit);
        dest.writeValue(this.exerciseCount);
        dest.writeValue(this.exerciseDurationHours);
        dest.writeValue(this.exerciseDistance);
    }


    // JUST A PARCHELABLE
    public WeeklyTarget(Parcel in) {
        this.week = in.readString();
        this.targetAmount = (Double) in.readValue(null);
        this.realAmount = (Double) in.readValue(null);
        this.unit = in.readString();
        this.exerciseCount = (Integer) in.readValue(null);
        this.exerciseDurationHours = (Double) in.readValue(null);
        this.exerciseDistance = (Double) in.readValue(null);
    }
    public static final Parcelable.Creator<WeeklyTarget> CREATOR = new Parcelable.Creator<WeeklyTarget>()
    {
        @Override
        public WeeklyTarget createFromParcel ( Parcel parcel )
        {
            return new WeeklyTarget( parcel );
        }

        @Override
        public WeeklyTarget[] newArray ( int n )
        {
            return new WeeklyTarget[ n ];
        }
    };
}
