/*
 * Models the entries of a communities screen as a closed set of item kinds, so code can branch
 * exhaustively over section titles, paired button rows, a challenge banner, request blocks, ad
 * banners and info messages.
 */
package com.valleria.fragments

import com.valleria.content.api.Banner
import com.valleria.models.WellbeingItemVm
import java.io.Serializable

sealed class CommunitiesVm : Serializable {
    /**
     * Selects which request block a Requests item stands for.
     */
    enum class RequestsType { PYMK, FRIEND_REQUESTS }

    data class SectionTitle(
        val title: String,
        val badgeText: String? = null,
        val isBadge: Boolean = true,
        val onBadgeTapped: (() -> Unit)? = null,
    ) : CommunitiesVm()

    data class Row(
        val button1: CommunityButton,
        val button2: CommunityButton,
    ) : CommunitiesVm()

    data class Challenge(
        val banner: Banner,
    ) : CommunitiesVm()

    data class Requests(
        val type: RequestsType,
    ) : CommunitiesVm()

    data class AdBanners(
        val adBanners: List<Banner>,
    ) : CommunitiesVm()

    data class InfoMessage(
        val data: WellbeingItemVm.Line,
    ) : CommunitiesVm()
}
