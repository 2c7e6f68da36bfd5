/*
 * List row that shows a library item's video title, looking up its text view again on every bind.
 */
package com.valleria.widgets.recycler

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valleria.R
import com.valleria.content.api.LibraryItem

class VideoViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView){
    fun bind(item: LibraryItem) {
        val text: TextView = itemView.findViewById(R.id.text_view_content_library_video_name)
        text.text = item.video.title
    }

}
