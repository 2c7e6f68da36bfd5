/*
 * Tests the program screens against the test server: starting, stopping and restarting a program,
 * showing it again after the screen is recreated, and the agenda's weeks with a task ticked done.
 * Each test signs a seeded user in through the API, builds its screen with an explicit intent, and
 * waits with Ui for text that appears only once loads finish. Confirmation dialogs go through
 * confirm, and the effect is checked by reading server state back through the API, with ongoing
 * doing that for program 701.
 */
package com.valleria.activities;

import static org.junit.Assert.assertEquals;
import static com.valleria.Ui.tap;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.valleria.Await;
import com.valleria.R;
import com.valleria.Ui;
import com.valleria.ValleRiaApplication;
import com.valleria.content.api.Entry;
import com.valleria.content.api.PersonalProgram;
import com.valleria.content.api.ValleRiaAPI2;
import com.valleria.content.api.WellnessEntry;
import com.valleria.content.api.WellnessType;
import com.valleria.fragments.JobsTestBase;
import com.valleria.ServerTestBase;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** J50 start, stop and restart a program (an ended one from its library entry), see it among ongoing programs; J51 the weekly agenda. */
@RunWith(RobolectricTestRunner.class)
public class ProgramJobsTest extends ServerTestBase {
    /**
     * True when one of the user's personal programs on page 1 is for program 701; later pages are
     * not read.
     */
    private static boolean ongoing(ValleRiaAPI2 api) {
        for (PersonalProgram p : Await.first(api.myPrograms(1))) if (p.getProgram().getId() == 701L) return true;
        return false;
    }

    private static void confirm() {
        // The dialog must be showing as well as latest: a second call in the same test would
        // otherwise find the first dialog, which is already dismissed.
        Await.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void startsAProgramSeesItOngoingAndStopsIt() {
        ValleRiaAPI2 api = ValleRiaApplication.api();
        Await.first(api.loginOrSignUpWithInvite("anna@example.com", "anna-pass", null, false));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProgramActivity.class).putExtra(ProgramActivity.PROGRAM_EXTRA, 701L);
        ProgramActivity activity = Robolectric.buildActivity(ProgramActivity.class, intent).setup().get();
        // Each wait lets the program's loads finish; the details line below uses a bullet between
        // its counts.
        Ui.waitForText(activity, "Get moving");
        Ui.waitForText(activity, "Easy run");
        Ui.waitForText(activity, "2 weeks \u2022 4 tasks");
        // A program that has not started shows no task as completed.
        assertNull(Ui.text(activity, "Completed")); // tasks of a program not yet started are not done

        Ui.click(activity, "Start program");
        confirm();
        Ui.waitForText(activity, "Stop program");
        Ui.waitForText(activity, "Program ongoing");
        assertTrue(ongoing(api));
        // A separate ongoing-programs screen, built while the program screen stays alive, lists
        // the program too.
        OngoingProgramsActivity list = Robolectric.buildActivity(OngoingProgramsActivity.class).setup().get();
        Ui.waitForText(list, "Get moving");

        // The test goes back to the first program screen, which is still live, to stop the
        // program.
        Ui.click(activity, "Stop program");
        confirm();
        Ui.waitForText(activity, "Start program");
        assertNull(Ui.text(activity, "Program ongoing"));
        assertFalse(ongoing(api));
    }

