/*
 * Entry kind for free-form notes: new instances point at the free_entries endpoint, report the
 * FREE_ENTRY update type and describe themselves with the note string resource.
 */
package com.valleria.content.api;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.valleria.R;

public class FreeEntry extends Entry {

    private static final String URL = "/free_entries";
    /**
     * Icon address containing a {size} placeholder in its path.
     */
    public static final String ICON_URL = "https://www.fitnessapp.example/images/icons/free_entries/{size}.png";

    public FreeEntry() {
        setUrl(ValleRiaAPI2.API_URL + URL);
    }


    @Override
    public UpdateNotifier.Type getUpdateType() {
        return UpdateNotifier.Type.FREE_ENTRY;
    }

    @Override
    protected String getKindDescription(Context context) {
        return context.getString(R.string.note);
    }


    protected FreeEntry(Parcel in) {
        super(in);
    }

    /**
     * Rebuilds instances by handing the Parcel to Entry's reader, since FreeEntry adds no fields
     * of its own.
     */
    public static final Parcelable.Creator<FreeEntry> CREATOR = new Parcelable.Creator<FreeEntry>() {
        @Override
        public FreeEntry createFromParcel(Parcel source) {
            return new FreeEntry(source);
        }

        @Override
        public FreeEntry[] newArray(int size) {
            return new FreeEntry[size];
        }
    };
}
