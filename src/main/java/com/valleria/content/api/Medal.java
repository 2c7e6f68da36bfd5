/*
 * An Entry kept under the medals endpoint, with a year and an optional organisation that are
 * parcelled after the Entry fields. When an organisation is present, its name replaces the owner
 * name from Entry. The update type and the kind label identify the entry as a medal.
 */
package com.valleria.content.api;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.valleria.R;

public class Medal extends Entry {
    private static final String URL = "/medals";

    private Organisation organisation;
    private int year;

    /**
     * Endpoint is ValleRiaAPI2.API_URL followed by "/medals".
     */
    public Medal() {
        super();
        setUrl(ValleRiaAPI2.API_URL + URL);
    }

    public int getYear() {
        return year;
    }

    public void setYear(int value) {
        year = value;
    }

    @Override
    protected String getOwnerName() {
        // Falls back to Entry's owner name when no organisation is attached.
        if (organisation != null) {
            return organisation.name;
        }
        return super.getOwnerName();
    }

    @Override
    public UpdateNotifier.Type getUpdateType() {
        return UpdateNotifier.Type.MEDAL;
    }

    @Override
    protected String getKindDescription(Context context) {
        return context.getString(R.string.medal);
    }

    public static final Parcelable.Creator<Medal> CREATOR = new Parcelable.Creator<Medal>() {
        @Override
        public Medal createFromParcel(Parcel in) {
            return new Medal(in);
        }

        @Override
        public Medal[] newArray(int size) {
            return new Medal[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Entry's fields go first, so the Parcel constructor's super(in) consumes them before year
        // is read.
        super.writeToParcel(dest, flags);
        dest.writeInt(year);

        // A flag byte records whether an organisation follows; with no organisation, only this
        // byte is written and the reader skips reading one.
        dest.writeByte((byte) (organisation != null ? 1 : 0));
        if (organisation != null) {
            organisation.writeToParcel(dest, flags);
        }
    }

    protected Medal(Parcel in) {
        super(in);
        year = in.readInt();

        if (in.readByte() != 0) {
            organisation = Organisation.CREATOR.createFromParcel(in);
        }
    }
}
