/*
 * Shows a series of survey results passed in through the launching intent, treating the last list
 * entry as the latest. onResume reads the list, sets the title, fills the banner with the latest
 * score and its change from the previous one, then lists the earlier results newest first. Tapping
 * any result opens SurveyResultActivity under one request code. When that returns RESULT_OK,
 * onActivityResult removes the deleted result, writes the shorter list back into the intent and
 * redraws, or finishes if nothing remains.
 */
package com.valleria.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.valleria.R
import com.valleria.content.api.SurveyResult
import com.valleria.utilities.CircularTextView
import com.valleria.utilities.Tools
import com.valleria.utilities.setMarkdown
import java.util.Locale
import org.joda.time.format.DateTimeFormat

class RecurringSurveyResultsActivity : HeiaActionBarActivity(R.layout.recurring_survey_results) {

    companion object {
        private val TAG = RecurringSurveyResultsActivity::class.java

        const val SURVEY_RESULTS_EXTRA = "com.valleria.activities.RecurringSurveyActivity.SURVEY_RESULTS"

        /**
         * Does nothing for a null context. The list is copied into an ArrayList because the intent
         * extra needs one. Results must be ordered oldest to newest, since the last one is shown
         * as the latest.
         */
        fun launch(context: Context?, results: List<SurveyResult>) {
            if (context == null) {
                return
            }

            val intent = Intent(context, RecurringSurveyResultsActivity::class.java)
            intent.putParcelableArrayListExtra(SURVEY_RESULTS_EXTRA, results.toCollection(ArrayList()))

            context.startActivity(intent)
        }

        /**
         * Used for every result tap, and matched again in onActivityResult to spot a returned
         * deletion.
         */
        const val RECURRING_SURVEY_DELETED_REQUEST_CODE = 1000
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // Example: the list [A, B, C] gives C as latest, compares C against B in the banner, and
        // lists B then A below.
        val surveyResults = intent.extras?.getParcelableArrayList<SurveyResult>(SURVEY_RESULTS_EXTRA)
        // A missing or empty extra closes the screen without drawing anything.
        if (surveyResults.isNullOrEmpty()) {
            finish()
            return
        }

        val latestResult = surveyResults.last()

        setTitle(latestResult)
        initializeBannerArea(latestResult, surveyResults.dropLast(1).lastOrNull())
        populatePastResultsList(surveyResults.dropLast(1).reversed())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // These are the conditions in which we care.
        if (resultCode == Activity.RESULT_OK && requestCode == RECURRING_SURVEY_DELETED_REQUEST_CODE) {
            // The deleted result is sent back as a part of the intent.
            val deletedResult = data?.getParcelableExtra<SurveyResult>("SurveyResult")

            // Copy the list from the intent so the deleted result can be removed from it.
            val list = intent.extras
                ?.getParcelableArrayList<SurveyResult>(SURVEY_RESULTS_EXTRA)
                ?.toMutableList() ?: mutableListOf()

            // If no deleted result came back, the list stays unchanged and the same data is simply
            // redrawn.
            if (deletedResult != null) {
                // Now remove the deleted result
                list.remove(deletedResult)
            }

            if (list.isEmpty()) {
                // If the list is empty we can directly return.
                finish()
            } else {
                // Store the updated list in the intent.
                val intExtras = intent.extras
                intExtras?.remove(SURVEY_RESULTS_EXTRA) // Remove the original
                // and pass a new one.
                val listToSend = ArrayList<SurveyResult>().apply { addAll(list) }
                // Writing to the activity's own intent means a later onResume reads the shortened
                // list, not the original one.
                intent.putParcelableArrayListExtra(SURVEY_RESULTS_EXTRA, listToSend)

                // The list is non-empty on this branch, so last() cannot throw.
                val latestResult = list.last()

                initializeBannerArea(latestResult, list.dropLast(1).lastOrNull())
                populatePastResultsList(list.dropLast(1).reversed())
            }
        }

    }

