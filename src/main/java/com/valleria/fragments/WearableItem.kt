/*
 * Models the rows of a wearables list as a closed set of section headers, single providers and
 * status groups, each tagged with its row type and an optional title.
 */
package com.valleria.fragments

import com.valleria.content.api.WearableProvider

sealed class WearableItem(val itemType: WearableItemType, open val title: String?) {
  /**
   * Header Title
   */
  data class SectionTitle(
    override val title: String
  ) : WearableItem(
    itemType = WearableItemType.SECTION_HEADER,
    title = title
  )

  data class Wearable(val provider: WearableProvider) : WearableItem(
    itemType = WearableItemType.WEARABLE,
    title = provider.displayName
  )

  data class Status(val data: List<WearableConnectionData>) : WearableItem(
    itemType = WearableItemType.STATUS,
    title = null
  )
}
