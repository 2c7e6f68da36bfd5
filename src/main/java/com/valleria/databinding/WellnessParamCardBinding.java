/*
 * Wraps the param card layout, whose root is a CardView, and binds no child views. The inflate
 * overloads feed bind, which only null-checks the root and casts it.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.valleria.R;

public final class WellnessParamCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  private WellnessParamCardBinding(@NonNull CardView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static WellnessParamCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WellnessParamCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for the root's layout params. When attaching is requested it is done
    // by addView, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.wellness_param_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WellnessParamCardBinding bind(@NonNull View rootView) {
    // Checked explicitly because @NonNull is not enforced at runtime. A root that is not a
    // CardView fails the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new WellnessParamCardBinding((CardView) rootView);
  }
}
