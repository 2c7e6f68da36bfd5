/*
 * Displays one planned recurring survey that the caller passes as an intent extra. On each resume
 * the activity reads the survey, finishing if it is absent, and fills the title and optional
 * footer. It then builds the question list. If any question asks for a historical comparison,
 * earlier recurring results are fetched first and the first one goes to the adapter; otherwise the
 * list is built with none. The adapter's callback enables the results button. Pressing it saves a
 * SurveyResult holding the adapter's answers, notifies RECURRING_SURVEY, opens
 * SurveyResultActivity and finishes with RESULT_OK. The button is shown only after the list has
 * been laid out with a non-zero size.
 */
package com.valleria.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.app.NavUtils
import androidx.core.app.TaskStackBuilder
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valleria.ValleRiaApplication
import com.valleria.R
import com.valleria.content.api.Answer
import com.valleria.content.api.CompactSurvey
import com.valleria.content.api.ValleRiaAPI2
import com.valleria.content.api.PlannedSurvey
import com.valleria.content.api.Survey
import com.valleria.content.api.SurveyResult
import com.valleria.content.api.UpdateNotifier
import com.valleria.utilities.Log
import com.valleria.widgets.recycler.RecurringSurveyQuestionsAdapter
import rx.android.schedulers.AndroidSchedulers

/*
 * An activity showing a [PlannedSurvey] with a [RecurringSurveyQuestionsAdapter] and a results button
 */
class RecurringSurveyActivity : HeiaActionBarActivity(R.layout.recurring_survey) {

    private lateinit var api: ValleRiaAPI2
    private lateinit var title: TextView
    private lateinit var footerText: TextView
    private lateinit var showResultsButton: Button
    private lateinit var recyclerView: RecyclerView
    private lateinit var progressBar: ProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        api = ValleRiaAPI2.get(application)
        val toolbar: Toolbar = findViewById<Toolbar>(R.id.toolbar)
        title = findViewById<TextView>(R.id.survey_title)
        footerText = findViewById<TextView>(R.id.text_footer)
        recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        showResultsButton = findViewById<Button>(R.id.show_results_button)
        progressBar = findViewById<ProgressBar>(R.id.progress_bar)

        // When a parent intent exists and shouldUpReallyRecreateTask returns true, the parent back
        // stack is built and started. In every other case the activity just finishes.
        toolbar.setNavigationOnClickListener(View.OnClickListener {
            val upIntent = NavUtils.getParentActivityIntent(this)
            if (upIntent != null && shouldUpReallyRecreateTask(upIntent)) {
                TaskStackBuilder
                    .create(this)
                    .addNextIntentWithParentStack(upIntent)
                    .startActivities()
            } else {
                finish()
            }
        })

