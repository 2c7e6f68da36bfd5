/*
 * Drives each entry editor through Robolectric as a user would: it opens the screen, usually from
 * the main screen's + menu, fills the fields, saves, and then fetches the entry again from the
 * server API to check what was stored. The helpers chain together. plusMenu returns the intent the
 * tapped menu row started, and open builds that activity to its resumed state. pickSport, addPhoto
 * and the dialog helpers feed answers back into the editor. save presses the save control and
 * waits until the editor finishes. Every test relies on the account that the base class signs in
 * before each test.
 */
package com.valleria.fragments;

import static com.valleria.Ui.click;
import static com.valleria.Ui.row;
import static com.valleria.Ui.tap;
import static com.valleria.Ui.up;
import static com.valleria.Ui.waitForText;
import static com.valleria.Ui.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import androidx.viewpager.widget.ViewPager;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.valleria.Await;
import com.valleria.R;
import com.valleria.Ui;
import com.valleria.activities.EntryCreateOrEditActivity;
import com.valleria.activities.MainActivity;
import com.valleria.activities.PlacesActivity;
import com.valleria.activities.LogSleepActivity;
import com.valleria.activities.MealCreateOrEditActivity;
import com.valleria.activities.MegaphoneCreateOrEditActivity;
import com.valleria.activities.WorkoutTimerActivity;
import com.valleria.activities.MemoAndGoalCreateOrEditActivity;
import com.valleria.activities.SickDayCreateOrEditActivity;
import com.valleria.activities.SportListActivity;
import com.valleria.activities.WeightCreateOrEditActivity;
import com.valleria.activities.TrainingLogCreateOrEditActivity;
import com.valleria.activities.TrainingLogActivity;
import com.valleria.activities.WellnessEntryCreateOrEditActivity;
import com.valleria.activities.WellnessTypeListActivity;
import com.valleria.content.api.Entry;
import com.valleria.content.api.FreeEntry;
import com.valleria.content.api.Megaphone;
import com.valleria.content.api.Organisation;
import com.valleria.content.api.WellnessEntry;
import com.valleria.content.api.SickDay;
import com.valleria.content.api.SportParamValue;
import com.valleria.content.api.TrainingGoal;
import com.valleria.content.api.TrainingLog;
import com.valleria.content.api.Weight;
import com.valleria.widgets.EditEntryInputField;
import com.valleria.widgets.EditEntrySwitchView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.joda.time.DateTimeUtils;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Logging entries from the + menu, each started from its row (J24-J26, J28-J30, J32-J34). */
@RunWith(RobolectricTestRunner.class)
public class EntryJobsTest extends EntryJobsBase {

    /** The device's zone: at 23:30 there it is already the next day in UTC. */
    @BeforeClass
    public static void deviceZone() {
        // New York is behind UTC, so a local time of 23:30 already falls on the next UTC day.
        // logsASickDay relies on this to show that the stored date is the local day. The default
        // is set once, before any test in the class.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
    }

    /**
     * setup() takes the activity through create, start, post-create and resume and makes it
     * visible, so its views are laid out and can be tapped as soon as this returns.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the main screen's + menu, taps the row with this word and returns the screen it starts. */
    private static Intent plusMenu(String word, Class<?> type) {
        // The main screen is built fresh for each call. Tapping the new-entry action shows the
        // plus menu, and the word is then looked up only among views shown inside that menu
        // layout.
        MainActivity main = open(MainActivity.class, intent(MainActivity.class));
        tap(main.findViewById(R.id.action_new_entry));
        tap(Ui.shown(main.findViewById(R.id.layout_plus_menu), word));
        // The intent handed back is meant to be passed to open, which builds the editor the row
        // launched.
        return JobsTestBase.started(main, type);
    }

