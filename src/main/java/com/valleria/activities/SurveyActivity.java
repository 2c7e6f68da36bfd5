/*
 * Runs a survey one question per page and submits the answers. The launch helpers put the survey
 * and an optional planned-survey id (-1 for none) into the intent. onCreate reads them, fetches
 * the full survey when it arrives without questions, and shows page 0. showPage swaps in one
 * SurveyQuestionFragment per question, tagged with its index, so earlier answers stay in the
 * fragment manager; it then refreshes the title and the action button. On the last page the button
 * calls sendSurvey, which collects every tagged fragment's answer, saves the result and opens
 * SurveyResultActivity.
 */
package com.valleria.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.valleria.R;
import com.valleria.content.api.Answer;
import com.valleria.content.api.CompactSurvey;
import com.valleria.content.api.ValleRiaAPI2;
import com.valleria.content.api.PlannedSurvey;
import com.valleria.content.api.Survey;
import com.valleria.content.api.SurveyResult;
import com.valleria.fragments.SurveyQuestionFragment;
import com.valleria.utilities.Log;
import com.valleria.utilities.Tools;

import rx.android.schedulers.AndroidSchedulers;

public class SurveyActivity extends HeiaActionBarActivity implements SurveyQuestionFragment.SurveyQuestionFragmentListener {
    private static final Class TAG = SurveyActivity.class;

    public static final String SURVEY_EXTRA = "SURVEY";
    public static final String PLANNED_SURVEY_ID_EXTRA = "PLANNED_SURVEY_ID";

    /**
     * Parcelled in by the caller, and replaced by the fetched copy when it has no questions.
     */
    private Survey survey;
    /**
     * Id of the planned survey being answered, or -1 when launched without one; only a value other
     * than -1 is copied into the result.
     */
    private long plannedSurveyId;
    /**
     * Index of the question shown, or -1 until the first page appears; while it is -1, showPage
     * adds no slide animation.
     */
    private int pageIndex = -1;
    private FragmentManager fragmentManager;
    private Button surveyAction;
    private ValleRiaAPI2 api;

    public SurveyActivity() {
        super(R.layout.survey);
    }

    public static void launch(Context context, PlannedSurvey plannedSurvey) {
        launch(context, plannedSurvey.getSurvey(), plannedSurvey.getId());
    }

    public static void launch(Context context, Survey survey) {
        launch(context, survey, -1);
    }

    public static void launch(Context context, Survey survey, long plannedSurveyId) {
        context.startActivity(createIntent(context, survey, plannedSurveyId));
    }

    public static Intent createIntent(Context context, Survey survey, long plannedSurveyId) {
        Intent intent = new Intent(context, SurveyActivity.class);
        intent.putExtra(PLANNED_SURVEY_ID_EXTRA, plannedSurveyId);
        intent.putExtra(SURVEY_EXTRA, survey);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.swipe_layout).setEnabled(false);
        api = ValleRiaAPI2.get(getApplication());

        survey = getIntent().getParcelableExtra(SURVEY_EXTRA);
        plannedSurveyId = getIntent().getLongExtra(PLANNED_SURVEY_ID_EXTRA, -1);
        surveyAction = (Button) findViewById(R.id.button_survey_action);
        fragmentManager = getSupportFragmentManager();

