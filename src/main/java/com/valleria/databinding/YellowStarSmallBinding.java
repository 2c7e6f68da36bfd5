/*
 * Binds a small layout that has no child views with ids, so the binding holds only its
 * LinearLayout root. inflate builds the layout and hands the root to bind, which checks it for
 * null and casts it.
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

public final class YellowStarSmallBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private YellowStarSmallBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YellowStarSmallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YellowStarSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.yellow_star_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YellowStarSmallBinding bind(@NonNull View rootView) {
    // The parameter is annotated non-null, but a caller that ignores the annotation gets an
    // explicit NullPointerException here instead of a binding with a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new YellowStarSmallBinding((LinearLayout) rootView);
  }
}
