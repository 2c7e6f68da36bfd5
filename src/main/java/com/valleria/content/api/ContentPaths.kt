/*
 * Groups content paths with a background image, a title and a description. In JSON the list comes
 * from the "entries" key. A parcel holds the three strings, then a count, then each path written
 * inline, and Creator reads them back in that same order.
 */
package com.valleria.content.api

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ContentPaths(
    val backgroundImageUrl: String?,
    val title: String?,
    val description: String?,
    @SerializedName("entries")
    val paths: List<ContentPath>
) : Parcelable {
    /**
     * True when at least one path is selected.
     */
    fun hasSelectedPath(): Boolean = paths.count { it.selected } > 0

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeString(backgroundImageUrl)
        writeString(title)
        writeString(description)
        // Each path is written directly rather than through writeParcelable, so the count tells
        // Creator how many ContentPath records to read. Two paths give 2 followed by two records,
        // and an empty list gives just 0.
        writeInt(paths.size)
        paths.forEach { it.writeToParcel(dest, 0) }
    }

    companion object {
        @SuppressWarnings
        @JvmField
        val CREATOR: Parcelable.Creator<ContentPaths> = Creator()
    }

    class Creator : Parcelable.Creator<ContentPaths> {
        override fun createFromParcel(parcel: Parcel) = parcel.run {
            val backgroundUrl = readString()
            val title = readString()
            val description = readString()
            val size = readInt()
            val contentPaths = ArrayList<ContentPath>(size)
            (0 until size).forEach { contentPaths += ContentPath.CREATOR.createFromParcel(this) }
            ContentPaths(backgroundUrl, title, description, contentPaths)
        }

        override fun newArray(size: Int) = arrayOfNulls<ContentPaths>(size)
    }
}
