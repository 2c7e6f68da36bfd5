/*
 * Holds one action that can be taken on a request, where isAccept and isReject test the type
 * string.
 */
package com.valleria.content.api

import android.os.Parcel
import android.os.Parcelable

data class RequestAction(
        val title: String,
        val url: String,
        val type: String) : Parcelable {

    fun isAccept() = type == "accept"

    fun isReject() = type == "reject"

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(url)
        dest.writeString(type)
    }

    companion object CREATOR : Parcelable.Creator<RequestAction> {
        override fun createFromParcel(source: Parcel) = source.run {
            // Kotlin evaluates arguments left to right, so the three reads match the title, url,
            // type write order.
            RequestAction(readString(), readString(), readString())
        }

        override fun newArray(size: Int) = arrayOfNulls<RequestAction>(size)
    }
}
