/*
 * Holds a length of time as separate hour, minute and second counts, built from a training log, a
 * copy, a millisecond range, a second total, a parcel or JSON. Arithmetic goes through the total
 * in seconds and back through calculateHMS, so add and subtract leave normalised parts, while the
 * setters store values unchanged. Values are shown as localised text, parcelled as three ints and
 * saved as a JSON object.
 */
package com.valleria.content;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.valleria.R;
import com.valleria.content.api.TrainingLog;
import com.valleria.utilities.JSONable;

import org.json.JSONException;
import org.json.JSONObject;

public class Duration implements Parcelable, JSONable {
    private int hours;
    private int minutes;
    private int seconds;

    public Duration(){
        hours = 0;
        minutes = 0;
        seconds = 0;
    }

    public Duration(TrainingLog trainingLog) {
        hours = trainingLog.getDurationH();
        minutes = trainingLog.getDurationM();
        seconds = trainingLog.getDurationS();
    }

    public Duration(Duration rhs) {
        hours = rhs.hours;
        minutes = rhs.minutes;
        seconds = rhs.seconds;
    }

    /**
     * Divides the millisecond difference by 1000, dropping any fraction, then casts to int; an end
     * before the start gives negative parts.
     */
    public Duration(long startTime, long endTime) {
        calculateHMS((int) ((endTime - startTime) / 1000L));
    }

    public Duration(int totalSeconds) {
        calculateHMS(totalSeconds);
    }

    /**
     * Splits a second total into parts: 3725 gives minutes 62 and hours 1, then seconds 5 and
     * minutes 2. Java integer division truncates toward zero, so a negative total such as -65
     * gives hours 0, minutes -1 and seconds -5.
     */
    private void calculateHMS(int totalSeconds)
    {
        seconds = totalSeconds;

        minutes = seconds / 60;
        hours = minutes / 60;
        seconds = seconds % 60;

        minutes = minutes % 60;
    }

    public int getHours() {
        return hours;
    }

    public void setHours(int hours) {
        this.hours = hours;
    }

    public int getMinutes() {
        return minutes;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    public int getSeconds() {
        return seconds;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    /**
     * Works for unnormalised parts too: 0 h 90 min 0 s gives 5400.
     */
    public int getTimeInSeconds() {
        return (hours * 60 * 60) + (minutes * 60) + seconds;
    }

    /**
     * Leaves out each part that is zero or negative, so a zero duration yields an empty string;
     * trim drops the trailing space.
     */
    public String getFormatted(Context context) {
        StringBuilder sb = new StringBuilder();

        if (hours > 0) {
            sb.append(hours).append(" ").append(context.getString(R.string.h)).append(" ");
        }

        if (minutes > 0) {
            sb.append(minutes).append(" ").append(context.getString(R.string.min)).append(" ");
        }

        if (seconds > 0) {
            sb.append(seconds).append(" ").append(context.getString(R.string.sec)).append(" ");
        }

        return sb.toString().trim();
    }

    /**
     * Recomputes from the totals, so 1 min 10 s minus 20 s gives 0 min 50 s.
     */
    public void subtract(Duration rhs) {
        calculateHMS(getTimeInSeconds() - rhs.getTimeInSeconds());
    }

    public void add(Duration rhs) {
        calculateHMS(getTimeInSeconds() + rhs.getTimeInSeconds());
    }

    public boolean isZero() {
        return hours == 0 && minutes == 0 && seconds == 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(hours);
        dest.writeInt(minutes);
        dest.writeInt(seconds);
    }

    public Duration(Parcel in) {
        hours = in.readInt();
        minutes = in.readInt();
        seconds = in.readInt();
    }

    @Override
    public JSONObject toJSON() {
        JSONObject result = new JSONObject();

        try {
            result.put("hours", hours);
            result.put("minutes", minutes);
            result.put("seconds", seconds);
        } catch (JSONException ignored) { }

        return result;
    }

    /**
     * Keys that are missing or not numeric keep the current value, because it is passed as the
     * optInt fallback.
     */
    @Override
    public void fromJSON(JSONObject json) {
        if (json == null) {
            return;
        }

        hours = json.optInt("hours", hours);
        minutes = json.optInt("minutes", minutes);
        seconds = json.optInt("seconds", seconds);
    }

    @Override
    public int hashCode() {
        return ((hours + 31) * 31 + minutes) * 31 + seconds;
    }

    /**
     * Compares the stored parts, not the totals, so 1 h 0 min and 0 h 60 min are unequal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }

        Duration other = (Duration) obj;
        if (hours != other.hours) {
            return false;
        }
        if (minutes != other.minutes) {
            return false;
        }
        return seconds == other.seconds;
    }

    public static final Parcelable.Creator<Duration> CREATOR = new Parcelable.Creator<Duration>() {
        public Duration createFromParcel(Parcel in) {
            return new Duration(in);
        }

        public Duration[] newArray(int size) {
            return new Duration[size];
        }
    };
}
