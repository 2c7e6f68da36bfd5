/*
 * Drives the account and settings screens end to end against the server from ServerTestBase. Each
 * test signs in a seeded user, reaches the screen under test by tapping views or clicking
 * preferences, then checks what the UI shows and what the server or the default shared preferences
 * now hold. Hand-offs between screens are followed with the OnScreen and Await helpers. Where one
 * screen returns a result to another, the test captures the request intent and feeds the result
 * back with receiveResult, so the caller's result handling runs too.
 */
package com.valleria.fragments;

import static com.valleria.OnScreen.next;
import static com.valleria.OnScreen.pickAvatar;
import static com.valleria.OnScreen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceManager;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.valleria.Await;
import com.valleria.OnScreen;
import com.valleria.R;
import com.valleria.Ui;
import com.valleria.ValleRiaApplication;
import com.valleria.activities.AboutActivity;
import com.valleria.activities.AccountActivity;
import com.valleria.activities.PrefsActivity;
import com.valleria.activities.MainActivity;
import com.valleria.activities.OnboardingLandingActivity;
import com.valleria.activities.UserEditActivity;
import com.valleria.activities.WebViewActivity;
import com.valleria.content.api.User;
import com.valleria.content.api.ValleRiaAPI2;
import com.valleria.models.HeroCard;
import com.valleria.services.PushNotificationService;
import com.valleria.utilities.Preferences;
import com.valleria.ServerTestBase;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.util.ContextInitializer;
import ch.qos.logback.core.android.AndroidContextUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.slf4j.LoggerFactory;

