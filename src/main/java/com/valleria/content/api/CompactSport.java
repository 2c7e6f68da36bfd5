/*
 * Holds a sport's id, key, name, icon and page links as a Parcelable value, so it can be passed
 * between Android components by writing its fields to a Parcel and rebuilding it through CREATOR.
 * Identity rests on the id alone: equals and hashCode ignore every string, and isDailyActivity and
 * isSteps compare the id with two fixed constants. A new instance starts with the UNKNOWN id and
 * empty strings.
 */
package com.valleria.content.api;

import android.os.Parcel;
import android.os.Parcelable;

public class CompactSport implements Parcelable {

    /**
     * Sentinel id for a sport that has not been set; the no-argument constructor starts with it,
     * and it matches neither DAILY_ACTIVITY_ID nor STEPS_ID.
     */
    public static final long UNKNOWN = -1;
    public static final long DAILY_ACTIVITY_ID = 21644;
    private static final long STEPS_ID = 21748;

    private long id;
    private String key;
    private String name;
    private String iconUrl;
    private String plannedIconUrl;
    private String url;


    public CompactSport() {
        id = UNKNOWN;
        key = "";
        name = "";
        iconUrl = "";
        plannedIconUrl = "";
        url = "";
    }

    /**
     * Copies field by field through the getters; strings are immutable, so sharing their
     * references does not tie the copy to the source.
     */
    public CompactSport(CompactSport toCopy) {
        id = toCopy.getId();
        key = toCopy.getKey();
        name = toCopy.getName();
        iconUrl = toCopy.getIconUrl();
        plannedIconUrl = toCopy.getPlannedIconUrl();
        url = toCopy.getUrl();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getPlannedIconUrl() {
        return plannedIconUrl;
    }

    public void setPlannedIconUrl(String plannedIconUrl) {
        this.plannedIconUrl = plannedIconUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isDailyActivity() {
        return id == DAILY_ACTIVITY_ID;
    }

    public boolean isSteps() {
        return id == STEPS_ID;
    }

    // Parcelable

    public static final Parcelable.Creator<CompactSport> CREATOR = new Parcelable.Creator<CompactSport>() {
        public CompactSport createFromParcel(Parcel in) {
            return new CompactSport(in);
        }

        public CompactSport[] newArray(int size) {
            return new CompactSport[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    /**
     * Field order here must match the Parcel constructor below exactly, since a Parcel has no
     * field names and values are read back by position.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(id);
        out.writeString(key);
        out.writeString(name);
        out.writeString(iconUrl);
        out.writeString(plannedIconUrl);
        out.writeString(url);
    }

    protected CompactSport(Parcel in) {
        id = in.readLong();
        key = in.readString();
        name = in.readString();
        iconUrl = in.readString();
        plannedIconUrl = in.readString();
        url = in.readString();
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Folds the 64-bit id into 32 bits by xoring its high and low halves, e.g. id 21644 has an
        // empty high half and stays 21644, giving 31 + 21644 = 21675, consistent with equals
        // comparing ids only.
        result = 31 * result + (int) (id ^ (id >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object object) {
        // Any CompactSport with the same id is equal even if names or URLs differ; null and other
        // types give false.
        if (object != null) {
            return object instanceof CompactSport && ((CompactSport)object).id == id;
        }
        else {
            return false;
        }
    }

}
