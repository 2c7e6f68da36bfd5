/*
 * Wraps the include_main_appbar layout, whose root is an AppBarLayout holding a Toolbar. inflate
 * creates the views and hands the root to bind. bind casts the root for both the root and appbar
 * slots and then requires the toolbar child, failing fast with its resource name if it is absent.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.valleria.R;

public final class IncludeMainAppbarBinding implements ViewBinding {
  @NonNull
  private final AppBarLayout rootView;

  /**
   * Refers to the same instance as rootView, because bind stores the root in both slots.
   */
  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final Toolbar toolbar;

  private IncludeMainAppbarBinding(@NonNull AppBarLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeMainAppbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeMainAppbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view; a given parent only shapes its layout params.
    View root = inflater.inflate(R.layout.include_main_appbar, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeMainAppbarBinding bind(@NonNull View rootView) {
    // The cast runs before the toolbar lookup, so a root of the wrong type fails with
    // ClassCastException before any child is searched.
    AppBarLayout appbar = (AppBarLayout) rootView;

    // Searches the root's children for the toolbar id and returns null when none matches.
    Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
    if (toolbar == null) {
      // getResourceName turns the numeric id into its readable package:type/entry name for the
      // error message.
      String missingId = rootView.getResources().getResourceName(R.id.toolbar);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new IncludeMainAppbarBinding((AppBarLayout) rootView, appbar, toolbar);
  }
}
