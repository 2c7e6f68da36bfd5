/*
 * Shows a header followed by one row per survey question, and collects the chosen options into
 * answers keyed by the id each question row reports. setData loads the questions and clears
 * earlier answers. Each answer change calls listener with true only when the answer count equals
 * the question count.
 */
package com.valleria.widgets.recycler

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valleria.R
import com.valleria.content.api.Answer
import com.valleria.content.api.PlannedSurvey
import com.valleria.content.api.Question
import com.valleria.content.api.QuestionOption
import com.valleria.content.api.SurveyResult

class RecurringSurveyQuestionsAdapter(val listener: ((Boolean) -> Unit)? = null)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var previousSurveyResults: SurveyResult? = null
    private var surveyDescription: String = ""
    private val questions = mutableListOf<Question>()
    /**
     * Holds at most one answer per key, so choosing again for the same question replaces the
     * earlier answer. answers returns a new list copy each time it is read.
     */
    private val _answers = mutableMapOf<Long, Answer>()
    val answers : List<Answer>
        get() = _answers.values.toList()

    fun setData(data: PlannedSurvey, previous: SurveyResult?) {
        previousSurveyResults = previous
        surveyDescription = data.survey.description
        questions.clear()
        _answers.clear()
        questions.addAll(data.survey.questions)
        // The questions were just reset with no answers, so the caller is told the survey is
        // incomplete.
        listener?.invoke(false)
        notifyDataSetChanged()
    }

    private enum class ItemType {
        HEADER, STARS_VIEW, SLIDER_VIEW;
    }

    /**
     * View types are enum ordinals, and this array maps an ordinal back to its ItemType in
     * onCreateViewHolder.
     */
    private val viewTypeValues = ItemType.values()

    override fun getItemViewType(position: Int): Int {
        if (position == 0) {
            return ItemType.HEADER.ordinal
        }

        // Each question sits one position below its adapter position because the header takes 0;
        // for example, position 3 shows questions[2].
        val question = questions[position - 1]
        return if (question.isSlider()) {
            ItemType.SLIDER_VIEW.ordinal
        } else {
            ItemType.STARS_VIEW.ordinal
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewTypeValues[viewType]) {
            ItemType.HEADER -> SurveyQuestionsHeaderViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.recurring_survey_questions_header, parent, false))
            ItemType.STARS_VIEW -> SurveyQuestionViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.recurring_survey_question_item, parent, false))
            ItemType.SLIDER_VIEW -> SurveyQuestionViewHolderSlider(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.recurring_survey_question_item_slider, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SurveyQuestionsHeaderViewHolder) {
            holder.bind(surveyDescription)
        } else if (holder is SurveyQuestionViewer) {
            val question = questions[position - 1]
            // Reassigned on each bind, so a recycled row reports answers for the question it now
            // shows.
            holder.listener = { id: Long, option: QuestionOption? ->
                // A null option (no star chosen) is no answer, and drops an earlier one.
                if (option == null) {
                    _answers.remove(id)
                } else {
                    val answer = Answer()
                    answer.id = question.id
                    answer.title = question.title
                    answer.options.clear()
                    answer.options.add(option)
                    // With 4 questions, storing the fourth distinct id makes the check below true;
                    // removing one makes it false again.
                    _answers[id] = answer
                }
                // report whether every question has an answer
                listener?.invoke(_answers.size == questions.size)
            }
            holder.bind(question)
        }
    }

    private fun getPreviousAnswer(position: Int): String? {
        return previousSurveyResults?.answers?.get(position)?.options?.firstOrNull()?.title
    }

    override fun getItemCount(): Int {
        // One extra row for the header, so an empty question list still shows 1 item.
        return questions.size + 1
    }
}
