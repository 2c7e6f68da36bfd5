/*
 * Binds the weight_create_or_edit_activity layout, exposing only its root view with no child
 * fields, so bind performs no ID lookups and just rejects a null root.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valleria.R;

public final class WeightCreateOrEditActivityBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private WeightCreateOrEditActivityBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WeightCreateOrEditActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeightCreateOrEditActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; addView does it when attachToParent is true, which then
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.weight_create_or_edit_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeightCreateOrEditActivityBinding bind(@NonNull View rootView) {
    // The null check is the only validation; any view type is accepted as the root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new WeightCreateOrEditActivityBinding(rootView);
  }
}
