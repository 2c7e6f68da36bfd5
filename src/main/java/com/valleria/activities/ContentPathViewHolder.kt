/*
 * Binds one `ContentPath` to a row button. The button shows the path's title and passes that same
 * path to the callback when clicked.
 */
package com.valleria.activities

import android.view.View
import android.widget.Button

import androidx.recyclerview.widget.RecyclerView

import com.valleria.R
import com.valleria.content.api.ContentPath

import rx.functions.Action1

class ContentPathViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(path: ContentPath, onSelected: Action1<ContentPath>) {
        // The button is looked up on every bind, and the listener is replaced, so a recycled row
        // never reports a stale path.
        val pathView = itemView.findViewById<Button>(R.id.button_path)
        pathView.text = path.title
        pathView.setOnClickListener { onSelected.call(path) }
    }
}
