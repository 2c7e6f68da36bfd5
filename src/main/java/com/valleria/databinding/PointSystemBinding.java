/*
 * Binds point_system, a ScrollView root holding a heading image, a description text, and
 * text-plus-container pairs for levels and rules. bind checks six ids in a fixed order and returns
 * a binding only when all six are found. Otherwise it throws a NullPointerException naming the
 * first one absent. The ScrollView cast comes last, after every child has been found.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;

public final class PointSystemBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView imageViewPointSystemHeading;

  @NonNull
  public final LinearLayout layoutPointSystemLevels;

  @NonNull
  public final LinearLayout layoutPointSystemRules;

  @NonNull
  public final TextView textViewPointSystemDescription;

  @NonNull
  public final TextView textViewPointSystemLevels;

  @NonNull
  public final TextView textViewPointSystemRules;

  private PointSystemBinding(@NonNull ScrollView rootView,
      @NonNull ImageView imageViewPointSystemHeading,
      @NonNull LinearLayout layoutPointSystemLevels,
      @NonNull LinearLayout layoutPointSystemRules,
      @NonNull TextView textViewPointSystemDescription,
      @NonNull TextView textViewPointSystemLevels,
      @NonNull TextView textViewPointSystemRules) {
    this.rootView = rootView;
    this.imageViewPointSystemHeading = imageViewPointSystemHeading;
    this.layoutPointSystemLevels = layoutPointSystemLevels;
    this.layoutPointSystemRules = layoutPointSystemRules;
    this.textViewPointSystemDescription = textViewPointSystemDescription;
    this.textViewPointSystemLevels = textViewPointSystemLevels;
    this.textViewPointSystemRules = textViewPointSystemRules;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PointSystemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PointSystemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used for layout params only; attaching is left to the step below.
    View root = inflater.inflate(R.layout.point_system, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PointSystemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each step stores the id before the lookup; otherwise the error path would report the
      // previous id.
      id = R.id.image_view_point_system_heading;
      ImageView imageViewPointSystemHeading = ViewBindings.findChildViewById(rootView, id);
      if (imageViewPointSystemHeading == null) {
        break missingId;
      }

      id = R.id.layout_point_system_levels;
      LinearLayout layoutPointSystemLevels = ViewBindings.findChildViewById(rootView, id);
      if (layoutPointSystemLevels == null) {
        break missingId;
      }

      id = R.id.layout_point_system_rules;
      LinearLayout layoutPointSystemRules = ViewBindings.findChildViewById(rootView, id);
      if (layoutPointSystemRules == null) {
        break missingId;
      }

      id = R.id.text_view_point_system_description;
      TextView textViewPointSystemDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewPointSystemDescription == null) {
        break missingId;
      }

      id = R.id.text_view_point_system_levels;
      TextView textViewPointSystemLevels = ViewBindings.findChildViewById(rootView, id);
      if (textViewPointSystemLevels == null) {
        break missingId;
      }

      id = R.id.text_view_point_system_rules;
      TextView textViewPointSystemRules = ViewBindings.findChildViewById(rootView, id);
      if (textViewPointSystemRules == null) {
        break missingId;
      }

      // Reached only when all six lookups returned non-null views.
      return new PointSystemBinding((ScrollView) rootView, imageViewPointSystemHeading,
          layoutPointSystemLevels, layoutPointSystemRules, textViewPointSystemDescription,
          textViewPointSystemLevels, textViewPointSystemRules);
    }
    // Example: if the heading image and both layouts are found but the description text is
    // missing, id is R.id.text_view_point_system_description, and the levels and rules text views
    // are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
