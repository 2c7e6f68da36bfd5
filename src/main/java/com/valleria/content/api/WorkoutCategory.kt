/*
 * Carries a category id and an optional title through a Parcel as a long followed by a string, and
 * the Creator reads them back in that order.
 */
package com.valleria.content.api

import android.os.Parcel
import android.os.Parcelable

data class WorkoutCategory(
        val id: Long,
        val title: String?
) : Parcelable {
    companion object {
        @JvmField val CREATOR = Creator()
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(title)
    }

    class Creator : Parcelable.Creator<WorkoutCategory> {
        override fun createFromParcel(parcel: Parcel) = WorkoutCategory(parcel.readLong(), parcel.readString())

        override fun newArray(size: Int): Array<WorkoutCategory?> = arrayOfNulls(size)
    }
}
