/*
 * Shows one preferences screen, chosen by the launching intent's "xml_name" extra, by inflating
 * the matching XML resource and attaching click or change listeners to the keys that screen
 * contains. Network actions, such as managing email subscriptions and deleting the account, run
 * through the shared Progress helper, which toggles the swipe-refresh spinner while a request
 * runs. Their subscriptions are collected so they can be cleared when the view is destroyed.
 * Problem reports go out as a mail share with log files exposed through FileProvider. Account
 * deletion passes two dialogs, and the second one asks the user to type back a random four-digit
 * code before the delete request is sent.
 */
package com.valleria.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.core.content.FileProvider;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.valleria.ValleRiaApplication;
import com.valleria.R;
import com.valleria.activities.HeiaLoadingSupport;
import com.valleria.activities.PrefsActivity;
import com.valleria.activities.WebViewActivity;
import com.valleria.content.Units;
import com.valleria.content.api.ValleRiaAPI2;
import com.valleria.models.WellbeingViewModelKt;
import com.valleria.rx.Progress;
import com.valleria.services.PeriodicPlannedEntriesCheckWorker;
import com.valleria.services.fit.GoogleFitPreferences;
import com.valleria.utilities.ButtonDisabler;
import com.valleria.utilities.Log;
import com.valleria.utilities.Preferences;
import com.valleria.utilities.TermsAndPrivacyDialogHelper;
import com.valleria.utilities.Tools;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Stack;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class PrefsFragment extends PreferenceFragmentCompat
{
    /**
     * A Class rather than a string, because the project's Log helper receives it as its tag.
     */
    private static final Class TAG = PrefsFragment.class;
    /**
     * Key of the activation switch on the fit screen; both the listener registration and
     * deactiveFit use it, so they address the same preference.
     */
    private static final String KEY_FIT_ACTIVATED = "fitActivated";
    private GoogleFitPreferences fitPrefs;
    /**
     * Holds every request subscription started here; it is cleared in onDestroyView, so late
     * results don't reach a destroyed view.
     */
    protected CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Wired to showProgress and hideProgress, which toggle the swipe spinner; startOne wraps each
     * tracked request with it.
     */
    protected Progress progress = new Progress(this::showProgress, this::hideProgress);

    /**
     * Root view created in onCreateView; it is null before that, which is why the progress
     * callbacks check it.
     */
    protected SwipeRefreshLayout swipes;
    protected ValleRiaAPI2 api;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey)
    {
        // The screen name falls back to "preferences" when the launching intent has no "xml_name"
        // extra.
        String preferencesName = getActivity().getIntent().getStringExtra("xml_name");
        if (preferencesName == null)
        {
            preferencesName = "preferences";
        }

        // Reads the same extra again from the extras bundle, with the current name as the
        // fallback, so the name stays the same whenever extras exist.
        if (getActivity().getIntent().getExtras() != null)
        {
            Bundle b = getActivity().getIntent().getExtras();
            preferencesName = b.getString("xml_name", preferencesName);
        }

        // Both must be set before any listener below can fire: fit changes use fitPrefs, and
        // network preferences use api.
        fitPrefs = new GoogleFitPreferences(getActivity());
        api = ValleRiaAPI2.get(getActivity().getApplication());

        // getIdentifier turns the name into an XML resource id at runtime, so the name must match
        // a file under res/xml; for example, "tracker_preferences" loads that file. Names the
        // switch below doesn't list still load, but get no listeners.
        addPreferencesFromResource(getResources().getIdentifier(preferencesName, "xml", getActivity().getPackageName()));
        switch (preferencesName)
        {
            case "preferences":
                findPreference("reportBug").setOnPreferenceClickListener(this::reportBug);
                findPreference("emailNotifications").setOnPreferenceClickListener(this::adjustEmailNotifications);
                findPreference("deleteAccount").setOnPreferenceClickListener(this::initiateAccountDeletion);
                break;
            case "tracker_preferences":
                Units units = new Units(getActivity());
                ListPreference lp = (ListPreference) findPreference("autoPauseLimit");
                CharSequence[] entries = lp.getEntries();
                // Entry 0 is left as it is; each later entry gets the localised speed unit name
                // appended, so an entry "5" becomes "5 " followed by the localised name for kmph.
                for (int i = 1; i < entries.length; i++)
                {
                    entries[i] = entries[i] + " " + units.getLocalisedNameForLocalisedUnit("kmph");
                }
                lp.setEntries(entries);
                break;
            case "google_fit_preferences":
                // The listener returns true so the switch still flips; connecting or disconnecting
                // happens as a side effect.
                findPreference(KEY_FIT_ACTIVATED).setOnPreferenceChangeListener(this::googleFitActivationStatusChanged);
                break;
            case "privacy_preferences":
                findPreference("privacy").setOnPreferenceClickListener(this::openPrivacy);
                findPreference("tos").setOnPreferenceClickListener(this::openTos);
                break;
            case "general_preferences":
                findPreference("plannedEntriesNotificationTime").setOnPreferenceChangeListener(this::plannedEntriesNotificationTimeChanged);
                findPreference("preferredHeroCard").setOnPreferenceChangeListener(this::heroCardChanged);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The layout root is a SwipeRefreshLayout, and the preference list built by super is added
        // as its child, so the spinner draws over the list.
        swipes = (SwipeRefreshLayout) inflater.inflate(R.layout.preferences_fragment, container, false);
        swipes.setColorSchemeResources(R.color.refresh1);
        swipes.setEnabled(false); //refresh is not allowed, only inform the others that the data is being refreshed
        swipes.addView(super.onCreateView(inflater, swipes, savedInstanceState));

        return swipes;
    }

    @Override
    public void onStop()
    {
        super.onStop();

        // Each time the screen stops, fitPrefs updates its state against the activity.
        fitPrefs.updateState(getActivity());
    }

    private boolean adjustEmailNotifications(Preference preference)
    {
        // Fetches a URL for managing email subscriptions and opens it in the in-app WebView on the
        // main thread; errors go to the shared loading error handler, and "manage-subs" names the
        // request for the progress tracker.
        subscriptions.add(progress.startOne(api.manageEmailSubscriptions(), "manage-subs")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> WebViewActivity.launch(getActivity(), getString(R.string.email_notification_settings_title), data.url),
                        err -> HeiaLoadingSupport.handleException(getActivity(), err)));

        // Returning true marks the click as handled.
        return true;
    }

    private boolean initiateAccountDeletion(Preference preference)
    {
        // Deletion needs two confirmations: this dialog first, then the code dialog.
        confirmDeleteAccount();

        return true;
    }

    private boolean openPrivacy(Preference preference)
    {
        // Opens the privacy policy URL in whichever app handles ACTION_VIEW for it.
        getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(TermsAndPrivacyDialogHelper.getPrivacyPolicyUrl(getActivity()))));
        return true;
    }

    private boolean openTos(Preference preference)
    {
        getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(TermsAndPrivacyDialogHelper.getTosUrl(getActivity()))));
        return true;
    }

    /**
     * The single recipient of problem reports; it is used both as EXTRA_EMAIL and in the mailto
     * query that finds mail apps.
     */
    private static final String SUPPORT_EMAIL = "helpdesk@support.example";

    private boolean reportBug(Preference p)
    {
        // Records app and device details to the log before the attachments are collected.
        Log.i(TAG, Tools.getAppAndDeviceLog(getActivity()));

        Intent baseIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        baseIntent.putExtra(Intent.EXTRA_SUBJECT, "Android problem report");
        baseIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {SUPPORT_EMAIL});
        baseIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.problem_report_body_placeholder));
        // The rfc822 type aims the intent at mail clients.
        baseIntent.setType("message/rfc822");

        // Only files that exist are attached; if none exist, the mail still goes out with an empty
        // stream list.
        String[] attachmentFilenames = new String[] {"hh.log", "hh.1.gz", "hh.2.gz"};
        ArrayList<Uri> attachments = new ArrayList<>();
        for (String filename : attachmentFilenames)
        {
            File attachment = new File(new File(getActivity().getFilesDir(), "logs"), filename);
            if (attachment.exists())
            {
                // FileProvider turns the private logs folder into content URIs; the authority must
                // match the provider declared in the manifest.
                attachments.add(FileProvider.getUriForFile(getActivity(), "com.valleria.fileprovider", attachment));
            }
        }

        Stack<Intent> targetedShareIntents = new Stack<>();
        // Mail apps are found by resolving a mailto SENDTO intent rather than the SEND_MULTIPLE
        // one, so only apps that handle mail become targets; MATCH_ALL also includes activities
        // that the default filtering would drop.
        List<ResolveInfo> resInfo = getActivity().getPackageManager().queryIntentActivities(
                new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", SUPPORT_EMAIL, null)), PackageManager.MATCH_ALL);

        for (ResolveInfo resolveInfo : resInfo)
        {
            String packageName = resolveInfo.activityInfo.packageName;
            for (Uri a : attachments)
            {
                // Every candidate package gets read access to every attachment in advance, because
                // the user picks the app only later in the chooser.
                getActivity().grantUriPermission(packageName, a, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }

            // A copy of the base intent, pinned to one package and carrying all attachment URIs.
            Intent targetedShareIntent = new Intent(baseIntent);
            targetedShareIntent.setPackage(packageName);
            targetedShareIntent.putExtra(Intent.EXTRA_STREAM, attachments);
            targetedShareIntents.add(targetedShareIntent);
        }

        if (!targetedShareIntents.isEmpty())
        {
            // The first targeted intent becomes the chooser's main intent and the rest go in
            // EXTRA_INITIAL_INTENTS, so each mail app appears once; for example, three mail apps
            // give one main intent plus two extras.
            Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), getString(R.string.send_problem_report));
            Intent[] extraIntents = targetedShareIntents.toArray(new Intent[targetedShareIntents.size()]);
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
            startActivity(chooserIntent);
        }
        else
        {
            // When no mail app resolves, a snackbar tells the user instead of an empty chooser
            // opening.
            Snackbar.make(getView(), getString(R.string.no_suitable_apps_available), Snackbar.LENGTH_LONG).show();
        }

        return true;
    }

    private PrefsActivity prefsActivity()
    {
        // Casts the host activity to PrefsActivity; the fit callbacks call its connect and
        // disconnect methods.
        return (PrefsActivity)getActivity();
    }

    private boolean googleFitActivationStatusChanged(Preference p, Object o)
    {
        // A value that isn't a Boolean is ignored, but the change is still accepted.
        if (o instanceof Boolean)
        {
            boolean isActive = (Boolean) o;
            // Without pedometer support, switching on only shows an explanatory dialog and no
            // connection is attempted, and switching off does nothing; both changes still persist
            // because the method returns true.
            if (!fitPrefs.isPedometerSupported())
            {
                if (isActive)
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                    AlertDialog alert = builder.setTitle("Google Fit")
                            .setMessage(getString(R.string.no_pedometer_activate_fit))
                            .setPositiveButton(getText(R.string.ok), null)
                            .create();

                    alert.show();
                }
            }
            else
            {
                // With a pedometer, the host activity carries out the connect or disconnect.
                if (prefsActivity() != null)
                {
                    if (isActive)
                    {
                        prefsActivity().connectFit();
                    }
                    else
                    {
                        prefsActivity().disconnectFit();
                    }
                }
            }
        }

        return true;
    }

    public void deactiveFit()
    {
        // Unchecks the fit switch when the current screen has one; on other screens findPreference
        // returns null and nothing changes.
        SwitchPreferenceCompat fitActivated = (SwitchPreferenceCompat) findPreference(KEY_FIT_ACTIVATED);
        if (fitActivated != null)
        {
            fitActivated.setChecked(false);
        }
    }

    private boolean heroCardChanged(Preference preference, Object value)
    {
        // List preference values are strings, so the value is parsed to an int, mapped to a hero
        // card, then to an event name that is sent under "hero"; for example, "2" goes through
        // toHeroCard(2).
        String eventName = WellbeingViewModelKt.eventName(WellbeingViewModelKt.toHeroCard(Integer.parseInt((String) value)));
        ValleRiaApplication application = (ValleRiaApplication) requireActivity().getApplication();
        application.sendEvent("hero", eventName);

        return true;
    }

    private boolean plannedEntriesNotificationTimeChanged(Preference preference, Object value) {
        Context context = requireActivity().getApplicationContext();
        // Stored explicitly before rescheduling, because a change listener runs before the
        // preference saves its own new value.
        Preferences.setPlannedEntriesNotificationTime(context, (String) value);
        PeriodicPlannedEntriesCheckWorker.schedulePlannedEntriesCheckNow(context);
        return true;
    }

    @Override
    public void onDestroyView()
    {
        // Cleared before the view goes, so a pending delete or subscription result can't act on a
        // destroyed view.
        subscriptions.clear();

        super.onDestroyView();
    }

    private void showProgress()
    {
        // The check covers progress events that arrive before onCreateView or after teardown.
        if (swipes != null)
        {
            Tools.setRefreshing(swipes, true);
        }
    }

    private void hideProgress()
    {
        if (swipes != null)
        {
            Tools.setRefreshing(swipes, false);
        }
    }

    private void confirmDeleteAccount()
    {
        // First confirmation, whose message includes the product name; the positive button leads
        // to the code dialog, and cancel just closes.
        new AlertDialog.Builder(getActivity())
            .setTitle(R.string.delete_account_confirmation_title)
            .setMessage(getString(R.string.delete_account_confirmation_message, Tools.getProductNameWithValleRia(getActivity())))
            .setPositiveButton(R.string.delete_account, (di, i) -> doubleConfirmAccountDeletion())
            .setNegativeButton(R.string.cancel, null)
            .create()
            .show();
    }

    private void doubleConfirmAccountDeletion()
    {
        // A zero-padded four-digit code: nextInt(10000) gives 0 to 9999, so 42 becomes "0042".
        String code = String.format(Locale.getDefault(), "%04d", new Random().nextInt(10000));

        View codeView = getActivity().getLayoutInflater().inflate(R.layout.confirm_account_deletion_code, null);
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
            .setMessage(getString(R.string.delete_account_code_instructions, code))
            .setView(codeView)
            .setPositiveButton(R.string.delete_account, (di, i) ->
            {
                Log.i(TAG, "Code confirmed, deleting account");
                di.dismiss();
                doDeleteAccount();
            }).setNegativeButton(R.string.cancel, null)
            .show();

        // Forces the soft keyboard to show once the code field gains focus.
        codeView.findViewById(R.id.edit_text_code).setOnFocusChangeListener((view, hasFocus) ->
        {
            if (hasFocus)
            {
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        });

        // The delete button is handed to ButtonDisabler with the requirement that the field's text
        // equals the generated code, so deletion depends on typing it back exactly.
        ButtonDisabler b = new ButtonDisabler(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        b.addRequirement((EditText) codeView.findViewById(R.id.edit_text_code),
                enteredCode -> enteredCode.equals(code));
    }

    private void doDeleteAccount()
    {
        // On success, sets RESULT_OK and finishes the host activity so its caller can react to the
        // deleted account; errors go to the shared handler instead.
        subscriptions.add(progress.startOne(api.deleteAccount(), "delete-account")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe((v) -> {
                requireActivity().setResult(Activity.RESULT_OK);
                requireActivity().finish();
            }, err -> HeiaLoadingSupport.handleException(getActivity(), err)));
    }
}
