/*
 * One row of a weekly summary breakdown, made of four text fields and parcelled so that
 * WeeklySummary can carry a list of rows through CREATOR.
 */
package com.valleria.content.api;

import android.os.Parcel;
import android.os.Parcelable;

public class WeeklySummaryBreakDown implements Parcelable
{
    public static final Creator<WeeklySummaryBreakDown> CREATOR = new Creator<WeeklySummaryBreakDown>() {
        @Override
        public WeeklySummaryBreakDown createFromParcel(Parcel source) {
            return new WeeklySummaryBreakDown(source);
        }

        @Override
        public WeeklySummaryBreakDown[] newArray(int size) {
            return new WeeklySummaryBreakDown[size];
        }
    };
    public String kind;
    public String description;
    public String title;
    public String result;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel order is kind, title, description, result, which differs from the declaration
        // order. The Parcel constructor reads in this same order, so both must change together.
        dest.writeString(this.kind);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.result);
    }

    public WeeklySummaryBreakDown() {
    }

    protected WeeklySummaryBreakDown(Parcel in) {
        this.kind = in.readString();
        this.title = in.readString();
        this.description = in.readString();
        this.result = in.readString();
    }
}
