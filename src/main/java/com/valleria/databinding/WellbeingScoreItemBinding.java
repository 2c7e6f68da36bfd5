/*
 * Holds typed references to the views of the wellbeing_score_item layout, rooted at a
 * ConstraintLayout. bind searches the root's children for two Space views and three TextViews in a
 * fixed order, and throws with the first missing ID's name. The container field is not searched;
 * it is the root itself, so the root is exposed twice.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;

public final class WellbeingScoreItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Space bottomSpace;

  @NonNull
  public final TextView description;

  /**
   * Refers to the same ConstraintLayout as rootView and getRoot.
   */
  @NonNull
  public final ConstraintLayout layoutNotificationContainer;

  @NonNull
  public final TextView result;

  @NonNull
  public final TextView title;

  @NonNull
  public final Space topSpace;

  private WellbeingScoreItemBinding(@NonNull ConstraintLayout rootView, @NonNull Space bottomSpace,
      @NonNull TextView description, @NonNull ConstraintLayout layoutNotificationContainer,
      @NonNull TextView result, @NonNull TextView title, @NonNull Space topSpace) {
    this.rootView = rootView;
    this.bottomSpace = bottomSpace;
    this.description = description;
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
  public static WellbeingScoreItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WellbeingScoreItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; the view is added to it below if requested, so root is
    // always the layout itself.
    View root = inflater.inflate(R.layout.wellbeing_score_item, parent, false);
    // Needs parent to be non-null when true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WellbeingScoreItemBinding bind(@NonNull View rootView) {
    int id;
    // Each break exits here with id set to the ID just searched, and views found earlier are
    // discarded.
    missingId: {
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

      // A child search cannot find the root's own ID, so the container comes from casting
      // rootView, with no null check needed.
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

      return new WellbeingScoreItemBinding((ConstraintLayout) rootView, bottomSpace, description,
          layoutNotificationContainer, result, title, topSpace);
    }
    // If only description is missing, bottom_space passes and the second check breaks with id
    // equal to R.id.description. That name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
