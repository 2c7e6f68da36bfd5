package com.valleria.fragments;

import static com.valleria.Ui.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.valleria.Await;
import com.valleria.R;
import com.valleria.Ui;
import com.valleria.activities.ContentLibraryItemActivity;
import com.valleria.activities.LibraryActivity;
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
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LibraryActivity.class)
                .putExtra(LibraryActivity.SELECTED_LIBRARY_ID_EXTRA, 401L);
        LibraryActivity activity = Robolectric.buildActivity(LibraryActivity.class, intent).setup().get();
        Ui.click(activity, "Getting started");
        Ui.click(activity, "Videos");
        Ui.waitForText(activity, "WARM-UP");

        Await.idleUntil(() -> activity.findViewById(R.id.edit_text_app_bar_search) != null);
        ((EditText) activity.findViewById(R.id.edit_text_app_bar_search)).setText("moving");
        Ui.waitForText(activity, "GET MOVING");
    }

    @Test
    public void itemLinkOpensTheItemAndItsAction() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("heiaheia://exercises/401/422"));
        ContentLibraryItemActivity activity = Robolectric.buildActivity(ContentLibraryItemActivity.class, link).setup().get();
        Ui.waitForText(activity, "Wellbeing check");
        tap(activity.findViewById(R.id.button_content_library_item_action));
        assertEquals(SurveyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
