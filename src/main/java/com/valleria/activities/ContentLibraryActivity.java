/*
 * Hosts the content library fragment and adds a search field to the action bar. Text typed in the
 * field is passed to the fragment as a search query. Expanding the search item focuses the field,
 * shows the keyboard and starts a search. Collapsing it clears the text and hides the keyboard.
 * Back presses are handed to the fragment.
 */
package com.valleria.activities;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.valleria.R;
import com.valleria.fragments.LibraryFragment;

public class ContentLibraryActivity extends HeiaActionBarActivity {

    private EditText search;

    /**
     * Only onTextChanged acts, and it sends the whole current text to the fragment on every
     * change.
     */
    private TextWatcher filterWatcher = new TextWatcher() {
        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            fragment().updateSearchQuery(s.toString());
        }
    };

    public ContentLibraryActivity() {
        super(R.layout.content_libraries);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.content_library_list, menu);
        final MenuItem searchMenu = menu.findItem(R.id.menu_content_library_search);
        searchMenu.setActionView(R.layout.app_bar_search);
        // The field exists only once the menu is created, so search stays null until then, which
        // onDestroy checks.
        search = (EditText) searchMenu.getActionView();
        search.addTextChangedListener(this.filterWatcher);
        searchMenu.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                search.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                }
                fragment().startSearch();
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Clearing the text fires the watcher, so the fragment also receives an empty
                // query.
                search.setText("");
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(search.getWindowToken(), 0);
                }
                return true;
            }
        });
        return true;
    }

    @Override
    public void onBackPressed() {
        // super is not called, so this activity does not finish on back by itself; what back does
        // is left to the fragment.
        fragment().goBack();
    }

    @Override
    public void onDestroy() {
        if (search != null && filterWatcher != null) {
            search.removeTextChangedListener(filterWatcher);
            // Setting the watcher to null makes the clean-up run only once.
            filterWatcher = null;
        }
        super.onDestroy();
    }

    /**
     * The fragment is looked up by id on each call and cast to LibraryFragment.
     */
    private LibraryFragment fragment() {
        return (LibraryFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_content_library_list);
    }
}
