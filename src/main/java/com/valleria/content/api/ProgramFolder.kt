/*
 * Models a folder of programs from the API that Gson deserializes, with only iconUrl read from a
 * differently named key, icon_url, and that can be flattened into an Android Parcel. writeToParcel
 * and CREATOR.createFromParcel must stay in step: five scalar fields in order, then each of the
 * two lists as a count followed by its elements, each written as a nested Parcelable.
 */
package com.valleria.content.api

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ProgramFolder(
        val id: Long,
        @SerializedName("icon_url") val iconUrl: String,
        val bannerUrl: String,
        val title: String,
        val description: String?,
        val programs: List<Program>,
        val startedPersonalPrograms: List<PersonalProgram>
) : Parcelable {

    override fun describeContents() = 0

    // Folders are compared by id only
    override fun equals(other: Any?) = other is ProgramFolder && other.id == this.id

    /**
     * Derived from id alone to stay consistent with equals, so two folders with the same id hash
     * alike whatever their contents.
     */
    override fun hashCode() = id.hashCode()

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeLong(id)
            writeString(iconUrl)
            writeString(bannerUrl)
            writeString(title)
            writeString(description)
            // The count tells the reader how many elements follow; an empty list writes just 0.
            writeInt(programs.size)
            programs.forEach { program -> dest.writeParcelable(program, flags) }
            writeInt(startedPersonalPrograms.size)
            startedPersonalPrograms.forEach { program -> dest.writeParcelable(program, flags) }
        }
    }

    companion object CREATOR : Parcelable.Creator<ProgramFolder> {
        override fun createFromParcel(source: Parcel) = source.run {
            val id = readLong()
            val iconUrl = readString()
            val bannerUrl = readString()
            val title = readString()
            val description = readString()

            val programsSize = readInt()
            val programs = mutableListOf<Program>()
            // For a count of 0 the range 0..-1 is empty, so nothing is read; for 3, indices 0, 1
            // and 2 are read.
            for (i in 0..(programsSize - 1)) {
                val program = readParcelable<Program>(this@CREATOR::class.java.classLoader)
                programs.add(program)
            }

            val startedProgramsSize = readInt()
            val startedPrograms = mutableListOf<PersonalProgram>()
            for (i in 0..(startedProgramsSize - 1)) {
                val program = readParcelable<PersonalProgram>(this@CREATOR::class.java.classLoader)
                startedPrograms.add(program)
            }
            ProgramFolder(id, iconUrl, bannerUrl, title, description, programs, startedPrograms)
        }

        override fun newArray(size: Int): Array<ProgramFolder?> = arrayOfNulls(size)
    }
}
