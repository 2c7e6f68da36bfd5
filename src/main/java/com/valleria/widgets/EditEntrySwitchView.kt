/*
 * A card with a title, an optional caption and a switch. The bind methods set the text, optional
 * colors and checked state, and install a listener. The caption appears only when it has text and
 * the switch is on, and it updates with every toggle. valueView exposes the switch through
 * EditEntryFieldView.
 */
package com.valleria.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.cardview.widget.CardView
import com.google.android.material.switchmaterial.SwitchMaterial
import com.valleria.R
import com.valleria.databinding.EditEntrySwitchBinding
import com.valleria.utilities.Tools

class EditEntrySwitchView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : CardView(context, attributeSet, R.style.CardView_General), EditEntryFieldView {

    private lateinit var binding: EditEntrySwitchBinding

    init {
        setupView()
    }

    private fun setupView() {
        binding = EditEntrySwitchBinding.inflate(context.getInflater(), this, true)
        // Zero elevation removes the card's shadow.
        elevation = 0f
    }

    fun bind(
        @StringRes title: Int,
        isChecked: Boolean,
        @StringRes caption: Int? = null,
        @ColorRes captionColorInt: Int? = null
    ) {
        // captionColorInt is passed by name so it does not land in the titleColorInt slot of the
        // other overload.
        bind(context.getString(title), isChecked, caption, captionColorInt = captionColorInt)
    }

    fun bind(
        title: String?,
        isChecked: Boolean,
        @StringRes caption: Int? = null,
        @ColorRes titleColorInt: Int? = null,
        @ColorRes captionColorInt: Int? = null
    ) {
        binding.title.text = title
        // When a color is null, the view keeps its current color.
        titleColorInt?.let {
            binding.title.setTextColor(Tools.getColor(context, it))
        }
        binding.caption.text = caption?.let { context.getString(it) }
        captionColorInt?.let {
            binding.caption.setTextColor(Tools.getColor(context, it))
        }
        // The checked state is set before the new listener replaces the old one, so
        // updateCaptionVisibility is also called directly at the end to match the initial state.
        switch.isChecked = isChecked
        switch.setOnCheckedChangeListener { _, _ ->
            updateCaptionVisibility()
        }
        updateCaptionVisibility()
    }

    private fun updateCaptionVisibility() {
        when {
            // For example, caption "Daily" with the switch off gives GONE, and with the switch on
            // gives VISIBLE.
            binding.caption.text.isNullOrEmpty() -> {
                binding.caption.visibility = GONE
            }
            else -> {
                binding.caption.visibility = binding.switchView.isChecked.toVisibility()
            }
        }
    }

    fun isChecked() = switch.isChecked

    val switch: SwitchMaterial
        get() = binding.switchView

    override val valueView: View get() = binding.switchView
}
