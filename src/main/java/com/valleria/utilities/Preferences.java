/*
 * Wraps the app's default SharedPreferences in static typed getters and setters, plus named
 * accessors for individual settings. Every accessor goes through the same default store, so all
 * keys share one namespace, and writes use apply(). Objects are stored in two parts: a JSON string
 * under key.value and the class name under key.type. ValleRiaAPI2.gson both writes and reads the
 * JSON. The staging flag also decides the server base URL; setBaseUrl pushes it into ValleRiaAPI2,
 * and toggleStaging pushes it again after each flip.
 */
package com.valleria.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.preference.PreferenceManager;

import com.valleria.content.api.Banner;
import com.valleria.content.api.BannerKt;
import com.valleria.content.api.ValleRiaAPI2;
import com.valleria.models.HeroCard;
import com.valleria.models.WellbeingViewModelKt;

import java.util.ArrayList;

import org.joda.time.Instant;

public class Preferences {
    /**
     * Public keys that callers pass to the generic getters and setters; renaming a string leaves
     * whatever is already stored under the old name unreachable.
     */
    public static final String DEFAULT_TARGET_METER = "defaultTargetMeter";
    public static final String TOP_SPORT_COUNT_SETTING = "topSports";
    public static final String RECOMMENDED_SPORT_COUNT_SETTING = "recommendedSportCount";
    public static final String DEFAULT_GRAPH = "defaultGraph";
    public static final String DEFAULT_POINT_SYSTEM = "defaultPointSystem";
    public static final String SHOW_ANY_TARGET_METER = "showAnyTargetMeter";
    public static final String SHOW_ANY_POINT_SYSTEM = "showAnyPointSystem";

    /**
     * Private keys, reached only through the named accessors below.
     */
    private static final String STAGING = "staging";
    private static final String MY_COMMUNITIES = "myCommunities";

    private static final String LIBRARY_BADGE = "libraryBadgeCount";
    public static final  String PLANNED_ENTRIES_NOTIFICATION_TIME = "plannedEntriesNotificationTime";
    public static final  String APP_UPDATE_NOTIFICATION_TIME = "appUpdateNotificationTime";
    public static final String DISCLOSURE_LOCATION_SHOWED = "disclosureLocation";
    public static final String LAST_SELECTED_ORGANISATION = "lastSelectedOrganisation";
    public static final String INTRO_FLOW_CURRENT_SCREEN_INDEX = "introFlowCurrentScreenIndex";

    public static final String PREFERRED_HERO_CARD = "preferredHeroCard";
    public static final String PREFERRED_HERO_CARD_ADVERTISED = "preferredHeroCardAdvertised";
    public static final String WELLBEING_STATS_ADVERTISED = "wellbeingStatsAdvertised";
    public static final String WEARABLES_SUGGESTED = "wearablesSuggested";
    public static final String NOTES_SUGGESTED = "notesSuggested";
    public static final String SICK_DAYS_SUGGESTED = "sickDaysSuggested";

    /**
     * Server roots that baseUrl picks between from the staging flag, unless the valleria.server
     * system property is set.
     */
    private static final String BASE_PROD = "https://api.app.example";
    private static final String BASE_STAGE = "https://api.stage.example";

    /**
     * Like the other plain typed getters, returns defaultValue when the key is absent; a key
     * stored with a different type makes SharedPreferences throw ClassCastException.
     */
    public static boolean getBoolean(final Context context, final String key, final boolean defaultValue) {
        final SharedPreferences preferences = preferences(context);
        return preferences.getBoolean(key, defaultValue);
    }

    /**
     * Accepts both storage formats: an int written by putInt and a decimal string written by
     * putIntAsString. For example, a hero card saved as "2" makes the first read throw, and the
     * fallback parses 2; a stored "abc" yields defaultValue.
     */
    public static int getInt(final Context context, final String key, final int defaultValue) {
        final SharedPreferences preferences = preferences(context);

        // Current stored values are invalid if they're stored as Strings...
        try {
            // Returns the value if stored as an Integer. Will throw a ClassCastException if the value was stored as a String
            return preferences.getInt(key, defaultValue);
        } catch (ClassCastException ex) {
            // Handle values stored in the old format as a String
            try {
                // The catch is only reached when a value is present, so the String default here
                // just keeps parseInt's argument non-null.
                return Integer.parseInt(preferences.getString(key, String.valueOf(defaultValue)));
            } catch (NumberFormatException exception) {
                return defaultValue;
            }
        }

    }

    public static String getString(final Context context, final String key, final String defaultValue) {
        final SharedPreferences preferences = preferences(context);
        return preferences.getString(key, defaultValue);
    }

