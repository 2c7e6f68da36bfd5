/*
 * Binds one TopSport into a card row for the top sports list. The init block hides the score view,
 * shows the arrow and gives the card equal top and bottom margins. bind then loads the sport icon,
 * writes the name and a summary line, and sets a click that opens the training log for that sport.
 * The holder reads its context, selected year and user id from the fragment, so binding and
 * clicking expect the fragment to be attached and its year to be set.
 */
package com.valleria.fragments

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.bumptech.glide.Glide
import com.valleria.R
import com.valleria.activities.TrainingLogActivity
import com.valleria.content.Units
import com.valleria.content.api.ApiTools
import com.valleria.content.api.Sport
import com.valleria.content.api.TopSport
import com.valleria.utilities.Tools
import com.valleria.widgets.recycler.BindableViewHolder

import java.util.Locale

/**
 * A viewholder for the list in TopSportsFragment that holds views for individual top sports.
 * @param view A new view.
 */
class TopSportViewHolder(view: View, private val fragment: TopSportsFragment)
    : BindableViewHolder<TopSport>(view) {

    private val icon = view.findViewById<ImageView>(R.id.icon)
    private val name = view.findViewById<TextView>(R.id.title)
    private val properties = view.findViewById<TextView>(R.id.details)
    private val cardRoot = view.findViewById<CardView>(R.id.card_root)

    private val context: Context?
        get() = fragment.context

    init {
        view.findViewById<View>(R.id.score).visibility = View.GONE
        view.findViewById<View>(R.id.arrow).visibility = View.VISIBLE

        // Create universal margins in the layout params.
        (cardRoot.layoutParams as ViewGroup.MarginLayoutParams).run {
            // The 4dp value is converted once and copied to topMargin, and the changed params are
            // assigned back to the card so the new margins take effect.
            bottomMargin = Tools.convertDpToPixels(itemView.context, 4)
            topMargin = bottomMargin
            cardRoot.layoutParams = this
        }
    }


    override fun bind(topSport: TopSport?) {
        // A null item leaves whatever an earlier binding put into the views.
        topSport ?: return

        context!!.let { context ->
            Glide.with(context).load(
                    ApiTools.getImageUrlBySize(context, topSport.sport?.iconUrl, 48))
                    .into(icon)

            name.text = topSport.sport?.name
            // The count and its plural word, lowercased in the default locale, always appear;
            // hours and distance are added only when above zero, each after ", ". For example,
            // count 3, hours 0 and distance 12 give the count, a space and the plural word, then
            // ", 12 " and the unit name, with no hours part.
            properties.text = StringBuilder()
                    .append(topSport.count)
                    .append(" ")
                    .append(context.resources.getQuantityString(R.plurals.times, topSport.count)
                            .lowercase(Locale.getDefault()))
                    .apply {
                        if (topSport.hours > 0) {
                            append(", ")
                            append(topSport.hours)
                            append(" ")
                            append(context.getString(R.string.h))
                        }
                    }
                    .apply {
                        val units = Units(context)
                        if (topSport.distance > 0) {
                            append(", ")
                            append(topSport.distance)
                            append(" ")
                            append(units.getLocalisedNameForLocalisedUnit("km"))
                        }
                    }

            // The listener captures this item's topSport, so it is replaced on each rebind; the
            // sport and the fragment's year must be non-null when it is clicked.
            cardRoot.setOnClickListener {
                TrainingLogActivity.launchWithSport(itemView.context, topSport.sport!!, fragment.year!!, fragment.userId)
            }
        }
    }
}
