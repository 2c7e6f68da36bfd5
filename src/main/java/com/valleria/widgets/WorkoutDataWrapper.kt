/*
 * Defines the two row kinds of the workout list: a header holding a workout, and an exercise
 * holding a workout exercise plus its expanded flag. Only exercises can be parcelled.
 */
package com.valleria.widgets

import android.os.Parcel
import android.os.Parcelable
import com.valleria.content.api.Workout
import com.valleria.content.api.WorkoutExercise

sealed class WorkoutDataWrapper {
    data class Header(val data: Workout) : WorkoutDataWrapper()
    /**
     * copy(expanded = ...) is how the adapter flips the flag; equality includes the flag.
     */
    data class Exercise(val data: WorkoutExercise, val expanded: Boolean = false) : WorkoutDataWrapper(), Parcelable {
        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // The write order must match createFromParcel: exercise data first, then the flag as
            // an int, where any nonzero value reads back as expanded.
            data.writeToParcel(parcel, 0)
            parcel.writeInt(if (expanded) 1 else 0)
        }

        companion object CREATOR : Parcelable.Creator<Exercise> {
            override fun createFromParcel(parcel: Parcel): Exercise =
                Exercise(WorkoutExercise.CREATOR.createFromParcel(parcel),
                    parcel.readInt() != 0)

            override fun newArray(size: Int): Array<Exercise?> = arrayOfNulls(size)
        }
    }
}
