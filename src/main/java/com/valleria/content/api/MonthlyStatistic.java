/*
 * Holds a weight figure for one calendar month, keyed by a year-month string, and can be
 * parcelled.
 */
package com.valleria.content.api;

import android.os.Parcel;
import android.os.Parcelable;

import org.joda.time.DateTime;
import org.joda.time.format.ISODateTimeFormat;

public class MonthlyStatistic implements Parcelable {

    public String month;
    public Double weight;

    public MonthlyStatistic() {
        DateTime today = new DateTime();
        // The month number is not zero-padded, so March gives the year followed by -3.
        // isForCurrentMonth builds the same format to compare.
        month = today.getYear() + "-" + today.getMonthOfYear();
    }

    public MonthlyStatistic(Parcel in) {
        month = in.readString();
        // readValue pairs with writeValue, so a null weight survives the round trip.
        weight = (Double) in.readValue(null);
    }

    public boolean isForCurrentMonth() {
        DateTime today = new DateTime();
        String currentMonth = today.getYear() + "-" + today.getMonthOfYear();
        return month.equals(currentMonth);
    }

    public DateTime getDateAsDateTime() {
        // Appends -1 to name the first day of the month before parsing it as an ISO date.
        return ISODateTimeFormat.date().parseDateTime(month + "-1");
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(month);
        dest.writeValue(weight);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<MonthlyStatistic> CREATOR = new Parcelable.Creator<MonthlyStatistic>() {
        @Override
        public MonthlyStatistic createFromParcel(Parcel in) {
            return new MonthlyStatistic(in);
        }

        @Override
        public MonthlyStatistic[] newArray(int size) {
            return new MonthlyStatistic[size];
        }
    };
}
