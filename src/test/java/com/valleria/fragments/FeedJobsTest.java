/*
 * Tests the home feed, the weekly summary and an entry's details screen. Each test first stores
 * entries through the server API, sometimes switching the signed-in account, then builds
 * MainActivity or EntryActivity and waits for the expected text. log picks a recommended sport by
 * id and saves a 20-minute training log, marked planned when its date lies in the future. The feed
 * loads pages asynchronously, so scrollTo and the idle loops scroll step by step and run the main
 * looper until rows appear. Intents between screens are parcelled through delivered, and results
 * are handed back with receiveResult, as the system would.
 */
package com.valleria.fragments;

import static com.valleria.Ui.find;
import static com.valleria.Ui.tap;
import static com.valleria.Ui.up;
import static com.valleria.Ui.waitForText;
import static com.valleria.Ui.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.valleria.Await;
import com.valleria.OnScreen;
import com.valleria.R;
import com.valleria.activities.EntryActivity;
import com.valleria.activities.MainActivity;
import com.valleria.activities.AgendaActivity;
import com.valleria.activities.TrainingLogCreateOrEditActivity;
import com.valleria.activities.WeeklySummaryActivity;
import com.valleria.content.TrackPoint;
import com.valleria.content.api.CompactSport;
import com.valleria.content.api.Entry;
import com.valleria.content.api.Megaphone;
import com.valleria.content.api.Sport;
import com.valleria.content.api.TrainingLog;
import com.valleria.content.api.WellnessEntry;
import com.valleria.widgets.recycler.RecyclerItem;

import java.time.Duration;
import java.util.Arrays;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The home feed, its weekly summary and an entry's details (J16, J18-J22, J64), with a logged route's map snapshot. */
@RunWith(RobolectricTestRunner.class)
public class FeedJobsTest extends EntryJobsBase {

    /** Saves a training log of the given sport as the signed-in user. */
    private TrainingLog log(long sportId, String notes, LocalDate date) {
        Sport sport = null;
        // Takes the recommended sport whose id matches. An id missing from the list leaves sport
        // null, and it is passed to CompactSport as it is.
        for (Sport s : Await.first(api.recommendedSports())) if (s.getId() == sportId) sport = s;
        TrainingLog entry = new TrainingLog();
        entry.setSport(new CompactSport(sport));
        entry.setDate(date);
        // Only dates after today are marked planned; today and past dates are saved as done
        // entries.
        if (date.isAfter(LocalDate.now())) entry.setPlanned();
        entry.setDurationM(20);
        entry.setNotes(notes);
        // Returns the server's copy, which carries the new id.
        return Await.first(api.save(entry));
    }

    private void signInAs(String email, String password) {
        // The same call the base class uses to sign in. Tests use it to switch which account the
        // following saves belong to.
        Await.first(api.loginOrSignUpWithInvite(email, password, null, false));
    }

    /** Ben logs a ride; Anna opens it the way a feed row does. */
    private EntryActivity bensRideOpenedByAnna() {
        // The ride is saved under the second account, then the first account signs back in.
        signInAs("ben@example.com", "ben-pass");
        TrainingLog ride = log(2, "Ben rides", LocalDate.now());
        signInAs("anna@example.com", "anna-pass");
        // The ride is fetched again as the first account, so the details screen gets the entry as
        // that account sees it.
        return open(EntryActivity.createLaunchIntent(RuntimeEnvironment.getApplication(),
                Await.first(api.entry(ride.getId(), "TrainingLog")), false, false));
    }

    private static EntryActivity open(Intent intent) {
        // setup() brings the details screen to resumed, so its views can be looked up at once.
        return Robolectric.buildActivity(EntryActivity.class, intent).setup().get();
    }

