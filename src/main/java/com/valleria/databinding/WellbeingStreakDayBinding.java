/*
 * Binds the wellbeing_streak_day layout, which is a single ImageView, so the binding exposes
 * nothing but its root.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valleria.R;

public final class WellbeingStreakDayBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  private WellbeingStreakDayBinding(@NonNull ImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static WellbeingStreakDayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WellbeingStreakDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false keeps the returned view as the ImageView while giving it
    // parent's layout params.
    View root = inflater.inflate(R.layout.wellbeing_streak_day, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WellbeingStreakDayBinding bind(@NonNull View rootView) {
    // bind rejects only a null root; there are no child IDs to check.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be an ImageView, or the cast throws.
    return new WellbeingStreakDayBinding((ImageView) rootView);
  }
}
