/*
 * Gives typed access to the weekly_summary_breakdown_item layout, a ConstraintLayout root with an
 * icon, title, description, result, arrow, a details LinearLayout and two Space views. inflate
 * delegates to bind, which resolves eight children by ID in alphabetical field order and throws on
 * the first one missing. layoutNotificationContainer is not looked up: it is the root itself, so
 * getRoot and that field return the same object.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;

public final class WeeklySummaryBreakdownItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final Space bottomSpace;

  @NonNull
  public final TextView description;

  @NonNull
  public final LinearLayout detailsContainer;

  @NonNull
  public final ImageView icon;

  /**
   * Holds the same ConstraintLayout as rootView rather than a separate child.
   */
  @NonNull
  public final ConstraintLayout layoutNotificationContainer;

  @NonNull
  public final TextView result;

  @NonNull
  public final TextView title;

  @NonNull
  public final Space topSpace;

  private WeeklySummaryBreakdownItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView arrow, @NonNull Space bottomSpace, @NonNull TextView description,
      @NonNull LinearLayout detailsContainer, @NonNull ImageView icon,
      @NonNull ConstraintLayout layoutNotificationContainer, @NonNull TextView result,
      @NonNull TextView title, @NonNull Space topSpace) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.bottomSpace = bottomSpace;
    this.description = description;
    this.detailsContainer = detailsContainer;
    this.icon = icon;
    this.layoutNotificationContainer = layoutNotificationContainer;
    this.result = result;
    this.title = title;
    this.topSpace = topSpace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WeeklySummaryBreakdownItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeeklySummaryBreakdownItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters. Attaching is done by the addView below when
    // requested, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.weekly_summary_breakdown_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeeklySummaryBreakdownItemBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup so that a break leaves it on the missing view. For
    // example, with arrow and bottom_space present but description absent, the error names
    // R.id.description and no later ID is checked.
    missingId: {
      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.bottom_space;
      Space bottomSpace = ViewBindings.findChildViewById(rootView, id);
      if (bottomSpace == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.details_container;
      LinearLayout detailsContainer = ViewBindings.findChildViewById(rootView, id);
      if (detailsContainer == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // This cast sits between lookups and has no ID check. If the root is not a ConstraintLayout
      // it throws ClassCastException only after the first five children were found, before result,
      // title and top_space are checked.
      ConstraintLayout layoutNotificationContainer = (ConstraintLayout) rootView;

      id = R.id.result;
      TextView result = ViewBindings.findChildViewById(rootView, id);
      if (result == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.top_space;
      Space topSpace = ViewBindings.findChildViewById(rootView, id);
      if (topSpace == null) {
        break missingId;
      }

      // The root is cast again for the rootView argument, so rootView and
      // layoutNotificationContainer end up as the same instance.
      return new WeeklySummaryBreakdownItemBinding((ConstraintLayout) rootView, arrow, bottomSpace,
          description, detailsContainer, icon, layoutNotificationContainer, result, title, topSpace);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
