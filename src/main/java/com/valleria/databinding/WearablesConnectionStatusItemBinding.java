/*
 * Gives typed access to a wearables_connection_status_item row: a LinearLayout root holding a
 * details text view, an icon and a title. bind looks these up in that order and builds the binding
 * only when all three exist. Otherwise it throws a NullPointerException carrying the resource name
 * of the first missing id. The inflate overloads create the row detached and delegate to bind.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;

public final class WearablesConnectionStatusItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView details;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  private WearablesConnectionStatusItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView details, @NonNull ImageView icon, @NonNull TextView title) {
    this.rootView = rootView;
    this.details = details;
    this.icon = icon;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WearablesConnectionStatusItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WearablesConnectionStatusItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that the row itself is the returned view; the optional add to parent
    // follows before bind runs its checks.
    View root = inflater.inflate(R.layout.wearables_connection_status_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WearablesConnectionStatusItemBinding bind(@NonNull View rootView) {
    int id;
    // The order matters only for the error. If both icon and title are missing, details is found,
    // the icon lookup breaks first, and only the icon's id is reported.
    missingId: {
      id = R.id.details;
      TextView details = ViewBindings.findChildViewById(rootView, id);
      if (details == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The LinearLayout cast runs after the three lookups, so a root of another class throws
      // ClassCastException instead of the missing-id error.
      return new WearablesConnectionStatusItemBinding((LinearLayout) rootView, details, icon,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
