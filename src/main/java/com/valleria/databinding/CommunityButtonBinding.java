/*
 * Binds the community_button layout, a ConstraintLayout root holding two TextViews, two
 * ImageViews, a LinearLayout and a plain View, to typed public fields. inflate builds the tree and
 * hands it to bind, and bind can also wrap a root inflated elsewhere. bind looks up all six
 * children by ID in a fixed order and builds the binding only if each is present, so no field is
 * ever null.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;

public final class CommunityButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView badge;

  @NonNull
  public final View bottomSeparator;

  @NonNull
  public final LinearLayout horizontalStack;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView imageViewStatus;

  @NonNull
  public final TextView title;

  /**
   * Private; bind is the only caller and passes only views it has found.
   */
  private CommunityButtonBinding(@NonNull ConstraintLayout rootView, @NonNull TextView badge,
      @NonNull View bottomSeparator, @NonNull LinearLayout horizontalStack, @NonNull ImageView icon,
      @NonNull ImageView imageViewStatus, @NonNull TextView title) {
    this.rootView = rootView;
    this.badge = badge;
    this.bottomSeparator = bottomSeparator;
    this.horizontalStack = horizontalStack;
    this.icon = icon;
    this.imageViewStatus = imageViewStatus;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommunityButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommunityButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is fixed at false and the root is added below if requested; a null parent with
    // attachToParent true throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.community_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommunityButtonBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first records its ID in id, so a break leaves id at the first absent child in
    // the order badge, bottom_separator, horizontal_stack, icon, image_view_status, title.
    missingId: {
      id = R.id.badge;
      TextView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.bottom_separator;
      View bottomSeparator = ViewBindings.findChildViewById(rootView, id);
      if (bottomSeparator == null) {
        break missingId;
      }

      id = R.id.horizontal_stack;
      LinearLayout horizontalStack = ViewBindings.findChildViewById(rootView, id);
      if (horizontalStack == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.image_view_status;
      ImageView imageViewStatus = ViewBindings.findChildViewById(rootView, id);
      if (imageViewStatus == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root; any other root type throws ClassCastException.
      return new CommunityButtonBinding((ConstraintLayout) rootView, badge, bottomSeparator,
          horizontalStack, icon, imageViewStatus, title);
    }
    // The message reads, for example, "Missing required view with ID: com.valleria:id/badge".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
