/*
 * Shows a dialog that turns Google Fit step counting on or off and lets the user edit the daily
 * steps target, prefilled from the saved preferences. The positive button activates the
 * preferences and stores a valid new target. The negative button deactivates them. Both buttons
 * then call checkFitness on the hosting MainActivity. The dialog cannot be cancelled, so one of
 * the two buttons must be chosen.
 */
package com.valleria.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.valleria.R;
import com.valleria.activities.MainActivity;
import com.valleria.services.fit.GoogleFitPreferences;
import com.valleria.utilities.Log;

public class GoogleFitLoginDialog extends DialogFragment {
    public static final String TAG = "GoogleFitLoginDialog";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Log.i(GoogleFitLoginDialog.class, "Showing Google Fit activation dialog");
        // The host is cast to MainActivity, so showing this dialog from any other activity throws
        // ClassCastException.
        MainActivity parent = (MainActivity) getActivity();
        GoogleFitPreferences prefs = parent.getFitPrefs();

        // Back and outside touches cannot dismiss the dialog without one of the buttons running.
        setCancelable(false);

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.start_counting_steps_dialog, null);
        EditText dailyGoalInput = (EditText) dialogView.findViewById(R.id.edit_text_daily_steps_target);
        dailyGoalInput.setText(String.valueOf(prefs.getDailyStepsTarget()));

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setView(dialogView)
                .setPositiveButton(getText(R.string.activate_pedometer), (dialog, id) -> {
                    Log.i(GoogleFitLoginDialog.class, "user wants to integrate with Fit");
                    prefs.activate();
                    // The target is read from the dialog's own view at click time, so it reflects
                    // the user's edits.
                    EditText goalView = (EditText) ((AlertDialog) dialog).findViewById(R.id.edit_text_daily_steps_target);

                    try {
                        int goal = Integer.parseInt(goalView.getText().toString());

                        // Targets below 100 are ignored: "50" keeps the old target, while "8000"
                        // is stored and then rechecked. Empty or non-numeric text throws from
                        // parseInt and is swallowed below.
                        if (goal >= 100) {
                            prefs.setDailyStepsTarget(goal);
                            parent.checkDailyStepsTarget();
                        }
                    } catch (Exception e) {
                        // keep the previous target on invalid input
                    }

                    // Runs after activation whether or not the target changed.
                    parent.checkFitness();
                })
                .setNegativeButton(getText(R.string.discard), (dialog, id) -> {
                    prefs.deactivate();
                    parent.checkFitness();
                });

        return builder.create();
    }
}
