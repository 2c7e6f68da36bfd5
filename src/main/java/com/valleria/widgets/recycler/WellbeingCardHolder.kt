/*
 * Open base holder for card rows, which finds the card root once and gives subclasses protected
 * helpers for the context, for adding content views by id and for reaching the card's content
 * root.
 */
package com.valleria.widgets.recycler

import android.content.Context
import android.view.View
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.valleria.R

open class WellbeingCardHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val cardRoot = itemView.findViewById<CardView>(R.id.card_root)

    protected fun context(): Context = itemView.context
    protected fun addContentView(viewId: Int) = cardRoot.addContentView(viewId)
    protected fun cardContentRoot() = cardRoot.findViewById<View>(R.id.card_content_root)
}
