/*
 * A three-tab friends screen (requests, search, friends) built from a ViewPager and a TabLayout.
 * Two standard listeners keep them in step in both directions. A third listener opens the soft
 * keyboard on the search tab and hides it on the others. The starting tab comes from the
 * INITIAL_PAGE int extra, which defaults to 0 (requests).
 */
package com.valleria.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.valleria.R;
import com.valleria.fragments.FriendRequestsFragment;
import com.valleria.fragments.FriendsFragment;
import com.valleria.fragments.FriendsSearchFragment;

public class FriendsActivity extends HeiaActionBarActivity {

    /**
     * Int extra holding the starting page: 0 is requests, 1 is search, 2 is friends.
     */
    public static final String INITIAL_PAGE = "com.valleria.activities.FriendsActivity.InitialPage";
    private static final Class TAG = FriendsActivity.class;

    private ViewPager pager;
    private TitleFragmentAdapter pagerAdapter;
    private TabLayout tabs;

    /**
     * Must match the search case in getItem, or the keyboard logic will follow the wrong tab.
     */
    private static final int FRIENDS_SEARCH_INDEX = 1;
    /**
     * With three pages, a limit of 2 keeps every page alive once it has been created, so swiping
     * from the first to the last tab does not destroy the first.
     */
    private static final int OFFSCREEN_PAGE_LIMIT = 2;

    private class TitleFragmentAdapter extends FragmentStatePagerAdapter {

        public TitleFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Positions outside 0–2 give a blank Fragment, but getCount keeps the pager from asking
         * for them.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new FriendRequestsFragment();
                case 1:
                    return new FriendsSearchFragment();
                case 2:
                    return new FriendsFragment();
                default:
                    return new Fragment();
            }
        }

        @Override
        public int getCount() {
            // Must agree with the cases in getItem and getPageTitle.
            return 3;
        }

        @Override
        public String getPageTitle(int position) {
            switch (position) {
                case 0:
                    return getString(R.string.requests);
                case 1:
                    return getString(R.string.search);
                case 2:
                    return getString(R.string.friends);
                default:
                    return "";
            }
        }
    }

    public FriendsActivity() {
        super(R.layout.friends);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pagerAdapter = new TitleFragmentAdapter(getSupportFragmentManager());
        pager = findViewById(R.id.pager);
        pager.setOffscreenPageLimit(OFFSCREEN_PAGE_LIMIT);
        pager.setAdapter(pagerAdapter);

        tabs = findViewById(R.id.tabs);
        // Tabs are built from the adapter's page titles. The next two lines link the views both
        // ways: swiping the pager moves the tab indicator, and tapping a tab moves the pager.
        tabs.setTabsFromPagerAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabs));
        tabs.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(pager));

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                pageSelected(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        // The page-change listener is registered first, so moving to a different starting page
        // runs pageSelected. Starting on page 1 therefore also opens the keyboard.
        int initialPage = getIntent().getIntExtra(INITIAL_PAGE, 0);
        pager.setCurrentItem(initialPage);
    }

    private void pageSelected(int position) {
        InputMethodManager  inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (position == FRIENDS_SEARCH_INDEX) {
            // toggleSoftInput flips the keyboard with a forced show rather than only showing it.
            // On other tabs the keyboard is hidden only when a view has focus, because the window
            // token comes from the focused view.
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        } else if (getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }
}