        // After recreation the fragment manager restores the question fragments itself, so only
        // the index, title and actions are set here.
        if (savedInstanceState != null) {
            // Restored from onSaveInstanceState; it is still -1 if state was saved before any page
            // was shown.
            pageIndex = savedInstanceState.getInt("pageIndex");
            if (survey.getQuestions().isEmpty()) {
                // A fetched survey is fetched again before its actions are set.
                support.subscribe(
                        support.progress(api.survey(survey.getId()).observeOn(AndroidSchedulers.mainThread()), "get-survey"),
                        survey -> {
                            this.survey = survey;
                            // If no page had been shown before recreation, the first page is shown
                            // now; otherwise the restored fragment is already in place and only
                            // the title and button need the fetched survey.
                            if (pageIndex < 0) {
                                showPage(0);
                            } else {
                                setTitle();
                                initializeNextAndPreviousActions();
                            }
                        });
            } else {
                setTitle();
                initializeNextAndPreviousActions();
            }

        } else if (survey.getQuestions().isEmpty()) {
            support.subscribe(
                    support.progress(api.survey(survey.getId()).observeOn(AndroidSchedulers.mainThread()), "get-survey"),
                    survey -> {
                        this.survey = survey;
                        showPage(0);
                    });
        } else {
            showPage(0);
        }

    }

    @Override
    public void onBackPressed() {
        // On the first page, or before any page is shown (-1), back closes the screen; otherwise
        // it steps back one question, which showPage never blocks because its answer check applies
        // only to forward moves.
        if (pageIndex <= 0) {
            finish();
        } else {
            showPage(pageIndex - 1);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("pageIndex", pageIndex);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up behaves like back; every other item is still reported as handled by returning true.
        if(item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return true;
    }

    private void showPage(int index) {
        // The keyboard is hidden even when the index is out of range and nothing else changes.
        Tools.hideKeyboard(this);

        if (index < 0 || index >= getPageCount()) {
            return;
        }

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        Fragment current = fragmentManager.findFragmentById(R.id.layout_survey_fragment);

        // A move to a lower index slides in from the left, any other move from the right; e.g.
        // going from 2 to 1 uses enter_from_left.
        if (pageIndex >= 0) {
            if (index < pageIndex) {
                fragmentTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
            } else {
                fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
            }
        }

        if (current != null) {
            if(current instanceof SurveyQuestionFragment) {
                SurveyQuestionFragment questionFragment = (SurveyQuestionFragment) current;
                // Forward moves only: going from page 2 to 3 with no option chosen commits the
                // empty transaction and stays on page 2.
                if (index > pageIndex && questionFragment.getAnswer().getOptions().isEmpty()) {
                    // Do not continue if current question has no options selected
                    fragmentTransaction.commit();
                    return;
                }
            }
            // Detaching rather than removing keeps the fragment and its answer in the manager
            // under its index tag, for sendSurvey and for later returns.
            fragmentTransaction.detach(current);
        }

        pageIndex = index;
        String fragmentTag = String.valueOf(pageIndex);
        // A page visited before is reattached with its state; a new page is created from the
        // survey and the index.
        Fragment fragment = fragmentManager.findFragmentByTag(fragmentTag);
        if (fragment != null) {
            fragmentTransaction.attach(fragment);
        } else {
            fragmentTransaction.add(R.id.layout_survey_fragment, SurveyQuestionFragment.newInstance(survey, pageIndex), fragmentTag);
        }

        fragmentTransaction.commit();

        setTitle();
        initializeNextAndPreviousActions();
    }

    private int getPageCount() {
        return survey.getQuestions().size();
    }

    private void setTitle() {
        int pageCount = getPageCount();
        // The subtitle is one-based: pageIndex 2 with 5 questions shows "3/5".
        String subtitle = (pageIndex + 1) + "/" + pageCount;

        super.setTitleAndSubtitle(survey.getTitle(), subtitle);
    }

    private void initializeNextAndPreviousActions() {
        int pageCount = getPageCount();
        // `last` is captured when the listener is set; each showPage call sets a new listener, so
        // it matches the page shown.
        boolean last = pageIndex == pageCount - 1;
        surveyAction.setText(last ? R.string.submit : R.string.next_question);
        surveyAction.setOnClickListener(view -> {
            if (last) {
                Tools.hideKeyboard(this);
                sendSurvey();
            } else {
                showPage(pageIndex + 1);
            }
        });

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(pageIndex == 0 ? R.drawable.ab_close : R.drawable.ab_previous);
        }
    }

    private void sendSurvey() {
        // Ignores repeated taps while a save under the "survey" key, the key passed to progress
        // below, is in progress.
        if (support.isOngoing("survey")) {
            return;
        }

        SurveyResult result = new SurveyResult(new CompactSurvey(survey));
        if (plannedSurveyId != -1) {
            result.setPlannedSurveyId(plannedSurveyId);
        }

        // Every question needs a fragment with at least one option; if any page was never visited
        // or has no option, the method returns without saving.
        for (int i = 0; i < survey.getQuestions().size(); ++i) {
            String fragmentTag = String.valueOf(i);
            SurveyQuestionFragment fragment = (SurveyQuestionFragment) fragmentManager.findFragmentByTag(fragmentTag);

            if (fragment == null) {
                // No answer
                return;
            } else {
                Answer answer = fragment.getAnswer();
                if (answer.getOptions().isEmpty()) {
                    // No option selected
                    return;
                }

                result.getAnswers().add(answer);
            }
        }

        Log.d(TAG, "Saving survey");

        // On success the saved result returned by the API reaches setSurveyResult on the main
        // thread.
        support.subscribe(
                support.progress(api.save(result), "survey").observeOn(AndroidSchedulers.mainThread()),
                this::setSurveyResult);
    }

    private void setSurveyResult(SurveyResult result) {
        // Passing the survey and true marks the result screen as part of the survey flow;
        // finishing here means back from there cannot return to the questions.
        SurveyResultActivity.launch(this, result, survey, true);
        finish();
    }

    @Override
    public void canProceed(boolean value) {
        // Called from the question fragment; it sets both the button's look and whether it can be
        // tapped.
        surveyAction.setBackgroundResource(value ? R.drawable.survey_action_button : R.drawable.survey_action_button_disabled);
        surveyAction.setEnabled(value);
    }
}
