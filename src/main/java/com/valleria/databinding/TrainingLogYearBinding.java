/*
 * Binds the training_log_year layout. bind finds a Spinner and a TextView among the descendants of
 * the root and stores them, with the root cast to LinearLayout. inflate builds the layout,
 * optionally adds it to a parent, and then calls bind. If either view is absent, bind throws
 * NullPointerException naming the first missing id; the spinner is checked before the text view.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;

public final class TrainingLogYearBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Spinner spinnerTrainingLogYear;

    @NonNull
    public final TextView textViewTrainingLogWeek;

    private TrainingLogYearBinding(@NonNull LinearLayout rootView,
            @NonNull Spinner spinnerTrainingLogYear, @NonNull TextView textViewTrainingLogWeek) {
        this.rootView = rootView;
        this.spinnerTrainingLogYear = spinnerTrainingLogYear;
        this.textViewTrainingLogWeek = textViewTrainingLogWeek;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TrainingLogYearBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TrainingLogYearBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the inflated root, not the parent, comes back for bind.
        // Passing true for attachToParent with a null parent fails in addView.
        View root = inflater.inflate(R.layout.training_log_year, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TrainingLogYearBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the id of the first missing one is reported.
        int id;
        missingId: {
            id = R.id.spinner_training_log_year;
            Spinner spinnerTrainingLogYear = ViewBindings.findChildViewById(rootView, id);
            if (spinnerTrainingLogYear == null) {
                break missingId;
            }

            id = R.id.text_view_training_log_week;
            TextView textViewTrainingLogWeek = ViewBindings.findChildViewById(rootView, id);
            if (textViewTrainingLogWeek == null) {
                break missingId;
            }

            // The cast to LinearLayout comes after both lookups, so a root of another type throws
            // ClassCastException only once both views were found.
            return new TrainingLogYearBinding((LinearLayout) rootView, spinnerTrainingLogYear,
                    textViewTrainingLogWeek);
        }
        // id keeps the value assigned before the break, so the message names the view whose lookup
        // failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
