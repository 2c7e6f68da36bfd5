/*
 * Tests the wellbeing tab of the main screen against the test server, and offers static helpers
 * that other screens' tests reuse. signIn clears the shared API's cached login and profile before
 * signing in, and log and logWeight then save entries through that same API. main() starts the
 * providers and the main activity, and the tab's list is read back as plain text. text and collect
 * walk the view tree, and they force any populated RecyclerView to lay out all its rows;
 * waitForText and clickText build on that text. Each test signs in with its own email, so the
 * entries it logs belong to its own user.
 */
package com.valleria.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.work.WorkManager;

import com.google.android.material.tabs.TabLayout;
import com.valleria.Await;
import com.valleria.OnScreen;
import com.valleria.R;
import com.valleria.Ui;
import com.valleria.ValleRiaApplication;
import com.valleria.activities.MainActivity;
import com.valleria.activities.WellbeingScoreActivity;
import com.valleria.content.api.Sport;
import com.valleria.content.api.SportParam;
import com.valleria.content.api.SportParamValue;
import com.valleria.content.api.TrainingLog;
import com.valleria.content.api.ValleRiaAPI2;
import com.valleria.content.api.WeeklyTarget;
import com.valleria.content.api.Weight;
import com.valleria.utilities.Tools;
import com.valleria.ServerTestBase;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** Jobs of the wellbeing tab (J57, J58); the helpers serve the wellbeing screens' tests too. */
@RunWith(RobolectricTestRunner.class)
public class WellbeingJobsTest extends ServerTestBase {
    /** Signs in (a new email signs up) through the API. */
    public static ValleRiaAPI2 signIn(String email) {
        ValleRiaAPI2 api = ValleRiaApplication.api();
        api.invalidateLogin(); // as the app's sign-out does: nothing of an earlier test's user stays cached
        api.invalidateMe();
        // Await.first waits for the first result, so the user is signed in, or signed up, before
        // the caller logs anything.
        Await.first(api.loginOrSignUpWithInvite(email, "secret-pass", null, false));
        return api;
    }

    /** Logs a training log of the sport with the given param values (key, value, key, value...). */
    public static void log(ValleRiaAPI2 api, int sportId, LocalDate date, int hours, String notes, Object... values) {
        // The sport is fetched first because given keys can only be paired with that sport's own
        // SportParam objects.
        Sport sport = Await.first(api.sportById(sportId));
        TrainingLog log = new TrainingLog();
        log.setSport(sport);
        log.setDate(date);
        log.setDurationH(hours);
        log.setNotes(notes);
        List<SportParamValue> params = new ArrayList<>();
        // values alternates key and value: for "distance", 10.0 the loop runs once with i = 0,
        // matches values[0] against every param of the sport and pairs the match with values[1]. A
        // key the sport lacks adds nothing, and a key that matches two params adds both.
        for (int i = 0; i < values.length; i += 2) {
            for (SportParam p : sport.getSportParams()) {
                if (p.getKey().equals(values[i])) params.add(new SportParamValue(p, values[i + 1]));
            }
        }
        log.setSportParamValues(params);
        Await.first(api.save(log));
    }

    public static void logWeight(ValleRiaAPI2 api, float kg) {
        Weight weight = new Weight();
        weight.setValue(kg);
        // Each saved weight is dated today; only the value differs between calls.
        weight.setDate(LocalDate.now());
        Await.first(api.save(weight));
    }

