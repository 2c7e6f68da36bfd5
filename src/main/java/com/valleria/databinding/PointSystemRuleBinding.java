/*
 * Binds a point_system_rule layout by checking for a points TextView and a title TextView under a
 * LinearLayout root. inflate creates the tree without attaching it, then passes it to bind, which
 * either returns the filled binding or throws naming the missing id.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;

public final class PointSystemRuleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textViewRulePoints;

  @NonNull
  public final TextView textViewRuleTitle;

  private PointSystemRuleBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textViewRulePoints, @NonNull TextView textViewRuleTitle) {
    this.rootView = rootView;
    this.textViewRulePoints = textViewRulePoints;
    this.textViewRuleTitle = textViewRuleTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PointSystemRuleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PointSystemRuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the returned view equal to the layout root, so
    // parent can be null or serve only for layout parameters; manual attachment follows.
    View root = inflater.inflate(R.layout.point_system_rule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PointSystemRuleBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run points first, then title, and id keeps whichever was last tried; if both are
    // absent, only text_view_rule_points is reported, because the first failure leaves the block.
    missingId: {
      id = R.id.text_view_rule_points;
      TextView textViewRulePoints = ViewBindings.findChildViewById(rootView, id);
      if (textViewRulePoints == null) {
        break missingId;
      }

      id = R.id.text_view_rule_title;
      TextView textViewRuleTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewRuleTitle == null) {
        break missingId;
      }

      // rootView must be a LinearLayout or this cast fails.
      return new PointSystemRuleBinding((LinearLayout) rootView, textViewRulePoints,
          textViewRuleTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
