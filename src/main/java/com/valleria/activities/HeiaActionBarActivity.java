/*
 * Base class for the app's screens. Each subclass passes its layout and whether Up navigation is
 * enabled. onCreate installs the layout, creates a HeiaLoadingSupport for the content view, makes
 * the toolbar the action bar with a custom title and subtitle view, and marks a notification seen
 * when the intent carries its id. All title setters end in setTitleAndSubtitle, which writes to
 * the custom views or falls back to the framework title. Up navigation rebuilds the parent back
 * stack when needed, and onDestroy cancels the support's subscriptions and flushes the HTTP cache.
 */
package com.valleria.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.res.ResourcesCompat;

import com.valleria.R;
import com.valleria.content.api.ValleRiaAPI2;
import com.valleria.utilities.Log;
import com.valleria.utilities.Tools;
import com.valleria.view.Activities;
import com.valleria.view.Views;

import java8.util.Optional;

import rx.functions.Action0;

public class HeiaActionBarActivity extends AppCompatActivity {

    /**
     * Long extra holding the notification id. A value of 0 means the screen was not opened from a
     * notification.
     */
    public static final String INTENT_NOTIFICATION_ID = "fromNotificationId";
    private static final Class TAG = HeiaActionBarActivity.class;
    private final int layout;
    private final boolean homeUpEnabled;
    /**
     * Created in onCreate, so subclasses can use it only after calling super.onCreate.
     */
    protected HeiaLoadingSupport support;
    private TextView titleView;
    private TextView subtitleView;

    /**
     * The one-argument constructor enables Up navigation.
     */
    HeiaActionBarActivity(int layout) {
        this.layout = layout;
        this.homeUpEnabled = true;
    }

    HeiaActionBarActivity(int layout, boolean homeUpEnabled) {
        this.layout = layout;
        this.homeUpEnabled = homeUpEnabled;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The layout must be installed before HeiaLoadingSupport is built, because its constructor
        // looks up the content view and its onCreate searches for swipe_layout.
        Activities.setupActivity(this, layout, homeUpEnabled);

        this.support = new HeiaLoadingSupport(this);
        this.support.onCreate();

        // The toolbar must become the action bar before getSupportActionBar is read below.
        Views.with(this, R.id.toolbar, this::setSupportActionBar);
        Optional.ofNullable(getSupportActionBar()).ifPresent(bar -> {
            if (!homeUpEnabled) {
                bar.setLogo(R.drawable.ab_valleria);
            }

            setCustomActionBar(bar);
            // setDisplayOptions replaces all earlier options. Only the Up set includes
            // DISPLAY_SHOW_CUSTOM, so the custom title view appears only when Up is enabled. The
            // other set shows the logo and home icon, and both sets keep the Up arrow.
            bar.setDisplayOptions(homeUpEnabled ? ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_HOME_AS_UP : ActionBar.DISPLAY_USE_LOGO | ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP);
        });


        if(getIntent().getLongExtra(INTENT_NOTIFICATION_ID, 0) != 0) {
            // The call runs in the background. A success result is ignored and a failure is only
            // logged, and this subscription is not added to support.
            ValleRiaAPI2.get(getApplication()).markSeen(getIntent().getLongExtra(INTENT_NOTIFICATION_ID, 0))
                    .subscribe(notification -> {}, e -> Log.e(TAG, "Failed to mark notification read", e));
        }
    }

    /**
     * An item with an action view gets its taps on that view, so the action is attached there.
     * Otherwise it is attached to the item, and the listener returns true to consume the click.
     */
    protected void addMenuAction(Menu menu, int id, Action0 action) {
        MenuItem item = menu.findItem(id);
        View actionView = item.getActionView();

        if(actionView != null) {
            actionView.setOnClickListener(view -> action.call());
        }
        else {
            item.setOnMenuItemClickListener(menuItem -> {
                action.call();
                return true;
            });
        }
    }

