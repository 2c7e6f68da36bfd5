/*
 * A date-picker dialog that works in Joda LocalDate. It converts between LocalDate's 1-based
 * months and the dialog's 0-based months on the way in and again in the callback.
 */
package com.valleria.widgets;

import android.app.DatePickerDialog;
import android.content.Context;

import org.joda.time.LocalDate;

import rx.functions.Action1;

public class EntryDatePicker extends DatePickerDialog {

    public EntryDatePicker(Context context, LocalDate initialDate, boolean allowFutureDates, Action1<LocalDate> onDateSet) {
        // Falls back to a fixed default earliest date when no minimum is given.
        this(context, initialDate, allowFutureDates, new LocalDate(2000, 1, 1), onDateSet);
    }

    public EntryDatePicker(Context context, LocalDate initialDate, boolean allowFutureDates, LocalDate minDate, Action1<LocalDate> onDateSet) {
        super(context, (view, year, month, day) -> onDateSet.call(new LocalDate(year, month + 1, day)), initialDate.getYear(), initialDate.getMonthOfYear() - 1, initialDate.getDayOfMonth());

        // With future dates allowed, the limit is the start of the day two years from today;
        // without them, it is the current moment.
        long maxDate = allowFutureDates ? LocalDate.now().plusYears(2).toDateTimeAtStartOfDay().getMillis() : System.currentTimeMillis();
        getDatePicker().setMinDate(minDate.toDateTimeAtStartOfDay().getMillis());
        getDatePicker().setMaxDate(maxDate);
    }
}
