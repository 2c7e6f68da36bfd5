/*
 * Exposes the today_stats_button layout, a LinearLayout root with a Button, an icon and a done
 * icon. The inflate overloads build the view and pass it to bind. bind resolves button, icon and
 * icon_done in that order and returns a holder only when all three exist; otherwise it throws a
 * NullPointerException with the first missing ID's resource name.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;

public final class TodayStatsButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView iconDone;

  /**
   * Called only from bind, once every child has been found.
   */
  private TodayStatsButtonBinding(@NonNull LinearLayout rootView, @NonNull Button button,
      @NonNull ImageView icon, @NonNull ImageView iconDone) {
    this.rootView = rootView;
    this.button = button;
    this.icon = icon;
    this.iconDone = iconDone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TodayStatsButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TodayStatsButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the layout root because attachToRoot is false; adding to the parent
    // happens separately, and the parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.today_stats_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TodayStatsButtonBinding bind(@NonNull View rootView) {
    // Holds the ID of the current lookup for the error message.
    int id;
    missingId: {
      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.icon;
      // If the button is found but the icon is missing, id is R.id.icon at the break and icon_done
      // is never looked up.
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.icon_done;
      ImageView iconDone = ViewBindings.findChildViewById(rootView, id);
      if (iconDone == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, even after all lookups
      // succeed.
      return new TodayStatsButtonBinding((LinearLayout) rootView, button, icon, iconDone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
