/*
 * Binds one workout exercise row, filling its text fields, loading a thumbnail through Glide and
 * animating an expandable video area open or shut on every bind. When the opening animation ends,
 * the player view from the WorkoutView is moved into this row's container and the list scrolls to
 * the row. When the closing animation ends, playback of that video is paused. The WorkoutView is
 * held through a WeakReference, so each callback reads it again and skips its work if it is gone.
 */
package com.valleria.widgets

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.valleria.R
import com.valleria.activities.WorkoutView
import com.valleria.content.api.LibraryVideo
import com.valleria.content.api.WorkoutExercise
import com.valleria.databinding.WorkoutExerciseBinding
import java.lang.ref.WeakReference

class ExerciseViewHolder(
    private val binding: WorkoutExerciseBinding
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Full open height of the video area in pixels, used both as the animation target and as the
     * divisor for the background alpha.
     */
    private val videoAreaHeight = itemView.context.resources.getDimension(R.dimen.workout_video_area_height)
    private val expandedItemColor = ContextCompat.getColor(itemView.context, R.color.action_color_very_light)

    val touchArea = binding.touchArea

    fun bind(exercise: WorkoutExercise,
             expanded: Boolean,
             weakView : WeakReference<WorkoutView>,
             onTouched: () -> Unit) {

        binding.title.text = exercise.title

        val description = exercise.description
        binding.description.visibility = if (description.isNullOrBlank())
            View.GONE else View.VISIBLE
        binding.description.text = exercise.description

        binding.repetitions.text = exercise.repetitions

        val video = exercise.video()

        var requestOptions = RequestOptions().centerCrop()

        // Glide's frame option takes microseconds, so 3000000 picks the frame three seconds in;
        // other videos use the default thumbnail.
        if (video != null && video.isKumepa) {
            requestOptions = requestOptions.frame(3000000)
        }

        Glide.with(itemView.context).load(video?.thumbnailUrl).apply(requestOptions).into(binding.thumbnail)

        if (expanded) {
            binding.expandButton.setImageResource(R.drawable.ic_collapse)
        } else {
            binding.expandButton.setImageResource(R.drawable.ic_expand)
        }

        // Runs on every bind, so a recycled row animates from whatever height its container has
        // now to the target for this exercise.
        toggleVideoAreaVisibility(expanded, video, weakView)

        touchArea.setOnClickListener { onTouched() }

    }

    private fun toggleVideoAreaVisibility(
        expand: Boolean,
        video: LibraryVideo?,
        weakView: WeakReference<WorkoutView>
    ) {
        // With no video the container keeps its current height: nothing is animated, attached or
        // paused.
        if (video == null) {
            return
        }

        val container = binding.videoContainer
        val initialHeight = container.layoutParams.height
        val endHeight: Int = if (expand) {
            videoAreaHeight.toInt()
        } else {
            0
        }

        // Example: opening with a 300 px area animates 0 to 300 over 300 ms; at 150 px the
        // fraction is 0.5 and the alpha 127.
        ValueAnimator.ofInt(initialHeight, endHeight).apply {
            duration = 300
            addUpdateListener {
                val newHeight = it.animatedValue as Int
                // Background fades in proportion to the opened part of the video area
                val fraction = newHeight / videoAreaHeight
                val alpha = (fraction * 255f).toInt()
                binding.container.setBackgroundColor(ColorUtils.setAlphaComponent(expandedItemColor, alpha))
                container.layoutParams.height = newHeight
                container.requestLayout()
            }

            val animatorSet = AnimatorSet()
            animatorSet.play(this)
            animatorSet.interpolator = AccelerateDecelerateInterpolator()
            // The player handling runs only at the end of the animation, after the height has
            // reached its target.
            animatorSet.addListener(object : OnAnimationEndedListener() {
                override fun onAnimationEnd(animation: Animator) {

                    if (expand) {
                        val playerView = weakView.get()?.getPlayerView(video)

                        playerView?.let {
                            // The same player view may still sit in another row, so it is detached
                            // from its old parent first, because addView throws for a view that
                            // already has a parent.
                            if (playerView.parent != container) {

                                (playerView.parent as? ViewGroup)?.removeView(playerView)

                                container.addView(it)
                            }

                            it.requestFocus()
                            // The holder is named explicitly because inside this object `this` is
                            // the listener.
                            weakView.get()?.scrollToView(this@ExerciseViewHolder.itemView)
                        }


                    } else {
                        weakView.get()?.pausePlayer(video)
                    }
                }
            })

            animatorSet.start()

        }
    }

    /**
     * Lets subclasses implement only onAnimationEnd; the other three callbacks do nothing.
     */
    private abstract class OnAnimationEndedListener : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator?) {
            //NOOP
        }

        override fun onAnimationCancel(animation: Animator?) {
            //NOOP
        }

        override fun onAnimationStart(animation: Animator?) {
            //NOOP
        }

    }
}
