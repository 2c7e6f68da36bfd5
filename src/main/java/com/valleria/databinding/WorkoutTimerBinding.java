/*
 * Binds the workout timer layout: a pause button and two text views found by ID, plus the
 * ConstraintLayout root, which is also exposed as viewPager. Both inflate overloads end in bind.
 * The first missing child makes bind throw a NullPointerException naming its ID, so a returned
 * instance has every field set.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;

public final class WorkoutTimerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button pauseButton;

  @NonNull
  public final TextView remainingTime;

  @NonNull
  public final TextView timer;

  /**
   * The same object as the root, assigned from it in bind without a lookup.
   */
  @NonNull
  public final ConstraintLayout viewPager;

  private WorkoutTimerBinding(@NonNull ConstraintLayout rootView, @NonNull Button pauseButton,
      @NonNull TextView remainingTime, @NonNull TextView timer,
      @NonNull ConstraintLayout viewPager) {
    this.rootView = rootView;
    this.pauseButton = pauseButton;
    this.remainingTime = remainingTime;
    this.timer = timer;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorkoutTimerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorkoutTimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the new root for bind. A true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.workout_timer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorkoutTimerBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the labeled block, leaving its ID in "id" for the error.
    int id;
    missingId: {
      // The lookup order is pause_button, remaining_time, timer. For example, with remaining_time
      // absent, the break leaves id at R.id.remaining_time and timer is never checked.
      id = R.id.pause_button;
      Button pauseButton = ViewBindings.findChildViewById(rootView, id);
      if (pauseButton == null) {
        break missingId;
      }

      id = R.id.remaining_time;
      TextView remainingTime = ViewBindings.findChildViewById(rootView, id);
      if (remainingTime == null) {
        break missingId;
      }

      id = R.id.timer;
      TextView timer = ViewBindings.findChildViewById(rootView, id);
      if (timer == null) {
        break missingId;
      }

      // Comes after all three lookups, so a root that is not a ConstraintLayout fails here with
      // ClassCastException only when every child was found.
      ConstraintLayout viewPager = (ConstraintLayout) rootView;

      return new WorkoutTimerBinding((ConstraintLayout) rootView, pauseButton, remainingTime,
          timer, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
