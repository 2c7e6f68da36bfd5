/*
 * Holds one selectable content path with an optional mandatory survey and program. Gson fills it
 * from JSON, with the SerializedName keys mapping those two fields. It travels between components
 * as a Parcelable, and writeToParcel and Creator must handle the fields in the same order.
 */
package com.valleria.content.api

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ContentPath(
    val id: Long,
    val organisationId: Long,
    val title: String?,
    val selected: Boolean,
    @SerializedName("mandatory_survey")
    val survey: Survey?,
    @SerializedName("mandatory_program")
    val program: Program?
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeLong(id)
        writeLong(organisationId)
        writeString(title)
        // Stored as 1 or 0. Creator treats any nonzero int as true.
        writeInt(if (selected) 1 else 0)
        // writeParcelable accepts null survey or program. Creator reads both back with
        // ContentPath's class loader.
        writeParcelable(survey, flags)
        writeParcelable(program, flags)
    }

    companion object {
        @SuppressWarnings
        @JvmField
        val CREATOR: Parcelable.Creator<ContentPath> = Creator()
    }

    class Creator : Parcelable.Creator<ContentPath> {
        override fun createFromParcel(parcel: Parcel) = parcel.run {
            ContentPath(
                readLong(),
                readLong(),
                readString(),
                readInt() != 0,
                readParcelable(ContentPath::class.java.classLoader),
                readParcelable(ContentPath::class.java.classLoader)
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<ContentPath>(size)
    }
}
