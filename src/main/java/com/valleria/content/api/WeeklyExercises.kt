/*
 * Holds one week's exercise totals next to the recommended targets and turns them into
 * whole-number percentages and reached flags. Instances travel as Parcelables, and the Creator
 * reads the eight ints in the same order that writeToParcel writes them.
 */
package com.valleria.content.api

import android.os.Parcel
import android.os.Parcelable

class WeeklyExercises(
        val year: Int,
        val week: Int,
        val enduranceDuration: Int,
        val enduranceCount: Int,
        val strengthAndMobilityCount: Int,
        val strengthAndMobilityDuration: Int,
        val recommendedEnduranceDuration: Int,
        val recommendedStrengthAndMobilityCount: Int
) : Parcelable {
    /**
     * Gives the percentage of the endurance target as a truncated integer with no upper cap. For
     * example, 45 of 150 gives 4500 / 150 = 30, and 200 of 150 gives 133. A zero or negative
     * target returns 0 instead of dividing.
     */
    fun enduranceProgress(): Int {
        if (recommendedEnduranceDuration <= 0) {
            return 0
        }
        return enduranceDuration * 100 / recommendedEnduranceDuration
    }

    fun mobilityProgress(): Int {
        if (recommendedStrengthAndMobilityCount <= 0) {
            return 0
        }
        return strengthAndMobilityCount * 100 / recommendedStrengthAndMobilityCount
    }

    /**
     * Compares the raw values, not the truncated percentage.
     */
    fun enduranceReached(): Boolean {
        return enduranceDuration >= recommendedEnduranceDuration
    }

    fun mobilityReached(): Boolean {
        return strengthAndMobilityCount >= recommendedStrengthAndMobilityCount
    }

    companion object {
        fun empty() = WeeklyExercises(0, 0, 0, 0, 0, 0, 0, 0)

        @JvmField
        val CREATOR = Creator()
    }

    class Creator : Parcelable.Creator<WeeklyExercises> {
        /**
         * Every field is an int, so swapping two reads here would mix up values without any error.
         */
        override fun createFromParcel(parcel: Parcel) = WeeklyExercises(
                parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt(),
                parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt()
        )

        override fun newArray(size: Int): Array<WeeklyExercises?> = arrayOfNulls(size)
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(year)
        dest.writeInt(week)
        dest.writeInt(enduranceDuration)
        dest.writeInt(enduranceCount)
        dest.writeInt(strengthAndMobilityCount)
        dest.writeInt(strengthAndMobilityDuration)
        dest.writeInt(recommendedEnduranceDuration)
        dest.writeInt(recommendedStrengthAndMobilityCount)
    }
}
