/*
 * Pairs a wellness param with its recorded value; SportOrWellnessParamValue holds both fields and
 * handles parceling.
 */
package com.valleria.content.api;

import android.os.Parcel;
import android.os.Parcelable;

public class WellnessParamValue extends SportOrWellnessParamValue {

	public WellnessParamValue() {
	}
	
	public WellnessParamValue(WellnessParam param, Object value) {
		setParam(param);
		setValue(value);
	}
	
	/**
	 * Casts the stored param, so it throws ClassCastException if the param is some other
	 * SportOrWellnessParam subtype.
	 */
	public WellnessParam getWellnessParam() {
		return (WellnessParam) getParam();
	}

	@Override
	public String toString() {
		return "WellnessParamValue [value=" + getValue() + ", param=" + getParam() + "]";
	}

	public static final Parcelable.Creator<WellnessParamValue> CREATOR = new Parcelable.Creator<WellnessParamValue>() {
		public WellnessParamValue createFromParcel(Parcel source) {
			return new WellnessParamValue(source);
		}

		public WellnessParamValue[] newArray(int size) {
			return new WellnessParamValue[size];
		}
	};

	protected WellnessParamValue(Parcel in) {
		super(in);
	}

}
