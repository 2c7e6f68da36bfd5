package com.valleria.content.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The object a notification is about (its "object" in JSON): id, kind (a class name such as
 * "TrainingLog" or "WeeklySummary") and url ending in /v2/&lt;kind&gt;/&lt;id&gt;.
 */
public class NotificationItem implements Parcelable {

    public long id;
    public String url;
    public String kind;

    /**
     * Field order must match the Parcel constructor.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(url);
        dest.writeString(kind);
    }

    public int describeContents() {
        return 0;
    }

    public NotificationItem() {
    }

    private NotificationItem(Parcel in) {
        id = in.readLong();
        url = in.readString();
        kind = in.readString();
    }

    public static final Parcelable.Creator<NotificationItem> CREATOR = new Parcelable.Creator<NotificationItem>() {
        public NotificationItem createFromParcel(Parcel in) {
            return new NotificationItem(in);
        }

        public NotificationItem[] newArray(int size) {
            return new NotificationItem[size];
        }
    };
}
