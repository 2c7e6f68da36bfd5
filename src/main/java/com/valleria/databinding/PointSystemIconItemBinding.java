/*
 * Binds point_system_icon_item, a LinearLayout root with a heart image and a score text. inflate
 * builds the tree and hands it to bind, which resolves the heart and then the score. bind throws
 * naming the first view missing; on success the binding holds both views plus the root.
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

public final class PointSystemIconItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView pointSystemHeart;

  @NonNull
  public final TextView pointSystemScore;

  private PointSystemIconItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView pointSystemHeart, @NonNull TextView pointSystemScore) {
    this.rootView = rootView;
    this.pointSystemHeart = pointSystemHeart;
    this.pointSystemScore = pointSystemScore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PointSystemIconItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PointSystemIconItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated detached; a true attachToParent adds it to parent, which must then be
    // non-null.
    View root = inflater.inflate(R.layout.point_system_icon_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PointSystemIconItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The heart is checked first, so if both views are missing the error names
      // R.id.point_system_heart.
      id = R.id.point_system_heart;
      ImageView pointSystemHeart = ViewBindings.findChildViewById(rootView, id);
      if (pointSystemHeart == null) {
        break missingId;
      }

      // Reached only once the heart was found; a miss here reports R.id.point_system_score.
      id = R.id.point_system_score;
      TextView pointSystemScore = ViewBindings.findChildViewById(rootView, id);
      if (pointSystemScore == null) {
        break missingId;
      }

      // The LinearLayout cast runs after both lookups and throws ClassCastException for any other
      // root type.
      return new PointSystemIconItemBinding((LinearLayout) rootView, pointSystemHeart,
          pointSystemScore);
    }
    // id holds the failing lookup's id, resolved to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
