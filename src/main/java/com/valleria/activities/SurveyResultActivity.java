/*
 * Shows feedback for a submitted survey result and, when programs are recommended, a second page
 * listing them. onCreate reads the result and an optional survey; a missing survey means the
 * screen is outside the survey flow, and the survey is then fetched. Loading runs as a chain.
 * surveyFetched may look up the result's personal program. surveyDetailsFetched shows the feedback
 * page, after fetching old results when questions compare against history, and loads the user's
 * ongoing programs. ongoingProgramsFetched then loads the recommended programs, whose arrival sets
 * up the action pane. pageIndex, programs and personalPrograms are shared by showPage, the action
 * button and the data returned from the program screen.
 */
package com.valleria.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.valleria.R;
import com.valleria.content.api.ApiTools;
import com.valleria.content.api.ValleRiaAPI2;
import com.valleria.content.api.PersonalProgram;
import com.valleria.content.api.Program;
import com.valleria.content.api.Question;
import com.valleria.content.api.Survey;
import com.valleria.content.api.SurveyResult;
import com.valleria.fragments.RecurringSurveyFeedbackFragment;
import com.valleria.fragments.SurveyFeedbackFragment;
import com.valleria.fragments.SurveyRecommendedProgramsFragment;
import com.valleria.rx.PagedObservable;
import com.valleria.utilities.Collections;
import com.valleria.utilities.Tools;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;

import org.joda.time.format.DateTimeFormat;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

public class SurveyResultActivity extends HeiaActionBarActivity {
    private static final Class TAG = SurveyResultActivity.class;

    /**
     * launchForRequest never sets this key, so results opened that way count as outside the survey
     * flow.
     */
    private static final String SURVEY_EXTRA = "Survey";
    public static final String SURVEY_RESULT_EXTRA = "SurveyResult";

    private ValleRiaAPI2 api;

    private Survey survey;

    private SurveyResult surveyResult;
    /**
     * Earlier results shown beside the current one for history or mean comparison; it stays null
     * until fetched, so fetchOldSurveysIfNeeded fetches them only once.
     */
    private ArrayList<SurveyResult> oldSurveyResults;

    /**
     * Recommended programs: null until fetched, which keeps the action pane hidden, and empty when
     * none exist, which limits the screen to one page.
     */
    private ArrayList<Program> programs;
    /**
     * The user's ongoing programs, matched by program id against the recommendations to count
     * those already started.
     */
    private ArrayList<PersonalProgram> personalPrograms = new ArrayList<>();
    private Program selectedProgram;

    /**
     * 0 is the feedback page, 1 the recommended programs page.
     */
    private int pageIndex;
    private boolean inSurveyFlow;
    private FragmentManager fragmentManager;
    private Button surveyAction;

    public SurveyResultActivity() {
        super(R.layout.survey_result);
    }

    public static void launch(Context context, SurveyResult result) {
        launch(context, result, null, false);
    }

    public static void launch(Context context, SurveyResult result, Survey survey, boolean inSurveyFlow) {
        Intent intent = new Intent(context, SurveyResultActivity.class);
        intent.putExtra(SURVEY_RESULT_EXTRA, result);
        intent.putExtra(SURVEY_EXTRA, survey);

        // FLAG_ACTIVITY_FORWARD_RESULT passes whatever result this screen sets back to the
        // activity that started the caller for a result.
        if(inSurveyFlow) {
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        }

        context.startActivity(intent);
    }

    /**
     * No survey is passed, so inSurveyFlow is false and the delete menu can appear; after a
     * delete, the result comes back in SURVEY_RESULT_EXTRA.
     */
    public static void launchForRequest(Activity activity, int requestCode, SurveyResult result) {
        Intent intent = new Intent(activity, SurveyResultActivity.class);
        intent.putExtra(SURVEY_RESULT_EXTRA, result);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.swipe_layout).setEnabled(false);
        api = ValleRiaAPI2.get(getApplication());

        fragmentManager = getSupportFragmentManager();
        survey = getIntent().getParcelableExtra(SURVEY_EXTRA);
        surveyResult = getIntent().getParcelableExtra(SURVEY_RESULT_EXTRA);
        // Whether a survey came in the intent is the only test for being in the flow.
        inSurveyFlow = survey != null;

