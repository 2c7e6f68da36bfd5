/*
 * Opens the user edit screen with a User passed as an extra. It can be started from a fragment
 * that wants a result, or from any Context without one.
 */
package com.valleria.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.valleria.R;
import com.valleria.content.api.User;

public class UserEditActivity extends HeiaActionBarActivity {
    private static final Class TAG = UserEditActivity.class;
    public static final String USER_EXTRA = "com.valleria.activities.UserEditActivity.USER";
    public static final String STEPS_EXTRA = "com.valleria.activities.UserEditActivity.STEPS";

    public UserEditActivity() {
        super(R.layout.user_edit);
    }
    /**
     * The result comes back to this fragment's onActivityResult under requestCode. The fragment
     * must be attached so that getContext() is non-null.
     */
    public static void launch(Fragment fragment, User user, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), UserEditActivity.class);
        intent.putExtra(USER_EXTRA, user);

        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Plain start with no result delivered back to the caller.
     */
    public static void launch(Context context, User user) {
        Intent intent = new Intent(context, UserEditActivity.class);
        intent.putExtra(USER_EXTRA, user);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
