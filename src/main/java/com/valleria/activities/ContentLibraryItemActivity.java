/*
 * Shows a single content library item using its own layout.
 */
package com.valleria.activities;

import com.valleria.R;

public class ContentLibraryItemActivity extends HeiaActionBarActivity {

    public ContentLibraryItemActivity() {
        super(R.layout.content_library_single_activity);
    }
}
