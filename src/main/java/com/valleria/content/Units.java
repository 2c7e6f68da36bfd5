/*
 * Provides unit conversion, unit-pair lookup and number and duration formatting keyed on the
 * user's metric or imperial choice. An instance reads the "units" default shared preference at
 * construction and caches whether it equals "metric". updated() re-reads it so callers can detect
 * a change, and the instance methods pick the metric or imperial member of each unit pair from
 * that cached flag. The static methods convert between a metric base value and a named unit, and
 * format numbers and durations.
 */
package com.valleria.content;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.valleria.R;

import java.util.Locale;

public class Units {

    // Conversion ratios, from imperial to metric
    public static final double MILE_IN_METERS = 1609.344;
    public static final double FOOT_IN_METERS = 0.3048;
    public static final double INCH_IN_METERS = 0.0254;
    /**
     * Each ratio is the metric value of one named unit, so converting to metric multiplies and
     * converting from metric divides; for example 1 mph is 0.44704 m/s and 1 km/h is 1/3.6 m/s.
     */
    public static final double MPH_IN_MPS = 0.44704000000000005;
    public static final double KMPH_IN_MPS = 0.2777777777777778;
    public static final double KILOGRAMS_IN_POUND = 0.4536;

    // Unit strings
    public static final String m = "m";
    /**
     * Every method below compares units with equals against these exact spellings; any other
     * string falls through unchanged.
     */
    public static final String km = "km";
    public static final String mi = "mi";
    public static final String foot = "foot";
    public static final String in = "in";
    public static final String cm = "cm";
    public static final String mph = "mph";
    public static final String kmph = "kmph";
    public static final String f = "f";
    public static final String c = "c";
    public static final String lb = "lb";
    public static final String kg = "kg";

    // Cached prefs
    private SharedPreferences prefs;
    private Context context;

    /**
     * Cached result of the preference check; the instance methods read this field, not the
     * preferences, so a change made elsewhere shows only after updated() runs.
     */
    private boolean metric;

    public Units(Context context) {
        this.context = context;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        metric = isMetricPrefs();
    }

    public boolean updated() {
        // The left operand is read before the assignment in parentheses runs, so this compares the
        // old flag with the fresh one and stores the fresh one in one step; true means the system
        // changed since construction or the last call.
        boolean updated = metric != (metric = isMetricPrefs());

        return updated;
    }

    public boolean isMetric() {
        return metric;
    }

    private boolean isMetricPrefs() {
        // A missing preference counts as metric; any stored value other than exactly "metric"
        // means imperial.
        return prefs.getString("units", "metric").equals("metric");
    }

    public String localisedKmphUnit() {
        return metric ? kmph : mph;
    }

    public String localisedKmUnit() {
        return metric ? km : mi;
    }

    // Metric to imperial
    public static double convertFromMetric(String unitTarget, double value) {
        // Expects value in the metric base unit (meters, m/s, Celsius, kilograms) and returns it
        // in unitTarget; 1609.344 m to mi gives 1, and 10 m/s to kmph gives 36. Targets m, c, kg
        // and unknown strings return value unchanged.
        if(unitTarget.equals(km)) {
            return value / 1000;
        } else if(unitTarget.equals(cm)) {
            return value * 100;
        } else if(unitTarget.equals(mi)) {
            return value / MILE_IN_METERS;
        } else if(unitTarget.equals(foot)) {
            return value / FOOT_IN_METERS;
        } else if(unitTarget.equals(in)) {
            return value / INCH_IN_METERS;
        } else if(unitTarget.equals(kmph)) {
            return value / KMPH_IN_MPS;
        }  else if(unitTarget.equals(mph)) {
            return value / MPH_IN_MPS;
        }  else if(unitTarget.equals(f)) {
            // Celsius to Fahrenheit: 100 gives 100 * 1.8 + 32 = 212.
            return (value * 1.8) + 32;
        } else if(unitTarget.equals(lb)) {
            return value / KILOGRAMS_IN_POUND;
        } else {
            return value;
        }
    }

