// Stand-in for TimeDurationPicker's mobi.upod.timedurationpicker.TimeDurationUtil (not served):
// formats a duration in milliseconds (whole seconds, rest dropped) as h:mm:ss, m:ss or s.
package mobi.upod.timedurationpicker;

import java.util.Locale;

public final class TimeDurationUtil {

    private TimeDurationUtil() {
    }

    public static String formatHoursMinutesSeconds(long durationMillis) {
        long seconds = durationMillis / 1000;
        return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    public static String formatMinutesSeconds(long durationMillis) {
        long seconds = durationMillis / 1000;
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    public static String formatSeconds(long durationMillis) {
        return String.valueOf(durationMillis / 1000);
    }
}
