/*
 * Binds the content_library_tags layout: a HorizontalScrollView root holding a LinearLayout found
 * under the id vertical_stack. inflate creates the tree and calls bind. bind returns a binding
 * with both references or throws with the name of the missing id. Callers reach the inner
 * LinearLayout through verticalStack and the scroll container through getRoot.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;

public final class ContentLibraryTagsBinding implements ViewBinding {
  @NonNull
  private final HorizontalScrollView rootView;

  @NonNull
  public final LinearLayout verticalStack;

  private ContentLibraryTagsBinding(@NonNull HorizontalScrollView rootView,
      @NonNull LinearLayout verticalStack) {
    this.rootView = rootView;
    this.verticalStack = verticalStack;
  }

  @Override
  @NonNull
  public HorizontalScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentLibraryTagsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentLibraryTagsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. When attachToParent is true it must be non-null,
    // because it is then used directly.
    View root = inflater.inflate(R.layout.content_library_tags, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentLibraryTagsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // There is a single lookup, so any missing-view error names R.id.vertical_stack.
      id = R.id.vertical_stack;
      LinearLayout verticalStack = ViewBindings.findChildViewById(rootView, id);
      if (verticalStack == null) {
        break missingId;
      }

      // The root is cast only after the child is found. A root that is not a HorizontalScrollView
      // throws ClassCastException here.
      return new ContentLibraryTagsBinding((HorizontalScrollView) rootView, verticalStack);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
