/*
 * Specializes Entry for tips: the no-argument constructor points url at the API base plus /tips,
 * and body is parcelled after the fields Entry writes, then read back in that same order by the
 * Parcel constructor.
 */
package com.valleria.content.api

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import com.valleria.R

class Tip : Entry {
    var body: String = ""

    constructor() : super() {
        url = ValleRiaAPI2.API_URL + URL
    }

    constructor(parcel: Parcel) : super(parcel) {
        // A null string from the parcel falls back to empty, keeping body non-null.
        body = parcel.readString() ?: ""
    }

    override fun extractVideoLinksFromDescription() {
        // Copies body into description first so the inherited step works on the tip's text.
        description = body
        super.extractVideoLinksFromDescription()
    }

    override fun getUpdateType(): UpdateNotifier.Type {
        return UpdateNotifier.Type.TIP
    }

    override fun getKindDescription(context: Context?): String {
        // Without a context no resource can be looked up, so an empty label is returned.
        return context?.getString(R.string.tip) ?: ""
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(body)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Tip> {
        override fun createFromParcel(parcel: Parcel): Tip {
            return Tip(parcel)
        }

        override fun newArray(size: Int): Array<Tip?> {
            return arrayOfNulls(size)
        }

        const val URL = "/tips"
    }
}
