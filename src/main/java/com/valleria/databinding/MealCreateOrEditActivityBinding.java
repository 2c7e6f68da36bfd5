/*
 * Wraps only the root of the meal_create_or_edit_activity layout; no child views are looked up or
 * exposed, so callers reach the contents through getRoot. Both inflate methods inflate the layout
 * and hand the root to bind, which checks only that it is non-null.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valleria.R;

public final class MealCreateOrEditActivityBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private MealCreateOrEditActivityBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MealCreateOrEditActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MealCreateOrEditActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.meal_create_or_edit_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MealCreateOrEditActivityBinding bind(@NonNull View rootView) {
    // No child lookups happen here that could fail on a null root first, so this explicit check is
    // the only guard, and it throws with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new MealCreateOrEditActivityBinding(rootView);
  }
}
