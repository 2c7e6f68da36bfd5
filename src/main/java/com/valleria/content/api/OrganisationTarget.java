/*
 * Describes one organisation target with id, links, image and start date. It is parcelled in a
 * fixed field order that the constructor and writeToParcel must share.
 */
package com.valleria.content.api;

import android.os.Parcel;
import android.os.Parcelable;

import org.joda.time.LocalDate;

public class OrganisationTarget implements Parcelable {
    public long id = -1;
    public String url = "";
    public String imageUrl = "";
    /**
     * Defaults to today's date in the default time zone, taken when the object is built.
     */
    public LocalDate startDate = LocalDate.now();
    public String createdAt;

    public OrganisationTarget() {
    }

    private OrganisationTarget(Parcel parcel) {
        id = parcel.readLong();
        url = parcel.readString();
        imageUrl = parcel.readString();
        // startDate is parcelled as a Serializable and comes back as a LocalDate object. createdAt
        // travels as a plain string and may be null.
        startDate = (LocalDate) parcel.readSerializable();
        createdAt = parcel.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(url);
        dest.writeString(imageUrl);
        dest.writeSerializable(startDate);
        dest.writeString(createdAt);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OrganisationTarget> CREATOR = new Creator<OrganisationTarget>() {
        @Override
        public OrganisationTarget createFromParcel(Parcel parcel) {
            return new OrganisationTarget(parcel);
        }

        @Override
        public OrganisationTarget[] newArray(int size) {
            return new OrganisationTarget[size];
        }
    };

}
