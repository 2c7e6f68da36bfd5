package com.valleria.widgets.recycler

import androidx.recyclerview.widget.RecyclerView
import com.valleria.R

/**
 * Reusable function for determining and updating the size of a recyclerview holder item
 * @param sideMargins The size of the margins to adjust for.
 */
fun RecyclerView.ViewHolder.adjustLibraryItemViewHeight(sideMargins: Float) {
    val width: Float = itemView.context.resources.displayMetrics.widthPixels - sideMargins
    val minHeight = itemView.context.resources.getDimension(R.dimen.one_hundred_seventy_dp)
    // This changes layoutParams in place, so it needs them to be non-null.
    itemView.layoutParams.width = width.toInt()
    // Height is 16:9 of the width, but at least 170dp. For example, 1080 px wide minus 60 px of
    // margins gives 1020 px, so the height is 573 px.
    itemView.layoutParams.height = Math.max(9f / 16f * width, minHeight).toInt()
}
