// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.Legend (not served): when
// enabled, the chart writes each labelled data set's name in its colour below the chart.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
