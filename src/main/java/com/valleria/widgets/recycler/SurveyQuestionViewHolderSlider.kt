/*
 * Shows a survey question with a SeekBar whose positions 0 to options.size - 1 map to the
 * question's options, with end labels from the first and last option titles. bind detaches the old
 * change listener, resizes the bar, attaches a listener that captures this question, moves the
 * thumb to the middle and then reports the starting option. As a result, a default answer is sent
 * even if the user never touches the bar.
 */
package com.valleria.widgets.recycler

import android.annotation.SuppressLint
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valleria.R
import com.valleria.content.api.Question
import com.valleria.content.api.QuestionOption
import com.valleria.utilities.setMarkdown

class SurveyQuestionViewHolderSlider(itemView: View) : RecyclerView.ViewHolder(itemView),
    SurveyQuestionViewer {
    private val title: TextView = itemView.findViewById(R.id.title)
    private val question: TextView = itemView.findViewById(R.id.question)
    private val score: TextView = itemView.findViewById(R.id.current_value)
    private val startLabel: TextView = itemView.findViewById(R.id.text_view_slider_left_label)
    private val endLabel: TextView = itemView.findViewById(R.id.text_view_slider_right_label)
    private val answerPicker: SeekBar = itemView.findViewById(R.id.answer_picker)

    override var listener: ((Long, QuestionOption?) -> Unit)? = null

    @SuppressLint("SetTextI18n")
    override fun bind(questionData: Question) {
        title.text = questionData.title
        question.setMarkdown(questionData.description)

        // With no options, the labels fall back to index numbers, so the start label reads "0" and
        // the end label reads "-1".
        startLabel.text = questionData.options.firstOrNull()?.title ?: "0"
        endLabel.text = (questionData.options.lastOrNull()?.title
            ?: (questionData.options.size - 1).toString())
        // Detaching first stops the max and progress changes below from calling a listener that
        // still captures the previously bound question.
        answerPicker.setOnSeekBarChangeListener(null)
        answerPicker.max = (questionData.options.size - 1)
        answerPicker.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar?,
                progress: Int,
                fromUser: Boolean
            ) {
                // fromUser is not checked, so changes made in code are reported the same way as
                // drags.
                val option = questionData.options.getOrNull(progress)
                score.text = option?.title ?: progress.toString()
                listener?.invoke(questionData.id, option)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })
        // Integer halving picks the middle, for example 5 options give position 2 (the third
        // option), and 4 options also give 2.
        answerPicker.progress = (questionData.options.size / 2)
        // Setting the same progress again does not call onProgressChanged, so this direct call
        // still reports the starting option on a rebind.
        listener?.invoke(questionData.id, questionData.options.getOrNull(answerPicker.progress))
    }
}
