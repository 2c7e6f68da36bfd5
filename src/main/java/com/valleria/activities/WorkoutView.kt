/*
 * Operations a workout screen provides: toasts by string resource, scrolling, toggling
 * log-workout, and pausing or hosting each video's player.
 */
package com.valleria.activities

import android.view.View
import android.widget.FrameLayout
import com.valleria.content.api.LibraryVideo

interface WorkoutView {
    fun showToast(messageResId: Int)
    fun scrollToView(view: View)
    fun enableLogWorkoutButton()
    fun disableLogWorkoutButton()

    fun pausePlayer(video: LibraryVideo)
    fun getPlayerView(video: LibraryVideo): FrameLayout
}
