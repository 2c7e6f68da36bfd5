/*
 * Binds the wellbeing_week_exercises_progress layout: a LinearLayout root with a date label and
 * two ProgressBars, one for endurance and one for mobility. The inflate overloads build the view
 * hierarchy and then pass it to bind. bind verifies the date, endurance and mobility IDs in that
 * order. The first absent view ends the call with a NullPointerException that carries its resource
 * name.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;

public final class WellbeingWeekExercisesProgressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView date;

  /**
   * The endurance and mobility bars are separate views, so a caller sets each one's progress
   * independently.
   */
  @NonNull
  public final ProgressBar progressEndurance;

  @NonNull
  public final ProgressBar progressMobility;

  private WellbeingWeekExercisesProgressBinding(@NonNull LinearLayout rootView,
      @NonNull TextView date, @NonNull ProgressBar progressEndurance,
      @NonNull ProgressBar progressMobility) {
    this.rootView = rootView;
    this.date = date;
    this.progressEndurance = progressEndurance;
    this.progressMobility = progressMobility;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WellbeingWeekExercisesProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WellbeingWeekExercisesProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that attaching happens at most once, by the addView below.
    View root = inflater.inflate(R.layout.wellbeing_week_exercises_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WellbeingWeekExercisesProgressBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is the single exit for failures: a null from any lookup breaks here,
    // skipping construction.
    missingId: {
      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.progress_endurance;
      ProgressBar progressEndurance = ViewBindings.findChildViewById(rootView, id);
      if (progressEndurance == null) {
        break missingId;
      }

      id = R.id.progress_mobility;
      ProgressBar progressMobility = ViewBindings.findChildViewById(rootView, id);
      if (progressMobility == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root. The three found views are stored exactly as
      // returned by the lookups.
      return new WellbeingWeekExercisesProgressBinding((LinearLayout) rootView, date,
          progressEndurance, progressMobility);
    }
    // Converts the failing numeric ID to a readable resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
