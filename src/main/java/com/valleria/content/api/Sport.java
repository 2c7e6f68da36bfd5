/*
 * Describes a full sport by adding a list of parameters and two flags, excluding from stats and
 * creatable, to the compact sport. It can be built from a compact sport alone, or together with
 * parameter values, from which only the parameter definitions are kept. Parcel writing and reading
 * must keep the same order: the superclass data, then the typed parameter list, then the two flag
 * bytes.
 */
package com.valleria.content.api;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

public class Sport extends CompactSport {
    public static final Creator<Sport> CREATOR = new Creator<Sport>() {
        @Override
        public Sport createFromParcel(Parcel in) {
            return new Sport(in);
        }

        @Override
        public Sport[] newArray(int size) {
            return new Sport[size];
        }
    };
    /**
     * Starts empty rather than null, so lookups and parcel writes work on sports built without
     * parameters.
     */
    private List<SportParam> sportParams = new ArrayList<>();
    private boolean excludeStats = false;
    /**
     * Defaults to true; apart from the Parcel constructor, nothing in this class changes it.
     */
    private boolean creatable = true;

    public Sport() {
    }

    protected Sport(Parcel in) {
        super(in);
        // Reads into the list made by the field initializer, which has already run by the time
        // this constructor body executes.
        in.readTypedList(this.sportParams, SportParam.CREATOR);
        this.excludeStats = in.readByte() == 1;
        this.creatable = in.readByte() == 1;
    }

    public Sport(CompactSport sportInstance) {
        super(sportInstance);
    }

    /**
     * Keeps each value's parameter in order and drops the values themselves; two values for
     * distance and steps yield two SportParams.
     */
    public Sport(CompactSport sportInstance, List<SportParamValue> sportParamValues) {
        this(sportInstance);
        for (SportParamValue sportParamValue : sportParamValues) {
            this.sportParams.add(sportParamValue.getSportParam());
        }
    }

    public List<SportParam> getSportParams() {
        return this.sportParams;
    }

    /**
     * Linear scan that returns the first parameter whose key matches, or null when none does; key
     * must not be null because equals is called on it.
     */
    public SportParam getSportParamByKey(String key) {
        for (SportParam sportParam : sportParams) {
            if (key.equals(sportParam.getKey())) {
                return sportParam;
            }
        }
        return null;
    }

    public boolean isExcludeStats() {
        return excludeStats;
    }

    public void setExcludeStats(boolean excludeStats) {
        this.excludeStats = excludeStats;
    }

    public boolean isCreatable() {
        return this.creatable;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.sportParams);
        dest.writeByte(excludeStats ? (byte) 1 : 0);
        dest.writeByte(creatable ? (byte) 1 : 0);
    }
}