        ViewCompat.setNestedScrollingEnabled(recyclerView, false)
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
    }

    /**
     * This runs on every return to the foreground, so the survey is read again and the question
     * list rebuilt each time.
     */
    override fun onResume() {
        super.onResume()
        val plannedSurvey: PlannedSurvey? = intent.getParcelableExtra(SURVEY_EXTRA)
        if (plannedSurvey != null) {
            val survey = plannedSurvey.survey
            title.text = survey.title

            val reminderFooter = plannedSurvey.reminderFooter
            if (!reminderFooter.isNullOrEmpty()) {
                footerText.visibility = View.VISIBLE
                footerText.text = reminderFooter
            } else {
                footerText.visibility = View.GONE
            }

            fetchPreviousSurveys(plannedSurvey)
        } else {
            // PlannedSurvey must be set by the caller in intent extra.
            finish()
        }
    }

    private fun sendSurvey(plannedSurvey: PlannedSurvey) {
        // "survey" is the same tag given to support.progress for the save below. This check is
        // meant to stop repeated taps from starting a second save.
        if (support.isOngoing("survey")) {
            return
        }
        val id = plannedSurvey.id

        val surveyResult = SurveyResult(CompactSurvey(plannedSurvey.survey as CompactSurvey))
        // An id of -1 is treated as having no planned survey id, so none is attached to the
        // result.
        if (id != -1L) {
            surveyResult.setPlannedSurveyId(id)
        }
        val answers: MutableList<Answer> = surveyResult.answers
        // If the list has no RecurringSurveyQuestionsAdapter, nothing is added and the result is
        // saved with only the answers it already held.
        val modifiedAnswers = (recyclerView.adapter as? RecurringSurveyQuestionsAdapter)?.answers?: emptyList()
        answers.addAll(modifiedAnswers)
        val survey = plannedSurvey.survey
        (application as ValleRiaApplication).sendEvent("user", "recurring-survey-" + survey.id)
        Log.d(TAG, "Saving survey")
        val observable = support.progress(api.save(surveyResult), "survey")
            .observeOn(AndroidSchedulers.mainThread())
        // On success the result screen opens first. The notify call then lets other screens that
        // listen for RECURRING_SURVEY refresh.
        support.subscribe(observable, { updatedSurveyResult ->
            setSurveyResult(updatedSurveyResult, plannedSurvey.survey)
            UpdateNotifier.notify(UpdateNotifier.Type.RECURRING_SURVEY)
        } )
    }

    private fun setSurveyResult(surveyResult: SurveyResult, survey: Survey) {
        SurveyResultActivity.launch(this, surveyResult, survey, false)
        // RESULT_OK is set before finish so that a caller using startActivityForResult sees the
        // survey as submitted.
        setResult(RESULT_OK)
        finish()
    }

    private fun fetchPreviousSurveys(plannedSurvey: PlannedSurvey) {
        val survey = plannedSurvey.survey
        val questions = survey.questions

        // For example, if no question returns true from shouldShowHistoricalComparison, the
        // network fetch is skipped and the list is built at once with an empty history.
        val hasHistory = questions.any { it.shouldShowHistoricalComparison() }

        if (!hasHistory) {
            oldSurveyResultsFetched(emptyList(), plannedSurvey)
        } else {
            val observable = api.recurringSurveyResults()
                .observeOn(AndroidSchedulers.mainThread())

            val failSafeObservable = support.progress(observable, "fetch-old-surveys")
            support.subscribe(failSafeObservable) {
                oldSurveyResultsFetched(it, plannedSurvey)
            }
        }
    }

    private fun oldSurveyResultsFetched(surveyResults: List<SurveyResult>, plannedSurvey: PlannedSurvey) {
        progressBar.visibility = View.GONE
        Log.d(TAG, "old survey results")
        // The callback keeps the button's background and its enabled state in step, so a disabled
        // button also looks disabled.
        val adapter = RecurringSurveyQuestionsAdapter { isEnabled ->
            showResultsButton.setBackgroundResource(if (isEnabled) R.drawable.recurring_survey_results_button_background else R.drawable.survey_action_button_disabled)
            showResultsButton.isEnabled = isEnabled
        }
        recyclerView.adapter = adapter
        // Only the first fetched result is used for comparison. An empty list gives null, meaning
        // there is no earlier result.
        adapter.setData(plannedSurvey, surveyResults.firstOrNull())

        showResultsButton.setOnClickListener {
            sendSurvey(plannedSurvey)
        }

        // show the results button once the list has been measured
        recyclerView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {

            override fun onGlobalLayout() {
                // Layout passes that report a zero width or height are ignored. The listener
                // removes itself after the first sized pass, so the button is made visible once.
                if (recyclerView.measuredWidth > 0 && recyclerView.measuredHeight > 0) {
                    recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    showResultsButton.visibility = View.VISIBLE
                }
            }
        })

    }

    companion object {

        private val TAG = RecurringSurveyActivity::class.java
        const val SURVEY_EXTRA = "com.valleria.activities.RecurringSurveyActivity.SURVEY"

        fun launch(context: Context, survey: PlannedSurvey?) {
            // A null survey returns without starting anything.
            survey?: return
            val intent = Intent(context, RecurringSurveyActivity::class.java)
            intent.putExtra(SURVEY_EXTRA, survey)
            context.startActivity(intent)
        }

    }
}

/**
 * Runs f once, on the first global layout in which the view has a non-zero width and height, and
 * then removes its own listener.
 */
inline fun <T : View> T.afterMeasured(crossinline f: T.() -> Unit) {
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            if (measuredWidth > 0 && measuredHeight > 0) {
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                f()
            }
        }
    })
}
