/*
 * Describes one exercise and its videos and writes them to a Parcel: first the fixed fields, then
 * a count, then each video through writeParcelable, which the Creator reverses with
 * readParcelable.
 */
package com.valleria.content.api

import android.os.Parcel
import android.os.Parcelable

data class WorkoutExercise(
        val id: Long,
        val title: String,
        val description: String?,
        val repetitions: String?,
        var videos: List<LibraryVideo>
) : Parcelable {
    /**
     * Returns null when the list of videos is empty.
     */
    fun video(): LibraryVideo? = videos.firstOrNull()

    companion object {
        @JvmField
        val CREATOR = Creator()
    }

    class Creator : Parcelable.Creator<WorkoutExercise> {
        override fun createFromParcel(parcel: Parcel) = WorkoutExercise(
                parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                mutableListOf<LibraryVideo>().apply {
                    (0 until parcel.readInt()).forEach {
                        // readParcelable uses the class name that writeParcelable stored, together
                        // with this class loader, to find each video's creator.
                        add(parcel.readParcelable(WorkoutExercise::class.java.classLoader))
                    }
                }
        )

        override fun newArray(size: Int): Array<WorkoutExercise?> = arrayOfNulls(size)
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(title)
        dest.writeString(description)
        dest.writeString(repetitions)

        // The count tells the reader how many parcelables follow.
        dest.writeInt(videos.size)
        videos.forEach { dest.writeParcelable(it, flags) }
    }
}
