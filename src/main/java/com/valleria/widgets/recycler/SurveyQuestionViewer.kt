/*
 * Common contract for survey question holders: bind a question, and report answers as the question
 * id and option.
 */
package com.valleria.widgets.recycler

import com.valleria.content.api.Question
import com.valleria.content.api.QuestionOption

interface SurveyQuestionViewer {
    var listener: ((Long, QuestionOption?) -> Unit)?
    fun bind(questionData: Question)
}
