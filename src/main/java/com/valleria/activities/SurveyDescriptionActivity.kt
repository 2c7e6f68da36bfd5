/*
 * Shows a survey's title, Markdown description and header image taken from the launching intent,
 * and opens SurveyActivity when the take-survey button is pressed. The companion's launch methods
 * put the survey, planned survey id, content-path flag and empty-stack flag into the intent, and
 * the getters read them back. When the survey screen ends with RESULT_OK under SURVEY_RESULT, this
 * screen passes that result on to its own caller and finishes. With the empty-stack flag set, back
 * presses are ignored and the action bar is hidden.
 */
package com.valleria.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.valleria.R
import com.valleria.content.api.PlannedSurvey
import com.valleria.content.api.Survey
import com.valleria.utilities.Tools
import com.valleria.utilities.setMarkdown

class SurveyDescriptionActivity : HeiaActionBarActivity(R.layout.survey_description) {

    /**
     * These getters read the intent again on each access; survey is null when the extra is
     * missing.
     */
    private val survey get() = intent.getParcelableExtra<Survey>(SURVEY)
    private val fromContentPath get() = intent.getBooleanExtra(FROM_CONTENT_PATH, false)
    private val emptyStack get() = intent.getBooleanExtra(EMPTY_STACK, false)

    override fun onBackPressed() {
        // When the empty-stack flag is set, back does nothing, so the screen cannot be left this
        // way.
        if (!emptyStack) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reading the extra once into a local lets the non-null check below smart-cast it for the
        // icon URL.
        val survey = survey
        (findViewById<View>(R.id.title) as TextView).text = survey?.title
        (findViewById<View>(R.id.description) as TextView).setMarkdown(survey?.description)
        supportActionBar?.setDisplayHomeAsUpEnabled(!emptyStack)
        if (emptyStack) {
            supportActionBar?.hide()
        }
        val headerImage = findViewById<View>(R.id.header_image) as ImageView
        // The content-path case shows a bundled drawable chosen by Tools.isMarsMars() and ignores
        // the survey's own icon.
        if (fromContentPath) {
            headerImage.setImageResource(if (Tools.isMarsMars()) R.drawable.group_of_people_mm else R.drawable.group_of_people_pv)
        } else if (survey != null) {
            headerImage.requestLayout()
            // Height in pixels is 90 times the density, with the product cut to a whole number,
            // e.g. density 3.0 gives 270.
            headerImage.layoutParams.height = (90 * resources.displayMetrics.density).toInt()
            Glide
                    .with(this)
                    .load(survey.iconUrl.replace("{size}", "192x192"))
                    .into(headerImage)
        }
        (findViewById<View>(R.id.button_take_survey) as Button)
                .setOnClickListener {
                    // Here intent still means this activity's intent, so the planned survey id is
                    // passed through, or -1 when it was never set.
                    val intent = SurveyActivity.createIntent(this, survey, intent.getLongExtra(PLANNED_SURVEY_ID, -1))
                    startActivityForResult(intent, SURVEY_RESULT)
                }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a successful survey is forwarded and closes this screen; any other result goes to
        // the default handling.
        if (requestCode == SURVEY_RESULT && resultCode == RESULT_OK) {
            setResult(resultCode)
            finish()
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    companion object {
        private val TAG = SurveyDescriptionActivity::class.java
        const val SURVEY_RESULT = 2020
        const val SURVEY_TAKEN = 2021
        private const val SURVEY = "survey"
        private const val FROM_CONTENT_PATH = "from_content_path"
        private const val PLANNED_SURVEY_ID = "planned_survey_id"
        private const val EMPTY_STACK = "empty_stack"

        /**
         * Forwards the survey and its planned id, with both flags left false.
         */
        fun launch(context: Context, plannedSurvey: PlannedSurvey) {
            launch(context, plannedSurvey.survey, plannedSurvey.id)
        }

        fun launch(context: Context, survey: Survey, plannedSurveyId: Long = -1, fromContentPath: Boolean = false, emptyStack: Boolean = false) {
            val intent = Intent(context, TAG)
                    .apply {
                        putExtra(SURVEY, survey)
                        putExtra(FROM_CONTENT_PATH, fromContentPath)
                        putExtra(PLANNED_SURVEY_ID, plannedSurveyId)
                        putExtra(EMPTY_STACK, emptyStack)
                    }
            // From an activity, the request code SURVEY_TAKEN lets the caller receive the
            // RESULT_OK set after a finished survey; other contexts start it without a result.
            if (context is Activity) {
                context.startActivityForResult(intent, SURVEY_TAKEN)
            } else {
                context.startActivity(intent)
            }
        }
    }
}