    private static void confirm() {
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The main screen on its home tab (the manifest's providers are started before each test). */
    private static MainActivity home() {
        // Built without an intent, so the activity gets the default launch intent and opens on its
        // home tab.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void homeHeaderShowsTodaysPlanAndTheHeroCard() {
        TrainingLog hills = new TrainingLog();
        hills.setSport(new CompactSport(Await.first(api.recommendedSports()).get(0)));
        hills.setDate(LocalDate.now());
        // Planned for today, so the home header lists it as today's plan.
        hills.setPlanned();
        hills.setNotes("Hill repeats");
        Await.first(api.save(hills));
        MainActivity main = home();
        waitForText(main, "Weekly exercise");
        // The header line is the "today" string in upper case, a colon, then the planned entry's
        // notes.
        tap(waitForText(main, main.getString(R.string.today).toUpperCase() + ": Hill repeats"));
        assertNotNull(JobsTestBase.started(main, AgendaActivity.class));
    }

    /** Scrolls the feed row by row, as a user does, until a row shows the text; rows of pages yet to come wait for them. */
    private static void scrollTo(RecyclerView feed, String text) {
        // A one-element array, because the lambda can't assign to a local variable. Each pass
        // scrolls one position further while positions remain, then runs 100 ms of looper time so
        // that rows bind and later pages can load.
        int[] next = {0};
        Await.idleUntil(() -> {
            if (next[0] < feed.getAdapter().getItemCount()) feed.scrollToPosition(next[0]++);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Once every position has been visited, passes only idle until more items arrive or
            // the text shows.
            return withText(feed, text) != null;
        });
    }

    @Test
    public void feedShowsFriendsAndOwnEntriesThenFirstUseCards() {
        signInAs("ben@example.com", "ben-pass");
        log(2, "Ben rides", LocalDate.now());
        signInAs("anna@example.com", "anna-pass");
        log(1, "Anna runs", LocalDate.now());
        Megaphone news = new Megaphone();
        news.setOrganisationId(Await.first(api.organisations()).get(0).id);
        news.setNotes("Office run on Friday");
        Await.first(api.save(news));
        MainActivity main = home();
        RecyclerView feed = find(main.findViewById(R.id.pager), RecyclerView.class);
        // after the last page: each first-use card after a separator, then three separators
        Await.idleUntil(() -> feed.getAdapter().getItemCount() > 4
                && feed.getAdapter().getItemViewType(feed.getAdapter().getItemCount() - 4) == RecyclerItem.FIRST_USE_ACTION);
        // Each call starts again from position 0, so these four calls check that each text is
        // there, not their order.
        scrollTo(feed, "Office run on Friday");
        scrollTo(feed, "Anna runs");
        scrollTo(feed, "Ben rides");
        scrollTo(feed, main.getString(R.string.first_use_log_activity));
    }

    /** Waits until the map card shows a snapshot bitmap with the route's line drawn on it (Robolectric records the drawing). */
    private static void showsRoute(ImageView snapshot) {
        // Robolectric's shadow bitmap records drawing calls in its description, so "Path" there
        // shows that the route's line was drawn on the snapshot.
        Await.idleUntil(() -> snapshot.getDrawable() instanceof BitmapDrawable
                && shadowOf(((BitmapDrawable) snapshot.getDrawable()).getBitmap()).getDescription().contains("Path"));
    }

    @Test
    public void feedRowAndEntryShowTheRouteSnapshot() {
        TrainingLog run = new TrainingLog();
        run.setSport(new CompactSport(Await.first(api.recommendedSports()).get(0)));
        run.setDate(LocalDate.now());
        run.setDurationM(20);
        run.setNotes("Harbour loop");
        // Three track points give the entry a route, so its feed row and its details screen show a
        // map card.
        run.setTrackPoints(Arrays.asList(new TrackPoint(60.17, 24.93), new TrackPoint(60.18, 24.95), new TrackPoint(60.19, 24.94)));
        Await.first(api.save(run));
        MainActivity main = home();
        RecyclerView feed = find(main.findViewById(R.id.pager), RecyclerView.class);
        Await.idleUntil(() -> feed.getAdapter().getItemCount() > 0);
        scrollTo(feed, "Harbour loop");
        // Climbs from the notes text to the CardView that holds the whole row, including its map
        // snapshot.
        View row = up(withText(feed, "Harbour loop"), CardView.class);
        showsRoute(row.findViewById(R.id.map_snapshot));

        tap(row);
        // Tapping the row opens the entry's details, and the same route snapshot must show there.
        EntryActivity details = OnScreen.next(main, EntryActivity.class);
        showsRoute(details.findViewById(R.id.map_snapshot));
    }

    @Test
    public void feedPagesPastItsFirstPageWithTheCursor() {
        // A fresh account, so the feed holds only the entries saved here.
        WellbeingJobsTest.signIn("j16pages@example.com");
        // 51 walks: per the comments below, the first page holds 50 entries, so "Walk 51" is on it
        // and "Walk 1" can only come from a later page.
        for (int i = 1; i <= 51; i++) log(1, "Walk " + i, LocalDate.now());
        MainActivity main = home();
        RecyclerView feed = find(main.findViewById(R.id.pager), RecyclerView.class);
        scrollTo(feed, "Walk 51");
        // the user scrolls on at the end of the first 50 entries until the last page is in (the first-use cards follow it)
        Await.idleUntil(() -> {
            // Jumping to the last item and nudging up and back down by one pixel gives a scroll
            // event at the end of the list, which asks for the next page.
            feed.scrollToPosition(feed.getAdapter().getItemCount() - 1);
            shadowOf(Looper.getMainLooper()).idle();
            feed.scrollBy(0, -1);
            feed.scrollBy(0, 1);
            // The loop ends once the first-use cards follow the entries, meaning the last page has
            // loaded.
            return feed.getAdapter().getItemViewType(feed.getAdapter().getItemCount() - 4) == RecyclerItem.FIRST_USE_ACTION;
        });
        // only the items below the first page's lowest id hold "Walk 1"
        scrollTo(feed, "Walk 1");
    }

    @Test
    public void shortFeedShowsNoErrorWhenScrolledAtItsEnd() {
        WellbeingJobsTest.signIn("j16short@example.com");
        log(1, "Only walk", LocalDate.now());
        MainActivity main = home();
        RecyclerView feed = find(main.findViewById(R.id.pager), RecyclerView.class);
        // Waits until the first-use cards are at the end, so the feed already knows that its first
        // page was its last.
        Await.idleUntil(() -> feed.getAdapter().getItemCount() > 4
                && feed.getAdapter().getItemViewType(feed.getAdapter().getItemCount() - 4) == RecyclerItem.FIRST_USE_ACTION);
        // the first page was the last: the user scrolls at the end more times than the pager can hold, each past its 100 ms throttle
        long[] last = {0};
        int[] scrolls = {0};
        Await.idleUntil(() -> {
            // Scrolls only when more than 150 ms have passed since the last time, beyond the
            // pager's 100 ms throttle, so each scroll counts as a new request.
            if (System.currentTimeMillis() - last[0] > 150) {
                feed.scrollToPosition(feed.getAdapter().getItemCount() - 1);
                shadowOf(Looper.getMainLooper()).idle();
                feed.scrollBy(0, -1);
                feed.scrollBy(0, 1);
                last[0] = System.currentTimeMillis();
                scrolls[0]++;
            }
            // Stops after 21 scrolls at the end of the list.
            return scrolls[0] > 20;
        });
        shadowOf(Looper.getMainLooper()).idle();
        // No snackbar text view means that no error was shown for the extra scrolls.
        assertNull(main.findViewById(com.google.android.material.R.id.snackbar_text));
    }

    @Test
    public void weeklySummaryFromTheFeed() {
        // A fresh account, so last week's summary counts only the two entries saved here.
        WellbeingJobsTest.signIn("j64feed@example.com");
        log(1, "Run", LocalDate.now().minusWeeks(1));
        log(4, "Gym", LocalDate.now().minusWeeks(1));
        MainActivity main = home();
        RecyclerView feed = find(main.findViewById(R.id.pager), RecyclerView.class);
        // The title uses Joda's week-of-weekyear number for the date one week back.
        String title = "Week " + LocalDate.now().minusWeeks(1).getWeekOfWeekyear();
        scrollTo(feed, title);
        // findContainingItemView returns the row's root, so the tap lands on the row and not only
        // on its title text.
        tap(feed.findContainingItemView(withText(feed, title)));
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(WeeklySummaryActivity.class.getName(), open.getComponent().getClassName());
        // The intent is parcelled first, so the summary screen gets its extras as the system would
        // deliver them.
        Activity summary = Robolectric.buildActivity(WeeklySummaryActivity.class, delivered(open)).setup().get();
        // Two training logs last week give two entries, both of them exercises.
        waitForText(summary, "2 entries, 2 exercises");
    }

    @Test
    public void opensAnEntrysDetails() {
        EntryActivity details = bensRideOpenedByAnna();
        waitForText(details, "Ben rides");
        waitForText(details, "Cycling");
    }

    @Test
    public void megaphoneLinkOpensItsMessageAndALinkWithoutANumberOpensNone() {
        Megaphone news = new Megaphone();
        news.setOrganisationId(Await.first(api.organisations()).get(0).id);
        news.setNotes("Office run on Friday");
        Megaphone saved = (Megaphone) Await.first(api.save(news));
        // A link ending in the megaphone's numeric id opens that message in the details screen.
        EntryActivity details = open(new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/organisation_megaphones/" + saved.getId())));
        waitForText(details, "Office run on Friday");
        EntryActivity none = open(new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/organisation_megaphones/latest")));
        // A link ending in text instead of a number opens no entry, so the details scroll view
        // stays hidden.
        assertFalse(none.findViewById(R.id.scroll_view_entry_details).isShown());
    }

    @Test
    public void cheersAnEntry() {
        EntryActivity details = bensRideOpenedByAnna();
        waitForText(details, "Ben rides");
        tap(details.findViewById(R.id.button_entries_cheer));
        // Idling lets the cheer picker dialog show before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView types = find(dialog.getWindow().getDecorView(), GridView.class);
        // The grid fills with cheer types from the server; the wait is for all three.
        Await.idleUntil(() -> types.getChildCount() == 3);
        // The cheer is chosen by its content description, "Cheer Great".
        tap(find(types, ImageView.class, v -> "Cheer Great".contentEquals(v.getContentDescription()))); // the shown cheer
        View cheers = details.findViewById(R.id.cheers_view);
        Await.idleUntil(() -> withText(cheers, "Anna Virtanen") != null);
        // The icon is looked up in the same row as the cheering account's name.
        ImageView icon = ((View) withText(cheers, "Anna Virtanen").getParent()).findViewById(R.id.image_view_entry_cheer);
        Await.idleUntil(() -> icon.getDrawable() != null); // the cheer type's picture from the server
        // The id comes from the entry the details screen was opened with, and the entry is fetched
        // from the server again.
        Entry kept = Await.first(api.entry(((TrainingLog) details.getIntent().getParcelableExtra(EntryActivity.ENTRY_EXTRA)).getId(), "TrainingLog"));
        assertEquals(1, kept.getCheers().size());
        assertEquals("Great", kept.getCheers().get(0).getCheerType().getName());
    }

    private long idOf(EntryActivity details) {
        return ((Entry) details.getIntent().getParcelableExtra(EntryActivity.ENTRY_EXTRA)).getId();
    }

    @Test
    public void commentsAndDeletesOwnComment() {
        EntryActivity details = bensRideOpenedByAnna();
        waitForText(details, "Ben rides");
        ((EditText) details.findViewById(R.id.edit_text)).setText("Nice ride!");
        // The comment is sent with the end icon of the comment box's TextInputLayout.
        tap(((TextInputLayout) details.findViewById(R.id.new_comment_layout))
                .findViewById(com.google.android.material.R.id.text_input_end_icon));
        View comments = details.findViewById(R.id.layout_entry_details_comments);
        // the new comment row comes before the comment box, which still holds the text until the post returns
        Await.idleUntil(() -> withText(comments, "Nice ride!") != null && withText(comments, "Nice ride!").getId() == R.id.message_text);
        View comment = withText(comments, "Nice ride!");
        // The server's comment count confirms that the comment was stored, not only shown.
        assertEquals(1, Await.first(api.entry(idOf(details), "TrainingLog")).getCommentsCount());

        // Tapping one's own comment opens a delete confirmation; the idle shows it before confirm
        // clicks OK.
        tap(comment);
        shadowOf(Looper.getMainLooper()).idle();
        confirm();
        Await.idleUntil(() -> withText(comments, "Nice ride!") == null);
        // The count back at 0 shows that the delete reached the server.
        assertEquals(0, Await.first(api.entry(idOf(details), "TrainingLog")).getCommentsCount());
    }

    @Test
    public void sharesAnEntry() {
        EntryActivity details = bensRideOpenedByAnna();
        waitForText(details, "Ben rides");
        shadowOf(details).clickMenuItem(R.id.menu_share);
        // Share opens a chooser that wraps an ACTION_SEND intent.
        Intent chooser = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text must be the entry's share URL.
        assertEquals(((Entry) details.getIntent().getParcelableExtra(EntryActivity.ENTRY_EXTRA)).getShareUrl(),
                send.getStringExtra(Intent.EXTRA_TEXT));
        assertNotNull(send.getStringExtra(Intent.EXTRA_TEXT));
        String html = htmlPage(send.getStringExtra(Intent.EXTRA_TEXT));
        // The page behind that URL must hold the notes as its heading, the owner's name, and the
        // sport with its minutes. The page is passed as the assert message, so a failure shows it.
        assertTrue(html, html.contains("<h1>Ben rides</h1>") && html.contains("Ben Korhonen") && html.contains("Cycling, 20 min"));
    }

    /** The intent as the started activity gets it: parcelled, so later changes to its extras' objects don't reach it. */
    private static Intent delivered(Intent intent) {
        Parcel parcel = Parcel.obtain();
        try {
            // Writing and then reading back through a Parcel gives a copy that no longer shares
            // objects with the original intent.
            intent.writeToParcel(parcel, 0);
            // The position is reset to 0 so that reading starts where the write began.
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            // The parcel is recycled in finally, even if reading throws.
            parcel.recycle();
        }
    }

    /** Presses the entry's action button and saves the editor it opens, changing the minutes. */
    private void editWithActionButton(EntryActivity details, String minutes) {
        // On one's own entry, the details screen's action button starts the editor instead of
        // saving.
        tap(details.findViewById(R.id.button_save));
        Intent edit = shadowOf(details).getNextStartedActivity();
        Activity editor = Robolectric.buildActivity(TrainingLogCreateOrEditActivity.class, delivered(edit)).setup().get();
        ((EditText) editor.findViewById(R.id.edit_text_entry_form_minutes)).setText(minutes);
        shadowOf(editor).clickMenuItem(R.id.menu_send);
        Await.idleUntil(editor::isFinishing);
        // The editor's result is handed back to the details screen, as the system would do when
        // the editor closes.
        shadowOf(details).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    @Test
    public void editsAndDeletesOwnEntry() {
        TrainingLog run = log(1, "Anna runs", LocalDate.now());
        // The entry belongs to the signed-in account, so the details screen offers editing and
        // deleting.
        EntryActivity details = open(EntryActivity.createLaunchIntent(RuntimeEnvironment.getApplication(), run, false, false));
        waitForText(details, "Anna runs");
        editWithActionButton(details, "45");
        assertEquals(45, ((TrainingLog) Await.first(api.entry(run.getId(), "TrainingLog"))).getDurationM());

        // Deleting asks for confirmation first; the idle shows the dialog before confirm clicks
        // OK.
        shadowOf(details).clickMenuItem(R.id.menu_delete);
        shadowOf(Looper.getMainLooper()).idle();
        confirm();
        Await.idleUntil(details::isFinishing);
        // After the delete, fetching the entry must give an error.
        assertTrue(Await.error(api.entry(run.getId(), "TrainingLog")) != null);
    }

    @Test
    public void marksAPlannedEntryDone() {
        WellnessEntry meal = new WellnessEntry();
        meal.setWellnessType(Await.first(api.meal()));
        meal.setDate(LocalDate.now());
        // A planned meal for today, so the details screen offers the Done button.
        meal.setPlanned();
        WellnessEntry planned = Await.first(api.save(meal));
        EntryActivity details = open(EntryActivity.createLaunchIntent(RuntimeEnvironment.getApplication(), planned, false, false));
        tap(waitForText(details, details.getString(R.string.done)));
        Await.idleUntil(details::isFinishing);
        // After Done, the stored entry is no longer planned, and the details screen closes.
        assertTrue(!Await.first(api.entry(planned.getId(), "WellnessEntry")).isPlannedEntry());
    }
}
