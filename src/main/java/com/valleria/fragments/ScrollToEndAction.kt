package com.valleria.fragments

import android.view.View

/**
 * Scrolls the scroll view to the end.
 */
internal class ScrollToEndAction(private val fragment: TrainingLogCreateOrEditFragment) : () -> Unit {
    override fun invoke() {
        // Posting waits for pending layout, so the scroll reaches views added just before.
        fragment.binding.scrollView.post { fragment.binding.scrollView.fullScroll(View.FOCUS_DOWN) }
    }
}
