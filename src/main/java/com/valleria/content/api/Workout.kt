/*
 * Describes a workout and its exercises and flattens the whole tree into a Parcel. Each exercise
 * is written inline through its own writeToParcel and read back with WorkoutExercise.CREATOR, so
 * no class name is stored.
 */
package com.valleria.content.api

import android.os.Parcel
import android.os.Parcelable

data class Workout(
        val id: Long,
        val title: String,
        val description: String,
        val rounds: Int?,
        val exercises: List<WorkoutExercise>
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = Creator()
    }

    class Creator : Parcelable.Creator<Workout> {
        /**
         * Reads fields in writeToParcel's order. The flag int before rounds says whether a value
         * follows, and the int before the exercises says how many to read.
         */
        override fun createFromParcel(parcel: Parcel) = Workout(
                parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                mutableListOf<WorkoutExercise>().apply {
                    (0 until parcel.readInt()).forEach {
                        add(WorkoutExercise.CREATOR.createFromParcel(parcel))
                    }
                }
        )

        override fun newArray(size: Int): Array<Workout?> = arrayOfNulls(size)
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(title)
        dest.writeString(description)
        // A present value is written as a 1 flag and then the value, so 5 rounds becomes 1, 5;
        // null is written as a single 0.
        rounds?.let {
            dest.writeInt(1)
            dest.writeInt(rounds)
        } ?: dest.writeInt(0)

        dest.writeInt(exercises.size)
        exercises.forEach { it.writeToParcel(dest, 0) }
    }
}
