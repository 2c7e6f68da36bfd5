/*
 * Represents a collection of workouts, with its snake_case JSON keys mapped by Gson annotations,
 * and passes it between components as a Parcel. writeToParcel writes a count and then each
 * Workout's own parcel layout, so the Creator can rebuild the list with Workout.CREATOR in the
 * same order.
 */
package com.valleria.content.api

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class WorkoutCollection(
        val id: Long,
        val title: String,
        val description: String?,
        @SerializedName("duration_in_minutes") val durationInMinutes: Int?,
        @SerializedName("sport_id") val sportId: String?,
        val workouts: List<Workout>
) : Parcelable {
    /**
     * Elvis binds tighter than the comparison, so a null duration counts as 0 and gives false;
     * only a positive number of minutes gives true.
     */
    fun hasDuration(): Boolean = durationInMinutes ?: 0 > 0

    companion object {
        @JvmField
        val CREATOR = Creator()
    }

    class Creator : Parcelable.Creator<WorkoutCollection> {
        override fun createFromParcel(parcel: Parcel) = WorkoutCollection(
                parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString(),
                mutableListOf<Workout>().apply {
                    (0 until parcel.readInt()).forEach {
                        add(Workout.CREATOR.createFromParcel(parcel))
                    }
                }
        )

        override fun newArray(size: Int): Array<WorkoutCollection?> = arrayOfNulls(size)
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(title)
        dest.writeString(description)
        // A present duration is preceded by a 1 flag and null is marked by a single 0, matching
        // the readInt check in Creator.
        durationInMinutes?.let {
            dest.writeInt(1)
            dest.writeInt(durationInMinutes)
        } ?: dest.writeInt(0)
        dest.writeString(sportId)

        dest.writeInt(workouts.size)
        workouts.forEach { it.writeToParcel(dest, 0) }
    }
}