    /**
     * Rebuilds an object saved by putObject. Returns null when either part is missing or empty, or
     * when the stored class name no longer resolves; otherwise Gson deserialises the JSON into
     * that class. Takes an Activity because ValleRiaAPI2.get is given its Application.
     */
    @SuppressWarnings("unchecked")
    public static Object getObject(final Activity activity, final String key) {
        // Values are store by using two "parts". The "value" is the JSON-value itself, whilst the
        // "type" is the type (e.g. class) of the stored value.
        final String valueString = getString(activity, key + ".value", "");
        final String valueType = getString(activity, key + ".type", "");

        if (valueString.isEmpty() || valueType.isEmpty()) {
            return null;
        }

        try {
            // Runs before ValleRiaAPI2.gson is read; its return value is not used.
            ValleRiaAPI2.get(activity.getApplication());
            // Class.forName resolves the fully qualified name that putObject wrote with
            // getClass().getName(); the unchecked cast is what the annotation covers.
            Class<Object> type = (Class<Object>) Class.forName(valueType);
            return ValleRiaAPI2.gson.fromJson(valueString, type);
        } catch (ClassNotFoundException ignored) {
            // The type is faulty, so return null (e.g.
            // The class have been changed since storing the preference).
            return null;
        }
    }

    private static SharedPreferences preferences(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void putBoolean(final Context context, final String key, final boolean value) {
        final SharedPreferences.Editor editor = preferences(context).edit();
        editor.putBoolean(key, value).apply();
    }

    public static void putLong(final Context context, final String key, final long value) {
        final SharedPreferences.Editor editor = preferences(context).edit();
        editor.putLong(key, value).apply();
    }

    public static long getLong(final Context context, final String key, final long defaultValue) {
        final SharedPreferences preferences = preferences(context);
        return preferences.getLong(key, defaultValue);
    }

    /**
     * Stores the number as its decimal string rather than as an int; this class's getInt reads it
     * back through its fallback, while a plain SharedPreferences getInt on this key would throw
     * ClassCastException.
     */
    public static void putIntAsString(final Context context, final String key, final int value) {
        final SharedPreferences.Editor editor = preferences(context).edit();
        editor.putString(key, String.valueOf(value)).apply();
    }

    public static void putInt(final Context context, final String key, final int value) {
        final SharedPreferences.Editor editor = preferences(context).edit();
        editor.putInt(key, value).apply();
    }

    /**
     * value must not be null, since its runtime class name is stored. Both strings go into one
     * editor and are applied as a single edit.
     */
    public static void putObject(final Activity activity, final String key, final Object value) {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        final SharedPreferences.Editor editor = preferences.edit();

        // Values are store by using two "parts". The "value" is the JSON-value itself, whilst the
        // "type" is the type (e.g. class) of the stored value.
        ValleRiaAPI2.get(activity.getApplication());
        // Serialises with the same ValleRiaAPI2.gson instance that getObject reads with, so both
        // sides use one set of Gson settings.
        editor.putString(key + ".value", ValleRiaAPI2.gson.toJson(value));
        editor.putString(key + ".type", value.getClass().getName());

        editor.apply();
    }

    public static void putString(final Context context, final String key, final String value) {
        final SharedPreferences.Editor editor = preferences(context).edit();
        editor.putString(key, value).apply();
    }

    public static void remove(Context context, String key) {
        final SharedPreferences.Editor editor = preferences(context).edit();
        editor.remove(key).apply();
    }

    /**
     * Reads with the plain SharedPreferences getInt, not the tolerant getInt above, and returns -1
     * when no screen index has been saved.
     */
    public static int getCurrentIntroFlowScreen(Context context) {
        return preferences(context).getInt(INTRO_FLOW_CURRENT_SCREEN_INDEX, -1);
    }
    public  static void updateCurrentIntroFlowScreen(Context context, int index) {
        final SharedPreferences.Editor editor = preferences(context).edit();
        editor.putInt(INTRO_FLOW_CURRENT_SCREEN_INDEX, index).apply();
    }
    public static boolean isStaging(Context context) {
        return getBoolean(context, STAGING, false);
    }

    /**
     * The flag is flipped before the URL is recomputed; apply() updates the in-memory store at
     * once, so baseUrl already sees the new value.
     */
    public static void toggleStaging(Context context) {
        putBoolean(context, STAGING, !isStaging(context));
        setBaseUrl(context);
    }

    /**
     * A valleria.server system property, when set, overrides the staging choice entirely;
     * otherwise the flag picks BASE_STAGE or BASE_PROD.
     */
    private static String baseUrl(Context context) {
        return System.getProperty("valleria.server", isStaging(context) ? BASE_STAGE : BASE_PROD);
    }

    /**
     * Pushes the stored environment choice into ValleRiaAPI2: staging when the flag is set,
     * production otherwise, which includes the unset case.
     */
    public static void setBaseUrl(Context context) {
        ValleRiaAPI2.setBaseUrl(baseUrl(context));
    }

    public static void setMyCommunities(Context context, String ids) {
        putString(context, MY_COMMUNITIES, ids);
    }

    /**
     * Returns an empty string when nothing has been saved; the format of ids is whatever the
     * caller passed to setMyCommunities.
     */
    public static String getMyCommunities(Context context) {
        return getString(context, MY_COMMUNITIES, "");
    }

    public static void setLibraryBadgeCount(Context context, int count) {
        putInt(context, LIBRARY_BADGE, count);
    }

    /**
     * Read through the tolerant getInt, so a count stored either as an int or as a string is
     * accepted; 0 when absent.
     */
    public static int getLibraryBadge(Context context) {
        return getInt(context, LIBRARY_BADGE, 0);
    }

    public static void setPlannedEntriesNotificationTime(Context context, String time) {
        putString(context, PLANNED_ENTRIES_NOTIFICATION_TIME, time);
    }

    public static String getPlannedEntriesNotificationTime(Context context) {
        // Falls back to 11:00 when no time has been saved; the value is stored and returned as
        // text and is not parsed here.
        return getString(context, PLANNED_ENTRIES_NOTIFICATION_TIME, "11:00");
    }

    /**
     * Stamps the current time in epoch milliseconds, taken from Joda-Time's Instant.
     */
    public static void setUpdateNotificationTime(Context context) {
        putLong(context, APP_UPDATE_NOTIFICATION_TIME, Instant.now().getMillis());
    }

    public static long getUpdateNotificationTimeMillis(Context context) {
        // 0 means no stamp has been recorded yet.
        return getLong(context, APP_UPDATE_NOTIFICATION_TIME, 0);
    }

    public static boolean isLocationDisclosureShowed(Context context) {
        // Below API level 29 this reports true without reading the flag, so the disclosure counts
        // as shown on those devices.
        return Build.VERSION.SDK_INT < 29 || getBoolean(context, DISCLOSURE_LOCATION_SHOWED, false);
    }

    public static void setLocationDisclosureShowed(Context context) {
        putBoolean(context, DISCLOSURE_LOCATION_SHOWED, true);
    }

    /**
     * id is unboxed for putLong, so it must not be null.
     */
    public static void setSelectedOrganisationId(Context context, Long id) {
        putLong(context, LAST_SELECTED_ORGANISATION, id);
    }

    public static Long getSelectedOrganisationId(Context context) {
        // Returns 0 when no organisation has been stored; the result is boxed and is never null.
        return getLong(context, LAST_SELECTED_ORGANISATION, 0L);
    }

    /**
     * The banner storage format is handled by BannerKt; this class only hands it the default
     * store.
     */
    public static ArrayList<Banner> getBanners(Context context) {
        return BannerKt.getBanners(preferences(context));
    }

    public static void saveBanners(Context context, ArrayList<Banner> banners) {
        BannerKt.saveBanners(preferences(context), banners);
    }

    /**
     * Reads the ordinal that setHeroCard saves as a string, which is why the tolerant getInt is
     * used, and maps it back through WellbeingViewModelKt.toHeroCard; 0 is used when nothing is
     * saved.
     */
    public static HeroCard preferredHeroCard(Context context) {
        return WellbeingViewModelKt.toHeroCard(getInt(context, PREFERRED_HERO_CARD,0));
    }

    public static void setHeroCard(Context context, HeroCard preferredHeroCard) {
        // Persists the enum ordinal, so reordering the HeroCard constants changes which card a
        // saved value means.
        putIntAsString(context, PREFERRED_HERO_CARD, preferredHeroCard.ordinal());
    }

    public static boolean isHeroCardAdvertised(Context context) {
        return getBoolean(context, PREFERRED_HERO_CARD_ADVERTISED, false);
    }

    public static void setHeroCardAdvertised(Context context) {
        putBoolean(context, PREFERRED_HERO_CARD_ADVERTISED, true);
    }

    /**
     * Clears the flag that setHeroCardAdvertised sets, so isHeroCardAdvertised reads false again.
     */
    public static void resetHeroCardAdvertised(Context context) {
        putBoolean(context, PREFERRED_HERO_CARD_ADVERTISED, false);
    }

    public static boolean isWellbeingStatsAdvertised(Context context) {
        return getBoolean(context, WELLBEING_STATS_ADVERTISED, false);
    }

    public static void setWellbeingStatsAdvertised(Context context) {
        putBoolean(context, WELLBEING_STATS_ADVERTISED, true);
    }

    public static boolean isWearablesSuggested(Context context) {
        return getBoolean(context, WEARABLES_SUGGESTED, false);
    }

    public static void setWearablesSuggested(Context context) {
        putBoolean(context, WEARABLES_SUGGESTED, true);
    }

    public static boolean isNotesSuggested(Context context) {
        return getBoolean(context, NOTES_SUGGESTED, false);
    }

    public static void setNotesSuggested(Context context) {
        putBoolean(context, NOTES_SUGGESTED, true);
    }

    public static boolean isSickDaysSuggested(Context context) {
        return getBoolean(context, SICK_DAYS_SUGGESTED, false);
    }

    public static void setSickDaysSuggested(Context context) {
        putBoolean(context, SICK_DAYS_SUGGESTED, true);
    }

    /**
     * Resets only the notes and sick-days suggestion flags; the hero card, wellbeing stats and
     * wearables flags keep their values.
     */
    public static void reset(Context context) {
        putBoolean(context, NOTES_SUGGESTED, false);
        putBoolean(context, SICK_DAYS_SUGGESTED, false);
    }
}
