/*
 * Pairs an optional drawable icon with a title and optional details.
 */
package com.valleria.fragments

import androidx.annotation.DrawableRes
import com.valleria.models.LabelData

data class WearableConnectionData(
  @DrawableRes val icon: Int? = null,
  val title: LabelData,
  val details: LabelData? = null
)
