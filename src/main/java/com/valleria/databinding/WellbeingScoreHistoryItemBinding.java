/*
 * Holds typed references to the views of the wellbeing_score_history_item layout, whose root is a
 * FrameLayout. bind checks the icon, result and week IDs among the root's children and throws on
 * the first one absent. The container field is not looked up but set to the root itself.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;

public final class WellbeingScoreHistoryItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView icon;

  /**
   * Same object as rootView; both fields point at the root FrameLayout.
   */
  @NonNull
  public final FrameLayout layoutNotificationContainer;

  @NonNull
  public final TextView result;

  @NonNull
  public final TextView week;

  private WellbeingScoreHistoryItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView icon,
      @NonNull FrameLayout layoutNotificationContainer, @NonNull TextView result,
      @NonNull TextView week) {
    this.rootView = rootView;
    this.icon = icon;
    this.layoutNotificationContainer = layoutNotificationContainer;
    this.result = result;
    this.week = week;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WellbeingScoreHistoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WellbeingScoreHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.wellbeing_score_history_item, parent, false);
    // Requires a non-null parent when true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WellbeingScoreHistoryItemBinding bind(@NonNull View rootView) {
    int id;
    // Only three IDs are searched; the first one not found is left in id for the error message.
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // findChildViewById does not match the root view itself. The container is the root, so it is
      // taken by casting rootView instead of by lookup.
      FrameLayout layoutNotificationContainer = (FrameLayout) rootView;

      id = R.id.result;
      TextView result = ViewBindings.findChildViewById(rootView, id);
      if (result == null) {
        break missingId;
      }

      id = R.id.week;
      TextView week = ViewBindings.findChildViewById(rootView, id);
      if (week == null) {
        break missingId;
      }

      // The root must be a FrameLayout for both casts to succeed.
      return new WellbeingScoreHistoryItemBinding((FrameLayout) rootView, icon,
          layoutNotificationContainer, result, week);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
