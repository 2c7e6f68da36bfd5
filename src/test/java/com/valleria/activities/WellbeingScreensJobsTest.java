/*
 * Checks the screens opened from the wellbeing tab. Each test signs in its own user, seeds data
 * through the API with the shared log helpers, opens the screen through its launcher, and reads
 * the text under the window's decor view. waitForText returns a String that the assertions search
 * for value and label pairs joined by a newline, so they depend on the order in which those views
 * hold their text.
 */
package com.valleria.activities;

import static com.valleria.Ui.find;
import static com.valleria.fragments.WellbeingJobsTest.log;
import static com.valleria.fragments.WellbeingJobsTest.logWeight;
import static com.valleria.fragments.WellbeingJobsTest.open;
import static com.valleria.fragments.WellbeingJobsTest.signIn;
import static com.valleria.fragments.WellbeingJobsTest.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.valleria.Await;
import com.valleria.R;
import com.valleria.Ui;
import com.valleria.content.api.Notification;
import com.valleria.content.api.PointSystem;
import com.valleria.content.api.Sport;
import com.valleria.content.api.ValleRiaAPI2;
import com.valleria.ServerTestBase;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Screens reached from the wellbeing tab: statistics, logs, top sports, weights, points, weekly summary (J59-J64). */
@RunWith(RobolectricTestRunner.class)
public class WellbeingScreensJobsTest extends ServerTestBase {
    /**
     * The window's decor view, the root that each search for text or views starts from.
     */
    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    @Test
    public void yearlyStepStatistics() {
        ValleRiaAPI2 api = signIn("j59@example.com");
        // One steps entry of 12345 today; the screen prints it with a space as the thousands
        // separator.
        log(api, 21644, LocalDate.now(), 0, null, "steps", 12345);
        Activity stats = open(WellbeingStatisticsActivity.class, c -> WellbeingStatisticsActivity.Companion.launchSteps(c));
        String text = waitForText(root(stats), "12 345");
        // The single logged day is over the steps target, hence 1 / 1.
        assertTrue(text, text.contains("1 / 1\n" + stats.getString(R.string.days_over_steps_target)));
        assertTrue(text, text.contains("12 345\n" + stats.getString(R.string.total_steps)));
    }

    @Test
    public void weeklyTargetStatisticsShowEachWeeksProgress() {
        ValleRiaAPI2 api = signIn("j59-weeks@example.com");
        log(api, 1, LocalDate.now(), 2, null);
        // A weekly target of 5 hours against the 2 hours logged above.
        Await.first(api.setCurrentWeeklyTarget("hours", 5));
        Activity stats = open(WellbeingStatisticsActivity.class, c -> WellbeingStatisticsActivity.Companion.launchWeeklyTarget(c));
        String text = waitForText(root(stats), stats.getString(R.string.tap_on_progress));
        assertTrue(text, text.contains(stats.getString(R.string.tap_on_progress)));
        assertTrue(text, text.contains("2h 00 min\n" + stats.getString(R.string.total_duration)));
        assertNotNull(find(root(stats), ProgressBar.class, p -> p.getId() == R.id.progress_bar && p.getProgress() == 40)); // 2 h of 5 h
    }

    @Test
    public void weightHistory() {
        ValleRiaAPI2 api = signIn("j60@example.com");
        logWeight(api, 72.5f);
        Activity weights = open(StatisticsActivity.class, c -> StatisticsActivity.Companion.showWeights(c));
        String text = waitForText(root(weights), "72.50 kg");
        assertTrue(text, text.contains("72.50 kg"));
        BarChart chart = find(root(weights), BarChart.class);
        // With one weight logged, the chart's highest value is that weight.
        assertEquals(72.5f, chart.getData().getYMax(), 0.01f);
    }

    @Test
    public void ownLogsByYear() {
        ValleRiaAPI2 api = signIn("j61@example.com");
        int year = LocalDate.now().getYear();
        log(api, 1, LocalDate.now(), 1, "run this year");
        // A log from June of last year must stay off the default list, which shows only the
        // current year.
        log(api, 2, new LocalDate(year - 1, 6, 1), 1, "ride last year");
        Activity logs = open(TrainingLogActivity.class, c -> TrainingLogActivity.Companion.launch(c, (Sport) null, null));
        String text = waitForText(root(logs), "run this year");
        assertTrue(text, text.contains("run this year"));
        assertFalse(text, text.contains("ride last year"));

        // The year menu opens a list dialog, and last year's row is found by its text.
        shadowOf(logs).clickMenuItem(R.id.menu_year);
        AlertDialog years = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        shadowOf(years).clickOnItem(indexOf(years, String.valueOf(year - 1)));
        text = waitForText(root(logs), "ride last year");
        assertTrue(text, text.contains("ride last year"));
    }

