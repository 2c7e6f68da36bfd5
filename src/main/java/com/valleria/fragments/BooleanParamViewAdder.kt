package com.valleria.fragments

import android.view.View

import com.valleria.widgets.EditEntrySportParams

/**
 * Wrapper that adds param views to the sport params widget.
 */
internal class BooleanParamViewAdder(private val params: EditEntrySportParams): (View) -> Unit {
    override fun invoke(param: View) {
        // Same body as TextOrNumberParamViewAdder; each view is appended to params.
        params.addParamView(param)
    }
}
