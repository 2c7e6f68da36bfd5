/*
 * Holds a sport category together with its full list of sports, which are parcelled after the
 * compact category data. copyWithoutNonCreatableSports builds a new category from the same compact
 * data. That copy holds only the sports whose creatable flag is true and leaves this instance's
 * list untouched.
 */
package com.valleria.content.api;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

public class SportCategory extends CompactSportCategory {
    public static final Creator<SportCategory> CREATOR = new Creator<SportCategory>() {
        @Override
        public SportCategory createFromParcel(Parcel in) {
            return new SportCategory(in);
        }

        @Override
        public SportCategory[] newArray(int size) {
            return new SportCategory[size];
        }
    };
    private List<Sport> sports = new ArrayList<>();

    public SportCategory() {
    }

    protected SportCategory(Parcel in) {
        super(in);
        // Assigns a fresh list before reading so the typed list has a target; the order must match
        // writeToParcel.
        in.readTypedList(sports = new ArrayList<>(), Sport.CREATOR);
    }

    /**
     * Private, so filtered copies are made only through copyWithoutNonCreatableSports; the given
     * list is stored as is.
     */
    private SportCategory(SportCategory sportCategory, List<Sport> sports) {
        super(sportCategory);
        this.sports = sports;
    }

    public List<Sport> getSports() {
        return this.sports;
    }

    public SportCategory copyWithoutNonCreatableSports() {
        // Sports A (creatable), B (not creatable) and C (creatable) give a copy holding A and C;
        // the Sport objects themselves are shared, not copied.
        return new SportCategory(this, StreamSupport.stream(sports).filter(sport -> sport.isCreatable()).collect(Collectors.toList()));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.sports);
    }
}
