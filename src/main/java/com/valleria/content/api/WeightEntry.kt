/*
 * Pairs a weight value with the time it was created. The DateTime goes into the Parcel as a
 * Serializable, followed by the float.
 */
package com.valleria.content.api

import android.os.Parcel
import android.os.Parcelable
import org.joda.time.DateTime
import java.io.Serializable

class WeightEntry(
        val createdAt: DateTime,
        val value: Float
) : Parcelable, Serializable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(createdAt)
        dest.writeFloat(value)
    }

    companion object {
        @JvmField
        val CREATOR = Creator()
    }

    class Creator : Parcelable.Creator<WeightEntry> {
        /**
         * Reads in the order the values were written, and the cast expects the serialized object
         * to be a DateTime.
         */
        override fun createFromParcel(source: Parcel) = WeightEntry(source.readSerializable() as DateTime, source.readFloat())

        override fun newArray(size: Int): Array<WeightEntry?> = arrayOfNulls(size)
    }
}
