/*
 * A borderless card with a title over a text entry that works in one of two modes: typed input, or
 * a read-only row that runs a tap callback. The layout is inflated once at construction. After
 * that, bind sets the title, the value and the mode, and it can be called again to switch modes.
 */
package com.valleria.widgets

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.View
import android.widget.EditText

import androidx.cardview.widget.CardView

import com.valleria.R
import com.valleria.databinding.EditEntryInputFieldBinding

class EditEntryInputField @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    CardView(context, attrs, R.style.CardView_General), EditEntryFieldView {

    private lateinit var binding: EditEntryInputFieldBinding

    init {
        setupView()
    }

    val editField: EditText
        get() = binding.editTextEntry

    private fun setupView() {
        binding = EditEntryInputFieldBinding.inflate(context.getInflater(), this, true)
        cardElevation = 0f
    }

    /**
     * A non-null onTapped makes the row a tap target. The edit text is disabled, loses its
     * background and takes no keyboard input, while the touch area and disclosure indicator are
     * shown and the tap goes to the callback.
     */
    fun bind(title: String?, value: String?, inputType: Int? = null, onTapped: (() -> Unit)? = null) {
        binding.title.text = title
        binding.editTextEntry.setText(value)
        binding.editTextEntry.isEnabled = onTapped == null
        if (onTapped != null)
            binding.editTextEntry.background = null

        // In typed mode, a missing inputType falls back to plain text with sentence
        // capitalisation.
        binding.editTextEntry.inputType = if (onTapped == null)
            inputType ?: (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
        else
            InputType.TYPE_NULL

        binding.touchArea.visibility = (onTapped != null).toVisibility()
        if (onTapped != null)
            binding.touchArea.setOnClickListener { onTapped() }

        binding.disclosure.visibility = (onTapped != null).toVisibility()
        invalidate()
    }

    /**
     * Points at the edit text rather than the whole card.
     */
    override val valueView: View
        get() = binding.editTextEntry
}
