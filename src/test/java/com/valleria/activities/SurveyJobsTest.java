/*
 * Drives the survey screens through Robolectric against the server, signing in through the API and
 * checking both what each screen shows and what the API returns afterwards. Each screen is built
 * from the intent the screen before it started, which next reads off, so every step depends on the
 * tap before it having launched its successor. The first test answers a survey from its
 * description page, surviving a recreate. The second saves a result through the API, opens it
 * directly, and deletes it. The third begins from the main screen's reminder.
 */
package com.valleria.activities;

import static com.valleria.Ui.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valleria.Await;
import com.valleria.OnScreen;
import com.valleria.R;
import com.valleria.Ui;
import com.valleria.ValleRiaApplication;
import com.valleria.content.api.Answer;
import com.valleria.content.api.CompactSurvey;
import com.valleria.content.api.Question;
import com.valleria.content.api.Survey;
import com.valleria.content.api.SurveyResult;
import com.valleria.content.api.ValleRiaAPI2;
import com.valleria.fragments.JobsTestBase;
import com.valleria.ServerTestBase;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** J54 answer a survey; J55 its result with feedback and programs, deleted; J56 the recurring survey, from the main screen's reminder. */
@RunWith(RobolectricTestRunner.class)
public class SurveyJobsTest extends ServerTestBase {
    /**
     * Polls the shadow of from until it reports a started activity and returns that intent.
     * getNextStartedActivity takes the intent off the shadow's queue, so a later call waits for
     * the next launch rather than returning this one again. The one-slot array exists because the
     * lambda can only write through an effectively final holder.
     */
    private static Intent next(Activity from) {
        Intent[] next = new Intent[1];
        Await.idleUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void answersASurveyFromItsDescriptionToItsResult() {
        ValleRiaAPI2 api = ValleRiaApplication.api();
        // Signs in first, since every later survey call and screen acts for the signed-in user.
        Await.first(api.loginOrSignUpWithInvite("anna@example.com", "anna-pass", null, false));
        // A bare activity serves only as the caller that launch starts the description screen
        // from, so next can read the intent it sent.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The survey is fetched through the API and passed to launch with -1L and two false flags.
        // The description screen is then built from the intent that call started.
        SurveyDescriptionActivity.Companion.launch(caller, Await.first(api.survey(801L)), -1L, false, false);
        SurveyDescriptionActivity description = Robolectric.buildActivity(SurveyDescriptionActivity.class, next(caller)).setup().get();
        Ui.waitForText(description, "Wellbeing check");
        // The title is looked up inside the header image's parent, so the check reads the title in
        // the screen's layout and not another view sharing the id.
        TextView screenTitle = ((View) description.findViewById(R.id.header_image).getParent()).findViewById(R.id.title);
        assertEquals("Wellbeing check", screenTitle.getText().toString()); // the screen's own title, not only the bar's
        // This tap must start the survey screen, because next below waits on the description
        // screen for that launch.
        tap(description.findViewById(R.id.button_take_survey));

        // Kept as a controller rather than an activity so the screen can be recreated below.
        ActivityController<SurveyActivity> surveyScreen = Robolectric.buildActivity(SurveyActivity.class, next(description)).setup();
        Ui.waitForText(surveyScreen.get(), "Fine");
        surveyScreen.recreate(); // a rotation before the first answer: the survey goes on in the new screen
        // After recreate the controller holds a new activity, so every view must be looked up from
        // it and not from the one before.
        SurveyActivity survey = surveyScreen.get();
        View action = survey.findViewById(R.id.button_survey_action);
        // The option is waited for again in the new activity before the action button's state is
        // checked.
        Ui.waitForText(survey, "Fine");
        // The action stays disabled until an option is chosen; picking Fine enables it.
        assertFalse(action.isEnabled());
        Ui.click(survey, "Fine");
        assertTrue(action.isEnabled());
        // This tap moves on to the next question, where Walked is chosen; the second tap on the
        // action then finishes the survey and starts the result screen.
        tap(action);
        Ui.click(survey, "Walked");
        tap(survey.findViewById(R.id.button_survey_action));

        SurveyResultActivity result = Robolectric.buildActivity(SurveyResultActivity.class, next(survey)).setup().get();
        Ui.waitForText(result, "Your points (0-6):");
        // With the answers chosen above, the screen shows 2 points on its 0-6 scale.
        assertEquals("2", ((TextView) result.findViewById(R.id.text_view_points)).getText().toString());
        // After the answers are sent, the API lists exactly one result for this survey.
        assertEquals(1, Await.first(api.surveyResults(801L, 1)).size());
    }

    @Test
    public void resultShowsFeedbackAndProgramsAndIsDeleted() {
        ValleRiaAPI2 api = ValleRiaApplication.api();
        Await.first(api.loginOrSignUpWithInvite("ben@example.com", "ben-pass", null, false));
        // Builds a result by hand, choosing the option at index 2 for every question. Each
        // question must therefore have at least three options, or get(2) throws.
        Survey survey = Await.first(api.survey(801L));
        SurveyResult saved = new SurveyResult(new CompactSurvey(survey));
        for (Question q : survey.getQuestions()) {
            Answer answer = new Answer();
            answer.setId(q.getId());
            answer.getOptions().add(q.getOptions().get(2));
            saved.getAnswers().add(answer);
        }
        // The copy the server returns replaces the local one, so the extra below carries what was
        // actually stored.
        saved = Await.first(api.save(saved));

        // Here the result screen is opened directly with the result as a parcelable extra, instead
        // of being launched by another screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SurveyResultActivity.class).putExtra(SurveyResultActivity.SURVEY_RESULT_EXTRA, saved);
        SurveyResultActivity result = Robolectric.buildActivity(SurveyResultActivity.class, intent).setup().get();
        Ui.waitForText(result, "Your points (0-6):");
        // Taking the third option on every question gives 3 points in all.
        assertEquals("3", ((TextView) result.findViewById(R.id.text_view_points)).getText().toString());
        Ui.waitForText(result, "Good sleep helps you recover."); // the sleep question's own feedback, for its 2 points
        View action = result.findViewById(R.id.button_survey_action);
        Await.idleUntil(action::isShown); // its pane shows once the result's page is set up
        // After the tap the programs pane lists Get moving.
        tap(action);
        Ui.waitForText(result, "Get moving");

        // Deleting goes through the menu and then a confirmation dialog. Only the positive button
        // removes the result, after which the screen finishes.
        shadowOf(result).clickMenuItem(R.id.menu_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Await.idleUntil(result::isFinishing);
        // Once deleted, the API lists no result for the survey.
        assertTrue(Await.first(api.surveyResults(801L, 1)).isEmpty());
    }

    /** Ben's organisation plans its recurring survey for the week: the main screen's reminder starts it, the feed header offers it. */
    @Test
    public void recurringSurveyIsRemindedAnsweredAndListedAmongPastResults() {
        ValleRiaAPI2 api = ValleRiaApplication.api();
        Await.first(api.loginOrSignUpWithInvite("ben@example.com", "ben-pass", null, false));
        // The providers are started before the main screen is built and reads from them.
        OnScreen.startProviders();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The intent the main screen sent to the recurring survey screen is taken before the feed
        // title is awaited.
        Intent reminded = JobsTestBase.started(main, RecurringSurveyActivity.class);
        Ui.waitForText(main, "Weekly pulse");
        RecurringSurveyActivity survey = Robolectric.buildActivity(RecurringSurveyActivity.class, reminded).setup().get();
        // The options view is found in the parent of the question's text, so it belongs to that
        // question.
        ViewGroup options = ((View) Ui.waitForText(survey, "How is your mood?").getParent()).findViewById(R.id.options_view);
        // The first child of that question's options is the star bar that the touches below go to.
        View stars = options.getChildAt(0);
        View showResults = survey.findViewById(R.id.show_results_button);
        assertFalse(showResults.isEnabled()); // the new star bar's "none chosen" is no answer
        // A press one pixel inside the right edge, at half the height, picks the last star. The
        // later press at x = -1 lies left of the bar and chooses none.
        stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, stars.getWidth() - 1, stars.getHeight() / 2f, 0));
        assertTrue(showResults.isEnabled());
        stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, -1, stars.getHeight() / 2f, 0));
        assertFalse(showResults.isEnabled()); // no star chosen drops the answer
        // The last star is chosen again, so the result below is a full score.
        stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, stars.getWidth() - 1, stars.getHeight() / 2f, 0));
        tap(showResults);
        SurveyResultActivity result = Robolectric.buildActivity(SurveyResultActivity.class, next(survey)).setup().get();
        // The gauge is the parent of the Max 100 label, and its progress bar is looked up inside
        // it.
        View gauge = ((View) Ui.waitForText(result, "Max 100").getParent());
        ProgressBar bar = gauge.findViewById(R.id.progress_bar);
        assertEquals(bar.getMax(), bar.getProgress()); // a full score fills the gauge
        // The server's entries rows are searched for one of kind planned_surveys whose status is
        // regular.
        assertTrue(server.rows("entries").stream().anyMatch(e -> "planned_surveys".equals(e.get("_kind").getAsString())
                && "regular".equals(e.get("status").getAsString()))); // the planned survey is done

        // The first past result has a score of 100, matching the full gauge above.
        List<SurveyResult> past = Await.first(api.recurringSurveyResults());
        assertEquals(100, past.get(0).getUserScore());
        // The list screen is launched from main with those results, then built from the intent
        // main sent to it.
        RecurringSurveyResultsActivity.Companion.launch(main, past);
        RecurringSurveyResultsActivity list = Robolectric.buildActivity(RecurringSurveyResultsActivity.class, JobsTestBase.started(main, RecurringSurveyResultsActivity.class)).setup().get();
        Ui.waitForText(list, "Your week");
    }
}
