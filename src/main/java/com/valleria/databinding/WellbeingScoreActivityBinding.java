/*
 * Holds typed references to the four views of the wellbeing_score_activity layout, whose root is a
 * LinearLayout. inflate produces the view tree and bind fills the binding. bind checks each of the
 * four IDs in turn and throws with the first missing ID's name, so no field is null on a returned
 * instance.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;

public final class WellbeingScoreActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout emptyState;

  @NonNull
  public final ImageView headerImage;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView subTitle;

  private WellbeingScoreActivityBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout emptyState, @NonNull ImageView headerImage,
      @NonNull RecyclerView recyclerView, @NonNull TextView subTitle) {
    this.rootView = rootView;
    this.emptyState = emptyState;
    this.headerImage = headerImage;
    this.recyclerView = recyclerView;
    this.subTitle = subTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WellbeingScoreActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root carries no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WellbeingScoreActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only for layout params; attaching by hand below keeps the return value as
    // the inflated root.
    View root = inflater.inflate(R.layout.wellbeing_score_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WellbeingScoreActivityBinding bind(@NonNull View rootView) {
    int id;
    // A break from this block skips the constructor and leaves id naming the view that was not
    // found.
    missingId: {
      id = R.id.empty_state;
      FrameLayout emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }

      id = R.id.header_image;
      ImageView headerImage = ViewBindings.findChildViewById(rootView, id);
      if (headerImage == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.sub_title;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new WellbeingScoreActivityBinding((LinearLayout) rootView, emptyState, headerImage,
          recyclerView, subTitle);
    }
    // If empty_state is absent, the very first check breaks, so the message names empty_state even
    // when other views are also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
