/*
 * Holds a team member with optional names and avatar, parcelled as id followed by the three
 * nullable strings.
 */
package com.valleria.content.api

import android.os.Parcel
import android.os.Parcelable

data class TeamMember(
        val id: Long,
        val firstName: String?,
        val lastName: String?,
        val avatarUrl: String?) : Parcelable {

    fun fullName(): String {
        // Nulls become empty before joining, then trim drops the stray space: firstName Ana with a
        // null lastName gives Ana, and two nulls give an empty string.
        return "${firstName ?: ""} ${lastName ?: ""}".trim()
    }

    override fun describeContents() = 0

    /**
     * Every field must match here; the generated data-class hashCode uses the same four
     * properties, so it stays consistent.
     */
    override fun equals(other: Any?) =
            other is TeamMember && this.id == other.id && this.firstName == other.firstName
                    && this.lastName == other.lastName && this.avatarUrl == other.avatarUrl

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeLong(id)
            writeString(firstName)
            writeString(lastName)
            writeString(avatarUrl)
        }
    }

    companion object CREATOR : Parcelable.Creator<TeamMember> {
        override fun createFromParcel(source: Parcel) = source.run {
            TeamMember(readLong(), readString(), readString(), readString())
        }

        override fun newArray(size: Int) = arrayOfNulls<TeamMember>(size)
    }
}
