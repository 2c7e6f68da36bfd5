/*
 * Carries a survey's summary data (title, description, links, a recurring flag, an optional parent
 * program and a min/max count of required programs) and moves it across Android component
 * boundaries as a Parcelable. Values enter through the constructors and setters and leave through
 * getters or writeToParcel, whose field order the Parcel constructor reads back in the same
 * sequence. Some getters soften missing data: getDescription turns null into an empty string, and
 * fromSuperProgram reduces the parent id to a yes/no test.
 */
package com.valleria.content.api;

import android.os.Parcel;
import android.os.Parcelable;

public class CompactSurvey implements Parcelable {

    public static final long UNKNOWN = -1;

    /**
     * Set to UNKNOWN here and again in the no-argument constructor; parentProgramId likewise
     * starts at UNKNOWN, which fromSuperProgram treats as having no parent.
     */
    private long id = UNKNOWN;
    private String title;
    private String description;
    private String iconUrl;
    private String url;
    private String  plannedIconUrl;
    private String bannerImageUrl;
    private Boolean recurring;
    private long parentProgramId = UNKNOWN;
    private int minRequiredPrograms;
    private int maxRequiredPrograms;

    /**
     * Sets the strings to empty, but bannerImageUrl and recurring stay null, so callers of
     * getBannerImageUrl and getRecurring must allow for null.
     */
    public CompactSurvey() {
        id = UNKNOWN;
        title = "";
        description = "";
        iconUrl = "";
        url = "";
        plannedIconUrl = "";
        minRequiredPrograms = 0;
        maxRequiredPrograms = 0;
    }

    public CompactSurvey(CompactSurvey toCopy) {
        id = toCopy.getId();
        title = toCopy.getTitle();
        description = toCopy.getDescription();
        iconUrl = toCopy.getIconUrl();
        url = toCopy.getUrl();
        plannedIconUrl = toCopy.getPlannedIconUrl();
        bannerImageUrl = toCopy.getBannerImageUrl();
        recurring = toCopy.getRecurring();
        parentProgramId = toCopy.getParentProgramId();
        minRequiredPrograms = toCopy.getMinRequiredPrograms();
        maxRequiredPrograms = toCopy.getMaxRequiredPrograms();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * A description set to null or read back as null from a parcel is returned as an empty string.
     */
    public String getDescription() {
        return (description == null) ? "" : description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPlannedIconUrl() {
        return plannedIconUrl;
    }

    public String getBannerImageUrl() {
        return bannerImageUrl;
    }

    public Boolean getRecurring() {
        return recurring;
    }

    public void setRecurring(Boolean recurring) {
        this.recurring = recurring;
    }

    public void setParentProgramId(long parentProgramId) {
        this.parentProgramId = parentProgramId;
    }

    public long getParentProgramId() {
        return parentProgramId;
    }

    /**
     * True only for a positive parent id; both UNKNOWN (-1) and 0 give false.
     */
    public Boolean fromSuperProgram() {
        return getParentProgramId() > 0;
    }

    public int getMinRequiredPrograms() {
        return minRequiredPrograms;
    }

    public int getMaxRequiredPrograms() {
        return maxRequiredPrograms;
    }

    // Parcelable

     public static final Parcelable.Creator<CompactSurvey> CREATOR
            = new Parcelable.Creator<CompactSurvey>() {
        public CompactSurvey createFromParcel(Parcel in) {
            return new CompactSurvey(in);
        }

        public CompactSurvey[] newArray(int size) {
            return new CompactSurvey[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(id);
        out.writeString(title);
        out.writeString(description);
        out.writeString(iconUrl);
        out.writeString(url);
        out.writeString(plannedIconUrl);
        out.writeString(bannerImageUrl);
        // The nullable Boolean is written as an int: only TRUE becomes 1, so both FALSE and null
        // become 0.
        out.writeInt(Boolean.TRUE.equals(recurring) ? 1 : 0);
        out.writeLong(parentProgramId);
        out.writeInt(minRequiredPrograms);
        out.writeInt(maxRequiredPrograms);
    }

    protected CompactSurvey(Parcel in) {
        id = in.readLong();
        title = in.readString();
        description = in.readString();
        iconUrl = in.readString();
        url = in.readString();
        plannedIconUrl = in.readString();
        bannerImageUrl = in.readString();
        // Reads the int written above; 1 gives true and anything else false, so a recurring value
        // of null comes back as false after a round trip.
        recurring = in.readInt() == 1;
        parentProgramId = in.readLong();
        minRequiredPrograms = in.readInt();
        maxRequiredPrograms = in.readInt();
    }

}
