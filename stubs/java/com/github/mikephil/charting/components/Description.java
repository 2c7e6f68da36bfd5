// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.Description (not served):
// the app only clears a chart's description, so this carries nothing.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
