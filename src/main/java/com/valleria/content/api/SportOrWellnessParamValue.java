/*
 * Pairs a parameter with a value of any type and serves as the base for sport and wellness
 * parameter values. When parcelled, the value is written first, then a tag byte naming the
 * parameter subclass, then that parameter's own data. Reading follows the same order and picks the
 * creator from the tag. isSet and toString interpret the value: numbers are checked for being
 * positive and formatted, while other values are judged by their text. Hash codes use only the
 * parameter, while equals compares both the parameter and the value.
 */
package com.valleria.content.api;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.valleria.content.Units;
import com.valleria.utilities.Tools;

public abstract class SportOrWellnessParamValue implements Parcelable {
    //region Variables

    private Object value;
    private SportOrWellnessParam param;

    //endregion

    //region Ctor

    public SportOrWellnessParamValue() {
    }

    protected SportOrWellnessParamValue(Parcel in) {
        value = in.readValue(SportParamValue.class.getClassLoader());
        // Tag 0 means a SportParam and any other byte a WellnessParam, mirroring the byte written
        // in writeToParcel.
        if (in.readByte() == 0) {
            param = SportParam.CREATOR.createFromParcel(in);
        } else {
            param = WellnessParam.CREATOR.createFromParcel(in);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(value);
        // Any parameter that is not a SportParam, such as a WellnessParam, is tagged 1.
        dest.writeByte(param instanceof SportParam ? (byte) 0 : (byte) 1);
        param.writeToParcel(dest, flags);
    }

    //endregion

    //region Builder pattern

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public SportOrWellnessParam getParam() {
        return param;
    }

    public void setParam(SportOrWellnessParam param) {
        this.param = param;
    }

    public boolean isSet() {
        if (value == null) {
            return false;
        }

        // Covers Integer, Double and the other boxed numeric types.
        if (Number.class.isAssignableFrom(value.getClass())) {
            // Zero counts as set only for a sport parameter whose unit type is c: 0 with unit type
            // c is set, 0 with unit type km is not, and neither is a negative number without that
            // unit type.
            boolean hasUnit = (param instanceof SportParam) && "c".equals(((SportParam) param).getUnitType());
            return ((Number) value).doubleValue() > 0 || hasUnit;
        } else {
            // Non-numeric values count as set when their text is non-empty, so Boolean false still
            // counts as set.
            return !TextUtils.isEmpty(value.toString());
        }
    }

    //endregion

    //region Equals & hashcode

    @Override
    public String toString() {
        if (value instanceof Number) {
            // Numbers pass through Units.formatDecimal and then Tools.removeTrailingZeros; other
            // values use their own toString, and null gives an empty string.
            return Tools.removeTrailingZeros(Units.formatDecimal(((Number) value).doubleValue()));
        }
        return value != null ? value.toString() : "";
    }

    @Override
    public int hashCode() {
        // Only the param should have relevance in this calculation.
        return (param == null) ? 0 : param.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // Values that are equal also share a parameter and thus a hash code; values with the same
        // parameter but different contents simply collide in hashing.
        if (obj == null || (getClass() != obj.getClass())) {
            return false;
        }

        SportOrWellnessParamValue other = (SportOrWellnessParamValue) obj;
        if (param == null) {
            if (other.getParam() != null) {
                return false;
            }
        } else if (!param.equals(other.getParam())) {
            return false;
        }

        if (value == null) {
            return other.getValue() == null;
        }

        return value.equals(other.getValue());
    }

    //endregion
}
