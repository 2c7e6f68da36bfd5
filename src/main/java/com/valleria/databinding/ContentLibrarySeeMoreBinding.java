/*
 * Binds the content_library_see_more layout, a LinearLayout root holding one RoundedBorderTextView
 * found by id. inflate builds the tree and calls bind, which stores the root and that view or
 * throws if the view is missing. The view under see_more_text_view must be a
 * RoundedBorderTextView, because the lookup result is assigned to that type.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;
import com.valleria.widgets.RoundedBorderTextView;

public final class ContentLibrarySeeMoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundedBorderTextView seeMoreTextView;

  private ContentLibrarySeeMoreBinding(@NonNull LinearLayout rootView,
      @NonNull RoundedBorderTextView seeMoreTextView) {
    this.rootView = rootView;
    this.seeMoreTextView = seeMoreTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentLibrarySeeMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentLibrarySeeMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.content_library_see_more, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentLibrarySeeMoreBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.see_more_text_view;
      // findChildViewById returns a generic type, so this assignment casts the found view. A view
      // of another class under this id throws ClassCastException rather than the missing-view
      // error.
      RoundedBorderTextView seeMoreTextView = ViewBindings.findChildViewById(rootView, id);
      if (seeMoreTextView == null) {
        break missingId;
      }

      // The root is cast only after the lookup passes. A root that is not a LinearLayout throws
      // ClassCastException here.
      return new ContentLibrarySeeMoreBinding((LinearLayout) rootView, seeMoreTextView);
    }
    // With a single lookup, id here is always R.id.see_more_text_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
