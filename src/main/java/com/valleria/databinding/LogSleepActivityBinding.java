/*
 * Binds the log_sleep_activity layout by keeping its root as a plain View, so bind accepts any
 * view type, never casts and looks up no children. Both inflate paths end in bind, which can also
 * be called on a view inflated elsewhere.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valleria.R;

public final class LogSleepActivityBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private LogSleepActivityBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LogSleepActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LogSleepActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.log_sleep_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LogSleepActivityBinding bind(@NonNull View rootView) {
    // NonNull is only an annotation, so a null root has to be rejected here explicitly rather than
    // stored.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LogSleepActivityBinding(rootView);
  }
}
