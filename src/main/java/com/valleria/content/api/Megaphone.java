/*
 * An Entry posted to the megaphones endpoint on behalf of an organisation, with a notify flag.
 * toJson adds organisation_id (when set), notify and notes to the object passed in.
 * organisationName labels the entry in getKindDescription. The organisation travels through the
 * Parcel behind a presence byte, but organisationId is not parcelled. The field order in
 * writeToParcel and the Parcel constructor must stay matched.
 */
package com.valleria.content.api;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.valleria.R;
import com.valleria.utilities.Tools;

public class Megaphone extends Entry {
    private static final String URL = "/megaphones";

    private Organisation organisation;
    private String organisationName;
    /**
     * Boxed so that null means not set, in which case toJson leaves organisation_id out.
     */
    private Long organisationId;

    /**
     * Defaults to true and is parcelled as a single byte.
     */
    private boolean notify = true;

    public Megaphone() {
        super();
        setUrl(ValleRiaAPI2.API_URL + URL);
    }

    public Organisation getOrganisation() {
        return organisation;
    }

    public boolean getNotify() {
        return notify;
    }

    public void setNotify(boolean value) {
        notify = value;
    }

    public void setOrganisationId(long value) {
        organisationId = value;
    }

    @Override
    public JsonObject toJson(Context context, JsonObject json) {
        if (organisationId != null) {
            json.addProperty("organisation_id", organisationId);
        }
        json.addProperty("notify", notify);
        json.addProperty("notes", Tools.selfOrEmptyString(getNotes()));
        return json;
    }

    @Override
    public UpdateNotifier.Type getUpdateType() {
        return UpdateNotifier.Type.MEGAPHONE;
    }

    @Override
    protected String getKindDescription(Context context) {
        // A non-empty organisation name replaces the generic label; null or "" falls back to the
        // string resource.
        if (!TextUtils.isEmpty(organisationName)) {
            return organisationName;
        }
        return context.getString(R.string.megaphone);
    }

    public static final Parcelable.Creator<Megaphone> CREATOR = new Parcelable.Creator<Megaphone>() {
        @Override
        public Megaphone createFromParcel(Parcel in) {
            return new Megaphone(in);
        }

        @Override
        public Megaphone[] newArray(int size) {
            return new Megaphone[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(organisationName);

        // A presence byte comes before the organisation so the reader knows whether to read one.
        dest.writeByte((byte) (organisation != null ? 1 : 0));
        if (organisation != null) {
            organisation.writeToParcel(dest, flags);
        }

        dest.writeByte((byte) (notify ? 1 : 0));
    }

    @Override
    public String getMediaClass() {
        // Returns a fixed name for this type, whatever the entry's state.
        return "OrganisationMegaphone";
    }

    protected Megaphone(Parcel in) {
        super(in);
        organisationName = in.readString();

        // The presence byte is read even when it is zero, which keeps the notify byte at the
        // expected position.
        organisation = in.readByte() != 0 ? Organisation.CREATOR.createFromParcel(in) : null;

        notify = in.readByte() != 0;
    }
}
