/*
 * Shows the agenda one week per page in a swipeable pager of 104 week fragments, built around the
 * current week. The fragments are created before the adapter is attached, and the pager then opens
 * on today's week. A page change listener updates the date labels and calls updateMenu, which
 * hides the "current week" menu item while today's week is showing. The arrow buttons and the menu
 * both move the pager.
 */
package com.valleria.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.valleria.R;
import com.valleria.fragments.AgendaFragment;
import com.valleria.utilities.AgendaPageAdapter;
import com.valleria.utilities.AgendaPageChangeListener;

import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDate;

public class AgendaActivity extends HeiaActionBarActivity {

    public static final String OPEN_CONTENT_LIBRARY = "OpenContentLibrary";

    /**
     * The loop creates twice this many weeks. That gives 51 weeks before the current week and 52
     * after it.
     */
    private static final int SCROLL_RANGE = 52;

    private ViewPager weekPager;
    private AgendaPageAdapter adapter;
    private TextView dates;
    private TextView datesAnimation;
    private MenuItem goToCurrentWeekMenuItem;

    public AgendaActivity() {
        super(R.layout.agenda);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dates = findViewById(R.id.text_view_agenda_dates);
        datesAnimation = findViewById(R.id.text_view_agenda_dates_animation);

        initializeWeekPager();

        View leftArrow = findViewById(R.id.layout_arrow_left);
        leftArrow.setOnClickListener(__ -> switchWeek(-1));

        View rightArrow = findViewById(R.id.layout_arrow_right);
        rightArrow.setOnClickListener(__ -> switchWeek(1));
    }

    private void initializeWeekPager() {
        weekPager = (ViewPager) findViewById(R.id.pager_agenda_week);
        // One page on each side of the visible week is kept alive.
        weekPager.setOffscreenPageLimit(1);
        adapter = new AgendaPageAdapter(getSupportFragmentManager());
        // The fragments must be in the adapter before setAdapter, so the pager sees the full page
        // count from the start.
        createWeekFragments();
        weekPager.setAdapter(adapter);
        weekPager.addOnPageChangeListener(new AgendaPageChangeListener(adapter, weekPager, dates, datesAnimation, __ -> updateMenu()));
        // Jumps to the current week without animation.
        weekPager.setCurrentItem(todayIndex(), false);
    }

    private void createWeekFragments() {
        // withDayOfWeek(MONDAY) moves to the Monday of the current ISO week; from a Sunday, for
        // example, it goes back six days.
        LocalDate startOfWeek = LocalDate.now()
                .withDayOfWeek(DateTimeConstants.MONDAY)
                .minusWeeks(SCROLL_RANGE);

        for (int i = 0; i < SCROLL_RANGE * 2; i++) {
            // The week is advanced before it is used, so index 0 holds this Monday minus 51 weeks.
            // Index i holds minus 51 plus i weeks, so index 51 is this week and index 103 is 52
            // weeks ahead.
            startOfWeek = startOfWeek.plusWeeks(1);
            Bundle arguments = new Bundle();
            arguments.putSerializable("startOfWeek", startOfWeek);
            AgendaFragment fragment = new AgendaFragment();
            fragment.setArguments(arguments);
            adapter.addFragment(fragment);
        }
    }

    /**
     * Only the sign of diff counts, and the pager moves one page with animation. A step past the
     * first or last page is ignored.
     */
    private void switchWeek(int diff) {
        int currentItem = weekPager.getCurrentItem();
        if (currentItem > 0 && diff < 0) {
            weekPager.setCurrentItem(currentItem - 1, true);
        } else if (currentItem < adapter.getCount() - 1 && diff > 0) {
            weekPager.setCurrentItem(currentItem + 1, true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_current_week) {
            weekPager.setCurrentItem(todayIndex(), false);
        } else if(item.getItemId() == R.id.menu_ongoing_programs) {
            OngoingProgramsActivity.Companion.launch(this);
        }
        // The base class result is returned for every item, including the two handled here.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.weekly_agenda, menu);
        this.goToCurrentWeekMenuItem = menu.findItem(R.id.menu_current_week);
        updateMenu();
        return true;
    }

    public void updateMenu() {
        // The menu item stays null until onCreateOptionsMenu has run, and the page listener can
        // call this method before then.
        if (this.goToCurrentWeekMenuItem != null) {
            int currentItem = weekPager.getCurrentItem();
            this.goToCurrentWeekMenuItem.setVisible(currentItem != todayIndex());
        }
    }

    /**
     * Fixed at 51, the page that createWeekFragments fills with the current week's Monday.
     */
    private int todayIndex() {
        return SCROLL_RANGE - 1;
    }
}
