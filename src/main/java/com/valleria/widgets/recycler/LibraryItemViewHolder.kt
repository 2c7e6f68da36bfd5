/*
 * Fills a single library list row. bind toggles the bottom separator and the program status label,
 * then sets title, description and icon from the item. Program and survey icons are loaded with
 * Glide from a URL built by ApiTools. Video and workout icons come from local drawables.
 */
package com.valleria.widgets.recycler

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.valleria.R
import com.valleria.content.api.ApiTools
import com.valleria.content.api.LibraryItem

class LibraryItemViewHolder constructor(itemView: View) :
    RecyclerView.ViewHolder(itemView) {

    private val icon: ImageView = itemView.findViewById(R.id.icon)
    private val titleView: TextView = itemView.findViewById(R.id.text_view_title)
    private val shortDescription: TextView =
        itemView.findViewById(R.id.text_view_short_description)
    private val separator: View = itemView.findViewById(R.id.bottom_separator)

    fun bind(libraryItem: LibraryItem, programOngoing: Boolean, showSeparator: Boolean) {
        separator.visibility = if (showSeparator) View.VISIBLE else View.GONE
        // Looked up on every bind rather than held in a field like the other views.
        val programOngoingView = itemView.findViewById<View>(
            R.id.text_view_program_status
        )
        programOngoingView.visibility = if (programOngoing) View.VISIBLE else View.GONE
        // title, description, icon
        setNameDescriptionAndIcon(libraryItem, titleView, shortDescription, icon)
    }

    private fun setNameDescriptionAndIcon(libraryItem: LibraryItem,
                                          title: TextView,
                                          description: TextView,
                                          image: ImageView) {
        title.text = libraryItem.title
        description.text = libraryItem.description
        // Checked after the text is assigned, so a null or blank description hides the view
        // instead of leaving an empty gap.
        description.visibility = if (description.text.isNullOrBlank())
            View.GONE else View.VISIBLE
        // and the icon
        if (libraryItem.isProgram()) {
            val program = libraryItem.program
            Glide.with(context)
                .load(ApiTools.getImageUrlBySize(context,program.iconUrl,48))
                .into(image)
            // Returning here skips the later checks, so an item that is both a program and another
            // type gets the program icon.
            return // program icon is from the net
        }
        if (libraryItem.isSurvey()) {
            val survey = libraryItem.survey
            Glide.with(context)
                .load(ApiTools.getImageUrlBySize(context,survey.iconUrl,48))
                .into(image)
            return // survey icon is from the net
        }
        // all other icon types are local
        if (libraryItem.isVideo()) {
            Glide.with(context).load(R.drawable.library_video).into(image)
        } else if (libraryItem.isWorkout()) {
            Glide.with(context).load(R.drawable.workout_videos).into(image)
        }
    }

    /**
     * Read from itemView each time; Glide and ApiTools above both use it.
     */
    val context: Context
        get() = itemView.context
}
