/*
 * Hosts a preferences screen whose content is picked by an intent extra naming a preference XML.
 * The two static launchers build that intent for the general and fit screens. On the privacy
 * screen, Up does not close at once: saveRewardingPrograms compares the locally stored
 * rewarding-programs flag with the user fetched from the API, saves only when they differ, and
 * finishes once that completes. Errors show a toast, copy the server's value back into shared
 * preferences and then finish. Fit connection and a refused fit permission are routed through
 * GoogleFitHelper and any attached PrefsFragment.
 */
package com.valleria.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.valleria.R;
import com.valleria.content.api.ValleRiaAPI2;
import com.valleria.content.api.User;
import com.valleria.fragments.PrefsFragment;
import com.valleria.services.fit.GoogleFitHelper;
import com.valleria.utilities.Log;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class PrefsActivity extends HeiaActionBarActivity {
    private static final Class TAG = PrefsActivity.class;

    /**
     * Extra key holding the preference XML name; onCreate also builds a title string resource name
     * from it by appending "_title".
     */
    public static final String XML = "xml_name";
    public static final String TITLE = "title";
    public static final String GENERAL_XML = "general_preferences";
    public static final String GOOGLE_FIT_XML = "google_fit_preferences";
    /**
     * Shared-preferences key for the rewarding-programs choice, read with a default of true when
     * it has never been stored.
     */
    public static final String PARTICIPATE_REWARDING_PROGRAMS = "participate_to_rewarding";


    private SharedPreferences prefs;

    protected ValleRiaAPI2 api;

    private GoogleFitHelper mFitHelper;

    /**
     * Holds the subscriptions started by this screen; onDestroy unsubscribes them all so API
     * callbacks end with the activity.
     */
    protected HeiaLoadingSupport support;

    public static void launchFitPreferences(Context context) {
        Intent intent = new Intent(context, PrefsActivity.class);
        intent.putExtra(PrefsActivity.XML, PrefsActivity.GOOGLE_FIT_XML);
        intent.putExtra(PrefsActivity.TITLE, R.string.google_fit_preferences_title);
        context.startActivity(intent);
    }

    public static void launchGeneralPreferences(Context context) {
        Intent intent = new Intent(context, PrefsActivity.class);
        intent.putExtra(PrefsActivity.XML, PrefsActivity.GENERAL_XML);
        intent.putExtra(PrefsActivity.TITLE, R.string.general_preferences_title);
        context.startActivity(intent);
    }

    public PrefsActivity() {
        super(R.layout.preferences);
    }

    @Nullable private String xmlName() {
        // Yields null when the intent has no extras or no XML extra, which skips both the title
        // lookup and the privacy-screen Up handling.
        return getIntent().getExtras() != null ? getIntent().getExtras().getString(PrefsActivity.XML, null) : null;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.prefs = PreferenceManager.getDefaultSharedPreferences(this);
        this.support = new HeiaLoadingSupport(this);
        this.support.onCreate();

        final String xmlName = xmlName();
        this.api = ValleRiaAPI2.get(getApplication());

        if (xmlName != null) {
            // Finds a string resource by name, e.g. "general_preferences" becomes
            // "general_preferences_title"; getIdentifier returns 0 when no resource has that name.
            this.setTitle(getResources().getIdentifier(xmlName + "_title", "string", this.getPackageName()));
        }

        mFitHelper = new GoogleFitHelper(this);
    }

    @Override protected void onDestroy() {
        this.support.unsubscribeAll();
        super.onDestroy();
    }


    @Override public boolean onOptionsItemSelected(MenuItem item) {
        String xmlName = xmlName();
        // Only the privacy screen intercepts Up, and returning false leaves the activity open
        // until saveRewardingPrograms or onError calls finish.
        if (xmlName != null && xmlName.equals("privacy_preferences")) {
            if (item.getItemId() == android.R.id.home) {  // Respond to the action bar's Up/Home button
                saveRewardingPrograms();
                return false;
            }
        }

        return super.onOptionsItemSelected(item);
    }


    private void saveRewardingPrograms() {
        // Fetches the current user first so the local flag can be compared with the server's
        // value; a failed fetch goes to onError.
        this.support.subscribe(api.me(), user -> {
            boolean participateToRewarding = prefs.getBoolean(PARTICIPATE_REWARDING_PROGRAMS, true);

            // Saves only on a mismatch: local false with server true triggers a save, while equal
            // values close the screen at once through userSaveFinished.
            if (participateToRewarding != user.getRewardingPrograms()) {
                user.setRewardingPrograms(participateToRewarding);

                // The save runs with a progress indicator labelled "save user" and is observed on
                // the main thread, because both outcomes touch the UI.
                this.support.subscribe(this.support.progress(this.api.save(user), "save user")
                        .observeOn(AndroidSchedulers.mainThread()), this::userSaveFinished, e -> {
                    // me() hands on the cached user changed above: it gets the server's value back.
                    user.setRewardingPrograms(!participateToRewarding);
                    onError(e);
                });
            } else {
                userSaveFinished(user);
            }
        }, this::onError);
    }

    /**
     * The returned user is ignored; closing the screen is all a finished save needs.
     */
    private void userSaveFinished(User user) {
        finish();
    }

    /**
     * Sets the stored choice to the value the server holds. After a failed save of a changed value,
     * this brings it back to the value the server still holds. The user object changes only in memory.
     */
    private void onError(Throwable e) {
        Toast.makeText(this, R.string.generic_error_message, Toast.LENGTH_SHORT).show();
        // A failure of this second fetch is only logged, so in that case the activity stays open.
        this.support.subscribe(api.me(), user -> {
            boolean participateToRewarding = user.getRewardingPrograms();

            this.prefs.edit().putBoolean(PARTICIPATE_REWARDING_PROGRAMS, participateToRewarding).apply();
            user.setRewardingPrograms(participateToRewarding);

            finish();
        }, fetchError -> Log.w(TAG, "Error fetching user info", fetchError));
    }

    public void connectFit() {
        // Both fit calls use the helper made in onCreate, so they must not run before onCreate.
        mFitHelper.connect();
    }

    public void disconnectFit() {
        mFitHelper.disconnect();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result of the Google Fit connection request
        if (requestCode == GoogleFitHelper.GOOGLE_FIT_PERMISSIONS_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                Log.i(TAG, "User has given the permission to integrate to Google Fit");
            } else {
                Log.w(TAG, "User hasn't given permission to integrate to Google Fit");
                // On refusal, each attached PrefsFragment is told to switch its fit setting back
                // off, keeping the preference in line with the denied permission.
                List<Fragment> fragments = getSupportFragmentManager().getFragments();
                for (Fragment f : fragments) {
                    if (f instanceof PrefsFragment) {
                        ((PrefsFragment) f).deactiveFit();
                    }
                }
            }
        } else {
            // Other request codes go to the superclass so fragments and other handlers still
            // receive their results.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
