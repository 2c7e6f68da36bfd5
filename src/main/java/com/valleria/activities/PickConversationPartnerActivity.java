/*
 * Tabbed picker for a conversation partner: a pager with a friends tab and a teams tab, each
 * backed by its own fragment. The pager and the tab strip are kept in step in both directions.
 */
package com.valleria.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.valleria.R;
import com.valleria.fragments.PickFriendFragment;
import com.valleria.fragments.PickTeamFragment;

public class PickConversationPartnerActivity extends HeiaActionBarActivity {
    /**
     * Public intent keys; this class does not read them.
     */
    public static final String SELECTED_FRIEND = "SelectedFriend";
    public static final String SELECTED_TEAM = "SelectedTeam";

    public PickConversationPartnerActivity() {
        super(R.layout.pick_conversation_partner);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TitleFragmentAdapter adapterViewPager =
                new TitleFragmentAdapter(getSupportFragmentManager());
        ViewPager viewPager = ((ViewPager) findViewById(R.id.pager));
        viewPager.setAdapter(adapterViewPager);

        TabLayout tabLayout = ((TabLayout) findViewById(R.id.tabs));
        tabLayout.setTabsFromPagerAdapter(adapterViewPager);

        // Page swipes move the selected tab, and the next listener makes tab taps move the pager;
        // both are needed to keep the two in step.
        viewPager.addOnPageChangeListener(
                new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.setOnTabSelectedListener(
                new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
    }

    /* Private */

    private class TitleFragmentAdapter extends FragmentStatePagerAdapter {
        public TitleFragmentAdapter(FragmentManager fm) {
            // A FragmentStatePagerAdapter may drop pages that are off screen and recreate them
            // later through getItem.
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 is friends and every other position falls to teams; getCount limits the
            // pager to two pages.
            switch (position) {
                case 0:
                    return new PickFriendFragment();
                default:
                    return new PickTeamFragment();
            }
        }

        @Override
        public String getPageTitle(int position) {
            // The titles follow the same position rule as getItem.
            switch (position) {
                case 0:
                    return getString(R.string.friends);
                default:
                    return getString(R.string.teams);
            }
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
