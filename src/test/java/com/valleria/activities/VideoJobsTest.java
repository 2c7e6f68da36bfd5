/*
 * Checks the video paths of the exercise library. A deep link opens the library, which starts a
 * workout screen; tapping its rows switches the application's workout player to each exercise's
 * stream, and logging the workout opens a prefilled entry. A library item opens the video player
 * screens. Each screen is built from the intent that next reads off the screen before it.
 */
package com.valleria.activities;

import static com.valleria.Ui.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.valleria.Await;
import com.valleria.R;
import com.valleria.Ui;
import com.valleria.ValleRiaApplication;
import com.valleria.content.api.TrainingLog;
import com.valleria.fragments.EntryJobsBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J52 a workout plays its videos and logs it; J53 a library video opens its player screens. */
@RunWith(RobolectricTestRunner.class)
public class VideoJobsTest extends EntryJobsBase {
    /**
     * Waits until from has started an activity and returns that intent, taking it off the shadow's
     * queue so the next call sees only later launches.
     */
    private static Intent next(Activity from) {
        Intent[] next = new Intent[1];
        Await.idleUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    @Config(qualifiers = "h1600dp")
    public void workoutPlaysItsExerciseVideoAndLogsTheWorkout() {
        Await.first(api.sportCategories());
        // The deep link names a library and an item in its path; the library screen answers it by
        // starting the workout screen.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("valleria://exercises/401/items/424"));
        LibraryActivity library = Robolectric.buildActivity(LibraryActivity.class, link).setup().get();
        WorkoutActivity workout = Robolectric.buildActivity(WorkoutActivity.class, next(library)).setup().get();
        Ui.waitForText(workout, "Workout duration: 20 min");
        TextView screenTitle = ((View) workout.findViewById(R.id.read_more).getParent()).findViewById(R.id.title);
        assertEquals("Home workout", screenTitle.getText().toString()); // the screen's own title, not only the bar's
        tap(Ui.row(Ui.waitForText(workout, "Squats")).findViewById(R.id.touch_area));
        // The application's workout player is polled until its current url is the first exercise's
        // stream on the server.
        Await.idleUntil(() -> (server.baseUrl() + "/streams/901.m3u8").equals(
                ((ValleRiaApplication) workout.getApplication()).getWorkoutPlayerHelper().getCurrentUrl()));
        // Lunges' video comes without urls: the player plays the stream its Vimeo config names
        String config = Await.first(((ValleRiaApplication) workout.getApplication()).getVimeoAdapter().getVideoMetadata("76979872")).getStreamUrl();
        // The stream the video metadata names for that video id is read first, so the player's url
        // can be matched against it.
        assertEquals(server.baseUrl() + "/streams/902.m3u8", config);
        tap(Ui.row(Ui.waitForText(workout, "Lunges")).findViewById(R.id.touch_area));
        // Tapping the second row must switch the same shared player to that stream.
        Await.idleUntil(() -> config.equals(((ValleRiaApplication) workout.getApplication()).getWorkoutPlayerHelper().getCurrentUrl()));

        tap(workout.findViewById(R.id.log_workout));
        // Logging starts an editor whose EntryExtra holds a log prefilled from the workout: its
        // title as notes, the gym sport and its 20 minutes.
        TrainingLog log = next(workout).getParcelableExtra("EntryExtra");
        assertEquals("Home workout", log.getNotes());
        assertEquals("gym", log.getSport().getKey());
        assertEquals(20, log.getDuration().getMinutes());
    }

    @Test
    public void libraryVideoOpensThePlayerScreens() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LibraryActivity.class)
                .putExtra(LibraryActivity.SELECTED_LIBRARY_ID_EXTRA, 401L);
        LibraryActivity library = Robolectric.buildActivity(LibraryActivity.class, intent).setup().get();
        // Clicks down through the library's levels to the warm-up video, which starts the player.
        Ui.click(library, "Getting started");
        Ui.click(library, "Videos");
        Ui.click(library, "WARM-UP");
        Intent play = next(library);
        // The player intent carries the stream url as its data.
        assertEquals(server.baseUrl() + "/streams/901.m3u8", play.getDataString());

        VideoViewActivity player = Robolectric.buildActivity(VideoViewActivity.class, play).setup().get();
        // The video view must be given that same url.
        assertEquals(play.getDataString(), shadowOf((VideoView) player.findViewById(R.id.videoView1)).getVideoURIString());

        // VideoActivity is built from a copy of the same intent; its close button must finish it.
        VideoActivity older = Robolectric.buildActivity(VideoActivity.class, new Intent(play).setClass(player, VideoActivity.class)).setup().get();
        tap(older.findViewById(R.id.video_close));
        assertTrue(older.isFinishing());
    }
}
