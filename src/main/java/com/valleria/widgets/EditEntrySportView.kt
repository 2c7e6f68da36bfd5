/*
 * A row view that shows an icon, a title and an optional description and caption, filled from a
 * sport, a wellness type or plain title and icon values. Each bind overload writes only the views
 * it names, so anything it skips, such as the caption for a sport, keeps what an earlier call set.
 * Remote icons load through Glide at a requested size of 48. The arrow, private marker and mood
 * icon can also be switched on and off separately.
 */
package com.valleria.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.valleria.R
import com.valleria.content.api.ApiTools
import com.valleria.content.api.Sport
import com.valleria.content.api.WellnessType
import com.valleria.databinding.EditEntrySportIconBinding
import com.valleria.utilities.Tools

class EditEntrySportView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
) : FrameLayout(context, attributeSet) {

    /**
     * Assigned by setupView during init, so it is ready before any bind or setter runs.
     */
    private lateinit var binding: EditEntrySportIconBinding

    init {
        setupView()
    }

    private fun setupView() {
        // Passing this with attachToParent true adds the inflated layout as the child of this
        // FrameLayout.
        binding = EditEntrySportIconBinding.inflate(context.getInflater(), this, true)
    }

    /**
     * Shows the arrow only when allowChange is true and always hides the description.
     */
    fun bind(sport: Sport, allowChange: Boolean) {
        binding.arrow.visibility = allowChange.toVisibility()
        binding.title.text = sport.name
        binding.description.visibility = GONE
        Glide.with(context)
            .load(ApiTools.getImageUrlBySize(context, sport.iconUrl, 48))
            .into(binding.icon)
    }

    fun bind(wellness: WellnessType?, allowChange: Boolean) {
        // A null wellness hides the whole row and skips the block, so the row's other views keep
        // their old content.
        binding.root.visibility = (wellness != null).toVisibility()
        wellness?.let {
            binding.arrow.visibility = allowChange.toVisibility()
            binding.title.text = wellness.title
            binding.description.text = wellness.description
            // A description of only spaces counts as blank, so it ends up GONE.
            binding.description.visibility = (!wellness.description.isNullOrBlank()).toVisibility()
            Glide.with(context)
                .load(ApiTools.getImageUrlBySize(context, wellness.iconUrl, 48))
                .into(binding.icon)
        }
    }

    fun bind(
        title: String?,
        iconUrl: String,
        description: String? = null,
        caption: String? = null
    ) {
        // Sets the text through the drawable overload with no drawable, so that overload leaves
        // the icon alone; the Glide load below then supplies the image.
        bind(
            title = title,
            icon = null as Int?,
            description = description,
            caption = caption
        )
        Glide.with(context)
            .load(ApiTools.getImageUrlBySize(context, iconUrl, 48))
            .into(binding.icon)
    }

    fun bind(
        title: String?,
        @DrawableRes icon: Int? = null,
        description: String? = null,
        caption: String? = null
    ) {
        // This overload always hides the arrow, so a caller that wants it must call showArrow
        // afterwards.
        binding.arrow.visibility = false.toVisibility()
        binding.title.text = title
        binding.description.text = description
        // Sets the description color on every call, replacing any color set before.
        binding.description.setTextColor(Tools.getColor(context, R.color.dark_gray))
        binding.description.visibility = (!description.isNullOrBlank()).toVisibility()
        binding.caption.text = caption
        binding.caption.visibility = (!caption.isNullOrBlank()).toVisibility()
        // A null icon leaves the current image unchanged.
        icon?.let {
            binding.icon.setImageDrawable(Tools.getDrawable(context, it))
        }
    }

    fun showArrow(show: Boolean) {
        binding.arrow.visibility = show.toVisibility()
    }

    fun getIcon(): ImageView = binding.icon

    fun setPrivate(isPrivate: Boolean) {
        binding.iconPrivate.visibility = isPrivate.toVisibility()
    }

    /**
     * A null resId hides the mood icon, and any other value shows it with that drawable.
     */
    fun setMoodIcon(resId: Int?) {
        binding.iconMood.visibility = (resId != null).toVisibility()
        resId?.let {
            binding.iconMood.setImageDrawable(Tools.getDrawable(context, resId))
        }
    }
}
