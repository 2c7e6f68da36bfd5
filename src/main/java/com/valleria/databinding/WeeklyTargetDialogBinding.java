/*
 * Exposes the weekly_target_dialog layout: a LinearLayout root with an amount EditText and a
 * RadioGroup, plus three RadioButtons for distance, exercises and hours. inflate builds the tree
 * and passes it to bind, which resolves all five views by ID in a fixed order. bind returns a
 * binding only when every one exists; otherwise it throws a NullPointerException naming the first
 * missing ID.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;

public final class WeeklyTargetDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editTextWeeklyTargetAmount;

  /**
   * The group and its buttons are separate fields; bind checks each by its own ID and does not
   * verify that the buttons sit inside this group.
   */
  @NonNull
  public final RadioGroup radioButtonGroupWeeklyTargetUnit;

  @NonNull
  public final RadioButton radioButtonWeeklyTargetDistance;

  @NonNull
  public final RadioButton radioButtonWeeklyTargetExercises;

  @NonNull
  public final RadioButton radioButtonWeeklyTargetHours;

  private WeeklyTargetDialogBinding(@NonNull LinearLayout rootView,
      @NonNull EditText editTextWeeklyTargetAmount,
      @NonNull RadioGroup radioButtonGroupWeeklyTargetUnit,
      @NonNull RadioButton radioButtonWeeklyTargetDistance,
      @NonNull RadioButton radioButtonWeeklyTargetExercises,
      @NonNull RadioButton radioButtonWeeklyTargetHours) {
    this.rootView = rootView;
    this.editTextWeeklyTargetAmount = editTextWeeklyTargetAmount;
    this.radioButtonGroupWeeklyTargetUnit = radioButtonGroupWeeklyTargetUnit;
    this.radioButtonWeeklyTargetDistance = radioButtonWeeklyTargetDistance;
    this.radioButtonWeeklyTargetExercises = radioButtonWeeklyTargetExercises;
    this.radioButtonWeeklyTargetHours = radioButtonWeeklyTargetHours;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WeeklyTargetDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeeklyTargetDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false for the inflater call, so the parent just provides layout
    // parameters. The explicit addView attaches when asked and requires a non-null parent.
    View root = inflater.inflate(R.layout.weekly_target_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeeklyTargetDialogBinding bind(@NonNull View rootView) {
    int id;
    // Checking order is amount, group, then distance, exercises and hours. A layout lacking only
    // the hours button passes four lookups and fails with id equal to
    // R.id.radio_button_weekly_target_hours.
    missingId: {
      id = R.id.edit_text_weekly_target_amount;
      EditText editTextWeeklyTargetAmount = ViewBindings.findChildViewById(rootView, id);
      if (editTextWeeklyTargetAmount == null) {
        break missingId;
      }

      id = R.id.radio_button_group_weekly_target_unit;
      RadioGroup radioButtonGroupWeeklyTargetUnit = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonGroupWeeklyTargetUnit == null) {
        break missingId;
      }

      id = R.id.radio_button_weekly_target_distance;
      RadioButton radioButtonWeeklyTargetDistance = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonWeeklyTargetDistance == null) {
        break missingId;
      }

      id = R.id.radio_button_weekly_target_exercises;
      RadioButton radioButtonWeeklyTargetExercises = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonWeeklyTargetExercises == null) {
        break missingId;
      }

      id = R.id.radio_button_weekly_target_hours;
      RadioButton radioButtonWeeklyTargetHours = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonWeeklyTargetHours == null) {
        break missingId;
      }

      // The root cast to LinearLayout runs only after all five lookups succeed, so a wrong root
      // type surfaces as ClassCastException rather than a missing-ID error.
      return new WeeklyTargetDialogBinding((LinearLayout) rootView, editTextWeeklyTargetAmount,
          radioButtonGroupWeeklyTargetUnit, radioButtonWeeklyTargetDistance,
          radioButtonWeeklyTargetExercises, radioButtonWeeklyTargetHours);
    }
    // The resource name makes the message readable; the exception type is NullPointerException
    // even though the cause is a missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