    /** The activity a launcher starts, built from the intent it passes. */
    public static <T extends Activity> T open(Class<T> type, Consumer<Context> launcher) {
        // A plain Activity serves as the launcher's context, so the intent it fires can be read
        // from its shadow instead of starting a real screen.
        Activity host = Robolectric.buildActivity(Activity.class).create().get();
        launcher.accept(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        // The test fails when the launcher started a class other than the one asked for. The
        // intent is then replayed into a fully set-up activity of that type, so its extras reach
        // the screen.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Idles until the view shows the text (at most 30 seconds); returns all the text it shows. */
    public static String waitForText(View root, String expected) {
        // Up to three rounds of Await.idleUntil run, and the loop stops early once the text
        // appears. A round's timeout is swallowed so that the caller's later assertion can report
        // the whole shown text instead of a bare timeout.
        for (int tries = 0; tries < 3 && !text(root).contains(expected); tries++) {
            try {
                Await.idleUntil(() -> text(root).contains(expected));
            } catch (AssertionError timedOut) {
                // the first screen of a run can take longer; the caller's assertion names what is shown
            }
        }
        return text(root);
    }

    /** Every visible text under the view; lists are laid out tall enough for all their rows. */
    public static String text(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // Gone and invisible views are skipped together with all their children, so text hidden by
        // a screen state never matches.
        if (view.getVisibility() != View.VISIBLE) return;
        // A RecyclerView only creates views for rows that fit on screen. Measuring and laying it
        // out at 1080 by 40000 pixels makes it bind rows far below the visible area. Lists that
        // are empty or have no adapter are left as they are.
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null && ((RecyclerView) view).getAdapter().getItemCount() > 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 1080, 40000);
        }
        // Each TextView adds its text and then a newline, so a heading and the line under it read
        // as "heading\nline". Buttons and edit texts are included because they are TextView
        // subclasses.
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            // Children are visited depth first in child order, so the order of the text follows
            // the view tree.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** The main screen, with the WorkManager that its onResume schedules on. */
    private static MainActivity main() {
        OnScreen.startProviders();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static RecyclerView wellbeingTab(MainActivity main) {
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(4).select();
        return main.findViewById(R.id.wellbeing_list);
    }

    @Test
    public void wellbeingTabShowsWhatWasLogged() {
        ValleRiaAPI2 api = signIn("j57@example.com");
        // Sport 1 gets one hour and a distance of 10.0, which the assertion below expects as "1
        // time, 1 h, 10 km".
        log(api, 1, LocalDate.now(), 1, "tempo run", "distance", 10.0);
        log(api, 21644, LocalDate.now(), 0, null, "steps", 12000);
        // Sleep is dated yesterday, matching the sleep_last_night string that the test expects.
        log(api, 21644, LocalDate.now().minusDays(1), 0, null, "sleep", 8.0);
        logWeight(api, 72.5f);

        MainActivity main = main();
        RecyclerView list = wellbeingTab(main);
        // Waits for the first sport's heading; the other cards are checked on the text returned
        // with it.
        String text = waitForText(list, "1. Running");
        assertTrue(text, text.contains("1. Running\n1 time, 1 h, 10 km"));
        assertTrue(text, text.contains("72.5 kg"));
        assertTrue(text, text.contains(list.getContext().getString(R.string.steps_today, "12000")));
        // 8.0 hours of sleep is 8 × 60 = 480 minutes. The expected text is formatted with
        // Tools.getDisplayStringForMinutes rather than written out by hand.
        assertTrue(text, text.contains(list.getContext().getString(R.string.sleep_last_night, Tools.getDisplayStringForMinutes(list.getContext(), 480))));
    }

    @Test
    public void weeklyTargetIsSetAndKept() {
        ValleRiaAPI2 api = signIn("j58@example.com");
        // Two hours of sport 1 are logged today, and they return below as the target's realAmount
        // of 2.0.
        log(api, 1, LocalDate.now(), 2, null);
        MainActivity main = main();
        RecyclerView list = wellbeingTab(main);
        String create = main.getString(R.string.create_weekly_target);
        waitForText(list, create);
        View swipes = list;
        while (!(swipes instanceof SwipeRefreshLayout)) swipes = (View) swipes.getParent();
        SwipeRefreshLayout refreshing = (SwipeRefreshLayout) swipes;
        Await.idleUntil(() -> !refreshing.isRefreshing()); // the tab's loads are done
        clickText(list, create);

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((RadioButton) dialog.findViewById(R.id.radio_button_weekly_target_hours)).setChecked(true);
        ((EditText) dialog.findViewById(R.id.edit_text_weekly_target_amount)).setText("5");
        // Sets hours as the unit and 5 as the amount in the dialog, then confirms it.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        String title = main.getString(R.string.weekly_target_card_title);
        String text = waitForText(list, title);
        assertTrue(text, text.contains(title));
        // Reads the past two weeks' targets back from the server and takes the last element as
        // this week's; an empty list would make get throw.
        List<WeeklyTarget> kept = Await.first(api.weeklyTargets(WeeklyTarget.pastTwoWeeks(), 2));
        WeeklyTarget thisWeek = kept.get(kept.size() - 1);
        assertEquals("hours", thisWeek.unit);
        assertEquals(5.0, thisWeek.targetAmount, 0.001);
        assertEquals(2.0, thisWeek.realAmount, 0.001);
    }

    @Test
    public void pointsCardOpensTheScore() {
        signIn("j63-card@example.com");
        MainActivity main = main();
        RecyclerView list = wellbeingTab(main);
        ImageView[] card = new ImageView[1];
        // Each poll calls text() again, because the list only binds the card's rows once it has
        // been laid out.
        Await.idleUntil(() -> {
            text(list); // lays the list out
            card[0] = Ui.find(list, ImageView.class, v -> v.getId() == R.id.image && v.isShown());
            return card[0] != null && !Ui.row(card[0]).findViewById(R.id.placeholder_view).isShown(); // the point system has loaded
        });
        assertEquals(Ui.row(card[0]).getHeight(), card[0].getHeight()); // the point system's picture is the whole card
        Ui.tap(card[0]);
        JobsTestBase.started(main, WellbeingScoreActivity.class);
    }

    /** Clicks the view (or its nearest clickable parent) that shows the text. */
    public static void clickText(View root, String label) {
        // The shown text is captured first, so a failed lookup reports everything that is visible.
        String shown = text(root);
        View view = Ui.withText(root, label);
        assertTrue("no view shows " + label + " in\n" + shown, view != null);
        Ui.tap(view);
    }
}
