/*
 * Binds the preferences_switch_compat layout, a layout made of a single SwitchMaterial that is
 * both the root and the checkbox field. bind just checks for null and casts, so the binding never
 * searches children.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.valleria.R;

import java.util.Objects;

public final class PreferencesSwitchCompatBinding implements ViewBinding {
  @NonNull
  private final SwitchMaterial rootView;

  @NonNull
  public final SwitchMaterial checkbox;

  private PreferencesSwitchCompatBinding(@NonNull SwitchMaterial rootView,
      @NonNull SwitchMaterial checkbox) {
    this.rootView = rootView;
    this.checkbox = checkbox;
  }

  @Override
  @NonNull
  public SwitchMaterial getRoot() {
    return rootView;
  }

  @NonNull
  public static PreferencesSwitchCompatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferencesSwitchCompatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.preferences_switch_compat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferencesSwitchCompatBinding bind(@NonNull View rootView) {
    // Fails fast on null with the message "rootView" rather than with an unlabelled exception from
    // the cast.
    Objects.requireNonNull(rootView, "rootView");
    // checkbox and rootView refer to the same SwitchMaterial instance; a root of another type
    // throws ClassCastException.
    SwitchMaterial checkbox = (SwitchMaterial) rootView;

    return new PreferencesSwitchCompatBinding((SwitchMaterial) rootView, checkbox);
  }
}
