/*
 * Hosts the sport list fragment and sends both Up and Back to its onBack, leaving closing to the
 * fragment. The keyboard is hidden when the screen pauses.
 */
package com.valleria.activities;

import android.app.Activity;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.FragmentManager;

import com.valleria.R;
import com.valleria.fragments.SportListFragment;

public class SportListActivity extends HeiaActionBarActivity {
    public static final String SELECTED_SPORT = "SelectedSport";
    public static final String PROMPT_ON_CANCEL = "PromptOnCancel";

    public SportListActivity() {
        super(R.layout.sports);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            final FragmentManager fm = getSupportFragmentManager();
            final SportListFragment sportsFragment = (SportListFragment) fm.findFragmentById(R.id.fragment_sport_list);
            if (sportsFragment != null) {
                sportsFragment.onBack();
            }

            // Consumed even when the fragment is missing, so Up never falls through to the default
            // handling.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override public void onBackPressed() {
        final FragmentManager fm = getSupportFragmentManager();
        final SportListFragment sportsFragment = (SportListFragment) fm.findFragmentById(R.id.fragment_sport_list);
        // super.onBackPressed is never called, so Back closes the screen only if the fragment does
        // so.
        if (sportsFragment != null) {
            sportsFragment.onBack();
        }
    }

    @Override protected void onPause() {
        super.onPause();
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Hides the keyboard only when one is active and a view has focus, since the window token
        // comes from the focused view.
        if (imm.isAcceptingText() && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }
}
