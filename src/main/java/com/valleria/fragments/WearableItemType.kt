/*
 * Row kinds a WearableItem can carry, one per subclass.
 */
package com.valleria.fragments

enum class WearableItemType {
  SECTION_HEADER, WEARABLE, STATUS
}