    // Imperial to metric
    public static double convertToMetric(String unitSource, double value) {
        // Inverse of convertFromMetric: turns a value given in unitSource into the metric base
        // unit, so 1 mi becomes 1609.344 m and 5 km becomes 5000 m.
        if(unitSource.equals(km)) {
            return value * 1000;
        } else if(unitSource.equals(cm)) {
            return value / 100;
        } else if(unitSource.equals(mi)) {
            return value * MILE_IN_METERS;
        } else if(unitSource.equals(foot)) {
            return value * FOOT_IN_METERS;
        } else if(unitSource.equals(in)) {
            return value * INCH_IN_METERS;
        } else if(unitSource.equals(kmph)) {
            return value * KMPH_IN_MPS;
        }  else if(unitSource.equals(mph)) {
            return value * MPH_IN_MPS;
        }  else if(unitSource.equals(f)) {
            // Fahrenheit to Celsius: 212 gives (212 - 32) / 1.8 = 100.
            return (value - 32) / 1.8;
        } else if(unitSource.equals(lb)) {
            return value * KILOGRAMS_IN_POUND;
        } else {
            return value;
        }
    }

    /**
     * Maps either member of a pair to the one matching the cached flag, so with imperial selected
     * both km and mi yield mi; only the name changes, not any value.
     */
    public String getUnitInCurrentUnitSystem(String unit) {
        if (unit.equals(m) || unit.equals(foot)) {
            return !metric ? foot : m;
        } else if (unit.equals(km) || unit.equals(mi)) {
            return !metric ? mi : km;
        } else if (unit.equals(cm) || unit.equals(in)) {
            return !metric ? in : cm;
        } else if (unit.equals(kg) || unit.equals(lb)) {
            return !metric ? lb : kg;
        } else if (unit.equals(kmph) || unit.equals(mph)) {
            return !metric ? mph : kmph;
        } else if (unit.equals(c) || unit.equals(f)) {
            return !metric ? f : c;
        }
        return unit;
    }

    public static String formatDecimal(double number) {
        // Uses the device's default locale, so the decimal separator may be a comma; 3.14159 gives
        // 3.14 in an English locale.
        return String.format(Locale.getDefault(), FORMAT_DECIMAL, number);
    }

    public static String formatDecimal(double number, int digits) {
        // digits is spliced into the pattern, so 2 builds "%.2f" and 0 rounds to a whole number.
        return String.format(Locale.getDefault(), "%." + digits + "f", number);
    }

    public static final String FORMAT_DECIMAL = "%.2f";

    /**
     * Minutes and seconds are zero-padded to two digits and the leading field is not, so 1, 5, 9
     * gives 1:05:09.
     */
    private static final String FORMAT_DURATION = "%d:%02d:%02d"; // hours minutes seconds
    private static final String FORMAT_SHORT_DURATION = "%d:%02d"; // minutes seconds

    /**
     * Given hours, minutes and seconds, return a duration of form "1:26:34", etc.
     */
    public static String formatDuration(int hours, int minutes, int seconds) {
        return String.format(FORMAT_DURATION, hours, minutes, seconds);
    }

    /**
     * Given minutes and seconds, return a simple duration of form "10:26", etc.
     */
    public static String formatDuration(int minutes, int seconds) {
        // Minutes are not wrapped into hours, so 75 and 7 give 75:07.
        return String.format(FORMAT_SHORT_DURATION, minutes, seconds);
    }

    /**
     * Picks the string resource for whichever member of the pair the cached flag selects,
     * whichever member was passed in; unknown units are returned as given.
     */
    public String getLocalisedNameForLocalisedUnit(String unit) {
        if(unit.equals(km) || unit.equals(mi)) {
            unit = context.getString(metric ? R.string.km : R.string.mi);
        } else if(unit.equals(m) || unit.equals(foot)) {
            unit = context.getString(metric ? R.string.m : R.string.ft);
        } else if(unit.equals(cm) || unit.equals(in)) {
            unit = context.getString(metric ? R.string.cm : R.string.in);
        } else if(unit.equals(kmph) || unit.equals(mph)) {
            unit = context.getString(metric ? R.string.kmph : R.string.mph);
        } else if(unit.equals(c) || unit.equals(f)) {
            unit = context.getString(metric ? R.string.celcius : R.string.fahrenheit);
        } else if(unit.equals(kg) || unit.equals(lb)) {
            unit = context.getString(metric ? R.string.kg : R.string.lb);
        }

        return unit;
    }
}
