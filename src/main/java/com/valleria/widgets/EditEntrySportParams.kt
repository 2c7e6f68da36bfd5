/*
 * A collapsible card groups three numeric sport fields (calories, average and maximum heart rate)
 * with optional extra parameter rows. The file also holds shared helpers that inflate layouts and
 * animate a view's height. Tapping the header flips an expanded flag and runs expand or collapse
 * on the parameters container. Both animate at about one dp per millisecond and then call back.
 * The three values are read back as raw strings, and extra rows are added with dividers and
 * tracked so resetViews removes them.
 */
package com.valleria.widgets

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation

import androidx.cardview.widget.CardView

import com.valleria.R
import com.valleria.databinding.DividerBinding
import com.valleria.databinding.EditEntrySportParamsBinding
import com.valleria.utilities.Tools

class EditEntrySportParams @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : CardView(context, attrs, R.style.CardView_General) {

    private fun getString(resId: Int): String = context.getString(resId)
    private lateinit var binding: EditEntrySportParamsBinding
    private var expanded: Boolean = false
    var onExpanded: (() -> Unit)? = null
    /**
     * Holds every added parameter view and divider, but not the three built-in fields, so
     * resetViews leaves those in place.
     */
    private val extraViews: MutableList<View> = mutableListOf()

    init {
        setupView()
        // Binds blank values so all three fields start in typed numeric mode.
        bind("", "", "")
        binding.headerView.setOnClickListener { toggleExpand() }
    }

    val calories: String
        get() = binding.calories.editField.text.toString()

    val avgHr: String
        get() = binding.avgHr.editField.text.toString()

    val maxHr: String
        get() = binding.maxHr.editField.text.toString()

    fun bind(calories: String, avgHr: String, maxHr: String) {
        binding.calories.bind(getString(R.string.calories), calories, InputType.TYPE_CLASS_NUMBER)
        binding.avgHr.bind(getString(R.string.avg_hr), avgHr, InputType.TYPE_CLASS_NUMBER)
        binding.maxHr.bind(getString(R.string.max_hr), maxHr, InputType.TYPE_CLASS_NUMBER)
    }

    private fun setupView() {
        binding = EditEntrySportParamsBinding.inflate(context.getInflater(), this, true)
        cardElevation = 0f
    }

    fun resetViews() {
        extraViews.forEach { binding.paramsContainer.removeView(it) }
        extraViews.clear()
    }

    /**
     * Each added view is preceded by a divider and fills the container's width with zero margins.
     * A CardView has its corners squared.
     */
    fun addParamView(view: View) {
        if (view is CardView) {
            view.radius = 0f
        }
        view.layoutParams = (ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            setMargins(0, 0, 0, 0)
        })

        addDivider()
        extraViews.add(view)
        binding.paramsContainer.addView(view)
    }

    /**
     * Inflating with attachToParent true places the divider in the container already, so it only
     * needs recording.
     */
    private fun addDivider() {
        val item = DividerBinding.inflate(
            context.getInflater(),
            binding.paramsContainer, true
        )
        extraViews.add(item.root)
    }

    /**
     * The icon changes at once, but the header colour and onExpanded wait until the animation
     * ends.
     */
    private fun toggleExpand() {
        expanded = !expanded
        binding.expandButton.setImageResource(
            if (expanded) R.drawable.ic_collapse else R.drawable.ic_expand
        )
        if (expanded) {
            expand(binding.paramsContainer) {
                binding.headerView.setBackgroundColor(
                    Tools.getColor(context, R.color.action_color_very_light)
                )
                onExpanded?.invoke()
            }
        } else {
            collapse(binding.paramsContainer) {
                binding.headerView.setBackgroundColor(Tools.getColor(context, R.color.white))
            }
        }
    }
}

/**
 * Used by both widgets to get the inflater for their bindings.
 */
fun Context.getInflater(): LayoutInflater =
    getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

fun expand(v: View, onDone: (() -> Unit)? = null) {
    // Measures at the parent's exact width with unbounded height to learn the content's natural
    // height. The cast requires the parent to be a View.
    val matchParentMeasureSpec =
        View.MeasureSpec.makeMeasureSpec((v.parent as View).width, View.MeasureSpec.EXACTLY)
    val wrapContentMeasureSpec =
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
    v.measure(matchParentMeasureSpec, wrapContentMeasureSpec)
    val targetHeight = v.measuredHeight

    // Starting at one pixel keeps the view from showing at full height before the first frame.
    v.layoutParams.height = 1
    v.visibility = View.VISIBLE
    val a: Animation = object : Animation() {
        override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
            // Height grows linearly, so halfway through a 300 px target it is 150 px. On the last
            // frame it returns to WRAP_CONTENT so later content changes still resize it.
            v.layoutParams.height = if (interpolatedTime == 1f) ViewGroup.LayoutParams.WRAP_CONTENT
            else (targetHeight * interpolatedTime).toInt()
            v.requestLayout()
        }

        override fun willChangeBounds(): Boolean = true
    }

    // Expansion speed of 1dp/ms
    a.duration = (targetHeight / v.context.resources.displayMetrics.density).toLong()
    // A 300 px target on a density-2 screen takes 150 ms, because the Float result is truncated to
    // a Long.
    a.setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {}
        override fun onAnimationRepeat(animation: Animation?) {}
        // Runs onDone if one was given and otherwise returns Unit.
        override fun onAnimationEnd(animation: Animation?) = onDone?.invoke() ?: Unit
    })
    v.startAnimation(a)
}

fun collapse(v: View, onDone: (() -> Unit)? = null) {
    // Starts from the last measured height, so the view should have been laid out.
    val initialHeight = v.measuredHeight
    val a: Animation = object : Animation() {
        override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
            // The final frame hides the view instead of setting its height to zero. The leftover
            // height is overwritten when expand next sets it to one pixel.
            if (interpolatedTime == 1f) {
                v.visibility = View.GONE
            } else {
                v.layoutParams.height = initialHeight - (initialHeight * interpolatedTime).toInt()
                v.requestLayout()
            }
        }

        override fun willChangeBounds(): Boolean = true
    }

    // Collapse speed of 1dp/ms
    a.duration = (initialHeight / v.context.resources.displayMetrics.density).toLong()
    a.setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {}
        override fun onAnimationRepeat(animation: Animation?) {}
        override fun onAnimationEnd(animation: Animation?) = onDone?.invoke() ?: Unit
    })
    v.startAnimation(a)
}
