/*
 * Listens to a ViewPager and keeps a date header in step with it. During a drag the current label
 * fades out and a second TextView fades in, showing the label of the page coming into view. On
 * selection the label is settled in the main view and the second view is cleared. Each label comes
 * from the arguments of the adapter's fragment at that position: a week date range, a week number,
 * or a capitalised tasks string.
 */
package com.valleria.utilities;

import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.valleria.R;
import com.valleria.content.api.Entry;
import com.valleria.content.api.ProgramEntry;

import java.util.Locale;

import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import rx.functions.Action1;

public class AgendaPageChangeListener implements ViewPager.OnPageChangeListener {

    private AgendaPageAdapter adapter;
    private ViewPager pager;
    private TextView dates;
    private TextView datesAnimation;
    /**
     * Optional callback given the newly selected position, called after the header is updated.
     */
    public Action1<Integer> pageChanged = null;

    public AgendaPageChangeListener(AgendaPageAdapter adapter, ViewPager pager, TextView datesTextView, TextView datesAnimationTextView, @Nullable Action1<Integer> pageChanged) {
        this.adapter = adapter;
        this.pager = pager;
        this.dates = datesTextView;
        this.datesAnimation = datesAnimationTextView;
        this.pageChanged = pageChanged;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Pick the page that is coming into view

        int currentPage = pager.getCurrentItem();
        int animationTarget = position;
        // ViewPager reports the page at the left edge, so when it equals the current item the user
        // is dragging toward the next page.
        if (position == currentPage) animationTarget++;

        // Example of dragging left from page 3: position 2 with offset 0.8 becomes 0.2, the target
        // is page 2, the main text alpha is 0.64 and the incoming text alpha is 0.04.
        if (position != currentPage) {
            //animation is from right to left, the view should fade out as it is getting closer to the left, this will set positionOffset to be 0 -> 1 when animation goes towards the left
            positionOffset = 1 - positionOffset;
        }

        // Fade the text and update animation text once the scroll has moved past a small threshold
        if (positionOffset >= 0.01) {
            // Squaring both alphas makes the fade non-linear. Dragging right from page 3 with
            // offset 0.3 targets page 4 and gives alphas of 0.49 and 0.09.
            dates.setAlpha((1 - positionOffset) * (1 - positionOffset)); // Fade out the current text
            datesAnimation.setAlpha(positionOffset * positionOffset); // Fade in the animation text

            String dateString = getDateString(animationTarget);
            // The text is set only when the label changes, not on every scroll callback.
            if (!datesAnimation.getText().toString().equals(dateString)) {
                datesAnimation.setText(dateString); // Reset the animation text so the string is correct
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Restores a fully visible header for the settled page and hides the cross-fade view,
        // whatever alpha the scroll left behind.
        dates.setText(getDateString(position));
        dates.setAlpha(1);

        datesAnimation.setText("");
        datesAnimation.setAlpha(0);

        if (pageChanged != null)
            pageChanged.call(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    // position: the adapter position of the page
    private String getDateString(int position){
        // Positions outside the adapter, such as the page past the last during an overscroll, give
        // an empty label.
        if (position >= 0 && position < adapter.getCount()) {
            String programType = adapter.getItem(position).getArguments().getString("programType", "");

            LocalDate startOfWeek = (LocalDate) adapter.getItem(position).getArguments().getSerializable("startOfWeek");
            // Without an explicit startOfWeek, the first agenda entry's date is moved to the
            // Monday of its week.
            if(startOfWeek == null){
                Entry[] programAgenda = (Entry[]) adapter.getItem(position).getArguments().getParcelableArray("programAgenda");
                if(programAgenda != null && programAgenda.length > 0){
                    startOfWeek = programAgenda[0].getDate();
                    if(startOfWeek != null){
                        startOfWeek = startOfWeek.withDayOfWeek(DateTimeConstants.MONDAY);
                    }
                }
            }

            String tasksString = dates.getContext().getResources().getString(R.string.tasks);
            tasksString = tasksString.substring(0, 1).toUpperCase(Locale.getDefault()) + tasksString.substring(1);

            if(startOfWeek == null){
                ProgramEntry[] entries = (ProgramEntry[]) adapter.getItem(position).getArguments().getParcelableArray("programEntries");
                // Without program entries the page index serves as a zero-based week number.
                int week = position;
                if(entries != null && entries.length > 0){
                    week = entries[0].week;
                }
                if(programType.equals("beginning_of_week")){
                    // Week numbers are shown one-based, so week 2 gives the week string followed
                    // by " 3", upper-cased.
                    return (dates.getContext().getString(R.string.week) + String.format(" %d", week+1)).toUpperCase();
                } else {
                    return tasksString;
                }
            } else {
                if (programType.equals("dateless")) {
                    return tasksString;
                } else {

                    LocalDate today = LocalDate.now();
                    // The range covers seven days, Monday through Sunday when the start came from
                    // an agenda entry. The year is dropped only when both ends fall in the current
                    // year.
                    LocalDate endOfWeek = startOfWeek.plusDays(6);
                    String pattern = DateTimeFormat.patternForStyle("M-", Locale.getDefault());
                    DateTimeFormatter dtf = DateTimeFormat.forPattern(
                            startOfWeek.getYear() == today.getYear() && endOfWeek.getYear() == today.getYear()
                                    ? getDateFormatWithoutYear(pattern)
                                    : pattern);
                    return dtf.print(startOfWeek) + " - " + dtf.print(endOfWeek);
                }
            }
        }
        return "";
    }

    private String getDateFormatWithoutYear(String pattern) {
        // Strips year parts from a locale medium-date pattern: the quoted " 'г'" literal, the
        // first run of one to four y or Y with one character on either side, and every comma. For
        // example, "MMM d, y" becomes "MMM d," and then "MMM d".
        return pattern.replace(" 'г'", "").replaceFirst(".?[yY]{1,4}.?", "").replace(",", "");
    }
}
