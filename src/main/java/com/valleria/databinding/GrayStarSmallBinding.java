/*
 * Wraps the gray_star_small layout, which exposes no child views, only its LinearLayout root. The
 * inflate overloads build the view tree and pass it to bind, which only checks for null and casts.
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

public final class GrayStarSmallBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private GrayStarSmallBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GrayStarSmallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GrayStarSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params here, because attaching is left to the check
    // below.
    View root = inflater.inflate(R.layout.gray_star_small, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent fails here with NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GrayStarSmallBinding bind(@NonNull View rootView) {
    // Without this check, a null root would reach the cast and be wrapped with no sign of which
    // argument was missing; here the message names rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is any view type other than LinearLayout.
    return new GrayStarSmallBinding((LinearLayout) rootView);
  }
}
