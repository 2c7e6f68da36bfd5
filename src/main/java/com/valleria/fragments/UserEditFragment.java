/*
 * Form screen for editing a user's profile and saving it to the server. The user arrives in the
 * launching activity's intent, or from saved state after recreation. Its values are mapped onto
 * text fields, spinners and a birthday button. On the save menu item, putUser maps the widgets
 * back onto the same object, stores the steps target in GoogleFitPreferences and sends the user
 * through ValleRiaAPI2. The saved user is then returned to the calling activity as its result. A
 * Progress keyed "edit" drives the refresh indicator and the save item's enabled state while a
 * save runs.
 */
package com.valleria.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valleria.R;
import com.valleria.activities.HeiaLoadingSupport;
import com.valleria.content.api.ApiTools;
import com.valleria.content.api.ValleRiaAPI2;
import com.valleria.content.api.User;
import com.valleria.rx.Progress;
import com.valleria.services.fit.GoogleFitPreferences;
import com.valleria.utilities.Tools;
import com.valleria.widgets.EntryDatePicker;

import java.util.ArrayList;

import org.joda.time.LocalDate;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class UserEditFragment extends Fragment {

    private final static Class TAG = UserEditFragment.class;

    private SwipeRefreshLayout swipeRefreshLayout;
    private User user;
    private Spinner units;
    private Spinner privacy;
    private Spinner locationPrivacy;
    private Spinner gender;
    private EditText firstName;
    private EditText lastName;
    private EditText mySports;
    private EditText recordsAndHighlights;
    private Button birthday;
    private Spinner sleepTarget;
    private EditText dailyStepsTarget;
    private MenuItem saveMenuItem;
    private GoogleFitPreferences fitPreferences;

    /**
     * Progress calls showProgress and hideProgress around tracked work; the "edit" key lets
     * putUser refuse a second save while one is in flight.
     */
    private Progress progress = new Progress(this::showProgress, this::hideProgress);
    /**
     * Holds the save subscription so onDestroy can unsubscribe it and a late result does not reach
     * a destroyed fragment.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fitPreferences = new GoogleFitPreferences(getContext());
        // The first creation reads the user from the intent. After recreation, the copy from
        // onSaveInstanceState is used instead, which keeps a birthday picked before the
        // recreation.
        if (savedInstanceState == null) {
            Intent intent =  getActivity().getIntent();
            user = intent.getParcelableExtra("com.valleria.activities.UserEditActivity.USER");
        } else {
            // Lets the Bundle unmarshal the app's User Parcelable with the activity's class
            // loader.
            savedInstanceState.setClassLoader(getActivity().getClassLoader());
            user = savedInstanceState.getParcelable("user");
        }
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup layout = (ViewGroup)inflater.inflate(R.layout.user_form, container, false);
        swipeRefreshLayout = (SwipeRefreshLayout)layout.findViewById(R.id.swipe_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.refresh1);
        // The swipe layout serves only as a busy indicator; pull-to-refresh is turned off.
        swipeRefreshLayout.setEnabled(false);

        firstName = (EditText)layout.findViewById(R.id.edit_text_user_form_first_name);
        lastName = (EditText)layout.findViewById(R.id.edit_text_user_form_last_name);
        units = (Spinner)layout.findViewById(R.id.spinner_user_form_units);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(), R.array.unit_options, android.R.layout.simple_spinner_item);
        units.setAdapter(adapter);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        privacy = (Spinner)layout.findViewById(R.id.spinner_user_form_privacy);
        adapter = ArrayAdapter.createFromResource(getActivity(), R.array.privacy_options, android.R.layout.simple_spinner_item);
        privacy.setAdapter(adapter);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        locationPrivacy = (Spinner)layout.findViewById(R.id.spinner_user_form_location_privacy);
        adapter = ArrayAdapter.createFromResource(getActivity(), R.array.location_privacy_options, android.R.layout.simple_spinner_item);
        locationPrivacy.setAdapter(adapter);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        birthday = (Button)layout.findViewById(R.id.button_user_form_birthday);
        birthday.setOnClickListener(view->{
            // Opens the picker at the user's current birthday with 1910-01-01 as the earliest
            // date; the chosen date goes to birthdaySelected.
            new EntryDatePicker(getContext(), user.getBirthday(), false, new LocalDate(1910, 1, 1), this::birthdaySelected).show();
        });
        gender = (Spinner)layout.findViewById(R.id.spinner_user_form_gender);
        adapter = ArrayAdapter.createFromResource(getActivity(), R.array.gender_options, android.R.layout.simple_spinner_item);
        gender.setAdapter(adapter);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        mySports = (EditText) layout.findViewById(R.id.edit_text_user_form_my_sports);
        recordsAndHighlights = (EditText) layout.findViewById(R.id.edit_text_user_form_records_and_highlights);

        sleepTarget = (Spinner)layout.findViewById(R.id.spinner_user_form_sleep_target);
        ArrayAdapter<String> sleepTargetAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, makeSleepTargetOptions());
        sleepTarget.setAdapter(sleepTargetAdapter);
        sleepTargetAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        dailyStepsTarget = layout.findViewById(R.id.edit_text_user_form_steps_target);

        // Widgets are filled from the user only on first creation; after recreation the state the
        // framework restored into them is left as it is.
        if (savedInstanceState == null) {
            firstName.setText(Tools.selfOrEmptyString(user.getFirstName()));
            lastName.setText(Tools.selfOrEmptyString(user.getLastName()));
            // Index 0 is metric; any other stored value, including null, shows imperial.
            units.setSelection("metric".equals(user.getMeasurementUnits()) ? 0 : 1);
            // all_users maps to 0 and friends to 2; any other value, such as
            // friends_and_colleagues, maps to 1. putUser uses the inverse mapping.
            if ("all_users".equals(user.getPrivacy())) {
                privacy.setSelection(0);
            } else if ("friends".equals(user.getPrivacy())) {
                privacy.setSelection(2);
            } else {
                privacy.setSelection(1);
            }

            // inherit maps to 0 and friends to 1; anything else maps to 2, which putUser saves as
            // nobody.
            if ("inherit".equals(user.getLocationPrivacy())) {
                locationPrivacy.setSelection(0);
            } else if ("friends".equals(user.getLocationPrivacy())) {
                locationPrivacy.setSelection(1);
            } else {
                locationPrivacy.setSelection(2);
            }

            // Unknown or missing gender maps to 0, which putUser saves as an empty string.
            if ("female".equals(user.getGender())) {
                gender.setSelection(1);
            } else if ("male".equals(user.getGender())){
                gender.setSelection(2);
            } else {
                gender.setSelection(0);
            }

            // Converts minutes to an option index: 480 gives (480 - 240) / 15 = 16, the "8:00"
            // entry. Minutes off the 15-minute grid are truncated by integer division.
            sleepTarget.setSelection((user.getSleepTarget() - 240) / 15);
            mySports.setText(Tools.selfOrEmptyString(user.getMySports()));
            recordsAndHighlights.setText(Tools.selfOrEmptyString(user.getRecordsAndHighlights()));

            // The steps target shown comes from GoogleFitPreferences, not from the user object.
            dailyStepsTarget.setText(String.valueOf(fitPreferences.getDailyStepsTarget()));
        }

        // Runs in both branches because the button text is derived from user, which holds any
        // birthday picked before recreation.
        propagateBirthdayToUI();

        return layout;
    }

    private void propagateBirthdayToUI(){
        // An unset birthday, as judged by ApiTools.isSet, leaves the button blank.
        birthday.setText(ApiTools.isSet(user.getBirthday()) ? Tools.toLongDayOfWeekAndShortDateString(getContext(), user.getBirthday()) : "");
    }

    /**
     * Builds 33 labels from 240 to 720 minutes in 15-minute steps, "4:00" through "12:00". For
     * example, 255 gives 255/60 = 4 and 255%60 = 15, so "4:15". The entry at index i stands for
     * 240 + 15i minutes.
     */
    private ArrayList<String> makeSleepTargetOptions(){
        ArrayList<String> list = new ArrayList<>();
        for(int i=240; i<=720; i+=15){
            list.add(String.format("%d:%02d", i/60, i%60));
        }
        return list;
    }

    private void birthdaySelected(LocalDate date){
        // Only the in-memory user changes; nothing is sent until putUser runs.
        user.setBirthday(date);
        propagateBirthdayToUI();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The whole user is saved because the birthday lives only on this object, not in any
        // widget.
        outState.putParcelable("user", user);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.user_edit, menu);
        // Kept so the progress callbacks can disable and re-enable saving; it stays null until the
        // menu is created.
        saveMenuItem = menu.findItem(R.id.menu_save);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_save) {
            if (user != null) {
                putUser();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        subscriptions.clear();
        super.onDestroy();
    }

    private void putUser() {
        // Does nothing without a user or while an "edit" save is still running, so repeated taps
        // do not send duplicate saves.
        if (user != null && !progress.isOngoing("edit")) {

            // An empty field keeps the previously stored steps target
            String stepsText = dailyStepsTarget.getText().toString();
            if (!stepsText.isEmpty()) {
                // The preference is written at once, before the server save starts. Text that is
                // not a valid int makes parseInt throw NumberFormatException.
                fitPreferences.setDailyStepsTarget(Integer.parseInt(stepsText));
            }
            // Reading back from preferences means an empty field sends the previously stored
            // target.
            user.setDailyStepsTarget(fitPreferences.getDailyStepsTarget());

            user.setFirstName(firstName.getText().toString());
            user.setLastName(lastName.getText().toString());
            // Maps each spinner position back to the value that onCreateView mapped to that
            // position.
            int unitIdx = units.getSelectedItemPosition();
            user.setMeasurementUnits(unitIdx == 0 ? "metric" : "imperial");
            int privacyIdx = privacy.getSelectedItemPosition();
            switch (privacyIdx) {
                case 0:
                    user.setPrivacy("all_users");
                    break;
                case 1:
                    user.setPrivacy("friends_and_colleagues");
                    break;
                default:
                    user.setPrivacy("friends");
                    break;
            }

            int locationPrivacyIdx = locationPrivacy.getSelectedItemPosition();
            switch (locationPrivacyIdx) {
                case 0:
                    user.setLocationPrivacy("inherit");
                    break;
                case 2:
                    user.setLocationPrivacy("nobody");
                    break;
                default:
                    user.setLocationPrivacy("friends");
                    break;
            }

            int genderIdx = gender.getSelectedItemPosition();
            switch (genderIdx){
                case 1:
                    user.setGender("female");
                    break;
                case 2:
                    user.setGender("male");
                    break;
                default:
                    user.setGender("");
                    break;
            }

            // The inverse of the conversion in onCreateView; for example, index 16 gives 16 * 15 +
            // 240 = 480 minutes.
            user.setSleepTarget(sleepTarget.getSelectedItemPosition() * 15 + 240);

            user.setMySports(mySports.getText().toString());
            user.setRecordsAndHighlights(recordsAndHighlights.getText().toString());

            ValleRiaAPI2 api = ValleRiaAPI2.get(getActivity().getApplication());
            // The save is tracked under "edit" so the indicator shows and the save item is
            // disabled. The first emitted user is taken and delivered on the main thread. Errors
            // go to HeiaLoadingSupport.handleException.
            subscriptions.add(progress.start(api.save(user), "edit").take(1).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::userSaveFinished, (e)-> HeiaLoadingSupport.handleException(getActivity(), e)));
        }
    }

    /**
     * Returns the User emitted by the save under the same extra key the form was opened with. The
     * raw steps text is added only when non-empty. Then the activity is finished with RESULT_OK.
     */
    private void userSaveFinished(User user) {
        Activity activity = getActivity();
        Intent result = new Intent();

        result.putExtra("com.valleria.activities.UserEditActivity.USER", user);

        if (!dailyStepsTarget.getText().toString().isEmpty()) {
            result.putExtra("com.valleria.activities.UserEditActivity.STEPS", dailyStepsTarget.getText().toString());
        }
        activity.setResult(Activity.RESULT_OK, result);
        activity.finish();
    }

    private void showProgress() {
        // Starts the refresh indicator and disables the save item; the null check covers a save
        // started before the menu exists.
        Tools.setRefreshing(swipeRefreshLayout, true);
        if (saveMenuItem != null) {
            saveMenuItem.setEnabled(false);
        }
    }

    private void hideProgress() {
        // Both views are checked for null because the Progress callbacks are not tied to the view
        // and menu lifecycle.
        if (swipeRefreshLayout != null) {
            Tools.setRefreshing(swipeRefreshLayout, false);
        }
        if (saveMenuItem != null) {
            saveMenuItem.setEnabled(true);
        }
    }
}
