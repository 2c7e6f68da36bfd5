/*
 * Represents a sick-day kind of Entry. A new instance points its URL at the sick-day endpoint
 * under the API base. The display title falls back to a localized sick-day label when no title is
 * set.
 */
package com.valleria.content.api;

import android.content.Context;
import android.os.Parcel;

import com.valleria.R;

public class SickDay extends Entry {
    /**
     * Parcelable creator that rebuilds instances through the protected Parcel constructor.
     */
    public static final Creator<SickDay> CREATOR = new Creator<SickDay>() {
        @Override
        public SickDay createFromParcel(Parcel in) {
            return new SickDay(in);
        }

        @Override
        public SickDay[] newArray(int size) {
            return new SickDay[size];
        }
    };
    private static final String URL = "/sick_days";
    public static final String ICON_URL = "https://www.valleria.com/images/icons/sick_days/{size}.png";

    public SickDay() {
        super();
        // Only the no-argument constructor sets the URL; the Parcel constructor does not call
        // setUrl itself.
        this.setUrl(ValleRiaAPI2.API_URL + URL);
    }

    protected SickDay(Parcel in) {
        super(in);
    }

    @Override
    public UpdateNotifier.Type getUpdateType() {
        return UpdateNotifier.Type.SICK_DAY;
    }

    @Override
    public String getTitle(Context context) {
        // A null title and an empty title both fall through to the localized label, so an empty
        // string is never returned.
        if (getTitle() != null && !getTitle().isEmpty()) {
            return getTitle();
        } else {
            return context.getString(R.string.sick_day);
        }
    }

    @Override
    protected String getKindDescription(Context context) {
        return context.getString(R.string.sick_day);
    }
}
