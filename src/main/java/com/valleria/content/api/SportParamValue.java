package com.valleria.content.api;

import android.os.Parcel;

/**
 * A class that represent a sport param and its value.
 */
public class SportParamValue extends SportOrWellnessParamValue {
    //region Class

    public static final Creator<SportParamValue> CREATOR = new Creator<SportParamValue>() {
        @Override
        public SportParamValue createFromParcel(Parcel in) {
            return new SportParamValue(in);
        }

        @Override
        public SportParamValue[] newArray(int size) {
            return new SportParamValue[size];
        }
    };

    //endregion

    //region Ctor

    public SportParamValue() {

    }

    /**
     * Sets the param and the value as given, with no checks on either.
     */
    public SportParamValue(SportParam param, Object value) {
        setParam(param);
        setValue(value);
    }

    private SportParamValue(Parcel in) {
        super(in);
    }

    //endregion

    //region Builder pattern

    public SportParam getSportParam() {
        // Throws ClassCastException if the param is any other kind, such as a WellnessParam. A
        // null param gives null.
        return (SportParam) getParam();
    }

    //endregion
}
