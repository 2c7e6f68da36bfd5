/*
 * Shows a list of `ContentPath` items as buttons. Each click hands the chosen path to the
 * `onSelected` callback. `setItems` swaps the whole list, and each row is bound through
 * `ContentPathViewHolder`.
 */
package com.valleria.activities

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.valleria.R
import com.valleria.content.api.ContentPath

import rx.functions.Action1

class ContentPathAdapter(private val onSelected: Action1<ContentPath>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val paths = ArrayList<ContentPath>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val itemView = layoutInflater.inflate(R.layout.content_path_list_item, parent, false)
        return ContentPathViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every holder created here is a `ContentPathViewHolder`, so this check always passes.
        if (holder is ContentPathViewHolder)
            holder.bind(paths[position], onSelected)
    }

    override fun getItemCount(): Int {
        return paths.size
    }

    fun setItems(paths: List<ContentPath>) {
        // The items are copied into the adapter's own list, so later changes to the caller's list
        // do not show up until `setItems` is called again.
        this.paths.clear()
        this.paths.addAll(paths)
        notifyDataSetChanged()
    }
}
