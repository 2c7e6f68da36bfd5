/*
 * Wraps a single URL string for email subscription management so it can be passed between Android
 * components as a Parcelable.
 */
package com.valleria.content.api;

import android.os.Parcel;
import android.os.Parcelable;

public class EmailSubscriptionManagementInfo implements Parcelable {

    /**
     * Public and left null by the no-argument constructor; a null value is written and read back
     * as null.
     */
    public String url;

    public EmailSubscriptionManagementInfo() {}

    // Parcelable

    public static final Parcelable.Creator<EmailSubscriptionManagementInfo> CREATOR
            = new Parcelable.Creator<EmailSubscriptionManagementInfo>() {
        public EmailSubscriptionManagementInfo createFromParcel(Parcel in) {
            return new EmailSubscriptionManagementInfo(in);
        }

        public EmailSubscriptionManagementInfo[] newArray(int size) {
            return new EmailSubscriptionManagementInfo[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeString(url);
    }

    protected EmailSubscriptionManagementInfo(Parcel in) {
        url = in.readString();
    }
}
