/*
 * Shows a list of workouts as one flat list: each workout becomes a header row, followed by one
 * row per exercise. setItems flattens and replaces the rows. getItemViewType returns an enum
 * ordinal, which onCreateViewHolder turns back into the matching holder. onBindViewHolder gives
 * each exercise row a click callback into toggleExpanded. toggleExpanded and expandItem both write
 * expandedItem, and positionOfExpandedItem reads it to find that exercise's row.
 */
package com.valleria.widgets

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valleria.activities.WorkoutView
import com.valleria.content.api.Workout
import com.valleria.databinding.WorkoutExerciseBinding
import com.valleria.databinding.WorkoutSectionHeaderBinding
import java.lang.ref.WeakReference

class WorkoutAdapter(private val weakView: WeakReference<WorkoutView>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    enum class ItemType { HEADER, EXERCISE }
    /**
     * Cached so a view type ordinal can index straight back to its ItemType; the enum order is
     * what links the two methods.
     */
    private val viewTypeValues = ItemType.values()
    private val items: ArrayList<WorkoutDataWrapper> = ArrayList()
    fun getExpandedItem(): WorkoutDataWrapper.Exercise? = expandedItem
    /**
     * Set by toggleExpanded to the first expanded exercise or null, or directly by expandItem;
     * setItems leaves it unchanged.
     */
    private var expandedItem: WorkoutDataWrapper.Exercise? = null

    /**
     * Every exercise starts collapsed because Exercise defaults expanded to false; the whole list
     * is redrawn.
     */
    fun setItems(workouts: List<Workout>) {
        items.clear()
        items.addAll(flattenWorkouts(workouts))
        notifyDataSetChanged()
    }

    override fun getItemViewType(pos: Int): Int =
        when (items[pos]) {
            is WorkoutDataWrapper.Header -> ItemType.HEADER.ordinal
            is WorkoutDataWrapper.Exercise -> ItemType.EXERCISE.ordinal
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewTypeValues[viewType]) {
            ItemType.HEADER -> WorkoutHeaderViewHolder(WorkoutSectionHeaderBinding.inflate(inflater, parent, false))
            ItemType.EXERCISE -> ExerciseViewHolder(WorkoutExerciseBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {
        if (holder is WorkoutHeaderViewHolder) {
            val d = items[pos] as WorkoutDataWrapper.Header
            holder.bind(d.data)
        } else if (holder is ExerciseViewHolder) {
            val d = items[pos] as WorkoutDataWrapper.Exercise
            // The callback toggles the position this row was bound at.
            holder.bind(d.data, d.expanded, weakView) { toggleExpanded(pos) }
        }
    }

    override fun getItemCount(): Int = items.size

    fun toggleExpanded(pos: Int) {
        // Pairs each row with its index only if its flag changes. If row 3 is expanded and row 5
        // is tapped, rows 3 and 5 change and are redrawn, leaving at most one expanded. Tapping 5
        // again changes only row 5.
        val list = items.mapIndexed { i, item ->
            when {
                item is WorkoutDataWrapper.Exercise ->
                    if (pos == i) Pair(i, item.copy(expanded = !item.expanded))
                    else if (item.expanded) Pair(i, item.copy(expanded = false))
                    else Pair(null, item)
                else -> Pair(null, item)
            }
        }
        items.clear()
        items.addAll(list.map { it.second })
        expandedItem = items.asSequence()
            .filter { it is WorkoutDataWrapper.Exercise && it.expanded }
            .firstOrNull() as? WorkoutDataWrapper.Exercise
        list.mapNotNull { it.first }
            .forEach { notifyItemChanged(it) }
    }

    fun expandItem(item: WorkoutDataWrapper.Exercise?) {
        expandedItem = item
    }

    fun positionOfExpandedItem(): Int? {
        val i = expandedItem ?: return null
        // Matches on exercise id rather than equality, so a differing expanded flag still finds
        // the row; first throws if no row has that id.
        return items.withIndex().first {
            it.value is WorkoutDataWrapper.Exercise &&
                (it.value as WorkoutDataWrapper.Exercise).data.id == i.data.id
        }.index
    }
}

/**
 * Two workouts with two and one exercises give five rows: header, exercise, exercise, header,
 * exercise.
 */
private fun flattenWorkouts(w: List<Workout>): List<WorkoutDataWrapper> = w.flatMap {
    listOf<WorkoutDataWrapper>(WorkoutDataWrapper.Header(it)) +
        it.exercises.map { WorkoutDataWrapper.Exercise(it) }
}