        surveyAction = (Button) findViewById(R.id.button_survey_action);
        // The pane stays hidden until programs are loaded and initializeNextAndPreviousActions
        // decides.
        setActionVisibility(View.GONE);

        if(savedInstanceState != null) {
            pageIndex = savedInstanceState.getInt("pageIndex");
            // The restored page is shown once the loading chain reaches showPage.
            selectedProgram = savedInstanceState.getParcelable("selectedProgram");
        }

        if (survey == null) {
            support.subscribe(support.progress(
                    api
                            .survey(surveyResult.getSurvey().getId())
                            .observeOn(AndroidSchedulers.mainThread()),
                    "get-survey"), this::surveyFetched);

        } else {
            surveyFetched(survey);
        }

    }

    private void setActionVisibility(int visibility) {
        findViewById(R.id.layout_static_actions).setVisibility(visibility);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if(item.getItemId() == android.R.id.home) {
            // In the flow, Up on the feedback page closes with RESULT_OK, because onBackPressed
            // does nothing there.
            if(pageIndex == 0 && inSurveyFlow) {
                setResult(RESULT_OK);
                finish();
            } else {
                onBackPressed();
            }
        } else if(item.getItemId() == R.id.menu_delete) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.delete_entry)
                    .setPositiveButton(getText(R.string.ok), (dialog, which) -> {
                        support.subscribe(
                                support.progress(api.delete(surveyResult), "delete-survey-result"),
                                aVoid -> {
                                    Intent intent = new Intent();
                                    // The deleted result is returned so the caller can tell which
                                    // entry is gone.
                                    intent.putExtra(SURVEY_RESULT_EXTRA, surveyResult);
                                    setResult(Activity.RESULT_OK, intent);
                                    finish();
                                });
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .create()
                    .show();
        }

        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("pageIndex", pageIndex);
        outState.putParcelable("selectedProgram", selectedProgram);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Showing page 1 again after returning from another screen pushes the current programs and
        // personalPrograms into the reattached recommended fragment.
        if (pageIndex == 1) {
            showPage(pageIndex);
        }
    }

    @Override
    public void onBackPressed() {
        // Inside the survey flow, back on the first page is ignored, so the flow ends only through
        // the action button or Up.
        if (pageIndex == 0) {
            if(!inSurveyFlow) {
                finish();
            }
        } else {
            showPage(pageIndex - 1);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The survey is null until fetched, so no items appear at first; invalidateOptionsMenu in
        // surveyDetailsFetched rebuilds the menu once it is known.
        if(!inSurveyFlow) {
            // Options are only shown outside the survey flow and for surveys not from a super program
            if(survey != null && !survey.fromSuperProgram()) {
                getMenuInflater().inflate(R.menu.survey_result, menu);
            }
        }

        return !inSurveyFlow;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only request code 0 with RESULT_OK and extras, updating personalPrograms from
        // the program and personal program sent back.
        if(requestCode == 0 && resultCode == Activity.RESULT_OK && data.getExtras() != null) {
            Program program = data.getExtras().getParcelable("com.valleria.activities.ProgramActivity.PROGRAM");
            PersonalProgram personalProgram = data.getExtras().getParcelable("com.valleria.activities.ProgramActivity.PERSONAL_PROGRAM");

            if(personalProgram == null && program != null) {
                // No personal program returned => remove it from the ongoing programs
                for(int i = personalPrograms.size() - 1; i >= 0; --i) {
                    if(personalPrograms.get(i).getProgram().getId() == program.getId()) {
                        personalPrograms.remove(i);
                        break;
                    }
                }

            } else if(personalProgram != null) {
                // Add the new program
                personalPrograms.add(personalProgram);
            }

            surveyAction.setText(R.string.finish);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void programSelected(Program program) {
        // Kept in saved state and used by showProgram to find the matching ongoing program.
        selectedProgram = program;
        showProgram();
    }

    private void surveyFetched(Survey result) {
        survey = result;

        // The lookup runs only for surveys not from a super program whose result names a personal
        // program; both success and error continue to surveyDetailsFetched, so the page appears
        // either way.
        if(!survey.fromSuperProgram() && surveyResult.getPersonalProgram() != null) {
            // Query the personal program this feedback was filled for to determine the parent program id
            support.subscribe(
                    support.progress(
                            api
                                    .personalProgramDetails(surveyResult.getPersonalProgram().getId())
                                    .observeOn(AndroidSchedulers.mainThread()),
                            "get-survey"),
                    program -> {
                        if (program.getProgram().isSuperProgram()) {
                            // When the fetched details belong to a super program, their id is set
                            // as the survey's parent program id.
                            survey.setParentProgramId(program.getId());
                        }
                        surveyDetailsFetched();
                    },
                    e -> surveyDetailsFetched());
        } else {
            surveyDetailsFetched();
        }
    }

    private void surveyDetailsFetched() {

        invalidateOptionsMenu();

        // at this time we have both Survey and SurveyResult

        // page fragments depends on old survey results
        if (!fetchOldSurveysIfNeeded()) {
            // old survey results not needed
            showPage(pageIndex);
        }

        // The list is empty on first load and after recreation, since it is not saved; a non-empty
        // list is reused.
        if (personalPrograms.isEmpty()) {
            refreshOngoingPrograms(this::ongoingProgramsFetched);
        } else {
            ongoingProgramsFetched();
        }
    }

    private void refreshOngoingPrograms(Action0 callback) {
        // All pages are combined into one list; the callback runs on success and on error, so the
        // chain always goes on, and an error leaves the previous list unchanged.
        Observable<ArrayList<PersonalProgram>> programs = ApiTools.combinePages(
                PagedObservable.allPages(page -> api.myPrograms(page), ValleRiaAPI2::isLastPage));

        support.subscribe(
                support.progress(
                        programs.observeOn(AndroidSchedulers.mainThread()),
                        "fetch-ongoing-programs"
                ),
                result -> {
                    // Clearing first means a null or empty reply leaves no ongoing programs.
                    personalPrograms.clear();
                    if (result != null && !result.isEmpty()) {
                        personalPrograms.addAll(result);
                    }
                    callback.call();
                },
                error -> {
                    callback.call();
                });
    }

    private void ongoingProgramsFetched() {
        // Once fetched, programs stays non-null, so later calls reuse the list instead of querying
        // again.
        if (programs == null) {
            // get results for specific filtering surveyResult first, or fallback to survey if no content
            Observable<ArrayList<Program>> filteredPrograms = ApiTools.combinePages(
                    PagedObservable.allPages(
                            page -> api.programs(surveyResult, page),
                            ValleRiaAPI2::isLastPage));

            Observable<ArrayList<Program>> fallbackPrograms = ApiTools.combinePages(
                    PagedObservable.allPages(
                            page -> api.programs(survey, page),
                            ValleRiaAPI2::isLastPage));

            // switchMap subscribes to the fallback only when the filtered list is empty; e.g. zero
            // programs matching the result leads to the programs for the whole survey.
            Observable<ArrayList<Program>> programs = filteredPrograms
                    .switchMap(r -> !r.isEmpty() ? Observable.just(r) : fallbackPrograms);

            support.subscribe(
                    support.progress(programs.observeOn(AndroidSchedulers.mainThread()), "fetch-programs"),
                    this::programsFetched);

        } else {
            programsFetched(programs);
        }
    }

    private boolean fetchOldSurveysIfNeeded() {
        // Old results are needed when any question uses the mean comparison or the bar graph
        // applies.
        boolean shouldShowMeanComparison = Collections.find(survey.getQuestions(), Question::shouldUseMeanGlobalComparison) != null;

        if (!shouldShowMeanComparison && !shouldShowBarGraph()) {
            return false;
        }

        // Returns false when no fetch is needed so the caller shows the page itself; returns true
        // once a fetch starts, and oldSurveyResultsFetched shows the page.
        if (oldSurveyResults != null) {
            return false;
        }

        Observable<ArrayList<SurveyResult>> feedbacks = ApiTools.combinePages(
                PagedObservable.allPages(
                        page -> api.surveyResults(survey.getId(), page),
                        ValleRiaAPI2::isLastPage));

        support.subscribe(
                support.progress(feedbacks.observeOn(AndroidSchedulers.mainThread()), "fetch-old-surveys"),
                this::oldSurveyResultsFetched);

        return true;
    }

    private void oldSurveyResultsFetched(ArrayList<SurveyResult> result) {
        // The bar graph takes getPreviousGraphCount results; otherwise one result is enough for
        // comparison.
        int previousSurveyCount = shouldShowBarGraph() ? survey.getPreviousGraphCount() : 1;

        // Grab the results following the current one
        oldSurveyResults = new ArrayList<>();
        int limit = result.size();
        for (int i = 0; i < limit; ++i) {
            // The results after the current one are taken: current at index 3 of 10 with count 4
            // gives subList(4, 8); at index 8 it gives subList(9, 10). If the current id is
            // absent, the list stays empty.
            if(result.get(i).getId() == surveyResult.getId()) {
                int fromIndex = i + 1;
                int toIndex = Math.min(previousSurveyCount + fromIndex, result.size());
                oldSurveyResults.addAll(result.subList(fromIndex, toIndex));
                break;
            }
        }

        showPage(pageIndex);
    }

    private boolean shouldShowBarGraph() {
        // The bar graph needs a question with historical comparison and the survey's own flag.
        boolean shouldShowHistory = Collections.find(survey.getQuestions(), Question::shouldShowHistoricalComparison) != null;
        return shouldShowHistory && survey.shouldShowBarGraph();
    }

    private void programsFetched(Collection<Program> result) {
        // Null becomes an empty list, so programs is non-null from now on and the action pane can
        // be set up.
        programs = result != null ? new ArrayList<>(result) : new ArrayList<>();

        initializeNextAndPreviousActions();
    }

    private void showPage(int index) {
        Tools.hideKeyboard(this);

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment current = fragmentManager.findFragmentById(R.id.layout_survey_fragment);
        // Detaching keeps fragments in the manager by tag, so returning to a page reattaches it.
        if (current != null)
            fragmentTransaction.detach(current);

        pageIndex = index;
        String fragmentTag = String.valueOf(pageIndex);
        Fragment fragment = fragmentManager.findFragmentByTag(fragmentTag);
        if (fragment != null) {
            // A reattached recommended fragment gets the current lists, which onActivityResult may
            // have changed.
            if(fragment instanceof SurveyRecommendedProgramsFragment) {
                // refresh new programs
                SurveyRecommendedProgramsFragment recommendedFragment = ((SurveyRecommendedProgramsFragment)fragment);
                recommendedFragment.setPrograms(programs, personalPrograms);
            }

            fragmentTransaction.attach(fragment);
        } else {
            // Page 0 picks the fragment by whether the result's survey is recurring; page 1
            // requires a minimum number of started programs only inside the flow, and 0 otherwise.
            switch (pageIndex) {
                case 0:
                    if(surveyResult.getSurvey().getRecurring()) {
                        fragment = RecurringSurveyFeedbackFragment.newInstance(surveyResult, survey, oldSurveyResults);
                    } else {
                        fragment = SurveyFeedbackFragment.newInstance(surveyResult, survey, oldSurveyResults);
                    }

                    break;
                case 1:
                    int minRequiredPrograms = inSurveyFlow ? survey.getMinRequiredPrograms() : 0;
                    fragment = SurveyRecommendedProgramsFragment.newInstance(programs, personalPrograms, minRequiredPrograms);
                    break;
            }

            fragmentTransaction.add(R.id.layout_survey_fragment, fragment, fragmentTag);
        }

        fragmentTransaction.commit();

        setTitle();
        initializeNextAndPreviousActions();

    }

    private boolean hasPrograms() {
        return programs != null && !programs.isEmpty();
    }

    private int getPageCount() {
        // Two pages only when at least one program is recommended.
        return hasPrograms() ? 2 : 1;
    }

    private void setTitle() {
        if(pageIndex == 0) {
            // Recurring results are titled with their own title and their date in the device
            // locale's short format.
            if (surveyResult != null && surveyResult.getSurvey().getRecurring()) {
                setTitleAndSubtitle(
                        surveyResult.getTitle(),
                        DateTimeFormat.shortDate().withLocale(Locale.getDefault()).print(surveyResult.getDate()));
            } else {
                setTitleAndSubtitle(survey.fromSuperProgram() ? survey.getTitle() : getString(R.string.feedback), null);
            }

        } else if(pageIndex == 1) {
            setTitleAndSubtitle(getString(R.string.recommended_programs), null);
        }
    }

    private void initializeNextAndPreviousActions() {
        // Until programs arrive, the pane stays hidden as set in onCreate.
        if (programs == null) {
            // programs not fetched yet, ignore
            return;
        }

        // Same test as inSurveyFlow, read again from the intent.
        final boolean surveyFromFlow = getIntent().getParcelableExtra(SURVEY_EXTRA) != null;

        boolean showNextActionPane;
        if(surveyFromFlow) {
            showNextAction();
            showNextActionPane = true;
        } else {
            if(!hasPrograms()) {
                // not in survey flow and no recommended programs => do not show anything
                showNextActionPane = false;
            } else {
                showNextAction();
                showNextActionPane = true;
            }
        }

        findViewById(R.id.layout_static_actions).setVisibility(showNextActionPane ? View.VISIBLE : View.GONE);

        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            // Home is hidden only in the flow on page 0 when programs exist, so the user must
            // leave through the action button; outside the flow, or on page 1, it shows.
            boolean displaySupportHomeActions = pageIndex != 0 || !surveyFromFlow || !hasPrograms();
            actionBar.setHomeButtonEnabled(displaySupportHomeActions);
            actionBar.setDisplayHomeAsUpEnabled(displaySupportHomeActions);
            actionBar.setDisplayShowHomeEnabled(displaySupportHomeActions);

            if (displaySupportHomeActions) {
                actionBar.setHomeAsUpIndicator(
                        (pageIndex == 0 && surveyFromFlow) ? R.drawable.ab_close : R.drawable.ab_previous);
            }
        }
    }

    private Boolean isLastPage() {
        return pageIndex == getPageCount() - 1;
    }

    private void showNextAction() {

        if(pageIndex == 0) {
            setActionButtonEnabled(true);
            surveyAction.setText(isLastPage() ? R.string.done : R.string.recommended_programs);
        } else if(pageIndex == 1) {
            // Counts each pair of an ongoing program and a recommended program with the same
            // program id; duplicates in either list are counted each time.
            int starredCount = 0;
            if(personalPrograms != null && !personalPrograms.isEmpty() && hasPrograms()) {
                for(PersonalProgram p : personalPrograms) {
                    if(p == null) {
                        continue;
                    }

                    for(Program r : programs) {
                        if(p.getProgram() != null && p.getProgram().getId() == r.getId()) {
                            starredCount++;
                        }
                    }
                }
            }

            // The range is enforced only in the flow with a positive minimum and a maximum at
            // least that large; e.g. with min 1 and max 3, 0 started programs disable the button,
            // 2 enable it and 4 disable it.
            if(inSurveyFlow && survey.getMinRequiredPrograms() > 0 && (survey.getMaxRequiredPrograms() >= survey.getMinRequiredPrograms())) {
                setActionButtonEnabled(starredCount >= survey.getMinRequiredPrograms() && starredCount <= survey.getMaxRequiredPrograms());
                surveyAction.setText(R.string.finish);
            } else {
                setActionButtonEnabled(true);
                surveyAction.setText(starredCount > 0 ? R.string.finish : R.string.finish_without_program);
            }
        }

        surveyAction.setOnClickListener(view -> {
            // && binds before ||: the screen finishes on page 1, or on page 0 when no programs
            // exist; otherwise it advances to page 1.
            if (isLastPage() && !hasPrograms() || pageIndex == 1) {
                setResult(RESULT_OK);
                finish();
            } else {
                showPage(pageIndex + 1);
            }
        });
    }

    private void setActionButtonEnabled(Boolean enabled) {
        surveyAction.setBackgroundResource(enabled ? R.drawable.survey_action_button : R.drawable.survey_action_button_disabled);
        surveyAction.setEnabled(enabled);
    }

    private void showProgram() {
        PersonalProgram personalProgram = null;
        for(PersonalProgram p : personalPrograms) {
            // Finds the ongoing program for the selection; null is passed on when it has not been
            // started.
            if(p != null && p.getProgram().getId() == selectedProgram.getId()) {
                personalProgram = p;
                break;
            }
        }

        ProgramActivity.Companion.launch(this, selectedProgram, personalProgram, survey);
    }
}
