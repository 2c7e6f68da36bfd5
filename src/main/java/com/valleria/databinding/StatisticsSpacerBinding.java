/*
 * Wraps the root view of the statistics_spacer layout in a typed holder. Either inflate overload
 * creates the layout and passes its root to bind, which rejects null and casts the root to
 * LinearLayout. The binding exposes no child views, so getRoot is its only accessor.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valleria.R;

public final class StatisticsSpacerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private StatisticsSpacerBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatisticsSpacerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StatisticsSpacerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root. attachToRoot false makes
    // the call return the layout's own root rather than parent.
    View root = inflater.inflate(R.layout.statistics_spacer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatisticsSpacerBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new StatisticsSpacerBinding((LinearLayout) rootView);
  }
}
