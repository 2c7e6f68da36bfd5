/*
 * Tests location tracking, route display and places against the server. Location fixes are fed
 * through the shadow LocationManager, and each screen is built by Robolectric from the intent its
 * caller started. Screens that need a permission first start PermissionActivity. grant answers one
 * such request with RESULT_OK, so it must be called once per request, in the order the screen
 * makes them. places opens the places screen and grants its request; chosen waits for that screen
 * to finish and reads back the place it returned. The tracking test binds TrackerService by hand,
 * so the tracker screen and the test share one service instance and its track.
 */
package com.valleria.activities;

import static com.valleria.Ui.tap;
import static com.valleria.Ui.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.widget.ImageView;
import android.widget.TextView;
import android.os.Looper;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import org.robolectric.RuntimeEnvironment;

import com.valleria.Await;
import com.valleria.OnScreen;
import com.valleria.R;
import com.valleria.content.TrackPoint;
import com.valleria.content.Units;
import com.valleria.content.api.TrainingLog;
import com.valleria.content.api.rest.ParcelFDRequestBody;
import com.valleria.fragments.EntryMapFragment;
import com.valleria.services.TrackerService;
import com.google.android.gms.maps.model.LatLng;
import com.valleria.content.api.Place;
import com.valleria.fragments.EntryJobsBase;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

