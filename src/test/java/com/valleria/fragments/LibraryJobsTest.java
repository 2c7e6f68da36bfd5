/*
 * Exercises the exercise library under Robolectric in three tests. The first walks the folders of
 * library 401 down to a video list and then searches. The second searches from the library tab of
 * the main screen and then closes the search. The third opens an item from a view link and follows
 * its action button. Screens are built directly with Robolectric and found by their visible text
 * through Ui, and search hits are awaited rather than expected at once, because the field waits
 * before it queries.
 */
package com.valleria.fragments;

import static com.valleria.Ui.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.tabs.TabLayout;
import com.valleria.Await;
import com.valleria.R;
import com.valleria.Ui;
import com.valleria.activities.ContentLibraryItemActivity;
import com.valleria.activities.LibraryActivity;
import com.valleria.activities.MainActivity;
import com.valleria.activities.SurveyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J48 browse and search the exercise library; J49 open a library item from its link. */
@RunWith(RobolectricTestRunner.class)
public class LibraryJobsTest extends EntryJobsBase {
    @Test
    public void browsesFoldersToItemsAndSearches() {
        // The extra picks which library the screen opens; 401 is the one whose folders this test
        // walks.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LibraryActivity.class)
                .putExtra(LibraryActivity.SELECTED_LIBRARY_ID_EXTRA, 401L);
        LibraryActivity activity = Robolectric.buildActivity(LibraryActivity.class, intent).setup().get();
        // Each click opens the named folder, and the video list's heading confirms the last one
        // opened.
        Ui.click(activity, "Getting started");
        Ui.click(activity, "Videos");
        Ui.waitForText(activity, "WARM-UP");

        Ui.click(activity, "Search"); // the toolbar's search item opens the search field
        ((EditText) activity.findViewById(R.id.edit_text_app_bar_search)).setText("moving");
        // Typing is enough to search; no submit is needed, and the hit appears after the field's
        // wait.
        Ui.waitForText(activity, "GET MOVING");
        ((EditText) activity.findViewById(R.id.edit_text_app_bar_search)).setText("qqxzv");
        Ui.waitForText(activity, activity.getString(R.string.no_data_available)); // a search without hits says so

        // The same word searched again after the search was closed shows its hits again
        ((EditText) activity.findViewById(R.id.edit_text_app_bar_search)).setText("moving");
        Ui.waitForText(activity, "GET MOVING");
        // The search item is taken from the toolbar's menu so the test can collapse and expand it
        // directly, as closing and reopening the search would.
        MenuItem search = Ui.find(activity.getWindow().getDecorView(), Toolbar.class).getMenu().findItem(R.id.menu_content_library_search);
        search.collapseActionView();
        // Idling for a full wall-clock second lets any delayed search from before the collapse
        // fire before the field opens again, so the retyped word has to bring back its hits on its
        // own.
        long typingPause = System.currentTimeMillis() + 1000; // longer than the search field's 300 ms wait
        Await.idleUntil(() -> System.currentTimeMillis() > typingPause);
        search.expandActionView();
        ((EditText) activity.findViewById(R.id.edit_text_app_bar_search)).setText("moving");
        Ui.waitForText(activity, "GET MOVING");
    }

    @Test
    public void searchOnTheLibraryTabOpensAndCloses() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        // The current search item is kept so the test can tell when the tab change has replaced
        // the menu.
        MenuItem first = menu.findItem(R.id.menu_main_search);
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(3).select();
        // Tab index 3 is the library tab, and its heading confirms that it is showing.
        Ui.waitForText(main, "Wellbeing library");
        Await.idleUntil(() -> menu.findItem(R.id.menu_main_search) != first); // the tab change has rebuilt the toolbar's menu
        Ui.tap(Ui.find(main.getWindow().getDecorView(), View.class, v -> v.isShown() && "Search".equals(String.valueOf(v.getContentDescription())))); // the toolbar's search icon opens the search field
        EditText search = main.findViewById(R.id.edit_text_app_bar_search);
        search.setText("moving");
        Ui.waitForText(main, "GET MOVING");

        // The collapse button has no id to find it by, so it is matched by appcompat's content
        // description for collapsing an expanded action view, among buttons that are shown.
        String collapse = main.getString(androidx.appcompat.R.string.abc_toolbar_collapse_description);
        Ui.tap(Ui.find(main.getWindow().getDecorView(), ImageButton.class, b -> b.isShown() && collapse.equals(String.valueOf(b.getContentDescription()))));
        Ui.waitForText(main, "Wellbeing library");
        // Closing the search clears its text and drops the hits, leaving the library heading on
        // screen.
        assertEquals("", search.getText().toString());
        assertNull(Ui.text(main, "GET MOVING"));
    }

    @Test
    public void itemLinkOpensTheItemAndItsAction() {
        // The item screen reads which library item to show from this link.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("heiaheia://exercises/401/422"));
        ContentLibraryItemActivity activity = Robolectric.buildActivity(ContentLibraryItemActivity.class, link).setup().get();
        Ui.waitForText(activity, "Wellbeing check");
        // The action button starts the survey screen; Robolectric records the start instead of
        // running it, so the next started intent is checked.
        tap(activity.findViewById(R.id.button_content_library_item_action));
        assertEquals(SurveyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
