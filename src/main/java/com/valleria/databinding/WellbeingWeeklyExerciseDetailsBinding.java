/*
 * Binds the wellbeing_weekly_exercise_details layout, a LinearLayout root with a date label and
 * two parallel groups for endurance and mobility. Each group has a checkmark image plus count and
 * duration text views. Callers inflate through either overload or bind an existing view. bind
 * resolves all seven IDs in a fixed order, date first and the mobility duration last. The first
 * absent ID aborts with a NullPointerException naming it, and only a complete set yields a binding
 * whose final fields never change.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;

public final class WellbeingWeeklyExerciseDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView date;

  /**
   * The two checkmark images are separate views, so each group's checkmark is shown or changed on
   * its own.
   */
  @NonNull
  public final ImageView enduranceCheckmark;

  @NonNull
  public final ImageView mobilityCheckmark;

  /**
   * The count and duration of each group are separate text views, giving four value fields in all,
   * one per group and measure.
   */
  @NonNull
  public final TextView valueEnduranceCount;

  @NonNull
  public final TextView valueEnduranceDuration;

  @NonNull
  public final TextView valueMobilityCount;

  @NonNull
  public final TextView valueMobilityDuration;

  private WellbeingWeeklyExerciseDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView date, @NonNull ImageView enduranceCheckmark,
      @NonNull ImageView mobilityCheckmark, @NonNull TextView valueEnduranceCount,
      @NonNull TextView valueEnduranceDuration, @NonNull TextView valueMobilityCount,
      @NonNull TextView valueMobilityDuration) {
    this.rootView = rootView;
    this.date = date;
    this.enduranceCheckmark = enduranceCheckmark;
    this.mobilityCheckmark = mobilityCheckmark;
    this.valueEnduranceCount = valueEnduranceCount;
    this.valueEnduranceDuration = valueEnduranceDuration;
    this.valueMobilityCount = valueMobilityCount;
    this.valueMobilityDuration = valueMobilityDuration;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WellbeingWeeklyExerciseDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WellbeingWeeklyExerciseDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching, and the addView below attaches it only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.wellbeing_weekly_exercise_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WellbeingWeeklyExerciseDetailsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order. If date is absent, the error names date even if later
    // views are absent too, because the block breaks on the first null.
    missingId: {
      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.endurance_checkmark;
      ImageView enduranceCheckmark = ViewBindings.findChildViewById(rootView, id);
      if (enduranceCheckmark == null) {
        break missingId;
      }

      id = R.id.mobility_checkmark;
      ImageView mobilityCheckmark = ViewBindings.findChildViewById(rootView, id);
      if (mobilityCheckmark == null) {
        break missingId;
      }

      id = R.id.value_endurance_count;
      TextView valueEnduranceCount = ViewBindings.findChildViewById(rootView, id);
      if (valueEnduranceCount == null) {
        break missingId;
      }

      id = R.id.value_endurance_duration;
      TextView valueEnduranceDuration = ViewBindings.findChildViewById(rootView, id);
      if (valueEnduranceDuration == null) {
        break missingId;
      }

      id = R.id.value_mobility_count;
      TextView valueMobilityCount = ViewBindings.findChildViewById(rootView, id);
      if (valueMobilityCount == null) {
        break missingId;
      }

      id = R.id.value_mobility_duration;
      TextView valueMobilityDuration = ViewBindings.findChildViewById(rootView, id);
      if (valueMobilityDuration == null) {
        break missingId;
      }

      // Assumes a LinearLayout root. The seven views go to the constructor in the same order as
      // the fields.
      return new WellbeingWeeklyExerciseDetailsBinding((LinearLayout) rootView, date,
          enduranceCheckmark, mobilityCheckmark, valueEnduranceCount, valueEnduranceDuration,
          valueMobilityCount, valueMobilityDuration);
    }
    // id holds the last ID assigned before the break, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
