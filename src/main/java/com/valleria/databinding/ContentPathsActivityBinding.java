/*
 * Binds the content_paths_activity layout: a ConstraintLayout root holding two TextViews, an
 * ImageView and a RecyclerView, all found by id. inflate creates the tree and hands it to bind,
 * and bind can also be called directly on a tree inflated elsewhere. bind checks the four ids in a
 * fixed order and stops at the first one missing. A binding therefore exists only with all four
 * views present, and every public field is non-null.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;

public final class ContentPathsActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView imageViewCoverBackground;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView title;

  private ContentPathsActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView description, @NonNull ImageView imageViewCoverBackground,
      @NonNull RecyclerView recyclerView, @NonNull TextView title) {
    this.rootView = rootView;
    this.description = description;
    this.imageViewCoverBackground = imageViewCoverBackground;
    this.recyclerView = recyclerView;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentPathsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentPathsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. parent only shapes the root's layout params, and it must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.content_paths_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentPathsActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The description is checked first, so it is the view reported when several views are
      // missing.
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.image_view_cover_background;
      ImageView imageViewCoverBackground = ViewBindings.findChildViewById(rootView, id);
      if (imageViewCoverBackground == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // title is checked last, so a missing title is reported only when the other three views were
      // found.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast only after all four lookups succeed. A root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new ContentPathsActivityBinding((ConstraintLayout) rootView, description,
          imageViewCoverBackground, recyclerView, title);
    }
    // Example: if only the RecyclerView is missing, the first two lookups pass. id is then set to
    // R.id.recycler_view, that lookup returns null, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
