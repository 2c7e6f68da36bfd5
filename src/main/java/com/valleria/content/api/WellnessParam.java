/*
 * Describes a wellness parameter by numeric id and adds an option list for choice-type params to
 * the data shared through SportOrWellnessParam. Its key is the id as text, which WellnessEntry
 * uses for lookups and as the keys of its param_values JSON. Parceling writes the superclass part,
 * then the id, then the options, and the Parcel constructor reads them back in that order.
 */
package com.valleria.content.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class WellnessParam extends SportOrWellnessParam {
	public static final long         UNKNOWN    = -1L;
	/**
	 * Id of the meal-time param, whose value WellnessEntry reads as an HHMM number.
	 */
	public static final long		 MEAL_TIME = 182L;
	
	private long                     id;
	/**
	 * Radio and checkbox values hold ids that refer to these options.
	 */
	private List<WellnessParamOption> options;

	public WellnessParam() {
		this.id = UNKNOWN;
		this.options = new ArrayList<>();
	}

	public List<WellnessParamOption> getOptions() {
		return options;
	}

	public void setOptions(List<WellnessParamOption> options) {
		this.options = options;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	/**
	 * Example: id 182 gives the key "182", and an unset param gives "-1".
	 */
	@Override
	public String getKey() {
		return String.valueOf(id);
	}
	
	@Override
	public String toString() {
		return "WellnessParam [id=" + id + ", name=" + getName() + ", valueType=" + getValueType() + ", options=" + options + "]";
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		
		dest.writeLong(this.id);
		dest.writeTypedList(this.options);
	}
	
	public static final Parcelable.Creator<WellnessParam> CREATOR = new Parcelable.Creator<WellnessParam>() {
		public WellnessParam createFromParcel(Parcel source) {
			return new WellnessParam(source);
		}

		public WellnessParam[] newArray(int size) {
			return new WellnessParam[size];
		}
	};

	protected WellnessParam(Parcel in) {
		super(in);
		
		this.id = in.readLong();
		this.options = new ArrayList<>();
		in.readTypedList(this.options, WellnessParamOption.CREATOR);
	}
}
