/*
 * Reads Entry JSON through the API's shared Gson instance and checks two things. First, the
 * subclass that comes back follows the kind named in the entry's url, and an unrecognised kind
 * falls back to TextEntry. Second, a TrainingLog read this way writes itself back with the
 * server's field names and value types.
 */
package com.valleria.content.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EntryWireFormatTest {

    /**
     * Parsing goes through ValleRiaAPI2.gson rather than a new Gson, because only the adapters
     * registered there can turn a request for Entry into a concrete subclass.
     */
    private static Entry read(String json) {
        return ValleRiaAPI2.gson.fromJson(json, Entry.class);
    }

    @Test
    public void entryBecomesTheClassThatItsUrlNames() {
        assertTrue(read("{\"id\":5,\"url\":\"http://h/v2/weights/5\",\"value\":71.5}") instanceof Weight);
        assertTrue(read("{\"id\":6,\"url\":\"http://h/v2/sick_days/6\"}") instanceof SickDay);
        assertTrue(read("{\"id\":7,\"url\":\"http://h/v2/wellness_entries/7\"}") instanceof WellnessEntry);
        // an unknown kind is read as a plain text entry rather than failing
        assertTrue(read("{\"id\":8,\"url\":\"http://h/v2/something_new/8\"}") instanceof TextEntry);
    }

    @Test
    public void trainingLogIsWrittenInTheServersFormat() {
        Context context = RuntimeEnvironment.getApplication();
        // The cast depends on the training_logs url selecting TrainingLog; any other class ends
        // the test with a ClassCastException.
        TrainingLog log = (TrainingLog) read("{\"id\":9,\"url\":\"http://h/v2/training_logs/9\",\"date\":\"2026-12-01\","
                + "\"notes\":\"easy run\",\"sport\":{\"id\":21644,\"name\":\"Running\"},\"mood\":2,\"calories\":300,"
                + "\"duration_h\":1,\"duration_m\":5,\"duration_s\":3,\"avg_hr\":140,\"max_hr\":171,"
                + "\"tags\":[{\"name\":\"intervals\"}]}");
        // toJson needs a Context and fills the JsonObject it is given; the assertions below read
        // the object it returns.
        JsonObject json = log.toJson(context, new JsonObject());
        // The nested sport object is written back flattened to its id under sport_id.
        assertEquals(21644, json.get("sport_id").getAsLong());
        assertEquals("2", json.get("mood").getAsString());
        // Mood was read as the number 2 but must go out as a JSON string; getAsString alone would
        // also pass for a number, so the primitive's type is checked separately.
        assertTrue(json.get("mood").getAsJsonPrimitive().isString());
        assertEquals(1, json.get("duration_h").getAsInt());
        assertEquals(5, json.get("duration_m").getAsInt());
        assertEquals(3, json.get("duration_s").getAsInt());
        assertEquals(300, json.get("calories").getAsInt());
        assertEquals("easy run", json.get("notes").getAsString());
        assertEquals("2026-12-01", json.get("date").getAsString());
        // status does not appear in the input, yet toJson writes "regular" for it.
        assertEquals("regular", json.get("status").getAsString());
        // Tags read as objects with a name are written back as plain name strings.
        JsonArray tags = json.getAsJsonArray("tags");
        assertEquals("intervals", tags.get(0).getAsString());
        // no place chosen and no track: neither key is sent
        assertFalse(json.has("place_id"));
        assertFalse(json.has("gpx"));
    }
}
