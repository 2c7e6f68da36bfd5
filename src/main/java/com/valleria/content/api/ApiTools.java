/*
 * Static helpers for the API layer. They treat EPOCH as the marker for an unset time, build GPX
 * XML from track points and lap data, store tag lists as JSON in SharedPreferences, and build Gson
 * objects from alternating key/value arguments. They also turn screen density into image sizes
 * that fill the {size}, {width} and {height} placeholders in image URLs. Avatars load through
 * Glide, and getDominantColor caches a Palette-picked color per conversation under the same
 * preference key that getCachedConversationColor reads. The remaining methods format lap
 * statistics for Google Maps markers, log OkHttp request timing and merge paged Observables into
 * one list.
 */
package com.valleria.content.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.palette.graphics.Palette;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.EmptySignature;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.valleria.R;
import com.valleria.content.LapData;
import com.valleria.content.TrackPoint;
import com.valleria.content.Units;
import com.valleria.services.TrackerService;
import com.valleria.utilities.Log;
import com.valleria.utilities.OptimizedXMLGenerator;
import com.valleria.utilities.Preferences;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.lantafen.datahandling.XmlElement;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.format.ISODateTimeFormat;

import rx.Observable;
import rx.functions.Action2;

public class ApiTools {

    /**
     * Marker for an unset timestamp, built in the device's default time zone. Model objects such
     * as Cheer start with it, and isSet treats it like null. DateTime.equals also compares the
     * chronology and zone, so the same instant carrying another zone is not recognised as this
     * marker.
     */
    public static final DateTime EPOCH = new DateTime(1970, 1, 1, 0, 0);

    private static final Class TAG = ApiTools.class;

    public static boolean isSet(final DateTime date) {
        return date != null && !date.equals(EPOCH);
    }

    /**
     * LocalDate version of isSet: it compares against EPOCH's local date, so only null and that
     * one calendar day count as unset.
     */
    public static boolean isSet(final LocalDate date) {
        return date != null && !date.equals(EPOCH.toLocalDate());
    }

    /**
     * Lenient parse: null, empty, non-numeric and out-of-int-range strings all raise
     * NumberFormatException and give 0, so a genuine "0" cannot be told apart from a failure.
     */
    public static int parseInt(String value) {
        int result = 0;
        try {
            result = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            // just return our default value
        }
        return result;
    }

