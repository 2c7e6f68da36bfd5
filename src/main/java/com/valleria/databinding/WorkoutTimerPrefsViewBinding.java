/*
 * Binds a preferences layout rooted in a NestedScrollView and exposes its list, remaining time
 * text and start button. Both inflate overloads end in bind, which finds the three children in a
 * fixed order and throws a NullPointerException naming the first missing one. A returned binding
 * therefore always holds all three views.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;

public final class WorkoutTimerPrefsViewBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ListView list;

  @NonNull
  public final TextView remainingTime;

  @NonNull
  public final Button startButton;

  private WorkoutTimerPrefsViewBinding(@NonNull NestedScrollView rootView, @NonNull ListView list,
      @NonNull TextView remainingTime, @NonNull Button startButton) {
    this.rootView = rootView;
    this.list = list;
    this.remainingTime = remainingTime;
    this.startButton = startButton;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static WorkoutTimerPrefsViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorkoutTimerPrefsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params. With false it returns the new root, which
    // is added to parent afterwards only when attachToParent is true.
    View root = inflater.inflate(R.layout.workout_timer_prefs_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorkoutTimerPrefsViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      // The list is found by the platform's android.R.id.list while the other two use app ids, so
      // a layout that gives its ListView an app id fails here.
      id = android.R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.remaining_time;
      TextView remainingTime = ViewBindings.findChildViewById(rootView, id);
      if (remainingTime == null) {
        break missingId;
      }

      id = R.id.start_button;
      Button startButton = ViewBindings.findChildViewById(rootView, id);
      if (startButton == null) {
        break missingId;
      }

      return new WorkoutTimerPrefsViewBinding((NestedScrollView) rootView, list, remainingTime,
          startButton);
    }
    // Reached only through a break; getResourceName turns the failed id into a readable name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
