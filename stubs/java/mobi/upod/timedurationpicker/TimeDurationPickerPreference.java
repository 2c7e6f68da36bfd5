// Stand-in for TimeDurationPicker's mobi.upod.timedurationpicker.TimeDurationPickerPreference (not served):
// a dialog preference in which hours, minutes and seconds are entered; it keeps the duration as a long in
// milliseconds under its key and shows it (h:mm:ss) as its summary.
package mobi.upod.timedurationpicker;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

public class TimeDurationPickerPreference extends DialogPreference {

    private static final String[] UNITS = {"h", "min", "s"};
    private static final int[] MAX_VALUES = {23, 59, 59};

    private final NumberPicker[] pickers = new NumberPicker[UNITS.length];
    private long duration;

    public TimeDurationPickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View onCreateDialogView() {
        int dp = Math.round(getContext().getResources().getDisplayMetrics().density);
        LinearLayout row = new LinearLayout(getContext());
        row.setGravity(Gravity.CENTER);
        for (int i = 0; i < UNITS.length; i++) {
            // Each unit gets its own NumberPicker, whereas the library's dialog shows its single
            // TimeDurationPicker widget with its own digit entry.
            pickers[i] = new NumberPicker(getContext());
            pickers[i].setMaxValue(MAX_VALUES[i]);
            TextView unit = new TextView(getContext());
            unit.setText(UNITS[i]);
            unit.setPadding(4 * dp, 0, 16 * dp, 0);
            row.addView(pickers[i]);
            row.addView(unit);
        }
        return row;
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        long seconds = duration / 1000;
        pickers[0].setValue((int) (seconds / 3600));
        pickers[1].setValue((int) (seconds / 60 % 60));
        pickers[2].setValue((int) (seconds % 60));
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        if (positiveResult) {
            for (NumberPicker picker : pickers) {
                picker.clearFocus(); // commits a number typed into the picker
            }
            long value = ((pickers[0].getValue() * 60L + pickers[1].getValue()) * 60 + pickers[2].getValue()) * 1000;
            if (callChangeListener(value)) {
                setDuration(value);
            }
        }
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        // The defaultValue argument is ignored, so a new preference starts at zero; the library's
        // preference applies the given default when nothing is restored.
        setDuration(restoreValue ? getPersistedLong(0) : 0);
    }

    public void setDuration(long durationMillis) {
        duration = durationMillis;
        persistLong(duration);
        notifyChanged();
        setSummary(TimeDurationUtil.formatHoursMinutesSeconds(duration));
    }
}