    /** Opens the sport list the editor started, picks a row (after opening a category if given). */
    private static void pickSport(Activity editor, String category, String sport) {
        // The editor launches the sport list on its own when it opens, so the next started
        // activity must be that list. The assert fails at once if the editor started something
        // else.
        Intent pick = shadowOf(editor).getNextStartedActivity();
        assertEquals(SportListActivity.class.getName(), pick.getComponent().getClassName());
        SportListActivity list = open(SportListActivity.class, pick);
        // With a category, the sport's row only appears after the category row is tapped. With
        // null, the sport is taken from the list's top level.
        if (category != null) tap(row(waitForText(list, category)));
        tap(row(waitForText(list, sport)));
        // The list sets its own result when a row is tapped. Passing its result intent back
        // through receiveResult delivers the chosen sport to the editor, as the system would.
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, shadowOf(list).getResultIntent());
    }

    private static EditText field(Activity activity, String title) {
        // Finds the view showing the label, climbs to the enclosing EditEntryInputField and
        // returns its edit text. Fields without their own id are reached by their visible title
        // this way.
        return up(withText(activity.getWindow().getDecorView(), title), EditEntryInputField.class).getEditField();
    }

    /** Adds a photo the way a user does: the add-photo row, the camera permission, then a gallery pick. */
    private static void addPhoto(Activity editor) {
        // Registers a gallery app for ACTION_PICK on external image content, so that the editor's
        // pick intent resolves in Robolectric's package manager.
        Intent gallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        ResolveInfo galleryApp = new ResolveInfo();
        galleryApp.activityInfo = new ActivityInfo();
        galleryApp.activityInfo.packageName = "com.example.gallery";
        galleryApp.activityInfo.name = "Pick";
        shadowOf(editor.getPackageManager()).addResolveInfoForIntent(gallery, galleryApp);
        tap(editor.findViewById(R.id.layout_add_photo));
        // The first activity the add-photo row starts is answered with RESULT_OK and an empty
        // intent; per the method comment, this is the camera-permission step.
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        // Only after that answer does the editor start the picker, which is answered below with
        // the photo's file Uri.
        Intent chooser = shadowOf(editor).getNextStartedActivity();
        File photo = new File(editor.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 64×48 JPEG is written to the cache directory, so the Uri handed back points
            // at an image that can be decoded.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            // A write failure becomes an AssertionError, so the test stops here instead of going
            // on without a photo.
            throw new AssertionError(e);
        }
        shadowOf(editor).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ViewPager pager = editor.findViewById(R.id.media_pager);
        // The photo is added asynchronously. The wait ends once the media pager's adapter holds
        // exactly one page.
        Await.idleUntil(() -> pager.getAdapter().getCount() == 1);
    }

    @Test
    public void logsATrainingEntry() {
        Activity editor = open(TrainingLogCreateOrEditActivity.class, plusMenu("Exercise", TrainingLogCreateOrEditActivity.class));
        pickSport(editor, "Endurance", "Running");
        // Tapping the location field's touch area must launch the places screen. The test only
        // checks that it was launched and never answers it, so the entry is saved without a
        // location.
        tap(up(waitForText(editor, "Location"), EditEntryInputField.class).findViewById(R.id.touch_area));
        assertEquals(PlacesActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        ((EditEntryInputField) editor.findViewById(R.id.distance)).getEditField().setText("5.5");
        ((EditText) editor.findViewById(R.id.edit_text_entry_form_minutes)).setText("32");
        field(editor, "Elevation (m)").setText("120");
        ((EditText) editor.findViewById(R.id.edit_text_entry_form_notes)).setText("Along the shore");
        // Selects the tag by its label. It is expected back as the entry's first tag.
        tap(waitForText(editor, "Outdoors"));
        addPhoto(editor);

        // The training editor has no save button, so it saves through the menu's send item.
        shadowOf(editor).clickMenuItem(R.id.menu_send);
        Await.idleUntil(editor::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // The result intent carries the saved entry under "EntryExtra". Only its id is used; the
        // entry is fetched from the server so that the asserts check stored state, not the
        // editor's copy.
        TrainingLog saved = shadowOf(editor).getResultIntent().getParcelableExtra("EntryExtra");
        TrainingLog kept = (TrainingLog) Await.first(api.entry(saved.getId(), "TrainingLog"));
        assertEquals("Running", kept.getSport().getName());
        assertEquals(32, kept.getDurationM());
        // The typed "5.5" comes back as a Number under the "distance" key and is compared as a
        // double within 0.001.
        assertEquals(5.5, ((Number) kept.findSportParamValueByKey("distance").getValue()).doubleValue(), 0.001);
        assertEquals(120, ((Number) kept.findSportParamValueByKey("elevation").getValue()).intValue());
        assertEquals("Outdoors", kept.getTags().get(0).getName());
        // Checked with contains, because the stored notes may hold more than the typed text.
        assertTrue(kept.getNotes().contains("Along the shore"));
        assertEquals(1, kept.getMedia().size());
    }

    @Test
    public void picksASportFromTheRecommendedList() {
        // Opened directly rather than from the + menu. The editor still starts the sport list, and
        // a null category picks "Gym" from the list's top level.
        Activity editor = open(TrainingLogCreateOrEditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TrainingLogCreateOrEditActivity.class));
        pickSport(editor, null, "Gym");
        assertNotNull(withText(editor.getWindow().getDecorView(), "Gym"));
        // Once Gym is picked, the form shows that sport's own "Weight lifted (kg)" field.
        assertNotNull(withText(editor.getWindow().getDecorView(), "Weight lifted (kg)"));
    }

    /** Saves with the editor's save button, or its menu item when the form has none, and returns what was saved. */
    private static <T> T save(Activity editor) {
        // Forms without a save button get null from findViewById and fall back to the menu's send
        // item.
        View button = editor.findViewById(R.id.button_save);
        if (button != null) tap(button);
        else shadowOf(editor).clickMenuItem(R.id.menu_send);
        // Saving runs asynchronously, and the editor finishes only once the save has returned.
        Await.idleUntil(editor::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        Intent result = shadowOf(editor).getResultIntent();
        // Gives null when the editor finished without a result intent. The unchecked cast means a
        // wrong entry type shows up as a ClassCastException at the caller's assignment.
        return result == null ? null : result.getParcelableExtra("EntryExtra");
    }

    private static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    @Test
    public void writesAMemo() {
        Activity editor = open(MemoAndGoalCreateOrEditActivity.class, plusMenu("Diary note", MemoAndGoalCreateOrEditActivity.class));
        ((EditText) editor.findViewById(R.id.edit_text_entry_form_title)).setText("Thoughts");
        ((EditText) editor.findViewById(R.id.edit_text_entry_form_notes)).setText("Slept well, felt strong");
        FreeEntry saved = save(editor);
        FreeEntry kept = (FreeEntry) Await.first(api.entry(saved.getId(), "FreeEntry"));
        // The title and the notes are stored as a single notes string, joined by a newline.
        assertEquals("Thoughts\nSlept well, felt strong", kept.getNotes());
        assertTrue(kept.isPrivateEntry());
    }

    @Test
    public void memoCanBeSavedAgainAfterItsSaveFailed() {
        FreeEntry memo = new FreeEntry();
        memo.setDate(LocalDate.now());
        memo.setNotes("Thoughts");
        // The memo is created through the API first, so the editor below opens it for editing
        // instead of creating a new one.
        FreeEntry saved = (FreeEntry) Await.first(api.save(memo));
        Activity editor = open(MemoAndGoalCreateOrEditActivity.class, EntryCreateOrEditActivity.buildLaunchIntent(RuntimeEnvironment.getApplication(), saved));
        // Deleting it on the server while the editor is open makes the editor's next save fail.
        Await.first(api.delete(saved).map(done -> true)); // deleted on another device while the editor is open
        View notes = editor.findViewById(R.id.edit_text_entry_form_notes);
        shadowOf(editor).clickMenuItem(R.id.menu_send);
        // Checked straight after the click, without idling the looper, so the save is still
        // pending.
        assertFalse(notes.isEnabled()); // the form is off while the save runs
        Await.idleUntil(notes::isEnabled); // and on again once it has failed, for another try
    }

    @Test
    public void setsATrainingGoal() {
        // The "CreateEditTrainingGoal" extra turns the memo editor into a goal editor, which is
        // why the saved result is read as a TrainingGoal.
        Intent intent = intent(MemoAndGoalCreateOrEditActivity.class).putExtra("CreateEditTrainingGoal", true);
        Activity editor = open(MemoAndGoalCreateOrEditActivity.class, intent);
        ((EditText) editor.findViewById(R.id.edit_text_entry_form_notes)).setText("Run 10 km in May");
        TrainingGoal saved = save(editor);
        TrainingGoal kept = (TrainingGoal) Await.first(api.entry(saved.getId(), "TrainingGoal"));
        // Checked with endsWith, because the stored notes may have text in front of the typed
        // goal.
        assertTrue(kept.getNotes().endsWith("Run 10 km in May"));
    }

    @Test
    public void logsAWeight() {
        Activity editor = open(WeightCreateOrEditActivity.class, plusMenu("Log weight", WeightCreateOrEditActivity.class));
        ((EditEntryInputField) editor.findViewById(R.id.weight)).getEditField().setText("72,5");
        Weight saved = save(editor);
        // The newest weight is expected first in api.weights(). Both its value and its id must
        // match the one just saved.
        assertEquals(72.5f, Await.first(api.weights()).get(0).getValue(), 0.001f);
        assertEquals(saved.getId(), Await.first(api.weights()).get(0).getId());
    }

    @Test
    public void weightKeepsItsPickedDayWhenTheScreenIsRecreated() {
        // The controller is kept, not just the activity, so that recreate() can be called. After
        // recreating, editor.get() returns a new instance, so views are looked up again from it.
        ActivityController<WeightCreateOrEditActivity> editor = Robolectric.buildActivity(WeightCreateOrEditActivity.class, intent(WeightCreateOrEditActivity.class)).setup();
        LocalDate yesterday = LocalDate.now().minusDays(1);
        // The day is picked through the date row's touch area, the same way a user opens the
        // picker.
        pickDate(editor.get().findViewById(R.id.date).findViewById(R.id.touch_area), yesterday);
        editor.recreate(); // a rotation after the day was picked
        ((EditEntryInputField) editor.get().findViewById(R.id.weight)).getEditField().setText("71");
        Weight saved = save(editor.get());
        // The entry is matched by both id and date, because the account may hold other weights.
        assertTrue(Await.first(api.weights()).stream().anyMatch(w -> w.getId() == saved.getId() && yesterday.equals(w.getDate())));
    }

    @Test
    public void logsASickDay() {
        // Joda's default zone must match the JVM default. Otherwise the app would turn the fixed
        // instant into a day in another zone.
        assertEquals(TimeZone.getDefault().getID(), DateTimeZone.getDefault().getID());
        // Today at 23:30 in New York is 04:30 the next day in UTC (03:30 under daylight time), so
        // a date taken in UTC would be one day later.
        ZonedDateTime lateEvening = ZonedDateTime.now().with(java.time.LocalTime.of(23, 30));
        // Only Joda's clock is fixed, so app code that reads the time through Joda sees 23:30.
        DateTimeUtils.setCurrentMillisFixed(lateEvening.toInstant().toEpochMilli()); // logged at 23:30 local time
        try {
            Activity editor = open(SickDayCreateOrEditActivity.class, plusMenu("Sick day", SickDayCreateOrEditActivity.class));
            ((EditText) editor.findViewById(R.id.edit_text_entry_form_notes)).setText("Flu");
            SickDay saved = save(editor);
            SickDay kept = (SickDay) Await.first(api.entry(saved.getId(), "SickDay"));
            // The stored date must be the local day of lateEvening, not the next UTC day.
            assertEquals(lateEvening.toLocalDate().toString(), kept.getDate().toString());
            assertTrue(kept.getNotes().endsWith("Flu"));
        } finally {
            // Restores the real clock even if an assert failed, so later tests are not pinned to
            // this instant.
            DateTimeUtils.setCurrentMillisSystem();
        }
    }

    @Test
    public void logsASickDayFromAStartDateTwoDaysBack() {
        Activity editor = open(SickDayCreateOrEditActivity.class, intent(SickDayCreateOrEditActivity.class));
        LocalDate start = LocalDate.now().minusDays(2);
        // The start date is picked through the start-date row's own touch area.
        pickDate(editor.findViewById(R.id.start_date).findViewById(R.id.touch_area), start);
        save(editor);
        // The log is queried for the start date's own year, so a start two days back at New Year
        // still falls in the year that is queried.
        assertTrue(Await.first(api.sickDaysLog(start.getYear(), 1)).stream().anyMatch(e -> start.equals(e.getDate())));
    }

    @Test
    public void logsSleepAndRefusesLessThanTwoHours() {
        Activity editor = open(LogSleepActivity.class, plusMenu("Sleep", LogSleepActivity.class));
        // Setting the wake-up day to yesterday makes the sleep too short. Save then refuses and
        // shows the minimum-duration message, formatted with 2.
        pickDate(editor, R.id.layout_woke_up_date, LocalDate.now().minusDays(1));
        tap(editor.findViewById(R.id.button_save));
        String tooShort = editor.getString(R.string.min_sleep_duration_not_reached, 2);
        // The message must match the string resource filled with 2, not just any error text.
        Await.idleUntil(() -> withText(editor.getWindow().getDecorView(), tooShort) != null);

        // Moving the wake-up day to today gives a long enough sleep, so this save goes through.
        pickDate(editor, R.id.layout_woke_up_date, LocalDate.now());
        save(editor);
        SportParamValue slept = null;
        // The year comes from yesterday's date, so on New Year's Day the sleep logged on the
        // previous day is still found.
        for (Entry e : Await.first(api.trainingLog(1001L, LocalDate.now().minusDays(1).getYear(), 1, null))) {
            // Keeps the first non-null "sleep" value across the returned entries. If no entry has
            // one, slept stays null and the assert below throws a NullPointerException.
            if (slept == null) slept = ((TrainingLog) e).findSportParamValueByKey("sleep");
        }
        assertEquals(8.0, ((Number) slept.getValue()).doubleValue(), 0.001);
    }

    private static void pickDate(Activity activity, int row, LocalDate date) {
        pickDate(activity.findViewById(row), date);
    }

    private static void pickDate(View row, LocalDate date) {
        tap(row);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from 0, while Joda's getMonthOfYear counts from 1; hence
        // the -1.
        dialog.updateDate(date.getYear(), date.getMonthOfYear() - 1, date.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work that the date listener posted, so the row shows the
        // new day before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void logsAMeal() {
        Activity editor = open(MealCreateOrEditActivity.class, plusMenu("Meal", MealCreateOrEditActivity.class));
        View root = editor.getWindow().getDecorView();
        tap(withText(root, "Lunch"));
        // Taps the switch inside the row labelled "Vegetables", found by climbing from the label
        // to its EditEntrySwitchView.
        tap(up(withText(root, "Vegetables"), EditEntrySwitchView.class).getSwitch());
        ((EditText) editor.findViewById(R.id.edit_text_entry_form_notes)).setText("Rice and salad");
        WellnessEntry saved = save(editor);
        WellnessEntry kept = (WellnessEntry) Await.first(api.entry(saved.getId(), "WellnessEntry"));
        // The value is read as a Number and compared as a long, so an int or a long from the
        // server both pass.
        assertEquals(2L, ((Number) kept.findWellnessParamValueByKey("183").getValue()).longValue());
        assertTrue(kept.getNotes().endsWith("Rice and salad"));
        assertTrue(kept.isPrivateEntry()); // the Meal type is private by default
    }

    @Test
    public void logsAWellnessEntryAndSeesItInTheWellnessLog() {
        Activity editor = open(WellnessEntryCreateOrEditActivity.class, plusMenu("Wellness", WellnessEntryCreateOrEditActivity.class));
        // The wellness editor starts the type list on its own when it opens, just as the training
        // editor starts the sport list.
        Intent pick = shadowOf(editor).getNextStartedActivity();
        Activity types = open(WellnessTypeListActivity.class, pick);
        click(types, "Sleep");
        // The type list's own result code and intent are handed back unchanged, as the system
        // would deliver them.
        shadowOf(editor).receiveResult(pick, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
        field(editor, "Hours").setText("7.5");
        ((EditText) editor.findViewById(R.id.edit_text_entry_form_title)).setText("Cabin night");
        WellnessEntry saved = save(editor);
        WellnessEntry kept = (WellnessEntry) Await.first(api.entry(saved.getId(), "WellnessEntry"));
        assertEquals("Sleep", kept.getWellnessType().getTitle());
        // The "7.5" typed into the Hours field comes back as a Number and is compared as a double
        // within 0.001.
        assertEquals(7.5, ((Number) kept.findWellnessParamValueByKey("50").getValue()).doubleValue(), 0.001);

        // The wellness log is launched from the editor. The next intent the editor started is
        // built, and the test waits for the saved title to show in the log.
        TrainingLogActivity.Companion.launchWellnessLog(editor);
        waitForText(open(TrainingLogActivity.class, shadowOf(editor).getNextStartedActivity()), "Cabin night");
    }

    @Test
    public void sendsAMegaphone() {
        // The first organisation of the signed-in account is passed to the editor under the
        // "Organisation" extra.
        Organisation works = Await.first(api.organisations()).get(0);
        Activity editor = open(MegaphoneCreateOrEditActivity.class, intent(MegaphoneCreateOrEditActivity.class).putExtra("Organisation", works));
        ((EditText) editor.findViewById(R.id.edit_text_title)).setText("Office run");
        ((EditText) editor.findViewById(R.id.edit_text_notes)).setText("Friday at five");
        Megaphone saved = save(editor);
        Megaphone kept = (Megaphone) Await.first(api.entry(saved.getId(), "Megaphone"));
        // The title and the notes are stored together in the notes, joined by a newline.
        assertEquals("Office run\nFriday at five", kept.getNotes());
        assertEquals(works.id, kept.getOrganisation().id);
    }

    @Test
    public void keepsSaveOffForAMegaphoneWithoutATitle() {
        Organisation works = Await.first(api.organisations()).get(0);
        Activity editor = open(MegaphoneCreateOrEditActivity.class, intent(MegaphoneCreateOrEditActivity.class).putExtra("Organisation", works));
        ((EditText) editor.findViewById(R.id.edit_text_notes)).setText("Friday at five");
        View save = editor.findViewById(R.id.button_save);
        // Notes alone don't enable save. The button follows the title as it changes: off while it
        // is empty, on once it has text, and off again when it is cleared.
        assertFalse(save.isEnabled());
        EditText title = editor.findViewById(R.id.edit_text_title);
        title.setText("Office run");
        assertTrue(save.isEnabled());
        title.setText("");
        assertFalse(save.isEnabled());
    }

    @Test
    public void runsTheIntervalTimerAndLogsItsWorkout() {
        Activity timer = open(WorkoutTimerActivity.class, intent(WorkoutTimerActivity.class));
        View start = timer.findViewById(R.id.start_button);
        // Start stays disabled until the number of sets and the durations are set.
        assertFalse(start.isEnabled());
        enterInDialog(timer, "Number of sets", 1);
        enterInDialog(timer, "Warm-up", 0, 0, 1); // hours, minutes, seconds
        enterInDialog(timer, "Set duration", 0, 0, 5); // the shortest set
        waitForText(timer, "0:00:05"); // the row's summary
        // The total is a 1 s warm-up plus 1 set × 5 s, which makes 0:00:06.
        waitForText(timer, "Total time 0:00:06");
        assertTrue(start.isEnabled());
        tap(start);
        // The timer fragment is looked up through the platform fragment manager. Page 1 is the
        // running page and page 0 is the settings page.
        WorkoutTimerFragment timerFragment = (WorkoutTimerFragment) timer.getFragmentManager().findFragmentById(R.id.workout_timer_fragment);
        assertEquals(1, timerFragment.currentPage());
        timer.onBackPressed(); // Back during a run stops it and shows the settings again
        assertEquals(0, timerFragment.currentPage());
        // Back during a run only returns to the settings page; the activity stays open.
        assertFalse(timer.isFinishing());
        tap(start);
        waitForText(timer, "Set 1 of 1"); // the timer counts real seconds: 10 s countdown, 1 s warm-up, 5 s set
        View log = timer.findViewById(R.id.log_activity);
        // The button to log the workout appears only once the run has ended.
        Await.idleUntil(() -> log.getVisibility() == View.VISIBLE);
        tap(log);
        // The log button starts the training editor, which still needs a sport before it can save.
        Activity editor = open(TrainingLogCreateOrEditActivity.class, shadowOf(timer).getNextStartedActivity());
        pickSport(editor, null, "Gym");
        TrainingLog saved = save(editor);
        TrainingLog kept = (TrainingLog) Await.first(api.entry(saved.getId(), "TrainingLog"));
        assertTrue(kept.getNotes().contains(timer.getString(R.string.repetition_workout)));
        // The notes are passed as the assert message, so a failure shows what was stored. The line
        // holds the count of sets, 1, and the 5 s set written as 0:05.
        assertTrue(kept.getNotes(), kept.getNotes().contains("- 1 × Repetition workout set 0:05")); // with its count of sets
        assertEquals("Gym", kept.getSport().getName());
    }

    /** Taps the timer's setting row and enters the values in its dialog's number pickers, in order, then OK. */
    private static void enterInDialog(Activity timer, String row, int... values) {
        click(timer, row);
        // Idling lets the dialog show, so the latest alert dialog is the one this row opened.
        shadowOf(Looper.getMainLooper()).idle();
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        List<NumberPicker> pickers = new ArrayList<>();
        // The predicate adds each NumberPicker it is given and always answers false, since
        // ArrayList.add returns true. The pickers therefore gather in the order Ui.find visits
        // them.
        Ui.find(dialog.getWindow().getDecorView(), NumberPicker.class, p -> !pickers.add(p));
        // The i-th value goes to the i-th picker. Fewer values leave later pickers unchanged, and
        // more values than pickers throw IndexOutOfBoundsException.
        for (int i = 0; i < values.length; i++) pickers.get(i).setValue(values[i]);
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }
}
