/*
 * A parcelable, serializable banner record whose type string marks it as a campaign, an ad or a
 * placeholder, plus helpers for lists of banners. Ads are compared by adString, and sameAdContent
 * uses it to match the ads of two lists. A banner list is stored in SharedPreferences as one
 * string under BANNERS: saveBanners writes it and getBanners reads it back. writeToParcel and
 * Creator must keep the same field order.
 */
package com.valleria.content.api

import android.content.SharedPreferences
import android.os.Parcel
import android.os.Parcelable
import com.valleria.utilities.ObjectSerializer
import java.io.Serializable
import java.util.Locale

private const val BANNERS = "BANNERS"

/**
 * Compares the ad banners of both lists by their ad strings.
 * Returns true when this list holds no ads.
 */
fun ArrayList<Banner>.sameAdContent(other: List<Banner>): Boolean =
    filter { it.isAd }.map { it.adString() }.run {
        if (isEmpty()) return true
        val otherExternalBanners = other.filter { it.isAd }.map { it.adString() }
        // Lists with different ad counts are unequal. Otherwise each ad string only needs to occur
        // somewhere in other, so ads [a, a] against [a, b] count as equal.
        if (size != otherExternalBanners.size) return false
        forEach {
            if (!otherExternalBanners.contains(it)) return@sameAdContent false
        }
        true
    }

fun SharedPreferences.saveBanners(banners: ArrayList<Banner>?) {
    // A null list leaves the stored value unchanged.
    if (banners == null) {
        return
    }

    edit().putString(BANNERS, ObjectSerializer.serialize(banners)).apply()
}

/**
 * With no saved value, the serialized empty list is the default, so a missing key goes through the
 * same deserialize and cast as saved data.
 */
fun SharedPreferences.getBanners(): ArrayList<Banner> =
    ObjectSerializer.deserialize(
        getString(BANNERS, ObjectSerializer.serialize(arrayListOf<Banner>()))
    ) as ArrayList<Banner>

data class Banner(
    val id: Long?,
    val type: String,
    val url: String?,
    val title: String?,
    val content: String?,
    val imageUrl: String,
    val createdAt: String,
    val organisationId: Long?
) : Parcelable, Serializable {
    val isCampaign
        get() = type == ORG
    val isAd
        get() = type == AD
    val isPlaceholder
        get() = type == PLACEHOLDER

    // Null title or content adds nothing. Title "Sale", content null, imageUrl "a.png" and
    // createdAt "t" give "salea.pngt".
    fun adString(): String =
        if (isAd) "${title.orEmpty()}${content.orEmpty()}$imageUrl$createdAt".toLowerCase(
            Locale.getDefault()
        ) else ""

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        // A nullable Long is written as a 1 flag and then its value, or as a lone 0.
        id?.let {
            writeInt(1); writeLong(it)
        } ?: writeInt(0)
        writeString(type)
        writeString(url)
        writeString(title)
        writeString(content)
        writeString(imageUrl)
        writeString(createdAt)
        organisationId?.let {
            writeInt(1); writeLong(it)
        } ?: writeInt(0)
        Unit
    }

    companion object {
        const val ORG = "org"
        const val AD = "ad"
        const val PLACEHOLDER = "placeholder"

        @SuppressWarnings
        @JvmField
        val CREATOR: Parcelable.Creator<Banner> = Creator()
    }

    class Creator : Parcelable.Creator<Banner> {
        /**
         * Reads in writeToParcel's order. Each !! throws if type, imageUrl or createdAt reads back
         * null.
         */
        override fun createFromParcel(parcel: Parcel): Banner = Banner(
            if (parcel.readInt() == 0) null else parcel.readLong(),
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()!!,
            parcel.readString()!!,
            if (parcel.readInt() == 0) null else parcel.readLong()
        )

        override fun newArray(size: Int) = arrayOfNulls<Banner>(size)
    }
}
