/*
 * Binds the wellbeing_week_streak layout: a LinearLayout root with a date label and a nested
 * weekStreak LinearLayout. Both inflate overloads create the views and finish in bind. bind checks
 * date before week_streak and throws a NullPointerException carrying the resource name of the
 * first absent one.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;

public final class WellbeingWeekStreakBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView date;

  /**
   * Bound only as a container; anything inside it is not captured by this binding.
   */
  @NonNull
  public final LinearLayout weekStreak;

  private WellbeingWeekStreakBinding(@NonNull LinearLayout rootView, @NonNull TextView date,
      @NonNull LinearLayout weekStreak) {
    this.rootView = rootView;
    this.date = date;
    this.weekStreak = weekStreak;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WellbeingWeekStreakBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WellbeingWeekStreakBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation; the optional addView below attaches it to a parent, which must then be
    // non-null.
    View root = inflater.inflate(R.layout.wellbeing_week_streak, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WellbeingWeekStreakBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block, so construction happens only when both views
    // exist.
    missingId: {
      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.week_streak;
      LinearLayout weekStreak = ViewBindings.findChildViewById(rootView, id);
      if (weekStreak == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout root.
      return new WellbeingWeekStreakBinding((LinearLayout) rootView, date, weekStreak);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
