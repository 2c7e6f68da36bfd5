/*
 * Hosts the user profile layout and offers two ways to start it: from a CompactUser, or from a
 * bare id and name. Both overloads put the name under USER_NAME_EXTRA.
 */
package com.valleria.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valleria.R;
import com.valleria.content.api.CompactUser;

public class UserActivity extends HeiaActionBarActivity {


    private static final Class TAG = UserActivity.class;
    public static final String COMPACT_USER_EXTRA = "com.valleria.activities.UserActivity.COMPACT_USER";
    public static final String MY_PROFILE_EXTRA = "com.valleria.activities.UserActivity.PROFILE";
    public static final String USER_ID_EXTRA = "com.valleria.activities.UserActivity.ID";
    public static final String USER_NAME_EXTRA = "com.valleria.activities.UserActivity.NAME";

    public UserActivity() {
        super(R.layout.user);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * compactUser must be non-null because getName() is called on it; the object travels under
     * COMPACT_USER_EXTRA.
     */
    public static void launch(Context context, CompactUser compactUser) {
        Intent intent = new Intent(context, UserActivity.class);
        intent.putExtra(COMPACT_USER_EXTRA, compactUser);
        intent.putExtra(USER_NAME_EXTRA, compactUser.getName());
        context.startActivity(intent);
    }
    /**
     * Sends only the id and name, with no COMPACT_USER_EXTRA, so code reading the intent must
     * handle either set of extras.
     */
    public static void launch(Context context, long id, String name) {
        Intent intent = new Intent(context, UserActivity.class);
        intent.putExtra(USER_ID_EXTRA, id);
        intent.putExtra(USER_NAME_EXTRA, name);
        context.startActivity(intent);
    }
}
