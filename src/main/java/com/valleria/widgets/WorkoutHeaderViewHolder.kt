/*
 * Fills a workout section header row with its rounds count, title and markdown description, hiding
 * parts that have nothing to show.
 */
package com.valleria.widgets

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.valleria.R
import com.valleria.content.api.Workout
import com.valleria.databinding.WorkoutSectionHeaderBinding
import com.valleria.utilities.setMarkdown

internal class WorkoutHeaderViewHolder(private val binding: WorkoutSectionHeaderBinding)
    : RecyclerView.ViewHolder(binding.root) {
    fun bind(workout: Workout) {
        val context = itemView.context
        // Null rounds count as 0. The text is always set, but the view is hidden unless rounds is
        // above 0.
        binding.rounds.text = context.getString(R.string.workout_rounds, workout.rounds ?: 0)
        binding.rounds.visibility =
        if ((workout.rounds ?: 0) > 0) View.VISIBLE else View.GONE

        binding.title.text = workout.title
        // A title of only whitespace counts as blank and is hidden.
        binding.title.visibility = if (workout.title.isBlank()) View.GONE else View.VISIBLE
        binding.description.setMarkdown(workout.description)
    }
}
