/*
 * Holds one day's step and floor totals plus a completeness flag, built directly or from a Google
 * Fit aggregation bucket, and passed between Android components as a Parcelable. The caller
 * supplies the daily step target when a stored day is turned into a SportParamValue.
 */
package com.valleria.services.fit;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.valleria.content.api.SportParam;
import com.valleria.content.api.SportParamValue;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.joda.time.LocalDate;

public class DailyActivity implements Parcelable {
    public static final String STEPS = "steps";
    public static final String FLOORS = "floors";
    public static final String ACTIVITY_PERCENT = "activity_%";
    public static final String SLEEP = "sleep";
    public static final String REACHED_GOAL = "reached_my_goal";

    public static final Creator<DailyActivity> CREATOR = new Creator<DailyActivity>() {
        @Override
        public DailyActivity createFromParcel(final Parcel source) {
            return new DailyActivity(source);
        }

        @Override
        public DailyActivity[] newArray(final int size) {
            return new DailyActivity[size];
        }
    };
    @NonNull
    public final LocalDate date;
    public final int steps;
    public final int floors;
    public final boolean isComplete;

    public DailyActivity(final @NonNull LocalDate date, final int steps, final int floors, final boolean isComplete) {
        this.date = date;
        this.steps = steps;
        this.floors = floors;
        this.isComplete = isComplete;
    }

    /**
     * Returns null when the bucket has no aggregated step-count data set. Only the first data
     * point's steps are read, and an empty set counts as 0. Floors are always 0, and the date is
     * the bucket start as a LocalDate in the default time zone.
     */
    public static DailyActivity from(final Bucket bucket, final boolean isComplete) {
        final DataSet stepDataSet = bucket.getDataSet(DataType.AGGREGATE_STEP_COUNT_DELTA);
        if (stepDataSet == null) return null;

        final List<DataPoint> dataPoints = stepDataSet.getDataPoints();
        return new DailyActivity(
                new LocalDate(bucket.getStartTime(TimeUnit.MILLISECONDS)),
                dataPoints.isEmpty() ? 0 : dataPoints.get(0).getValue(Field.FIELD_STEPS).asInt(),
                0,
                isComplete);
    }

    /**
     * Chooses the value by parameter key, and keys without a case, SLEEP among them, give null.
     * REACHED_GOAL is true when steps meet or exceed the target, so 10000 of 10000 counts.
     */
    public SportParamValue toSportParamValue(final SportParam sportParam, final int dailyStepsTarget) {
        switch (sportParam.getKey()) {
            case STEPS: return new SportParamValue(sportParam, steps);
            case FLOORS: return new SportParamValue(sportParam, floors);
            case REACHED_GOAL: return new SportParamValue(sportParam, steps >= dailyStepsTarget);
            // The float math keeps the fraction until the end: 7500 steps against a target of
            // 10000 gives 100f * 7500 / 10000 = 75.0, which is cast to 75. Totals above the target
            // give more than 100.
            case ACTIVITY_PERCENT: return new SportParamValue(sportParam, (int) (100f * steps / dailyStepsTarget));
        }

        return null;
    }

    /**
     * A Parcel is read back in sequence, so this field order must match the Parcel constructor
     * exactly. The boolean is written as 1 or 0.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeSerializable(date);
        dest.writeInt(steps);
        dest.writeInt(floors);
        dest.writeInt(isComplete ? 1 : 0);
    }

    protected DailyActivity(final Parcel in) {
        this.date = (LocalDate) in.readSerializable();
        this.steps = in.readInt();
        this.floors = in.readInt();
        this.isComplete = in.readInt() > 0;
    }

    public boolean hasActivity() {
        return steps > 0 || floors > 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @NonNull
    public LocalDate getDate() {
        return date;
    }
}