    public static String createGpx(final String creator, final List<TrackPoint> trackPoints,
                                   final List<LapData> laps) {
        // Nesting comes from the order of calls. Every element added with false is later passed to
        // finalizeElement, innermost first. So trkseg closes before the lap extension opens, and
        // trk and root close last.
        final OptimizedXMLGenerator gpx = new OptimizedXMLGenerator();
        final XmlElement root = new XmlElement();
        root.setName("gpx");
        // LinkedHashMap keeps insertion order, so version and creator are written before the
        // namespace and schema-location attributes.
        final Map<String, String> rootAttributes = new LinkedHashMap<>();
        rootAttributes.put("version", "1.1");
        rootAttributes.put("creator", creator);
        rootAttributes.put("xmlns", "http://www.topografix.com/GPX/1/1");
        rootAttributes.put("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
        rootAttributes.put("xsi:schemaLocation", "http://www.topografix.com/GPX/1/1 " +
                "http://www.topografix.com/GPX/1/1/gpx.xsd");
        root.setAttributes(rootAttributes);
        gpx.addElement(root, false);
        final XmlElement trk = new XmlElement();
        trk.setName("trk");
        gpx.addElement(trk, false);
        final XmlElement trkseg = new XmlElement();
        trkseg.setName("trkseg");
        gpx.addElement(trkseg, false);
        // trackPoints must not be null because the for-each loop reads it directly; an empty list
        // still produces an empty trkseg.
        for (final TrackPoint trackPoint : trackPoints) {
            gpx.addElement(getTrackPoint("trkpt", trackPoint), true);
        }
        gpx.finalizeElement(trkseg);
        // Lap data goes into an extensions block inside trk, after the closed trkseg, and only
        // when laps is non-null and non-empty. The block holds laps, then one lap per entry with
        // current and cumulative summaries and, when present, the end point as an element named
        // end.
        if (laps != null && laps.size() > 0) {
            final XmlElement extensions = new XmlElement();
            extensions.setName("extensions");
            gpx.addElement(extensions, false);
            final XmlElement lapsElement = new XmlElement();
            lapsElement.setName("laps");
            gpx.addElement(lapsElement, false);
            for (final LapData lap : laps) {
                final XmlElement lapElement = new XmlElement();
                lapElement.setName("lap");
                lapElement.setAttributes(new LinkedHashMap<String, String>());
                lapElement.addChild(getLap("current", lap.getCurrent()));
                lapElement.addChild(getLap("cumulative", lap.getCumulative()));
                if (lap.getEndPoint() != null) {
                    lapElement.addChild(getTrackPoint("end", lap.getEndPoint()));
                }
                gpx.addElement(lapElement, true);
            }
            gpx.finalizeElement(lapsElement);
            gpx.finalizeElement(extensions);
        }
        gpx.finalizeElement(trk);
        gpx.finalizeElement(root);
        return gpx.toString();
    }

    /**
     * Builds a point element under the given name (trkpt in the segment, end inside a lap). The
     * lat and lon attributes come from Double.toString, and the time child comes from Joda's full
     * ISO-8601 date-time printer, which includes milliseconds and the zone offset.
     */
    private static XmlElement getTrackPoint(final String id, final TrackPoint trackPoint) {
        final XmlElement child = new XmlElement();
        child.setName(id);

        final Map<String, String> attributes = new LinkedHashMap<>();
        attributes.put("lat", Double.toString(trackPoint.getLatitude()));
        attributes.put("lon", Double.toString(trackPoint.getLongitude()));
        child.setAttributes(attributes);

        final XmlElement timeElement = new XmlElement();
        timeElement.setValue(ISODateTimeFormat.dateTime().print(new DateTime(trackPoint.getTime())));
        timeElement.setName("time");
        child.addChild(timeElement);

        // Assume if the altitude is 0, there is no altitude.
        if (trackPoint.getAltitude() != 0) {
            final XmlElement alt = new XmlElement();
            // Locale.US forces a dot as the decimal separator whatever the device locale; an
            // altitude of 123.456 becomes "123.46".
            alt.setValue(String.format(Locale.US, "%.2f", trackPoint.getAltitude()));
            alt.setName("ele");
            child.addChild(alt);
        }
        return child;
    }

    /**
     * Writes one lap summary as child elements: distance and max_speed as Double.toString text,
     * the duration split into separate h, m and s integers from getDuration(), then steps.
     * createGpx uses the same layout for both the current and the cumulative summary.
     */
    private static XmlElement getLap(final String type, final TrackerService.Lap lap) {
        final XmlElement child = new XmlElement();
        child.setName(type);

        final XmlElement distanceElement = new XmlElement();
        distanceElement.setValue(Double.toString(lap.getDistance()));
        distanceElement.setName("distance");
        child.addChild(distanceElement);

        final XmlElement maxSpeedElement = new XmlElement();
        maxSpeedElement.setValue(Double.toString(lap.getMaxSpeed()));
        maxSpeedElement.setName("max_speed");
        child.addChild(maxSpeedElement);

        final XmlElement duration = new XmlElement();
        duration.setName("duration");
        final XmlElement h = new XmlElement();
        h.setValue(Integer.toString(lap.getDuration().getHours()));
        h.setName("h");
        duration.addChild(h);
        final XmlElement m = new XmlElement();
        m.setValue(Integer.toString(lap.getDuration().getMinutes()));
        m.setName("m");
        duration.addChild(m);
        final XmlElement s = new XmlElement();
        s.setValue(Integer.toString(lap.getDuration().getSeconds()));
        s.setName("s");
        duration.addChild(s);
        child.addChild(duration);

        final XmlElement stepsElement = new XmlElement();
        stepsElement.setValue(Integer.toString(lap.getSteps()));
        stepsElement.setName("steps");
        child.addChild(stepsElement);
        return child;
    }

    /**
     * Serialises the whole collection with the shared Gson instance and replaces whatever was
     * stored under "tags". apply() updates the in-memory preferences at once and writes to disk in
     * the background.
     */
    public static void saveTags(final SharedPreferences sharedPreferences,
                                final Collection<Tag> tags) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("tags", ValleRiaAPI2.gson.toJson(tags));
        editor.apply();
    }