    /**
     * Keeps references to the inflated title and subtitle views for later setters, copies the
     * bar's current title into them, and applies the custom font and 17sp size only when
     * Tools.isParempiVire() is false.
     */
    protected void setCustomActionBar(ActionBar actionBar) {
        // Inflate custom action bar layout with two text fields
        View customActionbar = getLayoutInflater().inflate(R.layout.custom_action_bar, null);
        this.titleView = customActionbar.findViewById(R.id.title);
        this.subtitleView = customActionbar.findViewById(R.id.subtitle);

        Typeface font = ResourcesCompat.getFont(this, R.font.filsonsoft_medium);
        if (!Tools.isParempiVire()){
            this.titleView.setTextSize(17);
            this.titleView.setTypeface(font);
        }

        // Set title
        setTitle(actionBar.getTitle());

        // Add actionbar
        actionBar.setCustomView(customActionbar);
    }

    @Override
    public void setTitle(int resourceId) {
        // The setTitle overloads chain from resource id to CharSequence to String. Each one keeps
        // the subtitle currently shown.
        setTitle(getString(resourceId));
    }

    @Override
    public void setTitle(CharSequence title) {
        setTitle(title == null ? null : title.toString());
    }

    public void setTitle(String title) {
        setTitleAndSubtitle(title, subtitleView != null && subtitleView.getText() != null ? subtitleView.getText().toString() : null);
    }

    public void setSubtitle(String subtitle) {
        // Keeps the title currently shown and replaces only the subtitle.
        setTitleAndSubtitle(titleView != null && titleView.getText() != null ? titleView.getText().toString() : null, subtitle);
    }

    /**
     * <p>Changes the title on the valleria toolbar.<br>
     * Optionally you can specify a subtitle which will be shown beneath the title.<br>
     * Pass {@code null} as title or subtitle to show nothing.</p>
     *
     * @param title    the title to show or {@code null}
     * @param subtitle the subtitle to show or {@code null}
     */
    public void setTitleAndSubtitle(String title, String subtitle) {
        // Before setCustomActionBar has run, or when there is no action bar, the framework title
        // is used and the subtitle is dropped. super.setTitle calls the Activity version, so this
        // does not recurse.
        if(titleView == null && subtitleView == null)
        {
            super.setTitle(title);
            return;
        }

        if(titleView != null) {
            titleView.setText(title);
        }
        if(subtitleView != null) {
            subtitleView.setText(subtitle);
            // A null or empty subtitle removes the view from layout entirely (GONE), not just
            // hides it.
            subtitleView.setVisibility(subtitle != null && !subtitle.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if(homeUpEnabled && item.getItemId() == android.R.id.home)
        {
            // The parent comes from NavUtils. With no parent, or when no recreation is needed, Up
            // simply finishes this activity and returns to the previous screen.
            Intent upIntent = NavUtils.getParentActivityIntent(this);
            if(upIntent != null && shouldUpReallyRecreateTask(upIntent))
            {
                // Recreate the back stack up to the parent activity
                TaskStackBuilder.create(this).addNextIntentWithParentStack(upIntent)
                        .startActivities();
            }
            else
            {
                finish();
            }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Also recreates the task when the activity was opened from a notification.
     */
    protected boolean shouldUpReallyRecreateTask(Intent upIntent)
    {
        // For example, a screen launched from notification id 5 returns true even inside its own
        // task, so Up builds the parent stack instead of finishing back to where the notification
        // was tapped.
        return NavUtils.shouldUpRecreateTask(this, upIntent) || getIntent() != null && getIntent().getLongExtra(INTENT_NOTIFICATION_ID, 0) != 0 ;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onDestroy()
    {
        // Cancels every subscription made through support before the activity goes away. This
        // relies on onCreate having created support.
        this.support.unsubscribeAll();
        // Runs each time any screen built on this class is destroyed.
        ValleRiaAPI2.get(getApplication()).flushHTTPCacheAndLogStats();
        super.onDestroy();
    }
}
