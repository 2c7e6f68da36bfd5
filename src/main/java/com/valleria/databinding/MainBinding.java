/*
 * Binds the main layout, whose RelativeLayout root holds a FloatingActionButton, a
 * NonSwipeableViewPager, a TextView, a TabLayout and an overlay view. bind looks each one up by ID
 * in a fixed order. If all five exist, it builds a holder that exposes them as public final
 * fields. The first missing one ends the search and is reported by resource name. Both inflate
 * overloads create the hierarchy from R.layout.main and hand its root to bind.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.valleria.R;
import com.valleria.utilities.NonSwipeableViewPager;

public final class MainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FloatingActionButton actionNewEntry;

  @NonNull
  public final NonSwipeableViewPager pager;

  @NonNull
  public final TextView stagingIndicator;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final View viewPlusMenuDarkOverlay;

  private MainBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton actionNewEntry, @NonNull NonSwipeableViewPager pager,
      @NonNull TextView stagingIndicator, @NonNull TabLayout tabs,
      @NonNull View viewPlusMenuDarkOverlay) {
    this.rootView = rootView;
    this.actionNewEntry = actionNewEntry;
    this.pager = pager;
    this.stagingIndicator = stagingIndicator;
    this.tabs = tabs;
    this.viewPlusMenuDarkOverlay = viewPlusMenuDarkOverlay;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating against the parent without attaching gives the root layout params that match the
    // parent type. The explicit addView below then requires parent to be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainBinding bind(@NonNull View rootView) {
    // Breaks out at the first missing view so its ID can be reported.
    int id;
    missingId: {
      id = R.id.action_new_entry;
      FloatingActionButton actionNewEntry = ViewBindings.findChildViewById(rootView, id);
      if (actionNewEntry == null) {
        break missingId;
      }

      id = R.id.pager;
      // The lookup is generic, so the result is typed by the variable. A view with this ID but of
      // another class fails with ClassCastException here instead of breaking out.
      NonSwipeableViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.staging_indicator;
      TextView stagingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (stagingIndicator == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.view_plus_menu_dark_overlay;
      View viewPlusMenuDarkOverlay = ViewBindings.findChildViewById(rootView, id);
      if (viewPlusMenuDarkOverlay == null) {
        break missingId;
      }

      return new MainBinding((RelativeLayout) rootView, actionNewEntry, pager, stagingIndicator,
          tabs, viewPlusMenuDarkOverlay);
    }
    // id still holds the ID assigned just before the failed lookup, so the name reported is that
    // of the first missing view in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
