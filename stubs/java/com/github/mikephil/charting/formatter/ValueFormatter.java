// Stand-in for MPAndroidChart's com.github.mikephil.charting.formatter.ValueFormatter (not served):
// turns an axis or entry value into its label; the default shows whole numbers without decimals.
package com.github.mikephil.charting.formatter;

import java.util.Locale;

public abstract class ValueFormatter {

    public String getFormattedValue(float value) {
        if (value == Math.rint(value)) {
            return String.valueOf((long) value);
        }
        return String.format(Locale.getDefault(), "%.1f", value);
    }
}
