/*
 * Keeps just the root of the training_log layout, with no child lookups. The inflate overloads
 * inflate the layout and hand the root to bind. bind rejects null and otherwise wraps the view as
 * a plain View, with no type cast.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valleria.R;

public final class TrainingLogBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private TrainingLogBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TrainingLogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrainingLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Since attachToRoot is false, this is the inflated root and not parent; addView below runs
    // only on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.training_log, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrainingLogBinding bind(@NonNull View rootView) {
    // The only validation in bind, because nothing is searched by ID.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new TrainingLogBinding(rootView);
  }
}