    /**
     * When the latest result has no feedbacks, the early return also skips filling the
     * latest-result row and attaching its click listener.
     */
    private fun initializeBannerArea(result: SurveyResult, secondLast: SurveyResult?) {
        val bannerArea = findViewById<View>(R.id.recurring_survey_header)
        if (result.feedbacks.isEmpty()) {
            bannerArea.visibility = View.GONE
            return
        }

        // If no feedback is marked as total, the title and summary are given null.
        val feedback = result.feedbacks.firstOrNull { it.isTotalFeedback }

        val surveyTitleTextView = bannerArea.findViewById<TextView>(R.id.title)
        surveyTitleTextView.text = feedback?.title

        val surveyDescriptionTextView = bannerArea.findViewById<TextView>(R.id.summary)
        surveyDescriptionTextView.setMarkdown(feedback?.summary, true)

        val scoreView = bannerArea.findViewById<View>(R.id.score_gauge)
        val resultScore = result.userScore
        val secondLastScore = secondLast?.userScore

        val deltaText = bannerArea.findViewById<CircularTextView>(R.id.delta_text)
        // The delta is latest minus previous. For example, 72 after 65 shows 7. With only one
        // result there is no delta value.
        if (secondLastScore != null) {
            deltaText.setScoreDeviation(this, resultScore - secondLastScore)
        } else {
            deltaText.visibility = View.VISIBLE
        }

        val progressBar = scoreView.findViewById<ProgressBar>(R.id.progress_bar)
        // The gauge receives the score scaled by Tools, while the text below shows the unscaled
        // score.
        progressBar.progress = Tools.scaleScoreGaugeScore(resultScore)

        val scoreTextView = scoreView.findViewById<TextView>(R.id.score)
        scoreTextView.text = result.userScore.toString()

        val maxScoreTextView = scoreView.findViewById<TextView>(R.id.max_score)
        maxScoreTextView.text = getString(R.string.max_score).format(result.maximumScore)

        val latestResult = findViewById<View>(R.id.latest_result_item)
        // The request code makes a deletion in SurveyResultActivity come back through
        // onActivityResult.
        latestResult.setOnClickListener { SurveyResultActivity.launchForRequest(this,
                RECURRING_SURVEY_DELETED_REQUEST_CODE, result) }

        val dateTextView = latestResult.findViewById<TextView>(R.id.date)
        // Short date style in the device's default locale, matching the past-result rows.
        dateTextView.text = DateTimeFormat.shortDate().withLocale(Locale.getDefault()).print(result.date)

        val resultScoreTextView = latestResult.findViewById<TextView>(R.id.score)
        resultScoreTextView.text = result.userScore.toString()
    }

    private fun populatePastResultsList(pastResults: List<SurveyResult>) {
        val labelView = findViewById<View>(R.id.previous_results_label)
        val pastResultsContainer = findViewById<LinearLayout>(R.id.layout_past_results_container)
        // Clearing first keeps a redraw after a deletion from adding duplicate rows.
        pastResultsContainer.removeAllViews()

        // With only one result, both the "previous results" label and the container are hidden.
        if (pastResults.isEmpty()) {
            pastResultsContainer.visibility = View.GONE
            labelView.visibility = View.GONE
            return
        }

        labelView.visibility = View.VISIBLE

        // 10 dp converted to pixels, used as the top and bottom margin of every row.
        val marginChanger = Tools.convertDpToPixels(this, 10)
        val layoutInflater = layoutInflater
        pastResults.forEach { result ->
            val itemView = layoutInflater.inflate(R.layout.recurring_survey_past_result_item, pastResultsContainer, false)

            // Workaround to have width match parent, but not height
            val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            )

            params.topMargin = marginChanger
            params.bottomMargin = marginChanger

            itemView.layoutParams = params

            val dateTextView = itemView.findViewById<TextView>(R.id.date)
            dateTextView.text = DateTimeFormat.shortDate().withLocale(Locale.getDefault()).print(result.date)

            val scoreTextView = itemView.findViewById<TextView>(R.id.score)
            scoreTextView.text = result.userScore.toString()

            // Each row opens its own result under the same request code as the latest row.
            itemView.setOnClickListener { SurveyResultActivity.launchForRequest(this, RECURRING_SURVEY_DELETED_REQUEST_CODE, result) }

            pastResultsContainer.addView(itemView)
        }

        pastResultsContainer.visibility = View.VISIBLE
    }

    private fun setTitle(surveyResult: SurveyResult) {
        title = surveyResult.title
    }
}