/** GPS tracking, routes and places (J26, J23, J27), through their screens against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class TrackingJobsTest extends EntryJobsBase {
    /**
     * The Robolectric application, used for intents, system services and the cache directory.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a GPS fix at the given coordinates with 10 m accuracy and the current wall-clock
     * time. The elapsed real-time stamp is left for callers to set where a screen needs it.
     */
    private static Location fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(10);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /** Grants what PermissionActivity asks for: its result comes back OK. */
    private static void grant(Activity activity) {
        // Takes the next started intent, which must be for PermissionActivity, and hands OK back
        // to the activity. The test fails if the screen started anything else first.
        Intent permission = shadowOf(activity).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), permission.getComponent().getClassName());
        shadowOf(activity).receiveResult(permission, Activity.RESULT_OK, null);
    }

    /** Opens the places screen and grants its location request. */
    private PlacesActivity places() {
        PlacesActivity activity = Robolectric.buildActivity(PlacesActivity.class, new Intent(context, PlacesActivity.class)).setup().get();
        // The screen asks for location as soon as it is set up, so the grant follows the build
        // directly.
        grant(activity);
        return activity;
    }

    /** The place that the finished places screen hands back. */
    private static Place chosen(PlacesActivity activity) {
        // A pick finishes the screen, and its result code must be OK.
        Await.idleUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // Sets the class loader so the Place parcelable in the extras can be unmarshalled.
        result.setExtrasClassLoader(Place.class.getClassLoader());
        return result.getParcelableExtra(PlacesActivity.PLACE_EXTRA);
    }

    @Test
    public void j26_picksNearbyPlaceOrAddsOneAtTheCurrentLocation() {
        Location here = fix(60.1850, 24.9200);
        // The fix is simulated before the screen opens, so the screen has this location when it
        // looks for nearby places.
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        PlacesActivity picking = places();
        tap(waitForText(picking, "Central park track")); // the nearby place's row under the map
        assertEquals("Central park track", chosen(picking).getName());

        // Adding needs a second places screen, since the first has already finished.
        PlacesActivity adding = places();
        tap(waitForText(adding, adding.getString(R.string.add_new_location))); // the row after the nearby places
        // Idles the main looper so the add dialog is showing before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_text_place_list_add)).setText("Harbour steps");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Place added = chosen(adding);
        assertEquals("Harbour steps", added.getName());
        // An id above zero shows the server assigned one to the new place.
        assertTrue(added.getId() > 0);
        boolean kept = false;
        // The new place must be among those the API lists near the same fix, matched on both id
        // and name. kept is ORed over all of them, so any single match passes.
        for (Place p : Await.first(api.nearby(here))) kept |= p.getId() == added.getId() && p.getName().equals("Harbour steps");
        assertTrue(kept);
    }

    @Test
    public void j23_opensTheLoggedRouteAndThePhotoFullScreen() throws Exception {
        // A log with a sport, a 20-minute duration and three track points is saved first, then an
        // 8 by 8 PNG is attached to it as media.
        TrainingLog log = new TrainingLog();
        log.setSport(Await.first(api.allSports()));
        log.setDate(new LocalDate());
        log.setDurationM(20);
        log.setTrackPoints(Arrays.asList(new TrackPoint(60.17, 24.93), new TrackPoint(60.18, 24.95), new TrackPoint(60.19, 24.94)));
        TrainingLog saved = Await.first(api.save(log));
        File png = new File(context.getCacheDir(), "photo.png");
        // The PNG is written to the cache directory, then uploaded through a read-only file
        // descriptor.
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Await.first(api.createMedia(saved.getMediaClass(), saved.getId(), new ParcelFDRequestBody(
                ParcelFileDescriptor.open(png, ParcelFileDescriptor.MODE_READ_ONLY), "photo.png", "image/png"), ""));

        // The log is reloaded from the server, so the entry screen gets its track and media as
        // stored.
        TrainingLog shown = (TrainingLog) Await.first(api.entry(saved.getId(), "TrainingLog"));
        EntryActivity entry = Robolectric.buildActivity(EntryActivity.class,
                EntryActivity.createLaunchIntent(context, shown, false, false)).setup().get();
        OnScreen.tap(entry, R.id.map_switcher); // the route card
        GPXMapActivity route = OnScreen.next(entry, GPXMapActivity.class);
        // The map fragment appears only after the route screen starts, so the test waits for it
        // before use.
        Await.idleUntil(() -> route.getSupportFragmentManager().findFragmentById(R.id.map_layout) != null);
        EntryMapFragment mapFragment = (EntryMapFragment) route.getSupportFragmentManager().findFragmentById(R.id.map_layout);
        AtomicReference<LatLng> centre = new AtomicReference<>();
        // getMapAsync is called on every round until the camera latitude is within 0.001 of 60.18,
        // the midpoint of the track's 60.17 to 60.19 span.
        Await.idleUntil(() -> {
            mapFragment.getMapAsync(m -> centre.set(m.getCameraPosition().target));
            return centre.get() != null && Math.abs(centre.get().latitude - 60.18) < 0.001;
        });
        // 24.94 is likewise the midpoint of the track's 24.93 to 24.95 longitudes.
        assertEquals(24.94, centre.get().longitude, 0.001); // the camera fits the drawn track

        ViewPager photos = entry.findViewById(R.id.pager_entry_photos);
        // Photos fill the pager asynchronously, so the first page is tapped only once one exists.
        Await.idleUntil(() -> photos.getChildCount() > 0);
        OnScreen.tap(photos.getChildAt(0));
        PhotoViewActivity photo = OnScreen.next(entry, PhotoViewActivity.class);
        ImageView full = photo.findViewById(R.id.iv_photo);
        // The full-screen view passes once its image has been given a drawable.
        Await.idleUntil(() -> full.getDrawable() != null);
    }

    @Test
    public void j27_tracksARunAndSavesItWithItsGpx() throws Exception {
        LocationManager locations = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // The service is created directly and its binder is registered for bind intents to
        // TrackerService. The tracker screen therefore binds to this instance, and the test can
        // read its track.
        TrackerService service = Robolectric.buildService(TrackerService.class).create().get();
        Intent bind = new Intent(context, TrackerService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName(context, TrackerService.class), service.onBind(bind));
        ActivityController<TrackerActivity> tracker = Robolectric.buildActivity(TrackerActivity.class, new Intent(context, TrackerActivity.class)).setup();
        TrackerActivity activity = tracker.get();
        grant(activity); // location
        grant(activity); // battery optimisation
        // Idles so the screen finishes handling both grants before start is tapped.
        shadowOf(Looper.getMainLooper()).idle();

        tap(activity.findViewById(R.id.button_tracker_start));
        // Twelve fixes, two seconds apart on the looper clock, each step 0.0005 degrees north
        // (about 55 m). Eleven steps span 0.0055 degrees, some 600 m, well over the 200 m checked.
        for (int i = 0; i < 12; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Location fix = fix(60.17 + i * 0.0005, 24.93);
            // Each fix carries the elapsed real time the idle above has just advanced, so
            // successive fixes are two seconds apart.
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(locations).simulateLocation(fix);
        }
        shadowOf(Looper.getMainLooper()).idle();
        TextView distance = activity.findViewById(R.id.text_view_map_tracker_info2_value);
        assertTrue(service.getTrack().getDistance() > 200);
        // The info panel must show the service's distance in kilometres, formatted as
        // Units.formatDecimal formats it.
        assertEquals(Units.formatDecimal(service.getTrack().getDistance() / 1000), distance.getText().toString());

        tap(activity.findViewById(R.id.button_tracker_start)); // pause
        // After the pause, the right-hand button is waited for until it is shown.
        Await.idleUntil(() -> activity.findViewById(R.id.button_tracker_right1).isShown());
        tap(activity.findViewById(R.id.button_tracker_right1)); // stop and save
        // Stopping must open the log editor.
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(TrainingLogCreateOrEditActivity.class.getName(), editor.getComponent().getClassName());
        TrainingLogCreateOrEditActivity edit = Robolectric.buildActivity(TrainingLogCreateOrEditActivity.class, editor).setup().get();
        // The editor starts a sport picker at once; it is answered with the sport from the API
        // before the log can be sent.
        Intent sportPicker = shadowOf(edit).getNextStartedActivity();
        shadowOf(edit).receiveResult(sportPicker, Activity.RESULT_OK, new Intent().putExtra("SelectedSport", Await.first(api.allSports())));
        shadowOf(Looper.getMainLooper()).idle();
        // Sending from the menu finishes the editor once the log is submitted.
        shadowOf(edit).clickMenuItem(R.id.menu_send);
        Await.idleUntil(edit::isFinishing);

        // The just-saved log is taken to be the row with the largest id among entries with a _gpx
        // field.
        long id = server.rows("entries").stream().filter(e -> e.has("_gpx")).mapToLong(e -> e.get("id").getAsLong()).max().getAsLong();
        TrainingLog kept = (TrainingLog) Await.first(api.entry(id, "TrainingLog"));
        // The stored GPX holds 10 track points, read back through the log's GPX url.
        assertEquals(10, Await.first(api.gpx(kept.getGpxUrl())).getTrackPoints().size());

        tracker.pause().stop().destroy(); // the user leaves the tracker screen
        // Idles so the work queued by the teardown runs before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
