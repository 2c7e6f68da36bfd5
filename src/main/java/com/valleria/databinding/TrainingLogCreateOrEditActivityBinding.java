/*
 * Wraps the root of the training_log_create_or_edit_activity layout without resolving any
 * children. Each inflate overload inflates the layout and calls bind. bind checks only that the
 * root is non-null, then stores it as a plain View, so the layout's root type does not matter
 * here.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valleria.R;

public final class TrainingLogCreateOrEditActivityBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private TrainingLogCreateOrEditActivityBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TrainingLogCreateOrEditActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrainingLogCreateOrEditActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return the layout root itself; a requested attach is
    // done below and then requires a non-null parent.
    View root = inflater.inflate(R.layout.training_log_create_or_edit_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrainingLogCreateOrEditActivityBinding bind(@NonNull View rootView) {
    // Rejects a null root with the message rootView, since no ID lookup would otherwise catch it.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new TrainingLogCreateOrEditActivityBinding(rootView);
  }
}
