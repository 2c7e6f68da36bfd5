/*
 * Describes one tappable community button, and Row pairs two of them.
 */
package com.valleria.fragments

import androidx.annotation.DrawableRes

data class CommunityButton(
    @DrawableRes
    val iconId: Int,
    val title: String?,
    val iconUrl: String? = null,
    @DrawableRes
    val statusIconId: Int? = null,
    val enabled: Boolean = true,
    val radii: FloatArray? = null,
    val badge: String? = null,
    val onTapped: (() -> Unit)? = null,
)
