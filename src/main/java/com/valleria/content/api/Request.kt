/*
 * Models a request from the API, such as a friendship request, with its actor and the actions
 * offered on it, and flattens it into a Parcel. Each action is written by calling its own
 * writeToParcel, with no class name, so the reader rebuilds actions through RequestAction.CREATOR
 * rather than readParcelable.
 */
package com.valleria.content.api

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Request(
        val id: Long,
        @SerializedName("icon_url") val iconUrl: String,
        val type: String,
        val status: String,
        val title: String,
        val description: String,
        val actor: CompactUser,
        val actions: List<RequestAction>) : Parcelable {

    fun isFriendRequest() = type == "friendship"

    fun isOpen() = status == "open"

    override fun describeContents() = 0

    // Requests are compared by id only
    override fun equals(other: Any?) = other is Request && other.id == this.id

    override fun hashCode() = id.hashCode()

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeLong(id)
            writeString(iconUrl)
            writeString(type)
            writeString(status)
            writeString(title)
            writeString(description)
            // The actor is written as a nested Parcelable, so createFromParcel reads it back with
            // readParcelable and a class loader.
            writeParcelable(actor, flags)
            writeInt(actions.size)
            actions.forEach { action -> action.writeToParcel(dest, 0) }
        }
    }

    companion object CREATOR : Parcelable.Creator<Request> {
        override fun createFromParcel(source: Parcel) = source.run {
            val actions = mutableListOf<RequestAction>()
            val id = readLong()
            val iconUrl = readString()
            val type = readString()
            val status = readString()
            val title = readString()
            val description = readString()
            val actor = readParcelable<CompactUser>(this@CREATOR::class.java.classLoader)
            // Counts down the stored size: with 2 actions i goes 2, 1, then stops at 0 after two
            // reads; a size of 0 reads none.
            var i = readInt()
            while (i > 0) {
                actions.add(RequestAction.CREATOR.createFromParcel(source))
                i--
            }
            Request(id, iconUrl, type, status, title, description, actor, actions)
        }

        override fun newArray(size: Int): Array<Request?> = arrayOfNulls(size)
    }
}
