/*
 * Binds the preferences_fragment layout, whose root is a SwipeRefreshLayout. bind does no
 * searching: it casts the root and stores that one object as both the root and swipeLayout.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.valleria.R;

import java.util.Objects;

public final class PreferencesFragmentBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final SwipeRefreshLayout swipeLayout;

  private PreferencesFragmentBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull SwipeRefreshLayout swipeLayout) {
    this.rootView = rootView;
    this.swipeLayout = swipeLayout;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreferencesFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferencesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.preferences_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferencesFragmentBinding bind(@NonNull View rootView) {
    // Null input is rejected up front with a NullPointerException carrying the message "rootView".
    Objects.requireNonNull(rootView, "rootView");
    // The cast succeeds only if the inflated root is a SwipeRefreshLayout; otherwise
    // ClassCastException is thrown.
    SwipeRefreshLayout swipeLayout = (SwipeRefreshLayout) rootView;

    return new PreferencesFragmentBinding((SwipeRefreshLayout) rootView, swipeLayout);
  }
}
