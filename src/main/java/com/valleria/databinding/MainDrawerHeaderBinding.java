/*
 * Binds the drawer header layout, a RelativeLayout root with an ImageView and two TextViews. bind
 * finds the three children by ID in a fixed order and stops at the first one that is absent. Only
 * then does it cast the root and build the binding. The inflate overloads create the layout and
 * delegate to bind. Callers can also pass bind a header view created elsewhere, provided it has
 * the expected children.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;

public final class MainDrawerHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageViewUserIcon;

  @NonNull
  public final TextView textViewUserName;

  @NonNull
  public final TextView textViewUserProperties;

  private MainDrawerHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageViewUserIcon, @NonNull TextView textViewUserName,
      @NonNull TextView textViewUserProperties) {
    this.rootView = rootView;
    this.imageViewUserIcon = imageViewUserIcon;
    this.textViewUserName = textViewUserName;
    this.textViewUserProperties = textViewUserProperties;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainDrawerHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainDrawerHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used here only to compute layout params. When attachToParent is true, the view is
    // added explicitly and parent must not be null.
    View root = inflater.inflate(R.layout.main_drawer_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainDrawerHeaderBinding bind(@NonNull View rootView) {
    // Breaks out at the first missing view so its ID can be reported.
    int id;
    // A missing view leaves the block with id still set to its ID, skipping all later lookups. If
    // all three are found, the return inside the block ends the method.
    missingId: {
      id = R.id.image_view_user_icon;
      ImageView imageViewUserIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageViewUserIcon == null) {
        break missingId;
      }

      id = R.id.text_view_user_name;
      TextView textViewUserName = ViewBindings.findChildViewById(rootView, id);
      if (textViewUserName == null) {
        break missingId;
      }

      id = R.id.text_view_user_properties;
      TextView textViewUserProperties = ViewBindings.findChildViewById(rootView, id);
      if (textViewUserProperties == null) {
        break missingId;
      }

      // The cast to RelativeLayout runs last, so a root of another type throws ClassCastException
      // only after its children were found.
      return new MainDrawerHeaderBinding((RelativeLayout) rootView, imageViewUserIcon,
          textViewUserName, textViewUserProperties);
    }
    // Reports the first missing view by resource name, e.g. com.valleria:id/text_view_user_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
