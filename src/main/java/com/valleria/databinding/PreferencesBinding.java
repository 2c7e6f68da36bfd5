/*
 * Binds the preferences layout, whose root view is itself a FragmentContainerView. No child
 * lookups are made, so getRoot and fragmentPreferences return the same object.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.valleria.R;

import java.util.Objects;

public final class PreferencesBinding implements ViewBinding {
  @NonNull
  private final FragmentContainerView rootView;

  @NonNull
  public final FragmentContainerView fragmentPreferences;

  private PreferencesBinding(@NonNull FragmentContainerView rootView,
      @NonNull FragmentContainerView fragmentPreferences) {
    this.rootView = rootView;
    this.fragmentPreferences = fragmentPreferences;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static PreferencesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferencesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.preferences, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferencesBinding bind(@NonNull View rootView) {
    // A null rootView fails here with a NullPointerException whose message is "rootView", before
    // the cast is reached.
    Objects.requireNonNull(rootView, "rootView");
    // The root is the container, so any other view type throws ClassCastException here.
    FragmentContainerView fragmentPreferences = (FragmentContainerView) rootView;

    return new PreferencesBinding((FragmentContainerView) rootView, fragmentPreferences);
  }
}
