/*
 * Extends a compact organisation with its URL, kind, current challenge targets and feature
 * switches, and parcels these after the superclass fields. The Parcel constructor and
 * writeToParcel must list fields in the same order. A presence byte marks whether the target list
 * exists.
 */
package com.valleria.content.api;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Organisation extends CompactOrganisation {

    /**
     * Compared by isValleRia and used as the default organisation id of OrganizationInvitation.
     */
    public static final long VALLERIA_ORGANISATION_ID = 8L;

    /**
     * Known values of kind; isSchool compares against SCHOOL.
     */
    public static final String SCHOOL = "school";
    public static final String CLUB = "club";
    public static final String COMPANY = "company";
    public static final String GENERIC = "generic_community";

    public String url = "";
    public boolean creatableMegaphones = false;
    public List<OrganisationTarget> currentTargets;
    public String kind = "";
    /**
     * Gson maps the JSON key enabled_pymk_widget here. Because the class has a no-argument
     * constructor, the default of true remains when the key is absent.
     */
    @SerializedName("enabled_pymk_widget")
    public boolean showPYMK = true;
    public boolean teamSelectionRequired = false;

    public Organisation() {

    }

    private Organisation(Parcel parcel) {
        super(parcel);
        url = parcel.readString();
        creatableMegaphones = parcel.readByte() != 0;
        // A zero byte means the list was null when written, so it stays null here instead of
        // becoming an empty list. hasChallenge treats both cases as having no challenge.
        if (parcel.readByte() != 0) {
            currentTargets = new ArrayList<>();
            parcel.readTypedList(currentTargets, OrganisationTarget.CREATOR);
        }
        kind = parcel.readString();
        showPYMK = parcel.readByte() != 0;
        teamSelectionRequired = parcel.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(url);
        dest.writeByte((byte) (creatableMegaphones ? 1 : 0));
        if (currentTargets == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeTypedList(currentTargets);
        }
        dest.writeString(kind);
        dest.writeByte((byte) (showPYMK ? 1 : 0));
        dest.writeByte((byte) (teamSelectionRequired ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Organisation> CREATOR = new Parcelable.Creator<Organisation>() {
        @Override
        public Organisation createFromParcel(Parcel parcel) {
            return new Organisation(parcel);
        }

        @Override
        public Organisation[] newArray(int size) {
            return new Organisation[size];
        }
    };

    /**
     * Returns true as soon as one target has a non-empty imageUrl. A null or empty list, or
     * targets without images, give false.
     */
    public boolean hasChallenge() {
        if (currentTargets != null) {
            for (OrganisationTarget target : currentTargets) {
                if (!TextUtils.isEmpty(target.imageUrl)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isSchool() {
        // Checks for null first, since kind can come back null from parcelling or deserialisation.
        return kind != null && kind.equals(SCHOOL);
    }

    public boolean isValleRia() {
        return id == VALLERIA_ORGANISATION_ID;
    }
}