    /**
     * Reads back what saveTags stored. A missing key parses the default "[]" and gives an empty
     * list, and malformed JSON is caught and turned into a new empty list instead of being thrown.
     */
    public static List<Tag> getTags(final SharedPreferences sharedPreferences) {
        // The anonymous TypeToken subclass captures the generic List<Tag> type, which a plain
        // class literal cannot express, so Gson builds Tag elements rather than generic maps.
        Type collectionType = new TypeToken<List<Tag>>() {
        }.getType();
        try {
            return ValleRiaAPI2.gson
                    .fromJson(sharedPreferences.getString("tags", "[]"), collectionType);
        } catch (JsonSyntaxException jse) {
            return new ArrayList<>();
        }
    }

    /**
     * Takes alternating keys and values: ("name", "run", "laps", 3) stores name as a string and
     * laps as a number. Keys must be Strings and the array must have even length, or the cast or
     * pairs[i + 1] throws. Values that are not String, Boolean, Number or JsonElement, including
     * null, are stored as JSON null, and a repeated key keeps its last value.
     */
    public static JsonObject jsonObjectFromKeyValuePairs(final Object... pairs) {
        final JsonObject jsonObject = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            final String key = (String) pairs[i];
            final Object value = pairs[i + 1];
            if (value instanceof String) {
                jsonObject.addProperty(key, (String) value);
            } else if (value instanceof Boolean) {
                jsonObject.addProperty(key, (Boolean) value);
            } else if (value instanceof Number) {
                jsonObject.addProperty(key, (Number) value);
            } else if (value instanceof JsonElement) {
                jsonObject.add(key, (JsonElement) value);
            } else {
                jsonObject.addProperty(key, (String) null);
            }
        }
        return jsonObject;
    }

    /**
     * Side length of the default avatar is 40 times the dip multiplier, with a multiplier of 1.0
     * raised to 2. Traced: density 1.0 gives "80x80", 1.5 gives "60x60", 2.625 truncates to 2 and
     * gives "80x80", and 3.0 gives "120x120".
     */
    public static String getDefaultAvatarSize(Context context) {
        float dipMulti = getDipMultiplier(context);
        if (dipMulti == 1.0f) {
            dipMulti = 2;
        }
        final int dim = (int) (40 * dipMulti);
        return dim + "x" + dim;
    }

    /**
     * Returns the color getDominantColor stored for this conversation, or defaultValue if none has
     * been stored yet.
     */
    public static int getCachedConversationColor(final Context context,
                                                 final String conversationId, final int defaultValue) {
        return Preferences.getInt(context, "cachedConversationColor" + conversationId, defaultValue);
    }

    /**
     * Loads the avatar, or the default avatar drawable when url is null or empty, as a Bitmap
     * through Glide. Palette then picks a color asynchronously, the color is stored under the key
     * getCachedConversationColor reads, and only after that is the callback called with bitmap and
     * color. The callback runs only from onResourceReady, so it does not fire if the image fails
     * to load.
     */
    public static void getDominantColor(final Context context, final String url,
                                        final String conversationId, final int defaultColor,
                                        final Action2<Bitmap, Integer> callback) {
        SimpleTarget target = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                Palette.from(bitmap)
                        .generate(palette -> {
                            // Swatches are tried in order: vibrant, dark vibrant, then dark muted.
                            // If none exists, defaultColor is both cached and passed to the
                            // callback.
                            int tmpColor = defaultColor;
                            if (palette.getVibrantSwatch() != null) {
                                tmpColor = palette.getVibrantSwatch().getRgb();
                            } else if (palette.getDarkVibrantSwatch() != null) {
                                tmpColor = palette.getDarkVibrantSwatch().getRgb();
                            } else if (palette.getDarkMutedSwatch() != null) {
                                tmpColor = palette.getDarkMutedSwatch().getRgb();
                            }
                            Preferences.putInt(context, "cachedConversationColor" + conversationId,
                                    tmpColor);
                            callback.call(bitmap, tmpColor);
                        });
            }
        };
        if (!TextUtils.isEmpty(url)) {
            // {size} is replaced with getDefaultAvatarSize, e.g. "80x80" on a density 1.0 screen.
            String avatarUrl = url.replace("{size}", getDefaultAvatarSize(context));
            Glide.with(context).asBitmap().load(avatarUrl).into(target);
        } else {
            Glide.with(context).asBitmap().load(R.drawable.default_avatar).into(target);
        }
    }

    /**
     * Math.round turns the 1.5 multiplier into 2, so URL sizes are whole multiples: size 50
     * becomes "100x100" at density 1.5 and "150x150" at density 3.0. String.replace substitutes
     * every {size} occurrence, and imageUrl must not be null.
     */
    public static String getImageUrlBySize(final Context context, final String imageUrl,
                                           final int size) {
        int scaledSize = Math.round(getDipMultiplier(context)) * size;
        return imageUrl.replace("{size}", scaledSize + "x" + scaledSize);
    }

    /**
     * Same scaling as getImageUrlBySize, but fills a single {height} number: height 200 at density
     * 2.0 gives "400".
     */
    public static String getImageUrlByHeight(final Context context, final String imageUrl,
                                             final int height) {
        int scaledHeight = Math.round(getDipMultiplier(context)) * height;
        return imageUrl.replace("{height}", Integer.toString(scaledHeight));
    }

    /**
     * Same scaling again for {width}: width 100 at density 1.5 rounds the multiplier to 2 and
     * gives "200".
     */
    public static String getImageUrlByWidth(final Context context, final String imageUrl,
                                            final int width) {
        int scaledWidth = Math.round(getDipMultiplier(context)) * width;
        return imageUrl.replace("{width}", Integer.toString(scaledWidth));
    }

    /**
     * Clamps the display density into the range 1 to 4: a density of 0.75 reports 1, and anything
     * above 4 reports 4. This bounds every image size derived from it.
     */
    public static float getDensity(Context context) {
        final float density = context.getResources().getDisplayMetrics().density;
        if (density < 1) {
            return 1;
        } else if (density > 4) {
            return 4;
        } else {
            return density;
        }
    }

    /**
     * Keeps 1.5 exactly and otherwise drops the fraction: 2.625 gives 2 and 3.5 gives 3.
     * getDensity's clamp keeps the result between 1 and 4.
     */
    public static float getDipMultiplier(Context context) {
        final float density = getDensity(context);
        return (density == 1.5f) ? density : (int) density;
    }

    /**
     * A null user passes a null URL, which the three-argument overload turns into the plain
     * default avatar.
     */
    public static void downloadAvatar(Context context, final CompactUser user, final ImageView avatar) {
        String avatarUrl = null;
        if (user != null) {
            avatarUrl = user.getAvatarUrl();
        }
        downloadAvatar(context, avatarUrl, avatar, getDefaultAvatarSize(context),
                R.drawable.default_avatar);
    }

    /**
     * team must not be null because avatarUrl is read directly; the fallback image is the team
     * avatar drawable.
     */
    public static void downloadAvatar(Context context, final Team team, final ImageView avatar) {
        downloadAvatar(context, team.avatarUrl, avatar, getDefaultAvatarSize(context),
                R.drawable.default_team_avatar);
    }

    /**
     * With a non-empty URL, {size} is replaced and Glide loads the image circle-cropped, showing
     * errorDrawable on failure. With a null or empty URL, errorDrawable itself is loaded with the
     * same circle crop, so both paths look alike.
     */
    public static void downloadAvatar(final Context context, final String avatarUrl,
                                      final ImageView avatar, final String size, final int errorDrawable) {
        if (!TextUtils.isEmpty(avatarUrl)) {
            // EmptySignature leaves the Glide cache key set by the URL alone. URLs containing
            // "facebook" instead get a signature string built from LocalDate.now(): the week-based
            // year plus the week-of-weekyear property. Their cache entries stop matching once that
            // string changes.
            Key key = EmptySignature.obtain();
            if (avatarUrl.contains("facebook")) {
                LocalDate now = LocalDate.now();
                key = new StringSignature(now.getWeekyear() + "-" + now.weekOfWeekyear());
            }
            String url = avatarUrl.replace("{size}", size);
            RequestOptions requestOptions = RequestOptions.signatureOf(key)
                    .error(errorDrawable)
                    .circleCrop();
            Glide.with(context).load(url).apply(requestOptions).into(avatar);
        } else {
            Glide.with(context).load(errorDrawable)
                    .apply(RequestOptions.circleCropTransform())
                    .into(avatar);
        }
    }

    /**
     * Calculates pace from a speed and formats it as minutes and seconds per unit
     *
     * @param speed average speed in m/s
     * @return String representation of pace
     */
    public static String calculateAndFormatPace(final Units units, final double speed) {
        // Pace is metersperunit / speed seconds, truncated to whole seconds: metric at 2.5 m/s
        // gives 1000 / 2.5 = 400 s, i.e. 6 minutes 40 seconds. Zero speed returns
        // formatDuration(0, 0) instead of dividing by zero.
        if (speed == 0) {
            return Units.formatDuration(0, 0);
        }
        // 1609.344 is the number of meters in a statute mile, used when units are not metric.
        final float metersperunit = units.isMetric() ? 1000f : 1609.344f;
        final int secondsperunit = ((int) (metersperunit / speed));
        final int minutes = secondsperunit / 60;
        // More than 99 minutes per unit shows "-:--"; for kilometres that covers speeds at or
        // below about 0.17 m/s.
        if (minutes > 99) {
            return "-:--";
        } else {
            return Units.formatDuration(minutes, secondsperunit % 60);
        }
    }

    /**
     * lap.getEndPoint() must be non-null because the marker sits at the lap's end point; the
     * anchor (0.5, 0.5) centres the icon on that position.
     */
    public static MarkerOptions buildLapMarkerOptions(final Context context, final Units units,
                                                      final LapData lap) {
        return new MarkerOptions()
                .position(new LatLng(lap.getEndPoint().getLatitude(), lap.getEndPoint().getLongitude()))
                .anchor(0.5f, 0.5f)
                .title(buildLapMarkerTitle(context, units, lap))
                .snippet(buildLapMarkerSnippet(context, units, lap))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.start_marker));
    }

    /**
     * Converts the cumulative distance from metric into units.localisedKmUnit() and labels it with
     * the matching localized unit name.
     */
    public static String buildLapMarkerTitle(final Context context, final Units units,
                                             final LapData lap) {
        // Distance: x y
        return context.getText(R.string.distance) + ": " +
                Units.formatDecimal(Units.convertFromMetric(units.localisedKmUnit(),
                        lap.getCumulative().getDistance())) +
                " " +
                units.getLocalisedNameForLocalisedUnit("km");
    }

    /**
     * Only the first line uses lap.getCumulative(); every later line reads the current lap's
     * values from lap.getCurrent().
     */
    public static String buildLapMarkerSnippet(final Context context,
                                               final Units units,
                                               final LapData lap) {

        // Duration: 2:03
        // Lap duration: 2:03
        // Lap distance: 1
        // Average lap speed: 1
        // Average lap pace: 2:03
        // Lap steps: 1 (only when there are steps)
        StringBuilder snippet = new StringBuilder();
        snippet.append(context.getText(R.string.duration)).append(": ").append(
                Units.formatDuration(lap.getCumulative().getDuration().getHours(),
                        lap.getCumulative().getDuration().getMinutes(),
                        lap.getCumulative().getDuration().getSeconds()));
        snippet.append("\n");
        snippet.append(context.getText(R.string.lap_duration)).append(": ");
        snippet.append(
                Units.formatDuration(lap.getCurrent().getDuration().getHours(),
                        lap.getCurrent().getDuration().getMinutes(),
                        lap.getCurrent().getDuration().getSeconds()));
        snippet.append("\n");
        snippet.append(context.getText(R.string.lap_distance)).append(": ");
        snippet.append(Units.formatDecimal(Units.convertFromMetric(units
                .localisedKmUnit(), lap.getCurrent().getDistance()))).append(" ").append(
                units.getLocalisedNameForLocalisedUnit("km"));
        snippet.append("\n");
        snippet.append(context.getText(R.string.average_lap_speed)).append(": ");

        snippet.append(
                Units.formatDecimal(Units.convertFromMetric(units.localisedKmphUnit(),
                        lap.getCurrent().getAverageSpeed()), 1))
                .append(" ")
                .append(units.getLocalisedNameForLocalisedUnit("kmph"));
        snippet.append("\n");
        snippet.append(context.getText(R.string.average_lap_pace)).append(": ");

        // Passes the unconverted average speed, which matches calculateAndFormatPace's m/s
        // parameter, and picks the min/km or min/mi label with the same isMetric test that method
        // uses.
        snippet.append(calculateAndFormatPace(units, lap.getCurrent().getAverageSpeed())).append(
                " ")
                .append(context.getString(units.isMetric() ? R.string.minpkm : R.string.minpmi));
        // The steps line appears only for a positive step count, so laps recorded without steps
        // get a snippet without it.
        if (lap.getCurrent().getSteps() > 0) {
            snippet.append("\n");
            snippet.append(context.getText(R.string.lap_steps)).append(": ");
            snippet.append(Integer.toString(lap.getCurrent().getSteps()));
        }

        return snippet.toString();
    }

    /**
     * Its signature matches Interceptor.intercept, so it can be installed as a method reference.
     * The timing spans chain.proceed, which returns once the response headers arrive, so reading
     * the body is not included. An IOException from proceed propagates, and nothing is logged for
     * that failure.
     */
    public static Response okHttpLogInterceptor(Interceptor.Chain chain) throws IOException {
        final Request request = chain.request();

        final long startTime = System.nanoTime();
        Log.i(TAG, String.format("Sending request %s %s%s%s", request.method(), request.url(),
                "", ""));

        final Response response = chain.proceed(request);

        final long endTime = System.nanoTime();
        // Logs response.request(), which can differ from the sent request when later interceptors
        // or redirects rewrite it. Dividing nanoseconds by 1e6 gives milliseconds, printed to one
        // decimal.
        Log.i(TAG,
                String.format(Locale.US, "Received response %d for %s %s in %.1fms%s",
                        response.code(),
                        response.request().method(), response.request().url(),
                        (endTime - startTime) / 1e6d,
                        ""));
        return response;
    }

    /**
     * Combines pages emitted from a paged observable into a single list
     *
     * @param observable list of pages
     * @param <T>        Generic type of list contained in the pages
     * @return complete list on completion
     */
    public static <T> Observable<ArrayList<T>> combinePages(Observable<? extends Collection<T>> observable) {
        // reduce emits a single ArrayList only after the source completes. Pages are appended in
        // emission order, null pages are skipped, and an error from any page fails the whole
        // result.
        return observable.reduce(new ArrayList<>(), (ts, items) -> {
            if (items != null) {
                ts.addAll(items);
            }
            return ts;
        });
    }

    private static String bodyToString(final RequestBody request) {
        try {
            final Buffer buffer = new Buffer();
            if (request == null) {
                return "<null>";
            } else {
                request.writeTo(buffer);
                return buffer.readUtf8();
            }
        } catch (IOException e) {
            return "did not work";
        }
    }

}
