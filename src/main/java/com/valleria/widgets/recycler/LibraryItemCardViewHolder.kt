/*
 * Fills a library card with an item's uppercased title, its description, a program-status marker
 * and a cover image whose source depends on the item kind. Images can be program art, a survey
 * icon, a workout cover or a video thumbnail, with bundled drawables as fallbacks. Every image
 * load goes through Glide, and SVG URLs use a PictureDrawable request. Vimeo videos without a
 * thumbnail fetch one asynchronously, and that subscription is added to the caller's
 * CompositeSubscription.
 */
package com.valleria.widgets.recycler

import android.graphics.drawable.PictureDrawable
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.valleria.R
import com.valleria.content.api.LibraryItem
import com.valleria.content.api.Program
import com.valleria.fragments.LibraryFragment
import com.valleria.utilities.Log
import com.valleria.utilities.SvgSoftwareLayerSetter
import com.valleria.video.vimeo.VimeoAdapter
import rx.android.schedulers.AndroidSchedulers
import rx.subscriptions.CompositeSubscription
import java.util.Locale

class LibraryItemCardViewHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
    val imageView: ImageView = itemView.findViewById(R.id.background_image)
    val title: TextView = itemView.findViewById(R.id.title)
    val description: TextView = itemView.findViewById(R.id.description)
    /**
     * The item last passed to bind, used to tell whether an async thumbnail result still belongs
     * to this recycled view.
     */
    private var boundItem: LibraryItem? = null

    fun bind(item: LibraryItem,
             programOngoing: Boolean,
             subscriptions: CompositeSubscription,
             vimeoAdapter: VimeoAdapter) {
        boundItem = item
        title.text = item.title.uppercase(Locale.getDefault())
        description.text = item.description
        itemView.findViewById<View>(R.id.text_view_program_status).apply {
            visibility = when (programOngoing) {
                true -> View.VISIBLE
                false -> View.GONE
            }
        }
        imageView.apply {
            // Blanks the previous card's image first, so a recycled holder doesn't show the old
            // cover while the new load runs.
            setImageResource(android.R.color.transparent)
            // The kind checks run in order, so an item flagged as both program and video is shown
            // as a program.
            when {
                item.isProgram -> setIcon(item.program)
                item.isSurvey -> setIcon(item.survey?.iconUrl, centerCrop = false)
                item.isWorkout -> {
                    // A blank cover URL turns into null here and falls through to the bundled
                    // workout drawable.
                    item.workoutPackage.takeIf { it.coverImageUrl.isNotBlank() }?.let {
                        setIcon(item.workoutPackage.coverImageUrl, centerCrop = true)
                    } ?: kotlin.run {
                        setIcon(R.drawable.workout_videos)
                    }
                }
                item.isVideo -> {
                    item.video?.thumbnailUrl?.let {
                        setIcon(item.video?.thumbnailUrl, centerCrop = true, timeFrameMicros = item.video?.timeFrameMicros)
                    } ?: run {
                        if (item.video?.isVimeo == true) {
                            // The Vimeo lookup runs only when no thumbnail URL is known, and its
                            // result is written back onto the item, so a later bind takes the
                            // direct thumbnail path above.
                            subscriptions.add(vimeoAdapter.getVideoMetadata(item.video!!.videoId)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe({ metadata ->
                                    item.video?.thumbnailUrl = metadata?.thumbUrl
                                    // The fetched URL is stored on the item either way, but the
                                    // image is set only if this holder still shows the same item.
                                    if (boundItem !== item) return@subscribe
                                    item.video?.thumbnailUrl?.let { _ ->
                                        setIcon(item.video?.thumbnailUrl, true)
                                    } ?: kotlin.run {
                                        setIcon(R.drawable.library_video)
                                    }
                                }, { error ->
                                    Log.e(LibraryFragment.TAG, "Failed to get vimeo metadata for ${item.video!!.videoId}", error)
                                }))
                        } else {
                            setIcon(R.drawable.library_video)
                        }
                    }
                }
            }
        }
    }

    private fun setIcon(resId: Int) {
        Glide.with(itemView.context)
            .load(resId)
            .apply(RequestOptions())
            .into(imageView)
    }

    /**
     * For example, with no banner and an SVG icon, the SVG URL is used with fit-center; with a
     * banner, the banner URL is used with the crop flag set.
     */
    private fun setIcon(program: Program) {
        // Prefer the banner, then the SVG icon, then the plain icon
        val url = when {
            program.bannerUrl.isNullOrBlank() -> when {
                program.svgIconUrl.isNullOrBlank() -> program.iconUrl
                else -> program.svgIconUrl
            }
            else -> program.bannerUrl
        }
        // Only banner art gets the crop flag, while icons keep their whole shape.
        setIcon(url, !program.bannerUrl.isNullOrBlank())
    }

    private fun setIcon(iconUrl: String?, centerCrop: Boolean, timeFrameMicros: Long? = null) {
        // The crop flag maps to FIT_XY here, and for non-SVG URLs it also adds Glide's centerCrop
        // below.
        imageView.scaleType = if(centerCrop) ImageView.ScaleType.FIT_XY else ImageView.ScaleType.FIT_CENTER
        // A null URL loads nothing, leaving the transparent placeholder set in bind.
        iconUrl?.let {
            // A template containing {size} gets 192x192 in its place, and URLs without the
            // placeholder pass through unchanged.
            val url = it.replace("{size}", "192x192")
            // Any URL that contains ".svg" anywhere, ignoring case, is loaded as a PictureDrawable
            // with SvgSoftwareLayerSetter as its listener.
            if (url.contains(".svg", ignoreCase = true)) {
                var builder = Glide.with(itemView.context)
                    .`as`(PictureDrawable::class.java)
                    .listener(SvgSoftwareLayerSetter())
                builder.load(Uri.parse(url)).into(imageView)
            }
            else {
                var options = when (centerCrop) {
                    true -> RequestOptions().centerCrop()
                    false -> RequestOptions()
                }
                // For video thumbnails, frame selects the frame at this time in microseconds.
                timeFrameMicros?.let { micros ->
                    options = options.frame(micros)
                }
                Glide.with(itemView.context)
                    .load(url)
                    .apply(options)
                    .into(imageView)
            }
        }
    }
}
