/*
 * Runs the main screen: a view pager with feed, communities, library and wellbeing pages and a
 * centre "+" tab, a slide-up plus menu for new entries, and an action-bar menu with notifications,
 * point-system score and library search. Both onCreate and onResume first send the user to
 * onboarding when needed. onResume then refreshes push registration, badge counts, the weekly
 * agenda and the signed-in user, and runs the intro, wearables and Google Fit chain that imports
 * steps, sleep, weight and workouts. Subscriptions made per resume share one composite that
 * onPause clears. Pages are reached only through performFragmentOperation, which finds a live
 * fragment by type, so only pages the fragment manager currently holds receive updates.
 */
package com.valleria.activities;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonObject;
import com.valleria.ValleRiaApplication;
import com.valleria.R;
import com.valleria.content.Duration;
import com.valleria.content.Units;
import com.valleria.content.api.Banner;
import com.valleria.content.api.CompactSport;
import com.valleria.content.api.CompactUser;
import com.valleria.content.api.DailyStatistic;
import com.valleria.content.api.Entry;
import com.valleria.content.api.ValleRiaAPI2;
import com.valleria.content.api.Notification;
import com.valleria.content.api.Organisation;
import com.valleria.content.api.PlannedSurvey;
import com.valleria.content.api.PointSystem;
import com.valleria.content.api.Sport;
import com.valleria.content.api.SportParam;
import com.valleria.content.api.SportParamValue;
import com.valleria.content.api.SurveyResult;
import com.valleria.content.api.TrainingLog;
import com.valleria.content.api.UpdateNotifier;
import com.valleria.content.api.User;
import com.valleria.content.api.WearableProvider;
import com.valleria.content.api.Weight;
import com.valleria.fragments.CommunitiesFragment;
import com.valleria.fragments.DummyFragment;
import com.valleria.fragments.FeedsFragment;
import com.valleria.fragments.IntroDialog;
import com.valleria.fragments.LibraryFragment;
import com.valleria.fragments.RecurringSurveyReminderDialogFragment;
import com.valleria.fragments.WearablesSuggestionDialog;
import com.valleria.fragments.WellbeingFragment;
import com.valleria.services.PeriodicPlannedEntriesCheckWorker;
import com.valleria.services.PushNotificationService;
import com.valleria.services.fit.DailyActivity;
import com.valleria.services.fit.GoogleFitHelper;
import com.valleria.services.fit.GoogleFitPreferences;
import com.valleria.utilities.AnimationBuilder;
import com.valleria.utilities.ApplicationVersionChecker;
import com.valleria.utilities.Collections;
import com.valleria.utilities.FileSystemHelpers;
import com.valleria.utilities.ImageTools;
import com.valleria.utilities.Log;
import com.valleria.utilities.OnboardingState;
import com.valleria.utilities.Preferences;
import com.valleria.utilities.Tools;
import com.valleria.utilities.UtilsKt;
import com.jakewharton.rxbinding.widget.RxTextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDate;

import rx.Observable;
import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import static android.os.Build.VERSION.SDK_INT;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static android.view.animation.Animation.ABSOLUTE;
import static android.view.animation.Animation.RELATIVE_TO_SELF;
import static java.lang.Math.min;
import static rx.android.schedulers.AndroidSchedulers.mainThread;

public class MainActivity extends HeiaActionBarActivity {
	/**
	 * Request code for Google Play Services error dialogs. The three request codes must differ
	 * from each other and from the other codes that onActivityResult checks, because results are
	 * dispatched on them.
	 */
	public static final int GOOGLE_PLAY_SERVICES = 1;
	/**
	 * Request code whose OK result, when it carries the "OpenContentLibrary" extra, switches to
	 * the library tab.
	 */
	public static final int SHOW_WEEKLY_AGENDA = 2;
	/**
	 * Request code for entry editors opened from the plus menu. An OK result moves the user to the
	 * home tab and scrolls the feed to the top.
	 */
	public static final int FROM_PLUS_MENU = 4;

	private TabLayout tabs;
	private FloatingActionButton newEntry;
	private View plusMenuDimmer, plusMenu;
	private ImageView pointSystemHeart;
	private TextView pointSystemScore, notificationsBadge;
	private SharedPreferences prefs;
	/**
	 * Static, so it outlives activity recreation and resets only when the process restarts.
	 * onResume uses it to run the delayed data prefetch and the notification count once per
	 * process.
	 */
	private static boolean firstRun = true;
	private static final Class TAG = MainActivity.class;
	/**
	 * Communities badge inputs, summed by updateCommunityIcon. Each fetch overwrites its own
	 * count, and onSaveInstanceState saves them all across recreation.
	 */
	private int unreadConversationsCount;
	private int openRequestCount;
    private int friendRequestCount;
	/**
	 * Last unread count received from the notifier. It is kept so onCreateOptionsMenu can redraw
	 * the badge after the menu is rebuilt.
	 */
	private int unreadNotificationsCount;
	public ValleRiaAPI2 api;
	/**
	 * Holds the subscriptions made in onResume and by the Google Fit import saves. onPause clears
	 * it, which ends them all and leaves the composite usable for the next resume.
	 */
	private final CompositeSubscription subscriptions = new CompositeSubscription();
	private ArrayList<Organisation> organisations;
	private ArrayList<PointSystem> pointSystems;
	private ArrayList<SurveyResult> recurringSurveyResults;
	/**
	 * Sticky flag: setBannersWithDifferentContent can only set it, and only selecting the
	 * communities tab or a state restore resets it. While it is true it adds one to the
	 * communities badge.
	 */
	private boolean bannersWithDifferentContent;
	private ArrayList<Banner> banners;
	private GoogleFitHelper mFitHelper;
	private GoogleFitPreferences fitPrefs;
	private MenuItem notificationsMenuItem, pointSystemMenuItem, searchMenuItem;
	/**
	 * Text stream of the action-bar search field. It sits outside subscriptions so it survives
	 * onPause, and it is replaced whenever the menu builds a new field.
	 */
	private Subscription searchQuery;
	private EditText search;
	/**
	 * Stops checkPushRegistration from running twice at once. Every synchronous exit clears it;
	 * when a token fetch is started, the fetch's completion listener clears it instead.
	 */
	private boolean pushRegistrationCheckOngoing = false;

	/**
	 * Positions shared by tabs and pager pages. Position 2 is the "+" tab, which has no constant
	 * and whose page is a DummyFragment.
	 */
	private static final int INDEX_HOME = 0;
	private static final int INDEX_COMMUNITIES = 1;
	private static final int INDEX_EXERCISE = 3;
	private static final int INDEX_WELLBEING = 4;

	/**
	 * Equals the page count, so pages stay alive off screen and stay reachable through
	 * performFragmentOperation.
	 */
	private static final int OFFSCREEN_PAGE_LIMIT = 5;

	public MainActivity() {
		super(R.layout.main, false);
	}

	public int getUnreadConversationsCount() {
		return unreadConversationsCount;
	}

