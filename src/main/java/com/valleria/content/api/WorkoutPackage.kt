/*
 * Holds one workout package as read from JSON by Gson, where cover_image_url maps to
 * coverImageUrl, and writes it to an Android Parcel and reads it back. writeToParcel and
 * CREATOR.createFromParcel must use the same field order: id, three strings, a category presence
 * flag followed by the category, then a count followed by each collection.
 */
package com.valleria.content.api

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class WorkoutPackage(
    val id: Long,
    val title: String,
    val description: String,
    @SerializedName("cover_image_url")
    val coverImageUrl: String,
    val category: WorkoutCategory?,
    val collections: List<WorkoutCollection>
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(coverImageUrl)
        // An int flag of 1 or 0 comes before the optional category, so the reader knows whether
        // category data follows. For example, a null category writes only 0.
        val hasCategory = category != null
        parcel.writeInt(if (hasCategory) 1 else 0)
        if (hasCategory) {
            category?.writeToParcel(parcel, 0)
        }
        // The size is written before the items so createFromParcel knows how many collections to
        // read back.
        parcel.writeInt(collections.size)
        collections.forEach { it.writeToParcel(parcel, 0) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WorkoutPackage> {
        override fun createFromParcel(parcel: Parcel): WorkoutPackage {
            val id = parcel.readLong()
            val title = parcel.readString()!!
            val description = parcel.readString()!!
            val coverImageUrl = parcel.readString()!!
            val hasCategory = parcel.readInt() != 0
            val category = if (hasCategory) WorkoutCategory.CREATOR.createFromParcel(parcel) else null
            val size = parcel.readInt()
            val collections = ArrayList<WorkoutCollection>(size)
            repeat(size) {
                collections.add(WorkoutCollection.CREATOR.createFromParcel(parcel))
            }
            return WorkoutPackage(id, title, description, coverImageUrl, category, collections)
        }

        override fun newArray(size: Int): Array<WorkoutPackage?> {
            return arrayOfNulls(size)
        }
    }
}
