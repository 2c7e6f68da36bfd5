/*
 * Builds a list of title/value rows describing one diary entry inside the inflated `parameters`
 * container, and hides itself when no row was produced. `bind` empties the container and passes
 * the entry to every `populate` overload through a safe cast, so only overloads whose type the
 * entry matches add rows. Every row goes through `add`, which puts a divider before each row
 * except the first. Training logs keep their secondary rows pending in `otherParamsView` behind a
 * see-more button when there are at least two. The `valueString` extension formats wellness
 * parameter values for display.
 */
package com.valleria.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.valleria.R
import com.valleria.content.api.Entry
import com.valleria.content.api.FreeEntry
import com.valleria.content.api.Megaphone
import com.valleria.content.api.SickDay
import com.valleria.content.api.TrainingLog
import com.valleria.content.api.WellnessEntry
import com.valleria.content.api.WellnessParamValue
import com.valleria.databinding.DividerBinding
import com.valleria.databinding.EntryDetailsDataBinding
import com.valleria.databinding.EntryDetailsSeeMoreBinding
import com.valleria.databinding.EntryParamDataBinding
import com.valleria.utilities.toString
import java8.util.StringJoiner
import java.util.Locale

class EntryDetailsData @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    /**
     * Secondary training-log rows that have been inflated but not yet attached; only the
     * training-log `populate` fills it, and `showAllParameters` empties it.
     */
    private val otherParamsView = ArrayList<View>()

    /**
     * The see-more row while it is attached, otherwise null.
     */
    private var showMoreButton: View? = null

    private lateinit var binding: EntryDetailsDataBinding

    init {
        setupView()
    }

    private fun setupView() {
        val inflater = context.getInflater()
        binding = EntryDetailsDataBinding.inflate(inflater, this, true)
    }

    /**
     * A null or unmatched entry makes every cast yield null, so no rows are added and visibility
     * is derived from an empty container.
     */
    fun bind(entry: Entry?) {
        binding.parameters.removeAllViews()

        // `removeAllViews` has already detached any earlier button, so only the reference needs
        // dropping.
        showMoreButton = null

        populate(entry as? TrainingLog)
        populate(entry as? WellnessEntry)
        populate(entry as? Megaphone)
        populate(entry as? SickDay)
        populate(entry as? FreeEntry)

        this.visibility = (binding.parameters.childCount > 0).toVisibility()
    }

    /**
     * Entries without a date get no date row.
     */
    private fun addDate(entry: Entry?) {
        entry?.date?.let { date ->
            add(createView(context.getString(R.string.date), date.toString(context)))
        }
    }

    private fun populate(trainingLog: TrainingLog?) {
        trainingLog ?: return

        // bind entry type if different to title
        if (!trainingLog.title.equals(trainingLog.sport.name, true)) {
            // The comparison ignores case, so a title "Running" with sport name "running" adds no
            // type row.
            add(
                createView(
                    context.getString(R.string.activity_type),
                    trainingLog.sport.name.capitalize(Locale.getDefault())
                )
            )
        }

        // bind date
        addDate(trainingLog)

        // bind duration
        trainingLog.duration?.let { duration ->
            if (duration.isZero.not()) {
                // A zero duration is skipped rather than shown as an empty time.
                add(createView(context.getString(R.string.duration), duration.getFormatted(context)))
            }
        }

        // bind distance
        trainingLog.findSportParamValueByKey("distance")?.let { param ->
            if (param.isSet) {
                // The value is the parameter's `toString` followed by its unit name; unlike the
                // other sport parameters, this text is not trimmed.
                add(
                    createView(
                        param.sportParam.name.capitalize(Locale.getDefault()),
                        "$param ${param.sportParam.unitName}"
                    )
                )
            }
        }

        // bind location
        trainingLog.place?.let { place ->
            place.name?.let { name ->
                if (name.trim().toString().isNotEmpty()) {
                    // Names that are empty or only whitespace are skipped by the trim check above.
                    add(createView(context.getString(R.string.location), trainingLog.place!!.name))
                }
            }
        }

        // Cleared before refilling so rows from an earlier bind are not attached again.
        otherParamsView.clear()

        // bind calories
        if (trainingLog.calories > 0) {
            // Calories and both heart-rate rows appear only for values above zero.
            otherParamsView.add(
                createView(
                    context.getString(R.string.calories),
                    "${trainingLog.calories} ${context.getString(R.string.kcal)}"
                )
            )
        }

        // bind avg heart rate
        if (trainingLog.avgHr > 0) {
            otherParamsView.add(
                createView(
                    context.getString(R.string.avg_hr),
                    "${trainingLog.avgHr} ${context.getString(R.string.bpm)}"
                )
            )
        }

        // bind max heart rate
        if (trainingLog.maxHr > 0) {
            otherParamsView.add(
                createView(
                    context.getString(R.string.max_hr),
                    "${trainingLog.maxHr} ${context.getString(R.string.bpm)}"
                )
            )
        }

        // bind other params
        trainingLog.sportParamValues
            .filter { it.sportParam.isDistance.not() && it.isSet }
            .forEach { param ->
                val value = if (param.value is Boolean) {
                    // Boolean parameters are shown as the localized yes or no instead of true or
                    // false.
                    context.getString(if (param.value as Boolean) R.string.yes else R.string.no)
                } else {
                    param.toString()
                }
                // The trim drops the trailing space when the unit name is empty.
                otherParamsView.add(
                    createView(
                        param.sportParam.name.capitalize(Locale.getDefault()),
                        "$value ${param.sportParam.unitName}".trim()
                    )
                )
            }

        // Two or more pending rows stay hidden behind a see-more button; zero or one is attached
        // at once. For example, calories alone shows immediately, while calories plus average
        // heart rate shows the button.
        if (otherParamsView.size > 1) {
            val inflater = context.getInflater()
            val showMoreButtonBinding = EntryDetailsSeeMoreBinding.inflate(inflater, binding.parameters, false)

            showMoreButton = showMoreButtonBinding.root
            // No divider is added before the button, so it sits directly under the last regular
            // row.
            add(showMoreButton!!, addDividerIfNeeded = false)

            showMoreButton?.setOnClickListener {
                // Tapping replaces the button with the pending rows, each preceded by a divider.
                showAllParameters()
            }
        } else {
            showAllParameters()
        }
    }

    private fun populate(wellnessEntry: WellnessEntry?) {
        wellnessEntry ?: return

        // bind entry type if different to title
        if (!wellnessEntry.title.equals(wellnessEntry.wellnessType.title, true)) {
            add(
                createView(
                    context.getString(R.string.wellbeing_action),
                    wellnessEntry.wellnessType.title.capitalize(Locale.getDefault())
                )
            )
        }

        // bind date
        addDate(wellnessEntry)

        // bind other params
        wellnessEntry.paramValues.forEach { param ->
            val name = param.wellnessParam.name.capitalize(Locale.getDefault())
            // Every wellness parameter value becomes its own row; wellness entries have no
            // collapsed section.
            add(createView(name, param.valueString(context)))
        }
    }

    private fun populate(megaphone: Megaphone?) {
        megaphone ?: return

        // bind date
        addDate(megaphone)

        // bind sender
        add(createView(context.getString(R.string.sender), megaphone.user.name))

        // Megaphones always get sender and community rows, with no empty-value checks.
        add(
            createView(
                context.getString(R.string.community),
                megaphone.organisation.name.capitalize(Locale.getDefault())
            )
        )
    }

    private fun populate(sickDay: SickDay?) {
        sickDay ?: return

        // The localized label is both the comparison target and the displayed type.
        val title = context.getString(R.string.sick_day)

        // bind entry type if different to title
        if (!sickDay.title.equals(title, true)) {
            add(
                createView(
                    context.getString(R.string.activity_type), title
                )
            )
        }

        // bind date
        addDate(sickDay)
    }

    private fun populate(freeEntry: FreeEntry?) {
        freeEntry ?: return

        val title = context.getString(R.string.diary_note)

        // bind entry type if different to title
        if (!freeEntry.title.equals(title, true)) {
            add(createView(context.getString(R.string.activity_type), title))
        }

        // bind date
        addDate(freeEntry)
    }

    /**
     * Does nothing when no button is attached.
     */
    private fun removeShowMoreButton() {
        showMoreButton?.let {
            binding.parameters.removeView(it)
            showMoreButton = null
        }
    }

    /**
     * The button is removed first so the pending rows follow the last regular row. Clearing
     * afterwards stops the same views being added twice, which Android rejects for a view that
     * already has a parent.
     */
    private fun showAllParameters() {
        removeShowMoreButton()
        otherParamsView.forEach { add(it) }
        otherParamsView.clear()
    }

    /**
     * The divider check uses the current child count, so date then duration produces row, divider,
     * row.
     */
    private fun add(view: View, addDividerIfNeeded: Boolean = true) {
        if (addDividerIfNeeded) {
            if (binding.parameters.childCount > 0) {
                addDivider()
            }
        }
        binding.parameters.addView(view)
    }

    private fun addDivider() {
        val inflater = context.getInflater()
        // Inflated against the container for layout parameters but not attached; the next line
        // adds it.
        val dividerBinding = DividerBinding.inflate(inflater, binding.parameters, false)
        binding.parameters.addView(dividerBinding.root)
    }

    /**
     * Rows are inflated unattached so the caller decides their order and whether a divider comes
     * first.
     */
    private fun createView(title: String, value: String): View {
        val inflater = context.getInflater()
        // The local `binding` is not yet in scope inside its own initializer, so
        // `binding.parameters` here still reads the field's container.
        val binding = EntryParamDataBinding.inflate(inflater, binding.parameters, false)
        binding.title.text = title
        binding.value.text = value
        return binding.root
    }

}

/**
 * Booleans become yes or no. A "radio" value must be a Long and is resolved to an option name. A
 * "checkbox" value must be an array of Longs whose names are joined with ", ", giving something
 * like "A, B". Any other value falls back to `toString`. A value of the wrong type makes the cast
 * throw.
 */
fun WellnessParamValue.valueString(context: Context): String {
    if (value is Boolean) {
        return context.getString(if (value as Boolean) R.string.yes else R.string.no)
    }
    if (param.valueType == "radio") {
        return WellnessEntry.getWellnessValueDisplayName(value as Long, wellnessParam.options)
    }
    if (param.valueType == "checkbox") {
        val joiner = StringJoiner(", ")
        (value as Array<*>).forEach { option ->
            joiner.add(WellnessEntry.getWellnessValueDisplayName(option as Long, wellnessParam.options))
        }
        return joiner.toString()
    }
    return value.toString()
}
