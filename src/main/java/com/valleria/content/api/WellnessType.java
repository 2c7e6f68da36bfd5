/*
 * Describes a kind of wellness activity: its id, title, description, icon URLs, parameter
 * definitions and behaviour flags. equals and hashCode use only the id, while compareTo orders by
 * title, so two types with the same title but different ids compare as 0 yet are not equal.
 * Parceling writes every field in a fixed order, and the Parcel constructor reads them back in
 * that order.
 */
package com.valleria.content.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class WellnessType implements Parcelable, Comparable {
	public static final long         UNKNOWN = -1L;
	public static final long         SLEEP = 5L;
	/**
	 * WellnessEntry checks for this id to move the meal-time value into the date text.
	 */
	public static final long 		 MEAL = 321L;
	
	private long                  id;
	private String                title;
	private String                description;
	private List<WellnessParam>   params;
	private String                iconUrl;
	private String                plannedIconUrl;
	private String                url;
	private boolean				  isTip;
	/**
	 * Unlike the other flags, this one defaults to true, so notes are allowed unless the data sets
	 * it to false.
	 */
	private boolean				  notesable;
	private boolean				  privateByDefault;
	private boolean				  quickComplete = false;

	/**
	 * Strings default to empty and params to an empty list rather than null, so a new instance
	 * returns non-null values from its getters.
	 */
	public WellnessType() {
		this.id = UNKNOWN;
		this.title = "";
		this.description = "";
		this.params = new ArrayList<>();
		this.iconUrl = "";
		this.plannedIconUrl = "";
		this.url = "";
		this.isTip = false;
		this.notesable = true;
		this.privateByDefault = false;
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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public List<WellnessParam> getParams() {
		return params;
	}

	public void setParams(List<WellnessParam> params) {
		this.params = params;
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

	public boolean getIsTip() {
		return this.isTip;
	}
	
	public boolean isAddingNotesAllowed() { 
		return this.notesable;
	}
	
	public boolean isPrivateByDefault() {
		return this.privateByDefault;
	}
	
	public boolean isQuickComplete() {
		return quickComplete;
	}

	@Override
	public int compareTo(Object another) {
		// A null argument or one that is not a WellnessType sorts after this one, since the method
		// returns -1; otherwise titles compare lexicographically, e.g. "Meal" before "Sleep".
		if (another == null || !(another instanceof WellnessType))
			return -1;
		return title.compareTo(((WellnessType) another).getTitle());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Order: id, title, description, params, the two icon URLs, url, then four flag bytes; the
		// Parcel constructor must read them in the same order.
		dest.writeLong(this.id);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeTypedList(this.params);
        dest.writeString(this.iconUrl);
        dest.writeString(this.plannedIconUrl);
        dest.writeString(this.url);
        dest.writeByte(this.isTip ? (byte) 1 : (byte) 0);
        dest.writeByte(this.notesable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.privateByDefault ? (byte) 1 : (byte) 0);
        dest.writeByte(this.quickComplete ? (byte) 1 : (byte) 0);
	}
	
	public static final Parcelable.Creator<WellnessType> CREATOR = new Parcelable.Creator<WellnessType>() {
		public WellnessType createFromParcel(Parcel source) {
			return new WellnessType(source);
		}

		public WellnessType[] newArray(int size) {
			return new WellnessType[size];
		}
	};

	protected WellnessType(Parcel in) {
		this.id = in.readLong();
		this.title = in.readString();
		this.description = in.readString();
		this.params = new ArrayList<>();
		in.readTypedList(this.params, WellnessParam.CREATOR);
		this.iconUrl = in.readString();
		this.plannedIconUrl = in.readString();
		this.url = in.readString();
		// Only a byte of 1 reads as true, matching the 1 or 0 written for each flag.
		this.isTip = in.readByte() == (byte) 1;
		this.notesable = in.readByte() == (byte) 1;
		this.privateByDefault = in.readByte() == (byte) 1;
		this.quickComplete = in.readByte() == (byte) 1;
	}

	@Override
	public boolean equals(Object another) {
		return another != null && (another instanceof WellnessType) && ((WellnessType) another).id == this.id;
	}

	@Override
	public int hashCode() {
		// Folds the 64-bit id into 32 bits by XOR-ing its two halves, which keeps the hash
		// consistent with the id-based equals.
		return (int) (id ^ (id >>> 32));
	}

	@Override
	public String toString() {
		return "WellnessType [id=" + id + ", title=" + title + ", description=" + description + ", params=" + params + ", iconUrl=" + iconUrl
				+ ", plannedIconUrl=" + plannedIconUrl + ", url=" + url + "]";
	}
}