	public int getOpenRequestCount() {
		return openRequestCount;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.i(TAG, "Creating main activity. Product name: " + Tools.getProductName());

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		fitPrefs = new GoogleFitPreferences(this);
		api = ValleRiaAPI2.get(getApplication());
		mFitHelper = new GoogleFitHelper(this);

		Tools.setStagingVisibility(findViewById(R.id.staging_indicator), this);

		// When onboarding takes over, nothing below runs. tabs then stays null, and the menu and
		// badge code return early on that.
		if (resumeOnboarding()) {
			return; // Return to onboarding ASAP.
		}

		PushNotificationService.deleteGCMPushToken(api, prefs);
		checkPushRegistration();

		initializeSettings();

		invalidateMeIfNeeded();

		FileSystemHelpers.deleteObsoleteTemporaryFiles(this, 30);

		// Initialize the view pager & related tabs

		TitleFragmentAdapter titleFragmentAdapter = new TitleFragmentAdapter(getSupportFragmentManager());

		ViewPager pager = findViewById(R.id.pager);

		pager.requestTransparentRegion(pager);

		pager.setOffscreenPageLimit(OFFSCREEN_PAGE_LIMIT); // Keep every page retained.
		pager.setAdapter(titleFragmentAdapter);

		// Tabs are added in page order, so each INDEX_ constant addresses both the tab and its
		// page. The "+" tab has no icon, so setTabColors skips it.
		tabs = findViewById(R.id.tabs);
		tabs.addTab(tabs.newTab().setIcon(R.drawable.ic_tab_home_selected).setContentDescription(R.string.home));
		tabs.addTab(tabs.newTab().setIcon(R.drawable.ic_tab_community).setContentDescription(R.string.friends_and_communities));
		tabs.addTab(tabs.newTab().setContentDescription("+"));
		tabs.addTab(tabs.newTab().setIcon(R.drawable.ic_tab_exercise).setContentDescription(R.string.exercises));
		tabs.addTab(tabs.newTab().setIcon(R.drawable.ic_tab_wellbeing).setContentDescription(R.string.my_wellbeing));

		// These two listeners keep pager and tabs in step in both directions. TabSelectedListener
		// adds icon swaps, menu visibility and per-page actions on top.
		pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabs));
		tabs.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(pager));
		tabs.addOnTabSelectedListener(new TabSelectedListener());

		// Tints the first icons. setTabIcon calls this again after each swap so the new drawables
		// get the same tint list.
		setTabColors();

		// Initialize the plus menu

		newEntry = findViewById(R.id.action_new_entry);
		support.root = newEntry;
		plusMenuDimmer = findViewById(R.id.view_plus_menu_dark_overlay);
		plusMenu = findViewById(R.id.layout_plus_menu);
		initializePlusMenu();
	}

	/**
	 * Builds the tab_icon colour state list, using the theme-aware overload from API 23 (M) on,
	 * and applies it to every tab that has an icon. Missing tabs and tabs without an icon are left
	 * alone.
	 */
	private void setTabColors() {
		@SuppressWarnings("deprecation") // May be removed when we use androidx.core equivalent
		final ColorStateList csl =
				SDK_INT >= Build.VERSION_CODES.M ? getResources().getColorStateList(R.color.tab_icon, getTheme()) :
				getResources().getColorStateList(R.color.tab_icon);

		for (int i = 0; i < tabs.getTabCount(); ++i) {
			final TabLayout.Tab tab = tabs.getTabAt(i);

			if (tab == null) {
				continue;
			}

			final Drawable icon = tab.getIcon();

			if (icon != null) {
				DrawableCompat.setTintList(DrawableCompat.wrap(icon), csl);
			}
		}
	}

	/**
	 * Binds a plus-menu row so it opens its editor for a result under FROM_PLUS_MENU, which brings
	 * the user back home on OK. The menu closes without animation while the editor opens.
	 */
	private void preparePlusMenuAction(int action, final Class activityClass) {
		findViewById(action).setOnClickListener(v -> {
			startActivityForResult(new Intent(MainActivity.this, activityClass), FROM_PLUS_MENU);
			dismissPlusMenuLayout(false);
		});
	}

	/**
	 * Wires the overlay, the floating button and each menu row. Rows that need no input before
	 * opening use preparePlusMenuAction. The meal, timer and megaphone rows need a fetch, a plain
	 * launch or a selection step, so they are wired by hand.
	 */
	private void initializePlusMenu() {
		plusMenuDimmer.setOnClickListener(v -> dismissPlusMenuLayout(true));
		newEntry.setOnClickListener(v -> showPlusMenuLayout());

		preparePlusMenuAction(R.id.layout_new_entry_exercise, TrainingLogCreateOrEditActivity.class);
		preparePlusMenuAction(R.id.layout_new_entry_gps, TrackerActivity.class);
		preparePlusMenuAction(R.id.layout_new_entry_wellness, WellnessEntryCreateOrEditActivity.class);
		preparePlusMenuAction(R.id.layout_new_entry_memo, MemoAndGoalCreateOrEditActivity.class);
		preparePlusMenuAction(R.id.layout_new_entry_weight, WeightCreateOrEditActivity.class);
		preparePlusMenuAction(R.id.layout_new_entry_sick_day, SickDayCreateOrEditActivity.class);
		preparePlusMenuAction(R.id.layout_new_entry_sleep, LogSleepActivity.class);

		// Under Tools.isMarsMars() the timer row replaces the meal row, and only the visible row
		// of the two gets a click listener.
		final View meal = findViewById(R.id.layout_new_entry_meal);
		meal.setVisibility(Tools.isMarsMars() ? GONE : VISIBLE);

		final View timer = findViewById(R.id.layout_new_entry_workout_timer);
		timer.setVisibility(Tools.isMarsMars() ? VISIBLE : GONE);

		if (Tools.isMarsMars()) {
			timer.setOnClickListener(v -> {
				startActivity(new Intent(MainActivity.this, WorkoutTimerActivity.class));
				dismissPlusMenuLayout(false);
			});
		} else {
			// The meal row first loads the meal type through the api, with a progress indicator.
			// Only then does it open the editor, passing the loaded value as the MealWellnessType
			// extra.
			meal.setOnClickListener(v -> support.progress(api.meal(), "get-meal", type -> {
				final Intent intent = new Intent(MainActivity.this, MealCreateOrEditActivity.class);
				intent.putExtra("MealWellnessType", type);
				startActivityForResult(intent, MainActivity.FROM_PLUS_MENU);
				dismissPlusMenuLayout(false);
			}));
		}

		// canSendMegaphones applies this same organisation test when deciding whether
		// layout_optional_actions is shown when the menu opens.
		findViewById(R.id.layout_new_entry_megaphone).setOnClickListener(v ->
				/*
				 * Select organisation, excluding organisation 8 from the set of megaphone candidates.
				 *
				 * When user has selected the desired organisation, start the megaphone editor activity.
				 */
				UtilsKt.selectOrganisation(MainActivity.this,
						Collections.filter(getOrganisations(), organisation-> organisation.id != Organisation.VALLERIA_ORGANISATION_ID && organisation.creatableMegaphones),
						R.string.no_organisations, organisation -> {
					// Started without a request code, so returning from the megaphone editor never
					// reaches onActivityResult and does not switch tabs.
					final Intent intent = new Intent(MainActivity.this, MegaphoneCreateOrEditActivity.class);

					intent.putExtra("Organisation", organisation);
					startActivity(intent);
					dismissPlusMenuLayout(false);
				})
		);
	}

	/**
	 * Reverses showPlusMenuLayout. When animated, the overlay fades out, the menu slides down by
	 * its own height, and both are hidden when their animations end. Otherwise they are hidden at
	 * once and the button moves back after a one-second delay while the chosen editor opens. In
	 * both cases the button moves up by plusButtonMove().
	 */
	private void dismissPlusMenuLayout(boolean animate) {
		if (animate) {
			plusMenuDimmer.startAnimation(new AnimationBuilder(new AlphaAnimation(1.0f, 0.0f)).interpolator(new LinearInterpolator()).shortDuration(this).onAnimationEnd(animation -> plusMenuDimmer.setVisibility(GONE)).animation());
			plusMenu.startAnimation(new AnimationBuilder(new TranslateAnimation(ABSOLUTE, 0.0f, ABSOLUTE, 0.0f, RELATIVE_TO_SELF, 0.0f, RELATIVE_TO_SELF, 1.0f)).interpolator(new AccelerateDecelerateInterpolator()).shortDuration(this).onAnimationEnd(animation -> {
				plusMenu.setVisibility(GONE);
				newEntry.setVisibility(VISIBLE);
			}).animation());
			newEntry.animate().yBy(-plusButtonMove()).setStartDelay(0);
		} else {
			plusMenuDimmer.setVisibility(GONE);
			plusMenu.setVisibility(GONE);
			newEntry.animate().yBy(-plusButtonMove()).setStartDelay(1000);
		}
	}

	/**
	 * Button offset of 66 density-independent pixels converted to pixels, e.g. 132 px at density
	 * 2.0. Show and dismiss move the button by the same amount in opposite directions, so each
	 * show must be matched by one dismiss for the button to return to its place.
	 */
	private float plusButtonMove() {
		return 66 * getResources().getDisplayMetrics().density;
	}

	/**
	 * Starts a recommended-sports request whose result and error are both ignored here. It then
	 * fades in the overlay, slides the menu up from one menu-height below and pushes the button
	 * down.
	 */
	private void showPlusMenuLayout() {
		api.recommendedSports().subscribe(ignore -> {
		}, ignore -> {
		});
		plusMenuDimmer.startAnimation(new AnimationBuilder(new AlphaAnimation(0.0f, 1.0f)).interpolator(new LinearInterpolator()).shortDuration(this).animation());
		// Checked on every open, because setOrganisations or a state restore can change the
		// organisations.
		plusMenu.findViewById(R.id.layout_optional_actions).setVisibility(canSendMegaphones() ? VISIBLE : GONE);
		plusMenu.startAnimation(new AnimationBuilder(new TranslateAnimation(ABSOLUTE, 0.0f, ABSOLUTE, 0.0f, RELATIVE_TO_SELF, 1.0f, RELATIVE_TO_SELF, 0.0f)).interpolator(new AccelerateDecelerateInterpolator()).shortDuration(this).animation());
		newEntry.animate().yBy(plusButtonMove()).setStartDelay(0);
		plusMenuDimmer.setVisibility(VISIBLE);
		plusMenu.setVisibility(VISIBLE);
	}

	/**
	 * True when any organisation other than VALLERIA_ORGANISATION_ID allows creating megaphones.
	 */
	private boolean canSendMegaphones() {
		return Collections.find(organisations, organisation -> organisation.id != Organisation.VALLERIA_ORGANISATION_ID && organisation.creatableMegaphones) != null;
	}

	/**
	 * Decides whether onboarding must take over and launches it if so. A signed-in user with no
	 * saved step gets false. A signed-out user has the saved state cleared and goes to the landing
	 * screen. A signed-in user with a saved step resumes that class only if it loads and is one of
	 * the four listed screens; otherwise the state is cleared and false is returned. On true this
	 * activity finishes, unless onboarding was started from the app.
	 */
	private boolean resumeOnboarding() {
		OnboardingState onboardingState = new OnboardingState(this);
		String currentActivityName = onboardingState.getCurrentActivityName(null);
		if (api.isSignedIn() && currentActivityName == null) {
			return false;
		}

		Class onboardingActivity = OnboardingLandingActivity.class;

		if (!api.isSignedIn()) {
			onboardingState.clear();
		} else {
			try {
				onboardingActivity = Class.forName(currentActivityName);
			} catch (ClassNotFoundException e) {
				onboardingState.clear();
				return false;
			}

			if (!onboardingActivity.equals(OnboardingProfileActivity.class) &&
				!onboardingActivity.equals(OnboardingJoinTeamActivity.class) &&
				!onboardingActivity.equals(OnboardingAddFriendsActivity.class) &&
				!onboardingActivity.equals(OnboardingContentPathActivity.class)) {
				onboardingState.clear();
				return false;
			}
		}

		// Setting these flags zeroes their share of the wellbeing badge in updateWellbeingIcon.
		Preferences.setNotesSuggested(this);
		Preferences.setSickDaysSuggested(this);

		startActivity(new Intent(this, onboardingActivity));

		if (!onboardingState.startedFromApp()) {
			finish();
		}

		return true;
	}

	/**
	 * Migrates the old preference once. A stored topSports value is copied to
	 * recommendedSportCount, capped at 18, and the old key is removed: "25" becomes "18" and "6"
	 * stays "6". Later runs find no key and apply an empty edit. A non-numeric stored string would
	 * make parseInt throw.
	 */
	private void initializeSettings() {
		SharedPreferences.Editor editor = prefs.edit();

		// Refactor topSports into number of recommended sports

		if (prefs.contains("topSports")) {
			String topSportsStr = prefs.getString("topSports", "6");

			editor.putString("recommendedSportCount", String.valueOf(min(18, Integer.parseInt(topSportsStr))));
			editor.remove("topSports");
		}

		editor.apply();
	}

	/**
	 * Takes the first user from api.me() and asks the api to invalidate it when its location
	 * privacy is missing. Errors, for example without a connection, are only logged.
	 */
	public void invalidateMeIfNeeded() {

		final Observable<User> me = api.
			me().
			take(1).
			observeOn(mainThread());

		me.subscribe(user -> {

			if (user.getLocationPrivacy() == null) {
				api.invalidateMe();
			}

		},ignore -> Log.e(TAG, "Error in invalidating 'me', possibly related to the missing internet connection"));

	}

	/**
	 * Stores the target handed back by the account screen, then runs the same raise-and-sync as
	 * checkDailyStepsTarget.
	 */
	public void updateDailyStepsTarget(String steps) {
		fitPrefs.setDailyStepsTarget(steps);
		checkDailyStepsTarget();
	}

	/**
	 * Raises a stored target below 100 to 100, so 40 becomes 100 and 100 stays 100. It then
	 * compares the target with the server's value in updateUsersDailyStepsTargetOnServer.
	 */
	public void checkDailyStepsTarget() {
		if (fitPrefs.getDailyStepsTarget() < 100) {
			fitPrefs.setDailyStepsTarget(100);
		}
		api.me().take(1).observeOn(mainThread()).subscribe(this::updateUsersDailyStepsTargetOnServer, throwable -> Log.w(TAG, "Error fetching user info", throwable));
	}

	/**
	 * The local preference wins. When it differs from the user's target, the user is saved with
	 * the local value and the saved copy is rendered. Equal values send nothing.
	 */
	private void updateUsersDailyStepsTargetOnServer(User user) {
		int storedTarget = fitPrefs.getDailyStepsTarget();
		if (storedTarget != user.getDailyStepsTarget()) {
			user.setDailyStepsTarget(storedTarget);
			api.save(user).observeOn(mainThread()).subscribe(this::renderMe, throwable -> Log.w(TAG, "Error updating daily steps", throwable));
		}
	}

	@Nullable
	public GoogleFitPreferences getFitPrefs() {
		return fitPrefs;
	}

	/**
	 * Any intro screen value other than -1 shows the intro dialog, and the tag lookup keeps it to
	 * one instance. Otherwise the wearables and Google Fit chain runs.
	 */
	public void showPopupIfNeeded(@Nullable Bundle savedInstanceState) {
		Log.i(TAG, "showPopupIfNeeded");

		if (Preferences.getCurrentIntroFlowScreen(this) != -1) {
			Log.i(TAG, "showPopupIfNeeded - getCurrentIntroFlowScreen");

			Fragment existingFragment = getSupportFragmentManager().findFragmentByTag("IntroDialog");
			if (existingFragment == null) {
				IntroDialog fragment = new IntroDialog();
				fragment.show(getSupportFragmentManager(), "IntroDialog");
			}

		} else {
			Log.i(TAG, "showPopupIfNeeded - checking fitness");
			verifyWearables();
		}
	}

	/**
	 * Settles the wearables-suggested flag before suggestWearablesIfNeeded reads it. If the flag
	 * is already set, or Google Fit is active, the chain goes straight on. Otherwise the server's
	 * wearables are fetched and the flag is set when any tracker is connected. A failed fetch
	 * still continues with the flag unset, so the suggestion dialog appears.
	 */
	private void verifyWearables() {
		Log.i(TAG, "verify wearables");
		if (Preferences.isWearablesSuggested(this)) {
			suggestWearablesIfNeeded();
		} else if (fitPrefs.isFitActivated()) {
			Preferences.setWearablesSuggested(this);
			suggestWearablesIfNeeded();
		} else {
			support.subscribe(api.wearables().observeOn(mainThread()),
					trackers -> {
						if (!Collections.filter(trackers, WearableProvider::isConnected).isEmpty()) {
							Preferences.setWearablesSuggested(this);
						}
						suggestWearablesIfNeeded();
					},
					e -> suggestWearablesIfNeeded());
		}
	}

	/**
	 * Once wearables have been suggested, the Google Fit check runs. Before that, the suggestion
	 * dialog is shown under the GoogleFitLoginDialog tag, so repeated resumes do not add a second
	 * copy.
	 */
	private void suggestWearablesIfNeeded() {
		if (Preferences.isWearablesSuggested(this)) {
			checkFitness();
		} else {
			Fragment existingFragment = getSupportFragmentManager().findFragmentByTag("GoogleFitLoginDialog");
			if (existingFragment == null) {
				WearablesSuggestionDialog fragment = new WearablesSuggestionDialog();
				fragment.show(getSupportFragmentManager(), "GoogleFitLoginDialog");
			}
		}
	}

	/**
	 * With all permissions and a successful connect, imports start through googleFitConnected.
	 * With permissions but no connection while Fit is not activated, the helper is disconnected.
	 * Missing permissions show the rationale dialog, and the user's answer to the request arrives
	 * in onActivityResult.
	 */
	public void checkFitness() {
		Log.i(TAG, "checkFitness");

		if (mFitHelper != null) {
			if (mFitHelper.hasAllPermissions(this)) {
				Log.i(TAG, "checkFitness - has all permissions");

				if (mFitHelper.connect(this)) {
					Log.i(TAG, "checkFitness - fit helper connected");
					googleFitConnected();
				} else if (!fitPrefs.isFitActivated()) {
					// Google Fit is not activated
					Log.i(TAG, "checkFitness - fit is not activated, thus disconnecting fit helper");
					mFitHelper.disconnect(this).addOnSuccessListener(aVoid -> {
					});
				} else {
					Log.i(TAG, "checkFitness - else");
				}
			} else {
				showGoogleFitPermission();
			}
		} else {
			Log.i(TAG, "Fit Helper is null");
		}
	}

	private void showGoogleFitPermission() {
		Log.i(TAG, "showGoogleFitPermission");
		// Not cancelable, so the dialog can be left only through OK, which starts the permission
		// request.
		new MaterialAlertDialogBuilder(new ContextThemeWrapper(this, R.style.Theme_ValleRia))
				.setTitle(R.string.google_fit)
				.setMessage(R.string.google_fit_permissions_rationale)
				.setPositiveButton(R.string.ok, (d, s) -> mFitHelper.requestAllPermissions(this))
				.setCancelable(false)
				.show();
	}

	/**
	 * Keeps its own copy, so later changes to the caller's list do not affect canSendMegaphones or
	 * the saved state.
	 */
	public void setOrganisations(List<Organisation> organisations) {
		this.organisations = new ArrayList<>(organisations);
	}

	public List<Organisation> getOrganisations() {
		return organisations;
	}

	public void setBannersWithDifferentContent(boolean bannersWithDifferentContent) {
		// ORs the new value into the flag and redraws the communities badge. Passing false never
		// clears the flag.
		this.bannersWithDifferentContent = this.bannersWithDifferentContent || bannersWithDifferentContent;
		updateCommunityIcon();
	}

	/**
	 * On error the callback receives an empty list, so callers handle failure the same way as
	 * having no requests. This shares the "friends-requests" progress key with
	 * getPeopleYouMightKnow.
	 */
	public void getFriendsRequests(int page, Action1<List<CompactUser>> callback) {
		support.subscribe(support.progress(api.friendRequests(page).observeOn(mainThread()), "friends-requests"), callback, e -> callback.call(java.util.Collections.emptyList()));
	}

	public void getPeopleYouMightKnow(int page, Action1<List<CompactUser>> callback) {
		support.subscribe(support.progress(api.peopleYouMightKnow(page).observeOn(mainThread()), "friends-requests"), callback, e -> callback.call(java.util.Collections.emptyList()));
	}

	/**
	 * Null when nothing is loaded, when the list is empty, or under Tools.isMarsMars(), where
	 * setPointSystems stores null.
	 */
	@Nullable
	public PointSystem getFirstPointSystem() {
		return pointSystems == null || pointSystems.isEmpty() ? null : pointSystems.get(0);
	}

	public void setPointSystems(List<PointSystem> pointSystems) {
		this.pointSystems = Tools.isMarsMars() ? null : new ArrayList<>(pointSystems);
	}

	/**
	 * Get the daily activity statistics of the current year.
	 */
	public Observable<List<DailyStatistic>> getDailyStats() {
		return getDailyStats(api, DateTime.now().getYear(), null);
	}

	/**
	 * For the current year the range ends now. For any other year year it ends at 31 December 00:00
	 * of that year.
	 */
	public static Observable<List<DailyStatistic>> getDailyStats(ValleRiaAPI2 api, int year, @Nullable DateTime notBefore) {
		final DateTime dayBeforeYear = new DateTime(year - 1, 12, 31, 0, 0); // start from the last day of the previous year
		DateTime end = DateTime.now();

		if (end.getYear() != year) {
			// end date is relevant when looking at past, not in current year
			end = new DateTime(year, 12, 31, 0, 0);
		}

		DateTime beginning = dayBeforeYear;

		// notBefore moves the start only when it falls in year. Otherwise the start stays at dayBeforeYear.
		if (null != notBefore && year == notBefore.getYear()) {
			// start from the day before the selected day
			beginning = new DateTime(notBefore.getYear(), notBefore.getMonthOfYear(), notBefore.getDayOfMonth(), 0, 0).minusDays(1);
		}

		// Counts whole days between start and end, rounded down, and adds one for the start day.
		// In the current year, with now 69 days and 15 hours after the start, 69 + 1 = 70 days are
		// requested. For a past non-leap year the span is exactly 365 days, so 366 are requested.
		final int intervalDays = (int) ( ( end.getMillis() - beginning.getMillis() ) / (1000 * 60 * 60 * 24) );

		return api.dailyStats(beginning, intervalDays + 1);
	}

	/**
	 * Reads the first system before the list is replaced, so updatePointSystemScore can compare
	 * the old and new totals. A null response is stored as an empty list, which hides the score.
	 * The wellbeing page is told afterwards. Nothing happens when api.pointSystems() returns no
	 * observable.
	 */
	public void refreshPointSystems() {
		final Observable<List<PointSystem>> observablePointSystems = api.pointSystems();

		if (null != observablePointSystems) {
			final Observable<List<PointSystem>> result =
					observablePointSystems.observeOn(mainThread());

			support.subscribe(result, listPointSystem -> {
				final PointSystem pointSystem = getFirstPointSystem();

				pointSystems = listPointSystem != null ? new ArrayList<>(listPointSystem) : new ArrayList<>();

				updatePointSystemScore(pointSystem);
				performWellbeingOperation(WellbeingFragment::onPointSystemsFetched);
			});
		}
	}

	/**
	 * Does nothing until onCreateOptionsMenu has looked up the score view. The menu item shows
	 * only when a first system exists and the wellbeing tab is not selected. The heart pulses only
	 * when the shown text changes: 120 to 125 pulses, 120 to 120 does not. A missing old system is
	 * compared as an empty string, so the first shown total pulses.
	 */
	private void updatePointSystemScore(@Nullable PointSystem oldSystem) {
		if (null == pointSystemScore) { return; }

		final String oldValue = null == oldSystem ? "" : String.valueOf(oldSystem.pointsTotal);
		final PointSystem pointSystem = getFirstPointSystem();
		final boolean show =
				null != pointSystem &&
				tabs.getSelectedTabPosition() != INDEX_WELLBEING;

		pointSystemMenuItem.setVisible(show);

		if (show) {
			String default_value = String.valueOf(pointSystem.pointsTotal);

			pointSystemScore.setText(default_value);
			if (!default_value.equals(oldValue)) {
				Animation animation = AnimationUtils.loadAnimation(this, R.anim.pulse);
				pointSystemHeart.startAnimation(animation);
			}
		}
	}

	/**
	 * Marks the integration enabled, then starts the daily-measurement import and the workout
	 * import. The two run independently and report through the callbacks below.
	 */
	private void googleFitConnected() {
		Log.i(TAG, "googleFitConnected");

		mFitHelper.enableFitIntegration();
		syncDailyMeasurements();
		syncWorkouts();
	}

	/**
	 * Sync Daily Measurement From Google Fit : Steps, SleepSegments, Weight
	 */
	private void syncDailyMeasurements() {
		// Daily activities become step entries for addSteps, and sleep entries become sleep logs
		// for addSleeps. Both conversions first look up the daily-activity sport. Weights go
		// straight to addWeights.
		Log.i(TAG, "syncDailyMeasurements");

		mFitHelper.syncDailyMeasurements(
				this,
				dailyActivities -> support.subscribe(createStepEntries(dailyActivities), this::addSteps),
				sleepSegmentEntries -> support.subscribe(createSleepEntries(sleepSegmentEntries), this::addSleeps),
				this::addWeights
		);
	}

	private void syncWorkouts() {
		mFitHelper.syncActivitiesFromGoogleFit(this, this::handleNewWorkout);

	}

	/**
	 * Skips duplicates by workout id using a "workout_stored_<id>" preference. That preference is
	 * written only after a successful save, so a failed save is tried again on a later sync.
	 * onCompleted runs for a duplicate or a saved workout. If the lookup fails, or no sport has
	 * the workout's sport id, the stream ends without an item and onCompleted is not called.
	 */
	private void handleNewWorkout(GoogleFitHelper.WorkoutParameters workout, Action0 onCompleted) {
		if (prefs.getBoolean("workout_stored_" + workout.getId(), false)) {
			Log.d(TAG, "Workout " + workout.getId() + " already stored, skipping duplicate store attempt");
			onCompleted.call();
			return;
		}

		Log.i(TAG, "New workout " + workout.getId()
			+ ", sport " + workout.getSportId()
			+ ", date: " + workout.getDate()
			+ ", duration: " + workout.getDurationSec()
			+ ", params: " + Collections.describe(workout.getParameters()));

		// Takes the first sport from allSports() with a matching id. Adding the subscription to
		// subscriptions means onPause cancels an unfinished import.
		subscriptions.add(
			api.allSports().
			filter(sport -> sport.getId() == workout.getSportId()).
			take(1).
			observeOn(mainThread()).
			subscribe(sport -> saveImportedWorkout(sport, workout, onCompleted),
				error -> Log.e(TAG, "Failed to get sport to save imported workout", error)));
	}

	/**
	 * Builds a training log from the workout. Duration, sport and date are copied directly, and
	 * calories are truncated to an int, so 245.8 becomes 245. One value is added per sport
	 * parameter whose key the workout has; workout parameters the sport does not define are
	 * dropped.
	 */
	private void saveImportedWorkout(Sport sport, GoogleFitHelper.WorkoutParameters workout, Action0 onCompleted) {
		final TrainingLog log = new TrainingLog();

		log.setDuration(new Duration(workout.getDurationSec()));
		log.setSport(sport);
		log.setDate(workout.getDate());

		if (workout.getParameters().containsKey("calories")) {
			log.setCalories(((Double) workout.getParameters().get("calories")).intValue());
		}

		for (SportParam sportParam : sport.getSportParams()) {
			if (workout.getParameters().containsKey(sportParam.getKey())) {
				double value = (Double) workout.getParameters().get(sportParam.getKey());
				// Only distance is converted, from metric into the parameter's unit type. Every
				// other value is stored as received.
				if (sportParam.getKey().equals("distance")) {
					value = Units.convertFromMetric(sportParam.getUnitType(), value);
				}
				log.addSportParamValue(new SportParamValue(sportParam, value));
			}
		}

		Log.i(TAG, "Storing imported training log entry: " + log.toJson(this, new JsonObject()).toString());

		subscriptions.add(
			api.save(log).
			observeOn(mainThread()).
			subscribe(newLog -> {
				// Written only on success, which is what lets handleNewWorkout skip this id on
				// later syncs.
				prefs.edit().putBoolean("workout_stored_" + workout.getId(), true).apply();
				onCompleted.call();
			}, error -> Log.e(TAG, "Failed to save workout from Google Fit", error)));
	}

	/**
	 * Reads the steps target once, when called, and emits one list with an entry per daily
	 * activity, all under the first daily-activity sport. If no such sport exists, the observable
	 * completes without a list.
	 */
	private Observable<List<TrainingLog>> createStepEntries(List<DailyActivity> dailyActivities) {
		final int dailyStepsTarget = fitPrefs.getDailyStepsTarget();

		return api.allSports().filter(CompactSport::isDailyActivity).take(1).map(dailyActivitySport -> {
			final List<TrainingLog> entries = new ArrayList<>();

			for (DailyActivity daily : dailyActivities) {
				entries.add(new TrainingLog(dailyActivitySport, daily, dailyStepsTarget));
			}

			return entries;
		});
	}

	/**
	 * Turns each sleep segment into a private daily-activity entry whose sleep value is in hours,
	 * e.g. 450 minutes gives 7.5. If the sport has no sleep parameter, the list is empty and
	 * addSleeps saves nothing.
	 */
	private Observable<List<TrainingLog>> createSleepEntries(List<GoogleFitHelper.SleepEntry> sleepSegments) {
		return api.allSports().filter(CompactSport::isDailyActivity).take(1).map(dailyActivitySport -> {
			final SportParam sleepParameter = dailyActivitySport.getSportParamByKey("sleep");

			if (null == sleepParameter) { return java.util.Collections.emptyList(); }

			final List<TrainingLog> entries = new ArrayList<>();

			for (GoogleFitHelper.SleepEntry segment : sleepSegments) {
				final TrainingLog entry = new TrainingLog();

				entry.setDate(segment.getDate());
				entry.setPrivateEntry(true);
				entry.setSport(dailyActivitySport);
				entry.addSportParamValue(new SportParamValue(sleepParameter, segment.getDurationMinutes() / 60.0));
				entries.add(entry);
			}

			return entries;
		});
	}

	private void refreshWellbeingFragment() {
		performWellbeingOperation(wellbeing -> wellbeing.loadData(true));
	}

	private void performWellbeingOperation(Action1<WellbeingFragment> op) {
		performFragmentOperation(WellbeingFragment.class, op);
	}

	private void performCommunitiesOperation(Action1<CommunitiesFragment> op) {
		performFragmentOperation(CommunitiesFragment.class, op);
	}

	private void performContentLibraryOperation(Action1<LibraryFragment> op) { performFragmentOperation(LibraryFragment.class, op); }

	private void performFeedOperation(Action1<FeedsFragment> op) { performFragmentOperation(FeedsFragment.class, op); }

	/**
	 * Calls op on the first attached fragment for which
	 * fragment.getClass().isAssignableFrom(fragmentType) holds, meaning its class equals
	 * fragmentType or is a supertype of it, then stops. Null entries are skipped. When no fragment
	 * matches, op is not called.
	 */
	@SuppressWarnings("unchecked")
	private <T> void performFragmentOperation(Class fragmentType, Action1<T> op) {
		for (Fragment fragment : getSupportFragmentManager().getFragments()) {
			if (null == fragment) { continue; }

			if (fragment.getClass().isAssignableFrom(fragmentType)) {
				op.call((T) fragment);
				break;
			}
		}
	}

	private void scrollToTopOfFeed() {
		performFeedOperation(FeedsFragment::scrollToTop);
	}

	/**
	 * Saves each entry in its own request. Each success calls sleepSyncCompleted, so it runs once
	 * per saved entry; a failure is only logged.
	 */
	private void addSleeps(List<TrainingLog> entries) {
		for (TrainingLog entry : entries) {
			subscriptions.add(
				api.save(entry).
				observeOn(mainThread()).
				subscribe(trainingLog -> {
					fitPrefs.sleepSyncCompleted();
				},
				e -> Log.e(TAG, "Failed to save sleep from Google Fit", e)));
		}
	}

	/**
	 * An empty import finishes the weight sync at once. Otherwise the user decides the units: a
	 * null profile or one with metrics keeps the values, and anything else multiplies each value
	 * by 2.205 before saving, e.g. 80.0 becomes 176.4. The Weight objects are changed in place,
	 * and weightSyncCompleted runs after each successful save.
	 */
	private void addWeights(List<Weight> weights) {
		if (weights.isEmpty()) {
			Log.i(TAG, "No Weights to import");
			fitPrefs.weightSyncCompleted();
		} else {
			final Observable<User> user = api.me().take(1);

			support.subscribe(user, myProfile -> {
				final boolean metricUnits = myProfile == null || myProfile.hasMetrics();
				for (Weight weight : weights) {
					Log.i(TAG, String.format(Locale.getDefault(), "Import weight %.2f", weight.getValue()));
					if (!metricUnits) {
						weight.setValue(weight.getValue() * 2.205f);
					}
					subscriptions.add(
						api.
						save(weight).
						observeOn(mainThread()).
						subscribe(weightEntry -> {
							fitPrefs.weightSyncCompleted();
						},
						e -> Log.e(TAG, "Failed to save weight from Google Fit", e)));
				}
			});
		}
	}

	/**
	 * Saves all step entries in one batch request. On success the sync is marked complete once,
	 * and the wellbeing page reloads once for each returned log whose steps value is present.
	 */
	private void addSteps(List<TrainingLog> dailyActivityTrainingLog) {
		final Observable<List<TrainingLog>> created = api.saveDailyActivities(dailyActivityTrainingLog.toArray(new TrainingLog[0]));

		support.subscribe(created, createdTrainingLog -> {
			fitPrefs.syncCompleted();

			for (int i = 0; i < createdTrainingLog.size(); i++) {
				final TrainingLog log = createdTrainingLog.get(i);

				if (null != log.findSportParamValueByKey("steps").getValue()) {
					final DailyActivity activity = new DailyActivity(
						log.getDate(),
						(Integer) log.findSportParamValueByKey("steps").getValue(),
						0,
						true
					);
					refreshWellbeingFragment();
				}
			}
		});
	}

	/**
	 * Applies a loaded or saved user: sets the crash-report user id, stores the rewarding flag and
	 * hands the user to the wellbeing and communities pages. When the account reports a changed
	 * time zone offset, or a locale other than Tools.getDeviceSupportedLanguage(), it calls
	 * setTzOffset(), sets that language and saves. Only the outcome of that save is logged; the
	 * saved copy is not rendered again.
	 */
	private void renderMe(User account) {
		if (account == null) {
			return;
		}

		FirebaseCrashlytics.getInstance().setUserId(String.valueOf(account.getId()));

		prefs.edit().putBoolean("participate_to_rewarding", account.getRewardingPrograms()).apply();
		performWellbeingOperation(wellbeing -> wellbeing.renderMe(account));
		performCommunitiesOperation(comms -> comms.renderMe(account));

		if (account.hasTzOffsetChanged() || account.hasLocaleChanged(Tools.getDeviceSupportedLanguage())) {
			final Integer oldTzOffset = account.getTzOffset();

			account.setTzOffset();
			account.setLocale(Tools.getDeviceSupportedLanguage());

			subscriptions.add(api.save(account).subscribe(updatedAccount -> Log.i(TAG, "Time zone changed from " + oldTzOffset + " to " + updatedAccount.getTzOffset()), e ->
			Log.e(TAG, "Failed to update time zone from " + oldTzOffset + " to " + account.getTzOffset(), e)));
		}
	}

	/**
	 * Android calls this again whenever the menu is invalidated. It returns early while tabs is
	 * null, as after onCreate returned for onboarding. Otherwise it sets item visibility from the
	 * selected tab and finds the badge, score and heart views so the update methods can reach
	 * them. It then redraws them from stored state and installs a new search field.
	 */
	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		if (null == tabs) { return true; }

		final int selected = tabs.getSelectedTabPosition();

		hideNavigateUpButton(selected);

		performFeedOperation(FeedsFragment::refreshHeader);

		getMenuInflater().inflate(R.menu.main, menu);

		notificationsMenuItem = menu.findItem(R.id.menu_main_notifications);
		notificationsMenuItem.setVisible(selected == INDEX_HOME);

		addMenuAction(menu, R.id.menu_main_notifications, this::openNotifications);

		notificationsBadge = notificationsMenuItem.getActionView().findViewById(R.id.notification_badge);

		updateNotificationsStatus(unreadNotificationsCount);

		pointSystemMenuItem = menu.findItem(R.id.menu_main_point_system);

		addMenuAction(menu, R.id.menu_main_point_system, this::switchToWellbeingTab);

		pointSystemScore = pointSystemMenuItem.getActionView().findViewById(R.id.point_system_score);
		pointSystemHeart = pointSystemMenuItem.getActionView().findViewById(R.id.point_system_heart);

		updatePointSystemScore(getFirstPointSystem());

		addMenuAction(menu, R.id.menu_main_account, this::openAccount);

		searchMenuItem = menu.findItem(R.id.menu_main_search);
		searchMenuItem.setVisible(selected == INDEX_EXERCISE);
		// A new action view replaces the previous search field, which is why subscribeSearchQuery
		// runs again right after.
		searchMenuItem.setActionView(R.layout.app_bar_search);

		search = (EditText) searchMenuItem.getActionView();
		subscribeSearchQuery();

		// Collapsing clears the query, hides the keyboard and cancels the library search.
		// Expanding focuses the field, shows the keyboard and tells the library page a search has
		// begun. Returning true lets the item expand or collapse.
		searchMenuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
			@Override
			public boolean onMenuItemActionCollapse(final MenuItem item) {
				cancelSearch();
				return true;
			}

			@Override
			public boolean onMenuItemActionExpand(final MenuItem item) {
				search.requestFocus();
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
				}
				performContentLibraryOperation(LibraryFragment::startSearch);
				return true;
			}
		});

		return true;
	}

	/**
	 * Sends the library page queries of three or more characters once typing pauses for 200 ms,
	 * dropping repeats. Typing "run" and then quickly "runs" sends only "runs", and "ab" is never
	 * sent. Clearing the field sends nothing, so cancelSearch notifies the library directly.
	 */
	private void subscribeSearchQuery() {
		if (null == search) { return; }

		// Stops the previous query subscription before a new one is built for the current search
		// view.
		if (null != searchQuery) { searchQuery.unsubscribe(); }

		searchQuery = RxTextView.textChanges(search).
				              map(CharSequence::toString).
				              filter(s -> s.length() > 2).
				              debounce(200, TimeUnit.MILLISECONDS).
				              distinctUntilChanged().
				              observeOn(mainThread()).
				              subscribe(query -> performContentLibraryOperation(content -> content.updateSearchQuery(query)));
	}

	/**
	 * Signs out only when the delete request emits a result.
	 */
	public void doDeleteAccount() {
		support.subscribe(api.deleteAccount().observeOn(mainThread()), ignore -> signOut());
	}

	/**
	 * Returns at once while no search field exists. Otherwise it empties the field, which the
	 * query filter ignores, hides the keyboard and tells the library page that search was
	 * cancelled.
	 */
	private void cancelSearch() {
		if (null == search) { return; }

		search.setText("");

		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(search.getWindowToken(), 0);
		}

		performContentLibraryOperation(LibraryFragment::cancelSearch);
	}

	/**
	 * Never shows an up arrow. The home page shows the logo, and every other page shows the custom
	 * action-bar view instead.
	 */
	private void hideNavigateUpButton(int position) {
		ActionBar bar = getSupportActionBar();
		if (bar != null) {
			bar.setHomeButtonEnabled(false);
			bar.setDisplayHomeAsUpEnabled(false);
			bar.setDisplayUseLogoEnabled(position == INDEX_HOME);
			bar.setDisplayShowCustomEnabled(position != INDEX_HOME);
		}
	}

	private void openStatistics() {
		startActivity(new Intent(this, StatisticsActivity.class));
	}

	private void openPointSystem() {
		if (getFirstPointSystem() != null) {
			WellbeingScoreActivity.Companion.launchWithPointSystem(this, pointSystems.get(0), true);
		}
	}

	private void openNotifications() {
		NotificationsActivity.Companion.launch(this);
		// Zeroes the local badge at once, without waiting for a new count from the notifier.
		updateNotificationsStatus(0);
	}

	private void openAccount() {
		AccountActivity.Companion.launch(this);
	}

	/*
	 * Register or unregister the push token depending on the push notification setting.
	 */
	private void checkPushRegistration() {

		// A check already in progress is not repeated; onCreate and every onResume call this.
		if (pushRegistrationCheckOngoing) { return; }

		pushRegistrationCheckOngoing = true;

		// Without Play Services nothing changes, because checkPlayServices has already shown a
		// dialog or finished the activity.
		if (checkPlayServices()) {
			final boolean pushNotificationsEnabled = prefs.getBoolean("pushNotifications", true);
			final String fcmToken = getFCMToken();

			// When push is enabled, the token is fetched in the background and the guard stays set
			// until the fetch completes. When push is disabled, a stored token is unregistered.
			// With no stored token there is nothing to do.
			if (pushNotificationsEnabled) {
				getPushTokenInBackground();
			} else if (!fcmToken.isEmpty()) {
				unregisterPushToken();
				pushRegistrationCheckOngoing = false;
			} else {
				pushRegistrationCheckOngoing = false;
			}
		} else {
			Log.i(TAG, "No valid Google Play Services APK found.");
			pushRegistrationCheckOngoing = false;
		}
	}

	/**
	 * Opens the URL carried in the intent's URL_FCM extra in a viewer activity. The extra is
	 * removed first, so later resumes that check getIntent() again do not reopen it.
	 */
	private void checkFCMMessage(@NonNull final Intent intent) {
		final String fcmUrl = intent.getStringExtra("URL_FCM");

		if (null != fcmUrl) {
			intent.removeExtra("URL_FCM");

			if (null != Uri.parse(fcmUrl)) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fcmUrl)));
			}
		}
	}

	@Override
	protected void onNewIntent(final Intent intent) {
		super.onNewIntent(intent);
		checkFCMMessage(intent);
	}

	/**
	 * Each resume repeats the onboarding check, then refreshes state and adds again the update
	 * subscriptions that onPause cleared. super.onResume() is reached on both paths.
	 */
	@Override
	protected void onResume() {
		if (resumeOnboarding()) {
			super.onResume();
			return;
		}

		checkFCMMessage(getIntent());

		// Once per process: prefetches data with a one-second delay and loads the notification
		// count.
		if (firstRun) {
			firstRun = false;
			updateMyData(true);
			updateNotificationsStatus();
		}

		// Runs the forced-upgrade check. Any dialog it returns is shown, and its continue action
		// does nothing.
		ApplicationVersionChecker.performForcedUpgradeCheck(this, () -> {}, Dialog::show);
		checkDailyStepsTarget();
		// The intro and wearables dialogs are looked up by tag, so repeated resumes do not stack
		// them.
		showPopupIfNeeded(null);
		checkPushRegistration();
		updateWeeklyAgenda();
		updateUnreadConversationsStatus();
		updateFriendRequestsStatus();
		updateOpenRequestsStatus();
		updateRecurringSurveyResults();
		updateLibraryIcon();
		updateWellbeingIcon();

		// Each notifier type triggers its matching refresh. These subscriptions stop at onPause
		// and are created again here.
		subscriptions.add(UpdateNotifier.updates(UpdateNotifier.Type.PERSONAL_PROGRAM).subscribe(notice -> updateWeeklyAgenda(), error -> Log.e(TAG, "Personal program sub handling failed", error)));
		subscriptions.add(UpdateNotifier.updates(UpdateNotifier.Type.CONVERSATION).subscribe(notice -> updateUnreadConversationsStatus(), error -> Log.e(TAG, "Conversation sub handling failed", error)));
		subscriptions.add(UpdateNotifier.updates(UpdateNotifier.Type.RECURRING_SURVEY).subscribe(notice -> updateRecurringSurveyResults(), error -> Log.e(TAG, "Recurring survey results update handling failed", error)));
		subscriptions.add(UpdateNotifier.updates(UpdateNotifier.Type.REQUESTS).subscribe(notice -> updateOpenRequestsStatus(), error -> Log.e(TAG, "Open requests sub handling failed", error)));
		subscriptions.add(UpdateNotifier.updates(UpdateNotifier.Type.FRIENDSHIP).subscribe(notice -> updateFriendRequestsStatus(), error -> Log.e(TAG, "Open requests sub handling failed", error)));
		// Unread-notification notices carry the count itself, which is cast to Integer.
		subscriptions.add(UpdateNotifier.updateParameters(UpdateNotifier.Type.UNREAD_NOTIFICATIONS).subscribe(notice -> updateNotificationsStatus((Integer) notice), error -> Log.e(TAG, "Open requests sub handling failed", error)));
		subscriptions.add(UpdateNotifier.updateParameters(UpdateNotifier.Type.LIBRARY_TAB_BADGE).subscribe(notice -> updateLibraryIcon(), error -> Log.e(TAG, "Open requests sub handling failed", error)));
		subscriptions.add(UpdateNotifier.updateParameters(UpdateNotifier.Type.WELLBEING_TAB_BADGE).subscribe(notice -> updateWellbeingIcon(), error -> Log.e(TAG, "Open requests sub handling failed", error)));

		// Renders the first user the api emits; renderMe also saves any time zone or locale
		// change.
		support.subscribe(api.me().take(1).observeOn(mainThread()), this::renderMe);

		// apply screen on/off setting
		boolean screenOn = prefs.getBoolean("screenOn", false);

		if (screenOn) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

		// Not only check for Google Play Services availability, but also offer user a friendly
		// update option if our current version is obsolete.
		GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
		// Only missing, outdated or disabled services get the update dialog here; other result
		// codes get none here.
		int showUpdates = availability.isGooglePlayServicesAvailable(this);
		if (showUpdates == ConnectionResult.SERVICE_MISSING ||
			showUpdates == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED ||
			showUpdates == ConnectionResult.SERVICE_DISABLED) {
			Dialog dialog = availability.getErrorDialog(this, showUpdates, GOOGLE_PLAY_SERVICES);
			dialog.show();
		}

		super.onResume();

		// Replaces the search text subscription; it returns at once while the menu has not yet
		// created the field.
		subscribeSearchQuery();

		performFeedOperation(FeedsFragment::refreshHeader);

		// Asks the Facebook login to renew data access when the current token's data access has
		// expired.
		if (Tools.isFacebookSupported()) {
			final AccessToken accessToken = AccessToken.getCurrentAccessToken();
			if (accessToken != null && accessToken.isDataAccessExpired()) {
				LoginManager.getInstance().reauthorizeDataAccess(this);
			}
		}
	}

	public void switchToHomeTab() {
		Log.d(TAG, "Switch to home");
		// Selecting the tab also moves the pager, through the tab listener, before the feed
		// scrolls to the top.
		tabs.selectTab(tabs.getTabAt(INDEX_HOME));
		scrollToTopOfFeed();
	}

	public void showWellbeingSteps() {
		// Switches tabs only when needed; the scroll to steps runs either way.
		if (tabs.getSelectedTabPosition() != INDEX_WELLBEING) { showWellbeing(); }

		performWellbeingOperation(WellbeingFragment::scrollToSteps);
	}

	public void showWellbeingSleep() {
		if (tabs.getSelectedTabPosition() != INDEX_WELLBEING) { showWellbeing(); }

		performWellbeingOperation(WellbeingFragment::scrollToSleep);
	}

	public void showWellbeing() {
		tabs.selectTab(tabs.getTabAt(INDEX_WELLBEING));
	}

	public void switchToWellbeingTab() {
		showWellbeing();
		performWellbeingOperation(WellbeingFragment::scrollToTop);
	}

	/**
	 * Loads agenda items from today to this week's Sunday; Joda weeks run Monday to Sunday, so on
	 * a Sunday that is today. It shows a recurring survey reminder if one is due and passes the
	 * items to the feed. The library's personal programs and the planned-entry check are refreshed
	 * in the same call, apart from the agenda request.
	 */
	private void updateWeeklyAgenda() {
		if (!api.isSignedIn()) {
			return;
		}
		final LocalDate today = LocalDate.now();
		final LocalDate sunday = today.withDayOfWeek(DateTimeConstants.SUNDAY);

		support.subscribe(api.agendaItems(today, sunday, 30, 1).observeOn(mainThread()), entries -> {
			showRecurringSurveyReminderIfNecessary(entries);
			performFeedOperation(feeds -> feeds.updateAgenda(entries));
		});
		performContentLibraryOperation(LibraryFragment::updatePersonalPrograms);
		updatePlannedEntriesNotifications();
	}

	private void updatePlannedEntriesNotifications() {
		PeriodicPlannedEntriesCheckWorker.schedulePlannedEntriesCheckNow(getApplicationContext());
	}

	/**
	 * A null result is stored as an empty list. Before the first load, or after a restore that
	 * lacks the key, getRecurringSurveyResults can return null.
	 */
	private void updateRecurringSurveyResults() {
		final Observable<List<SurveyResult>> recurringSurveyResults = api.recurringSurveyResults();

		support.subscribe(support.progress(recurringSurveyResults.observeOn(mainThread()), "fetch-old-surveys"), surveyResults -> {
			this.recurringSurveyResults = surveyResults != null ? new ArrayList<>(surveyResults) : new ArrayList<>();
			performWellbeingOperation(WellbeingFragment::onRecurringSurveyResults);
		});
	}

	public ArrayList<SurveyResult> getRecurringSurveyResults() {
		return recurringSurveyResults;
	}

	/**
	 * Returns at once when Tools.hasRecurringSurvey() is false. Only the first recurring planned
	 * survey among the entries is considered, and the reminder fragment decides whether it is due.
	 */
	private void showRecurringSurveyReminderIfNecessary(Collection<Entry> eventDataList) {
		if (!Tools.hasRecurringSurvey()) {
			return;
		}
		List<Entry> filtered = Collections.filter(eventDataList, eventData -> (eventData instanceof PlannedSurvey) && ((PlannedSurvey) eventData).getSurvey().getRecurring());
		if (!filtered.isEmpty()) {
			PlannedSurvey plannedSurvey = (PlannedSurvey) filtered.get(0);
			if (RecurringSurveyReminderDialogFragment.shouldShowSurveyReminder(this, plannedSurvey)) {
				RecurringSurveyReminderDialogFragment.show(this, plannedSurvey);
			}
		}
	}

	/**
	 * The unread count is the size of the returned list. The communities badge is redrawn and the
	 * page refreshed with banners.
	 */
	private void updateUnreadConversationsStatus() {
		if (!api.isSignedIn()) {
			return;
		}

		support.subscribe(api.unreadConversationsHead().observeOn(mainThread()), conversations -> {
			unreadConversationsCount = conversations.size();
			updateCommunityIcon();
			refreshCommunities(true);
		});
	}

	public void refreshCommunities(boolean refreshBanners) {
		performCommunitiesOperation(communities -> communities.refresh(refreshBanners));
	}

    /**
     * Counts unread notifications meant for the notifications view and tracks the highest id seen
     * as last-seen-notification. The preference is written each time a higher id appears: with
     * stored 6 and ids 5, 9, 7, it is written once, with 9. The count is broadcast through
     * UpdateNotifier rather than applied here.
     */
    private void updateNotificationsStatus() {
		if (api.isSignedIn()) {
			support.subscribe(PushNotificationService.notifications(api, prefs), notifications -> {
				int count = 0;
				long newestNotification = prefs.getLong("last-seen-notification", 0L);

				for (Notification n : notifications) {
					if (n.unread && n.forNotificationsView()) {
						++count;
					}
					if (n.id > newestNotification) {
						newestNotification = n.id;
						prefs.edit().putLong("last-seen-notification", newestNotification).apply();
					}
				}
				UpdateNotifier.notifyUnreadNotifications(count);
			});
		}
    }

	/**
	 * The badge text is capped at 99 while visibility uses the real count: 150 shows "99", and 0
	 * hides the badge. Before the menu exists only the count is stored, and onCreateOptionsMenu
	 * applies it later.
	 */
	private void updateNotificationsStatus(int countFromNotifier) {
		unreadNotificationsCount = countFromNotifier;
		if (notificationsBadge != null) {
			int adjusted = min(countFromNotifier, 99);
			notificationsBadge.setText(String.valueOf(adjusted));
			notificationsBadge.setContentDescription(getString(R.string.new_notifications, adjusted));
			notificationsBadge.setVisibility(countFromNotifier > 0 ? VISIBLE : GONE);
		}
	}

	private void updateFriendRequestsStatus() {
		if (!api.isSignedIn()) {
			return;
		}

		// Counts only the items on page 1 of the friend requests.
		support.subscribe(api.friendRequests(1).observeOn(mainThread()), friendRequests -> updateFriendRequestsStatus(friendRequests.size()));
	}

	private void updateFriendRequestsStatus(int requestCount) {
		friendRequestCount = requestCount;
		updateCommunityIcon();
		refreshCommunities(true);
	}

	private void updateOpenRequestsStatus() {
		if (!api.isSignedIn()) { return; }

		// Counts only the items on page 1 of the open requests.
		support.subscribe(api.openRequests(1).observeOn(mainThread()), openRequests -> updateOpenRequestsStatus(openRequests.size()));
	}

	private void updateOpenRequestsStatus(int requestCount) {
		openRequestCount = requestCount;
		updateCommunityIcon();
		refreshCommunities(true);
	}

	/**
	 * Each of three pending suggestions adds one: the hero card or stats ad not yet shown, notes
	 * not yet suggested, and sick days not yet suggested. The badge ranges from 0 to 3; only notes
	 * pending gives 1, and 0 removes it.
	 */
	public void updateWellbeingIcon() {
		final int heroCardCount =
			!Preferences.isHeroCardAdvertised(this) || !Preferences.isWellbeingStatsAdvertised(this)
				? 1 : 0;
		final int memoCount =
			!Preferences.isNotesSuggested(this) ? 1 : 0;
		final int sickDayCount =
			!Preferences.isSickDaysSuggested(this) ? 1 : 0;
		final int badge = heroCardCount + memoCount + sickDayCount;

		updateBadge(INDEX_WELLBEING, badge, true);
	}

	public boolean isWellbeingTabSelected() {
		return tabs.getSelectedTabPosition() == INDEX_WELLBEING;
	}

	private void updateLibraryIcon() {
		updateBadge(INDEX_EXERCISE, Preferences.getLibraryBadge(getApplicationContext()), true);
	}

	/**
	 * Sums friend requests, one for changed banners, unread conversations and open requests, e.g.
	 * 2 + 1 + 3 + 1 = 7 on the tab.
	 */
	private void updateCommunityIcon() {
		final int unreadConversationsAndOpenRequests = unreadConversationsCount + openRequestCount;

		updateBadge(INDEX_COMMUNITIES, friendRequestCount + (bannersWithDifferentContent ? 1 : 0) + unreadConversationsAndOpenRequests, true);
	}

	/**
	 * Update badge for a tab.
	 */
	private void updateBadge(final int tabIndex, final int count, final boolean showNumber) {
		if (null == tabs) { return; }

		final TabLayout.Tab tab = tabs.getTabAt(tabIndex);

		if (null == tab) { return; }

		if (count > 0) {
			final BadgeDrawable badge = tab.getOrCreateBadge();

			badge.setVisible(true);
			badge.setBackgroundColor(Tools.getColor(this, R.color.alert_color));

			if (showNumber) {
				badge.setNumber(count);
			}

		} else {
			tab.removeBadge();
		}
	}

	/**
	 * Saves the counts and loaded lists under fixed keys that onRestoreInstanceState reads back.
	 * Lists that are still null are saved as null.
	 */
	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		outState.putInt("unreadCount", unreadConversationsCount);
		outState.putInt("openRequestCount", openRequestCount);
		outState.putInt("friendRequestCount", friendRequestCount);
		outState.putInt("unreadNotificationsCount", unreadNotificationsCount);
		outState.putParcelableArrayList("organisations", organisations);
		outState.putParcelableArrayList("pointSystems", pointSystems);
		outState.putParcelableArrayList("recurringSurveyResults", recurringSurveyResults);
		outState.putBoolean("bannersWithDifferentContent", bannersWithDifferentContent);
		outState.putParcelableArrayList("banners", banners);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Reads the same keys. banners falls back to an empty list, while organisations,
		// pointSystems and recurringSurveyResults can stay null.
		super.onRestoreInstanceState(savedInstanceState);

		unreadConversationsCount = savedInstanceState.getInt("unreadCount", 0);
		openRequestCount = savedInstanceState.getInt("openRequestCount", 0);
		friendRequestCount = savedInstanceState.getInt("friendRequestCount", 0);
		unreadNotificationsCount = savedInstanceState.getInt("unreadNotificationsCount", 0);
		organisations = savedInstanceState.getParcelableArrayList("organisations");
		pointSystems = savedInstanceState.getParcelableArrayList("pointSystems");
		recurringSurveyResults = savedInstanceState.getParcelableArrayList("recurringSurveyResults");
		bannersWithDifferentContent = savedInstanceState.getBoolean("bannersWithDifferentContent", false);
		banners = savedInstanceState.getParcelableArrayList("banners");

		if (banners == null) {
			banners = new ArrayList<>();
		}
	}

	@Override
	protected void onPause() {
		// clear() ends every subscription made per resume and every pending Fit import save, and
		// leaves the composite usable for onResume to fill again.
		subscriptions.clear();
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// The search subscription is outside the composite, so it ends here.
		if (null != searchQuery) { searchQuery.unsubscribe(); }

		super.onDestroy();
	}

	/**
	 * Dispatches on the request code. The Fit permission answer starts imports or disables the
	 * integration, and the agenda result can open the library tab. The account screen either signs
	 * out or hands back a new steps target. A plus-menu editor that finishes OK returns the user
	 * to the home tab. Other codes, including GOOGLE_PLAY_SERVICES, go to the superclass.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == GoogleFitHelper.GOOGLE_FIT_PERMISSIONS_REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				Log.i(TAG, "user has given Google Fit permission");
				googleFitConnected();
			} else {
				Log.i(TAG, "user has NOT given Google Fit permission");
				mFitHelper.disableFitIntegration();
			}
		} else if (requestCode == SHOW_WEEKLY_AGENDA) {
			if (resultCode == RESULT_OK && data != null && data.getBooleanExtra("OpenContentLibrary", false)) {
				tabs.getTabAt(INDEX_EXERCISE).select();
			}
		} else if (requestCode == AccountActivity.SIGN_OUT) {
			if (resultCode == RESULT_OK) {
				signOut();
			} else if (data != null && data.hasExtra("com.valleria.activities.UserEditActivity.STEPS")) {
				updateDailyStepsTarget(data.getStringExtra("com.valleria.activities.UserEditActivity.STEPS"));
			}
		} else if (requestCode == FROM_PLUS_MENU) {
			if (resultCode == RESULT_OK) {
				switchToHomeTab();
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		// Back closes an open plus menu with animation. Otherwise the task goes to the background
		// and this activity is not finished.
		if (null != plusMenu && plusMenu.getVisibility() == VISIBLE) {
			dismissPlusMenuLayout(true);
		} else {
			moveTaskToBack(false);
		}
	}

	/**
	 * Clears image, community, analytics and crash-report state and invalidates the api login. It
	 * also stops Google Fit and the planned-entry checks, and removes the push token from the
	 * server and from Firebase. Last, it opens the landing screen and finishes.
	 */
	public void signOut() {
		ImageTools.clearMemCache();
		Preferences.setMyCommunities(this, "");
		((ValleRiaApplication) getApplication()).setFreUserToAnalytics(false);
		UtilsKt.removeCommunitiesInAnalytics(this);

		FirebaseCrashlytics.getInstance().setUserId("");

		api.invalidateLogin();

		// unset banner comparison cache
		Preferences.saveBanners(this, new ArrayList<>());
		// deactivate google fit
		fitPrefs.deactivate();
		fitPrefs.resetFirstUse();
		// disable planned entry notifications
		PeriodicPlannedEntriesCheckWorker.cancelPlannedEntriesCheck(getApplicationContext());

		if (Tools.isFacebookSupported()) {
			LoginManager.getInstance().logOut();
		}

		unregisterPushToken();
		// Firebase token deletion runs on an io worker thread, not on the main thread.
		Schedulers.io().createWorker().schedule(() -> FirebaseMessaging.getInstance().deleteToken());

		startActivity(new Intent(this, OnboardingLandingActivity.class));
		finish();
	}

	private void unregisterPushToken() {
		// Passes the stored fcm_token, or null when there is none. Forgetting
		// last-seen-notification makes the id tracking in updateNotificationsStatus start again
		// from 0.
		PushNotificationService.deleteToken(prefs.getString("fcm_token", null), api, prefs);
		prefs.edit().remove("last-seen-notification").apply();
	}

	public void updateMyData() {
		updateMyData(false);
	}

	/**
	 * Prefetches cheer types and sport categories and discards the results. Cheer types wait 1 s
	 * when delay is set; sport categories always wait 5 s.
	 */
	private void updateMyData(boolean delay) {
		if (!api.isSignedIn()) {
			return;
		}
		support.subscribe(api.cheerTypes().delay(delay ? 1 : 0, TimeUnit.SECONDS), on -> {
		});
		support.subscribe(api.sportCategories().delay(5, TimeUnit.SECONDS), on -> {
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Check the device to make sure it has the Google Play Services APK. If
	 * it doesn't, display a dialog that allows users to download the APK from
	 * the Google Play Store or enable it in the device's system settings.
	 */
	private boolean checkPlayServices() {
		GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
		int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);

		// Resolvable errors show the Play Services dialog under GOOGLE_PLAY_SERVICES, and other
		// errors finish the activity. Both report false, so push registration is skipped.
		if (resultCode != ConnectionResult.SUCCESS) {

			if (apiAvailability.isUserResolvableError(resultCode)) {
				Dialog dialog = apiAvailability.getErrorDialog(this, resultCode, GOOGLE_PLAY_SERVICES);
				dialog.show();
			} else {

				Log.i(TAG, "This device is not supported.");
				finish();
			}

			return false;
		}

		return true;
	}

	/**
	 * Gets the current registration token for application on FCM Service.
	 *
	 * @return registration token, or empty string if there is no existing
	 *         registration token.
	 */
	private String getFCMToken() {

		String registrationToken = prefs.getString("fcm_token", "");

		if (registrationToken.isEmpty()) {
			Log.i(TAG, "Registration not found.");
		}

		return registrationToken;
	}

	/**
	 * Stores the current version code of the application.
	 *
	 * @return whether the app version has changed since the last run.
	 */
	private boolean hasAppVersionChanged() {

		// The Integer.MIN_VALUE default makes the first call after install report a change. The
		// new version is stored at once, so a second call reports none.
		int registeredVersion = prefs.getInt("app_version", Integer.MIN_VALUE);
		int currentVersion = ApplicationVersionChecker.getCurrentAppVersion(this);

		if (registeredVersion != currentVersion) {
			Log.i(TAG, "App version changed from " + registeredVersion + " to " + currentVersion);

			prefs.edit().putInt("app_version", currentVersion).apply();
		}

		return registeredVersion != currentVersion;
	}

	/**
	 * Fetches the FCM token on a background thread and registers it.
	 */
	private void getPushTokenInBackground() {

		// Asks Firebase for the token from a dedicated io worker. When the task finishes, the
		// listener clears the registration guard and releases the worker before it looks at the
		// result. Without an executor argument, that listener runs on the main thread. A failed
		// fetch is only logged; a token is passed to PushNotificationService.onFCMToken.
		final Scheduler.Worker worker = Schedulers.io().createWorker();
		worker.schedule(() -> FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {

			pushRegistrationCheckOngoing = false;
			// The io worker's thread goes back to the pool once the fetch has answered.
			worker.unsubscribe();

			if (!task.isSuccessful()) {
				Log.w(TAG, "Fetching FCM registration token failed", task.getException());
				return;
			}

			PushNotificationService.onFCMToken(task.getResult(), getBaseContext(), api);
		}));
	}

	/**
	 * Adds per-tab behaviour on top of the pager sync. It swaps selected and plain icons, sends a
	 * tab analytics event, cancels search away from the library tab, and shows each action-bar
	 * item only on its own tab.
	 */
	private class TabSelectedListener implements TabLayout.OnTabSelectedListener {
		@Override
		public void onTabSelected(TabLayout.Tab tab) {
			setTabIcon(tab, true);
			((ValleRiaApplication) getApplication()).sendEvent("tab", "tab-" + tabEventName(tab.getPosition()));
			if (tab.getPosition() == INDEX_HOME) {
				tab.setIcon(R.drawable.ic_tab_home_selected);
			}
			if (tab.getPosition() != INDEX_EXERCISE) {
				cancelSearch();
			}
			// Opening communities saves the banners, refreshes the page without banners and clears
			// the changed-banners flag, so the badge drops that one.
			if (tab.getPosition() == INDEX_COMMUNITIES) {
				performCommunitiesOperation(CommunitiesFragment::saveBanners);
				refreshCommunities(false);
				bannersWithDifferentContent = false;
				updateCommunityIcon();
			}
			// The hero card ad is offered only while the wellbeing tab carries a badge.
			if (tab.getPosition() == INDEX_WELLBEING && null != tab.getBadge()) {
				performWellbeingOperation(WellbeingFragment::showHeroCardAdIfNecessary);
			}
			if (searchMenuItem != null) {
				searchMenuItem.setVisible(tab.getPosition() == INDEX_EXERCISE);
			}
			if (notificationsMenuItem != null) {
				notificationsMenuItem.setVisible(tab.getPosition() == INDEX_HOME);
			}

			updatePointSystemScore(getFirstPointSystem()); // Does its own visibility checks.
			updatePageTitle(tab.getPosition());
		}

		@Override
		public void onTabUnselected(TabLayout.Tab tab) {
			setTabIcon(tab, false);
		}

		@Override
		public void onTabReselected(TabLayout.Tab tab) {
			((ValleRiaApplication) getApplication()).sendEvent("tab", "tab-reselected-" + tabEventName(tab.getPosition()));
			switch (tab.getPosition()) {
				case INDEX_COMMUNITIES:
					performCommunitiesOperation(CommunitiesFragment::scrollToTop);
					break;
				case INDEX_HOME:
					scrollToTopOfFeed();
					break;
				case INDEX_EXERCISE:
					performContentLibraryOperation(LibraryFragment::scrollToTop);
					break;
				case INDEX_WELLBEING:
					performWellbeingOperation(WellbeingFragment::scrollToTop);
					break;
			}
			AppBarLayout appBarLayout = findViewById(R.id.appbar);
			appBarLayout.setExpanded(true, true);
		}
	}

	/**
	 * The home page keeps its current title. Each other page sets its own title, and communities
	 * uses the shorter friends title under Tools.isMarsMars().
	 */
	private void updatePageTitle(int tabIndex) {
		switch (tabIndex) {
			case INDEX_HOME:
				break;
			case INDEX_COMMUNITIES:
				super.setTitle(getString(Tools.isMarsMars() ? R.string.friends : R.string.friends_and_communities));
				break;
			case INDEX_EXERCISE:
				super.setTitle(getString(R.string.content_library));
				break;
			case INDEX_WELLBEING:
				super.setTitle(getString(R.string.my_wellbeing));
				break;
		}
	}

	/**
	 * Swaps to the selected or plain drawable for the four page tabs, then tints every icon again
	 * so the new drawable gets the tint list.
	 */
	private void setTabIcon(TabLayout.Tab tab, Boolean selected) {
		switch (tab.getPosition()) {
			case INDEX_HOME:
				tab.setIcon(selected ? R.drawable.ic_tab_home_selected : R.drawable.ic_tab_home);
				break;
			case INDEX_COMMUNITIES:
				tab.setIcon(selected ? R.drawable.ic_tab_community_selected : R.drawable.ic_tab_community);
				break;
			case INDEX_EXERCISE:
				tab.setIcon(selected ? R.drawable.ic_tab_exercise_selected : R.drawable.ic_tab_exercise);
				break;
			case INDEX_WELLBEING:
				tab.setIcon(selected ? R.drawable.ic_tab_wellbeing_selected : R.drawable.ic_tab_wellbeing);
				break;
		}
		setTabColors();
	}

	/**
	 * Analytics suffixes; the "+" tab at position 2 falls to the default.
	 */
	private String tabEventName(int position) {
		String name;
		switch (position) {
			case INDEX_HOME:           name = "home"; break;
			case INDEX_COMMUNITIES:    name = "communities"; break;
			case INDEX_EXERCISE:       name = "library"; break;
			case INDEX_WELLBEING:      name = "account"; break;
			default:                   name = "impossible";
		}
		return name;
	}

	/**
	 * Creates a new fragment for each position. Its count of 5 must match the five tabs added in
	 * onCreate, with DummyFragment at the "+" position. Being static, it keeps no reference to the
	 * activity.
	 */
	private static class TitleFragmentAdapter extends FragmentStatePagerAdapter {
		TitleFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			switch (position) {
				case INDEX_HOME:            return new FeedsFragment();
				case INDEX_COMMUNITIES:     return new CommunitiesFragment();
				case INDEX_EXERCISE:        return new LibraryFragment();
				case INDEX_WELLBEING:       return new WellbeingFragment();
				default:                    return new DummyFragment();
			}
		}

		@Override
		public int getCount() {
			return 5;
		}
	}
}