    @Test
    public void programIsShownAgainAfterTheScreenIsRecreated() {
        Await.first(ValleRiaApplication.api().loginOrSignUpWithInvite("anna@example.com", "anna-pass", null, false));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProgramActivity.class).putExtra(ProgramActivity.PROGRAM_EXTRA, 701L);
        ActivityController<ProgramActivity> controller = Robolectric.buildActivity(ProgramActivity.class, intent).setup();
        Ui.waitForText(controller.get(), "Easy run");
        controller.recreate(); // a rotation: paused, stopped, destroyed and made again with the same intent
        Ui.waitForText(controller.get(), "Easy run");
    }

    @Test
    public void restartsAnEndedProgram() {
        ValleRiaAPI2 api = ValleRiaApplication.api();
        Await.first(api.loginOrSignUpWithInvite("carla@example.com", "carla-pass", null, false));
        // Carla's program ended last year; its library entry opens it with her personal program
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LibraryActivity.class)
                .putExtra(LibraryActivity.SELECTED_LIBRARY_ID_EXTRA, 401L);
        LibraryActivity library = Robolectric.buildActivity(LibraryActivity.class, intent).setup().get();
        Ui.click(library, "Search"); // the toolbar's search item opens the search field
        ((EditText) library.findViewById(R.id.edit_text_app_bar_search)).setText("wellbeing year");
        // The search result is shown in capitals.
        Ui.click(library, "WELLBEING YEAR");
        // The library starts the program screen with the user's ended personal program, 720, as an
        // extra; the test then builds that screen from the same intent.
        Intent opened = JobsTestBase.started(library, ProgramActivity.class);
        assertEquals(720L, opened.getLongExtra(ProgramActivity.PERSONAL_PROGRAM_EXTRA, -1));
        ProgramActivity activity = Robolectric.buildActivity(ProgramActivity.class, opened).setup().get();
        Ui.waitForText(activity, "Program ended");

        Ui.click(activity, "Restart program");
        confirm();
        Ui.waitForText(activity, "Stop program");
        // A restart makes a new personal program for program 702, with an id other than 720.
        assertTrue(Await.first(api.myPrograms(1)).stream().anyMatch(p -> p.getProgram().getId() == 702L && p.getId() != 720L));
    }

    @Test
    @Config(qualifiers = "h1600dp")
    public void agendaShowsProgramItemsMovesWeeksAndTicksATaskDone() {
        ValleRiaAPI2 api = ValleRiaApplication.api();
        Await.first(api.loginOrSignUpWithInvite("ben@example.com", "ben-pass", null, false));
        // withDayOfWeek(1) is Monday in Joda-Time, so the program starts at the beginning of the
        // week the agenda shows.
        Await.first(api.startProgram(Await.first(api.programDetails(701L)), LocalDate.now().withDayOfWeek(1), null));
        WellnessEntry stretch = new WellnessEntry();
        // Takes wellness type 12 from the server's list; if it is missing, the entry has no type.
        for (WellnessType t : Await.first(api.wellnessTypes())) if (t.getId() == 12L) stretch.setWellnessType(t);
        stretch.setDate(LocalDate.now());
        stretch.setStatus("planned");
        // The id of the saved planned entry is kept so the server's agenda can be searched for it.
        long id = Await.first(api.save(stretch)).getId();

        AgendaActivity activity = Robolectric.buildActivity(AgendaActivity.class).setup().get();
        // The checkbox is taken from the same row as the text, not from the first row.
        CheckBox done = Ui.row(Ui.waitForText(activity, "Stretch break")).findViewById(R.id.checkbox_completed);
        tap(done);
        // Done once the server's agenda for today lists the entry as no longer planned.
        Await.idleUntil(() -> {
            for (Entry e : Await.first(api.agendaItems(LocalDate.now(), LocalDate.now(), 60, 1)))
                if (e.getId() == id) return !e.isPlannedEntry();
            return false;
        });

        TextView dates = activity.findViewById(R.id.text_view_agenda_dates);
        // The date label for the current week is kept; the right arrow must change it and show
        // next week's gym session, and the left arrow must bring back exactly the same label.
        String thisWeek = dates.getText().toString();
        tap(activity.findViewById(R.id.layout_arrow_right));
        Await.idleUntil(() -> !thisWeek.equals(dates.getText().toString()));
        Ui.waitForText(activity, "Gym session");
        tap(activity.findViewById(R.id.layout_arrow_left));
        Await.idleUntil(() -> thisWeek.equals(dates.getText().toString()));
    }
}
