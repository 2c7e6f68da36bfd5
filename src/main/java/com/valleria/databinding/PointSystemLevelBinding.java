/*
 * Binds point_system_level, a LinearLayout root holding a stars container and three text views for
 * the level's name, points and title. Both inflate overloads end in bind. bind resolves the four
 * children in a fixed order and returns a binding only when all are present; otherwise it throws a
 * NullPointerException naming the first one absent.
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

public final class PointSystemLevelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Container view looked up by R.id.layout_level_stars; it is always non-null once bind returns.
   */
  @NonNull
  public final LinearLayout layoutLevelStars;

  @NonNull
  public final TextView textViewLevelName;

  @NonNull
  public final TextView textViewLevelPoints;

  @NonNull
  public final TextView textViewLevelTitle;

  private PointSystemLevelBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutLevelStars, @NonNull TextView textViewLevelName,
      @NonNull TextView textViewLevelPoints, @NonNull TextView textViewLevelTitle) {
    this.rootView = rootView;
    this.layoutLevelStars = layoutLevelStars;
    this.textViewLevelName = textViewLevelName;
    this.textViewLevelPoints = textViewLevelPoints;
    this.textViewLevelTitle = textViewLevelTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PointSystemLevelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PointSystemLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false applies its layout params without attaching; addView below needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.point_system_level, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PointSystemLevelBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run stars, name, points, title; id tracks whichever is being tried so the error
      // path can name it.
      id = R.id.layout_level_stars;
      LinearLayout layoutLevelStars = ViewBindings.findChildViewById(rootView, id);
      if (layoutLevelStars == null) {
        break missingId;
      }

      id = R.id.text_view_level_name;
      TextView textViewLevelName = ViewBindings.findChildViewById(rootView, id);
      if (textViewLevelName == null) {
        break missingId;
      }

      id = R.id.text_view_level_points;
      TextView textViewLevelPoints = ViewBindings.findChildViewById(rootView, id);
      if (textViewLevelPoints == null) {
        break missingId;
      }

      id = R.id.text_view_level_title;
      TextView textViewLevelTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewLevelTitle == null) {
        break missingId;
      }

      // The root cast to LinearLayout happens only after all four lookups succeed.
      return new PointSystemLevelBinding((LinearLayout) rootView, layoutLevelStars,
          textViewLevelName, textViewLevelPoints, textViewLevelTitle);
    }
    // Example: if the stars container and name are found but the points text is not, id is
    // R.id.text_view_level_points, so the message names it and the title lookup is skipped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
