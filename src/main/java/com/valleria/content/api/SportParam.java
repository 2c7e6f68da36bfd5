/*
 * Describes a sport parameter by adding a key, a unit type and a unit name to the shared name and
 * value type. Identity rests on the key, because the base class's equals and hashCode use getKey.
 * Parcel data is the base name and value type followed by key, unit type and unit name, and both
 * directions must keep that order. The string constants are known keys, one of which isDistance
 * checks.
 */
package com.valleria.content.api;

import android.os.Parcel;

public class SportParam extends SportOrWellnessParam {
    //region Constants

    public static final String DISTANCE = "distance";
    public static final String STEPS = "steps";
    public static final String AVERAGE_SPEED = "avg_speed";
    public static final String MAX_SPEED = "max_speed";
    public static final String ELEVATION = "elevation";
    public static final String REACHED_MY_GOAL = "reached_my_goal";

    //endregion

    //region Class

    public static final Creator<SportParam> CREATOR = new Creator<SportParam>() {
        @Override
        public SportParam createFromParcel(Parcel in) {
            return new SportParam(in);
        }

        @Override
        public SportParam[] newArray(int size) {
            return new SportParam[size];
        }
    };

    //endregion

    //region Variables

    private String key = "";
    private String unitType = "";
    private String unitName = "";

    //endregion

    //region Ctor

    public SportParam() {

    }

    /**
     * The base copies the name and value type and this copies the three subclass strings, giving a
     * separate parameter that is equal to the source.
     */
    public SportParam(SportParam sportParam) {
        super(sportParam);
        this.key = sportParam.key;
        this.unitType = sportParam.unitType;
        this.unitName = sportParam.unitName;
    }

    /**
     * Private, so instances are rebuilt from a Parcel only through CREATOR, which
     * SportOrWellnessParamValue also calls directly.
     */
    private SportParam(Parcel in) {
        super(in);
        key = in.readString();
        unitType = in.readString();
        unitName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields go first, matching the Parcel constructor, which calls super before reading
        // the key.
        super.writeToParcel(dest, flags);
        dest.writeString(key);
        dest.writeString(unitType);
        dest.writeString(unitName);
    }

    //endregion

    //region Builder pattern

    @Override
    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getUnitType() {
        return unitType;
    }

    public void setUnitType(String unitType) {
        this.unitType = unitType;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    //endregion

    public boolean isDistance() {
        // Compares against the constant exactly, so a key that differs only in case is not a
        // distance.
        return key.equals(DISTANCE);
    }
}