/** Account and settings jobs (J67-J73), each reached from the account page the toolbar opens. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends ServerTestBase {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Tests sign in through this API object and read server state back through it, for example
     * with me().
     */
    private final ValleRiaAPI2 api = ValleRiaApplication.api();

    @Before
    public void startProviders() {
        OnScreen.startProviders();
    }

    /**
     * Signs in, builds AccountActivity through its full setup lifecycle, and waits until the name
     * line shows the expected full name. The profile is not on screen at once, so callers get a
     * page whose data is already displayed.
     */
    private AccountActivity accountOf(String email, String password, String name) {
        Await.first(api.loginOrSignUpWithInvite(email, password, null, false));
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class, new Intent(app, AccountActivity.class)).setup().get();
        Await.idleUntil(() -> name.equals(((TextView) account.findViewById(R.id.text_view_user_name)).getText().toString()));
        return account;
    }

    @Test
    public void j67_accountPageAvatarAndAbout() throws Exception {
        AccountActivity account = accountOf("anna@example.com", "anna-pass", "Anna Virtanen");
        tap(account, R.id.image_view_user_avatar);
        pickAvatar(account);
        // The avatar pick only counts once the server reports a non-empty avatar url for the user.
        Await.idleUntil(() -> !Await.first(api.me()).getAvatarUrl().isEmpty());

        tap(account, R.id.layout_about);
        AboutActivity about = next(account, AboutActivity.class);
        String text = ((TextView) about.findViewById(R.id.text_view_about)).getText().toString();
        // The expected version comes from the installed package info, so the check follows
        // whatever version the build carries.
        assertTrue(text, text.contains(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName));
        // The licences page is given to the WebView as an HTML string, so the shadow's last
        // loadDataWithBaseURL holds the text itself.
        String licences = shadowOf((WebView) about.findViewById(R.id.web_view_about)).getLastLoadDataWithBaseURL().data;
        assertTrue(licences, licences.contains("Apache License 2.0"));
    }

    @Test
    public void j68_editsProfileAndKeepsIt() {
        AccountActivity account = accountOf("ben@example.com", "ben-pass", "Ben Korhonen");
        tap(account, R.id.layout_user_name_and_properties);
        // The for-result request is peeked, not removed, so the same intent can be handed back
        // with the edit screen's result below.
        Intent request = shadowOf(account).peekNextStartedActivityForResult().intent;
        UserEditActivity edit = next(account, UserEditActivity.class);
        assertEquals("Friends and colleagues", ((Spinner) edit.findViewById(R.id.spinner_user_form_privacy)).getSelectedItem().toString()); // Ben's friends_and_colleagues
        ((EditText) edit.findViewById(R.id.edit_text_user_form_first_name)).setText("Benjamin");
        ((Spinner) edit.findViewById(R.id.spinner_user_form_units)).setSelection(1);
        ((Spinner) edit.findViewById(R.id.spinner_user_form_privacy)).setSelection(0);
        ((Spinner) edit.findViewById(R.id.spinner_user_form_gender)).setSelection(1);
        ((Spinner) edit.findViewById(R.id.spinner_user_form_sleep_target)).setSelection(16);
        ((EditText) edit.findViewById(R.id.edit_text_user_form_steps_target)).setText("12000");
        assertTrue(shadowOf(edit).clickMenuItem(R.id.menu_save));
        // me() is read only after the edit screen has finished, so the saved values are what the
        // server holds.
        Await.idleUntil(edit::isFinishing);

        User saved = Await.first(api.me());
        assertEquals("Benjamin", saved.getFirstName());
        // The spinner positions chosen above map to these stored values: units 1 to imperial,
        // privacy 0 to all_users, gender 1 to female, sleep target position 16 to 480.
        assertEquals("imperial", saved.getMeasurementUnits());
        assertEquals("all_users", saved.getPrivacy());
        assertEquals("female", saved.getGender());
        assertEquals(480, saved.getSleepTarget());
        assertEquals(12000, saved.getDailyStepsTarget());
        // Passing the edit screen's result intent back as the account page's activity result must
        // refresh the name line to the new first name with the unchanged last name.
        shadowOf(account).receiveResult(request, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        Await.idleUntil(() -> "Benjamin Korhonen".equals(((TextView) account.findViewById(R.id.text_view_user_name)).getText().toString()));
    }

    @Test
    public void j72_deletesAccountWithItsCode() {
        AccountActivity account = accountOf("carla@example.com", "carla-pass", "Carla Niemi");
        // This intent names the same component that the settings tap starts, because receiveResult
        // looks the request up by intent.
        Intent request = new Intent(app, PrefsActivity.class);
        PrefsFragment fragment = settingsFrom(account);
        PrefsActivity prefs = (PrefsActivity) fragment.requireActivity();
        fragment.findPreference("deleteAccount").performClick();
        // The first dialog only confirms; its positive button leads on to the dialog that asks for
        // a code.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));

        AlertDialog codeDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = shadowOf(codeDialog).getMessage().toString();
        // Takes the first four-digit run anywhere in the message; (?s) lets the dots cross line
        // breaks, so "Type 4821\nto confirm" gives "4821". If there is no such run, the whole
        // message is left unchanged.
        String code = message.replaceAll("(?s).*?(\\d{4}).*", "$1");
        EditText field = codeDialog.findViewById(R.id.edit_text_code);
        field.setText("x" + code);
        // With an extra character the field no longer matches the code, so the confirm button must
        // stay disabled.
        assertFalse(codeDialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        field.setText(code);
        tap(codeDialog.getButton(AlertDialog.BUTTON_POSITIVE));
        Await.idleUntil(prefs::isFinishing);
        // The settings screen finishes with RESULT_OK once the account is deleted.
        assertEquals(Activity.RESULT_OK, shadowOf(prefs).getResultCode());
        // me() is expected to fail now that the account no longer exists.
        Await.error(api.me());

        shadowOf(account).receiveResult(request, Activity.RESULT_OK, null);
        // Relaying OK from settings makes the account page finish with OK as well, which passes
        // the deletion on to whatever opened it.
        assertTrue(account.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(account).getResultCode());
    }

    /**
     * Taps the settings row, follows the start to PrefsActivity and returns the fragment at
     * R.id.fragment_preferences; the cast expects that fragment to be a PrefsFragment.
     */
    private PrefsFragment settingsFrom(AccountActivity account) {
        tap(account, R.id.layout_settings);
        PrefsActivity prefs = next(account, PrefsActivity.class);
        return (PrefsFragment) prefs.getSupportFragmentManager().findFragmentById(R.id.fragment_preferences);
    }

    @Test
    public void j70_emailNotificationSettingsOpenInWebViewOnTheSubscriptionsPage() {
        PrefsFragment settings = settingsFrom(accountOf("david@example.com", "david-pass", "David Laine"));
        settings.findPreference("emailNotifications").performClick();
        WebViewActivity web = next(settings.requireActivity(), WebViewActivity.class);
        // WebViewActivity's content root holds the WebView as its first child.
        WebView page = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(server.baseUrl() + "/email_subscriptions/1004", shadowOf(page).getLastLoadedUrl());
        assertEquals(app.getString(R.string.email_notification_settings_title), web.getTitle().toString());
        // The shadow WebView does not render pages, so the loaded url is fetched with htmlPage to
        // check what the page lists.
        String html = htmlPage(shadowOf(page).getLastLoadedUrl());
        assertTrue(html, html.contains("<li>Weekly summary: subscribed</li>")
                && html.contains("<li>Comments and cheers: not subscribed</li>") && html.contains("<li>News and tips: subscribed</li>"));
    }

    @Test
    public void j71_reportsProblemWithLogFiles() throws Exception {
        // logback-android configures itself once per process, with the files dir of that moment (DATA_DIR), and
        // Robolectric gives each test a new files dir: configure it again, as a new process of the app would
        LoggerContext logging = (LoggerContext) LoggerFactory.getILoggerFactory();
        logging.reset();
        new AndroidContextUtil().setupProperties(logging);
        new ContextInitializer(logging).autoConfig();
        PrefsFragment settings = settingsFrom(accountOf("david@example.com", "david-pass", "David Laine"));
        // A mail app is registered for mailto SENDTO intents on the support address, so the bug
        // report finds a mail client; the send intent must then target that package.
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "org.example.mail";
        mail.activityInfo.name = "org.example.mail.Compose";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "helpdesk@support.example", null)), mail);

        settings.findPreference("reportBug").performClick();
        // The report goes out as a chooser that wraps the actual send intent.
        Intent chooser = shadowOf(settings.requireActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("org.example.mail", send.getPackage());
        assertEquals("helpdesk@support.example", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // Exactly one attachment is expected, and it is served through the app's file provider
        // authority rather than as a raw file path.
        ArrayList<Uri> files = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, files.size());
        assertEquals("com.valleria.fileprovider", files.get(0).getAuthority());
        // The provider must describe the attachment with the log's display name and a non-zero
        // size.
        try (Cursor file = app.getContentResolver().query(files.get(0), null, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertEquals("hh.log", file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertTrue(file.getLong(file.getColumnIndex(OpenableColumns.SIZE)) > 0);
        }
        try (InputStream log = app.getContentResolver().openInputStream(files.get(0))) {
            String text = new String(log.readAllBytes(), StandardCharsets.UTF_8);
            // Because logging was pointed at this test's files dir above, the log must contain
            // lines written by the settings screen.
            assertTrue(text, text.contains("PrefsFragment"));
        }
    }

    /** What a ListPreference's dialog does with the item the user picks. */
    private static void choose(Preference preference, String value) {
        ListPreference list = (ListPreference) preference;
        // The value is stored only when the change listener accepts it, so a rejecting listener
        // leaves the preference as it was.
        if (list.callChangeListener(value)) list.setValue(value);
    }

    @Test
    public void j69_appSettingsAreKeptAndRead() {
        PrefsFragment settings = settingsFrom(accountOf("anna@example.com", "anna-pass", "Anna Virtanen"));
        PrefsActivity main = (PrefsActivity) settings.requireActivity();
        settings.findPreference("screenOn").performClick();
        // The switch is off by default, so one click must store true; the false fallback would
        // make a missing key fail.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("screenOn", false));

        settings.findPreference("generalPreferences").performClick();
        PrefsFragment general = (PrefsFragment) next(main, PrefsActivity.class).getSupportFragmentManager().findFragmentById(R.id.fragment_preferences);
        // The stored value "2" must read back as the steps hero card.
        choose(general.findPreference("preferredHeroCard"), "2");
        assertEquals(HeroCard.STEPS, Preferences.preferredHeroCard(app));
        choose(general.findPreference("plannedEntriesNotificationTime"), "07:00");
        assertEquals("07:00", Preferences.getPlannedEntriesNotificationTime(app));

        settings.findPreference("privacyPreferences").performClick();
        PrefsActivity privacy = next(main, PrefsActivity.class);
        ((PrefsFragment) privacy.getSupportFragmentManager().findFragmentById(R.id.fragment_preferences))
                .findPreference(PrefsActivity.PARTICIPATE_REWARDING_PROGRAMS).performClick();
        Toolbar bar = Ui.find(privacy.getWindow().getDecorView(), Toolbar.class);
        // Ui.touchable is applied to the title view before its text is read.
        assertEquals(app.getString(R.string.privacy_preferences_title), ((TextView) Ui.touchable(bar.findViewById(R.id.title))).getText().toString());
        tap(Ui.find(bar, ImageButton.class)); // Up
        // The change counts once the users table shows the row with id 1001 holding
        // consent_rewards false.
        Await.idleUntil(() -> server.rows("users").stream().anyMatch(u -> u.get("id").getAsLong() == 1001 && !u.get("consent_rewards").getAsBoolean()));
        Await.idleUntil(privacy::isFinishing);
    }

    /**
     * J73: the account page's sign-out hands RESULT_OK back to MainActivity, whose signOut deletes the
     * push token on the server, forgets the login and opens the landing screen.
     */
    @Test
    public void j73_signOutDeletesPushTokenAndOpensLandingScreen() {
        Await.first(api.loginOrSignUpWithInvite("david@example.com", "david-pass", null, false));
        // A service created directly is handed a new push token; the wait below holds until the
        // token is stored under PUSH_TOKEN_KEY.
        Robolectric.buildService(PushNotificationService.class).create().get().onNewToken("token-david-1");
        Await.idleUntil(() -> "token-david-1".equals(PreferenceManager.getDefaultSharedPreferences(app).getString(PushNotificationService.PUSH_TOKEN_KEY, null)));
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        MainActivity main = screen.get();
        Await.idleUntil(() -> PreferenceManager.getDefaultSharedPreferences(app).contains("participate_to_rewarding"));  // renderMe ran
        // No snackbar may be showing before sign-out starts.
        assertNull(main.findViewById(com.google.android.material.R.id.snackbar_text));
        // Activities that MainActivity started during setup are cleared, so the next started
        // activity read below is the one from sign-out.
        shadowOf(main).clearNextStartedActivities();
        assertTrue(((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_main_account, 0));
        Intent request = shadowOf(main).peekNextStartedActivityForResult().intent;
        AccountActivity account = next(main, AccountActivity.class);
        tap(account, R.id.signout);
        Button signOut = ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Sign out", signOut.getText().toString());
        tap(signOut);
        assertTrue(account.isFinishing());

        // The account page's own result code is relayed, so the sign-out path runs only if that
        // page set RESULT_OK.
        shadowOf(main).receiveResult(request, shadowOf(account).getResultCode(), null);
        // The token is deleted on the server after the result is handled, so the test waits until
        // no push_tokens row holds it.
        Await.idleUntil(() -> server.rows("push_tokens").stream().noneMatch(t -> t.get("token").getAsString().equals("token-david-1")));
        assertFalse(api.isSignedIn());
        assertEquals(OnboardingLandingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        screen.pause().stop().destroy();  // its delayed requests must not outlive the test
    }
}