    /**
     * Returns the position of the first adapter item whose string form equals item, and fails the
     * test when no row matches.
     */
    private static int indexOf(AlertDialog dialog, String item) {
        for (int i = 0; i < dialog.getListView().getAdapter().getCount(); i++) {
            if (item.equals(String.valueOf(dialog.getListView().getAdapter().getItem(i)))) return i;
        }
        throw new AssertionError("no " + item + " to pick");
    }

    @Test
    public void topSportsOfTheYear() {
        ValleRiaAPI2 api = signIn("j62@example.com");
        // Sport 2 is logged twice and sport 1 once, and the screen must list Cycling above
        // Running.
        log(api, 2, LocalDate.now(), 1, null);
        log(api, 2, LocalDate.now(), 1, null);
        log(api, 1, LocalDate.now(), 1, null);
        Activity top = open(TopSportsActivity.class, c -> TopSportsActivity.Companion.launch(c, -1L));
        String text = waitForText(root(top), "Running");
        assertTrue(text, text.indexOf("Cycling") >= 0 && text.indexOf("Cycling") < text.indexOf("Running"));
    }

    @Test
    public void pointsAndTheirRules() {
        ValleRiaAPI2 api = signIn("j63@example.com");
        log(api, 1, LocalDate.now(), 1, null);
        log(api, 4, LocalDate.now(), 1, null);
        // The score screen is opened with the first point system the API returns.
        PointSystem system = Await.first(api.pointSystems()).get(0);
        Activity score = open(WellbeingScoreActivity.class, c -> WellbeingScoreActivity.Companion.launchWithPointSystem(c, system, true));
        String text = waitForText(root(score), "Exercise logged");
        // Two logs at 10 points each give the total of 20, with nothing expired.
        assertTrue(text, text.contains(score.getString(R.string.total_score) + "\n(20 points earned, 0 expired)\n20"));
        assertTrue(text, text.contains("Exercise logged\n2 x 10\n20"));

        // The info menu starts the point system screen, which lists how points are earned.
        shadowOf(score).clickMenuItem(R.id.weekly_summary_info);
        Intent rules = shadowOf(score).getNextStartedActivity();
        Activity points = Robolectric.buildActivity(PointSystemActivity.class, rules).setup().get();
        text = waitForText(root(points), "Exercise logged");
        assertTrue(text, text.contains("How to earn points"));
        assertTrue(text, text.contains("Exercise logged"));
    }

    @Test
    public void weeklySummaryFromTheNotification() {
        ValleRiaAPI2 api = signIn("j64@example.com");
        // Two logs land in last week and one in this week, so the summary must count only last
        // week's pair.
        log(api, 1, LocalDate.now().minusWeeks(1), 1, null);
        log(api, 4, LocalDate.now().minusWeeks(1), 1, null);
        log(api, 1, LocalDate.now(), 1, null); // 10 more points, in this week
        Notification notice = null;
        // Keeps the last notification with the weekly summary action; the test relies on the
        // server having sent at least one.
        for (Notification n : Await.first(api.notifications(null, null))) {
            if ("got_weekly_summary".equals(n.action)) notice = n;
        }
        // The notification's item id selects the summary the screen loads.
        long id = notice.item.id;
        Activity summary = open(WeeklySummaryActivity.class, c -> WeeklySummaryActivity.Companion.launchFromNotification(c, id));
        String text = waitForText(root(summary), "2 entries, 2 exercises");
        assertTrue(text, text.contains("2 entries, 2 exercises"));
        View points = Ui.row(Ui.withText(root(summary), "Activity points")); // that week's points, not the 30 of all time
        assertEquals("20", ((TextView) points.findViewById(R.id.result)).getText().toString());
        // The training log row shows the same 2 entries counted in the heading.
        assertEquals("2", ((TextView) Ui.row(Ui.withText(root(summary), "Training log")).findViewById(R.id.result)).getText().toString());
    }
}
