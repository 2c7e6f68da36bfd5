/*
 * Decides whether a recurring survey reminder is due, and shows the survey's reminder texts in a
 * full-screen dialog whose button opens RecurringSurveyActivity. newInstance stores the survey in
 * the fragment arguments, and onCreateView reads it back to fill the texts and wire the button.
 * Seen state is one survey id in default shared preferences. setSurveyReminderAsSeen writes it and
 * shouldShowSurveyReminder compares against it, so only the most recent id is remembered.
 */
package com.valleria.fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceManager;

import com.valleria.R;
import com.valleria.activities.RecurringSurveyActivity;
import com.valleria.content.api.PlannedSurvey;

import org.joda.time.LocalDate;

public class RecurringSurveyReminderDialogFragment extends DialogFragment {
    public static final String TAG = RecurringSurveyReminderDialogFragment.class.toString();

    private static final String SURVEY_DATA_KEY = "SurveyDataKey";
    private static final String SURVEY_ID_PREFERENCE_KEY = "SurveyIdPreferenceKey";

    public static RecurringSurveyReminderDialogFragment newInstance(PlannedSurvey survey) {
        Bundle args = new Bundle();
        args.putParcelable(SURVEY_DATA_KEY, survey);

        RecurringSurveyReminderDialogFragment fragment = new RecurringSurveyReminderDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Opens the survey activity directly rather than this dialog, then records the survey as seen,
     * so shouldShowSurveyReminder returns false for that id afterwards.
     */
    public static void show(AppCompatActivity activity, PlannedSurvey survey) {
        RecurringSurveyActivity.Companion.launch(activity, survey);
        setSurveyReminderAsSeen(activity, survey);
    }

    public static void setSurveyReminderAsSeen(Context context, PlannedSurvey survey) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(SURVEY_ID_PREFERENCE_KEY, survey.getId()).apply();
    }

    public static boolean shouldShowSurveyReminder(Context context, PlannedSurvey survey) {
        // Sticky survey is active AND we haven't seen it yet
        long lastSurveyId = PreferenceManager.getDefaultSharedPreferences(context).getLong(SURVEY_ID_PREFERENCE_KEY, -1L);
        // When no id was ever stored the read yields -1, so any active survey passes. Once its id
        // is saved, the reminder stays hidden until a survey with another id arrives.
        return survey.getId() != lastSurveyId && isRecurringSurveyActive(survey);
    }

    public static boolean isRecurringSurveyActive(PlannedSurvey plannedSurvey) {
        // A survey dated 5 days ago with stickyDays 7 ends 2 days from now and is active. With
        // stickyDays 5 the end lands on today, isAfter returns false, and it is inactive.
        return plannedSurvey.getDate().plusDays(plannedSurvey.getStickyDays()).isAfter(LocalDate.now());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View contentView = inflater.inflate(R.layout.recurring_survey_notifier_dialog, container, false);

        Toolbar toolbar = (Toolbar) contentView.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(view -> dismiss());

        Button startRecurringSurveyButton = (Button) contentView.findViewById(R.id.start_recurring_survey_button);
        // The listener is cleared first, so the button does nothing unless a survey is found in
        // the arguments below.
        startRecurringSurveyButton.setOnClickListener(null);

        if (getArguments() != null) {
            PlannedSurvey survey = getArguments().getParcelable(SURVEY_DATA_KEY);

            if (survey != null) {
                TextView surveyTitle = (TextView) contentView.findViewById(R.id.recurring_survey_title);
                TextView surveyDescription = (TextView) contentView.findViewById(R.id.recurring_survey_description);
                TextView surveyNote = (TextView) contentView.findViewById(R.id.recurring_survey_note);

                surveyTitle.setText(survey.getReminderTitle());
                surveyDescription.setText(survey.getReminderDescription());
                surveyNote.setText(survey.getReminderFooter());
                startRecurringSurveyButton.setText(survey.getReminderButton());
                startRecurringSurveyButton.setOnClickListener(v -> {
                    RecurringSurveyActivity.Companion.launch(getContext(), survey);
                    dismiss();
                });
            }
        } else {
            // Without arguments the dialog is dismissed. If the arguments hold no survey, the
            // layout's own texts remain and the button stays inert.
            dismiss();
        }
        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // The dialog is resized in onStart to fill the screen in both directions. getDialog
            // can be null when the fragment is not shown as a dialog.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
