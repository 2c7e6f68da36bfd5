/*
 * Wraps the workout timer activity layout's root as a plain View and binds no children, so a root
 * of any class is accepted without a cast.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valleria.R;

public final class WorkoutTimerActivityBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Stores the root as given; getRoot returns this same View.
   */
  private WorkoutTimerActivityBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WorkoutTimerActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorkoutTimerActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that bind receives the root. A true attachToParent requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.workout_timer_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorkoutTimerActivityBinding bind(@NonNull View rootView) {
    // A runtime guard, since @NonNull alone does not stop a null argument.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new WorkoutTimerActivityBinding(rootView);
  }
}
