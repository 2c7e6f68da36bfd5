/*
 * Binds the content_library_list layout: a RelativeLayout root holding a RecyclerView and a
 * SwipeRefreshLayout, both found by id. inflate builds the tree and delegates to bind, and bind
 * can also be called on a tree inflated elsewhere. An instance exists only when both children are
 * found, so its fields are never null.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;

public final class ContentLibraryListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView gridviewContentLibraryList;

  @NonNull
  public final SwipeRefreshLayout swipeLayout;

  private ContentLibraryListBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView gridviewContentLibraryList,
      @NonNull SwipeRefreshLayout swipeLayout) {
    this.rootView = rootView;
    this.gridviewContentLibraryList = gridviewContentLibraryList;
    this.swipeLayout = swipeLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentLibraryListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentLibraryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.content_library_list, parent, false);
    // Attaching requires a non-null parent. The inflater itself is always told not to attach, so
    // the view is added only here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentLibraryListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The RecyclerView is looked up first, so if both views are missing the error names this id.
      id = R.id.gridview_content_library_list;
      RecyclerView gridviewContentLibraryList = ViewBindings.findChildViewById(rootView, id);
      if (gridviewContentLibraryList == null) {
        break missingId;
      }

      id = R.id.swipe_layout;
      SwipeRefreshLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed. A root that is not a RelativeLayout
      // throws ClassCastException here.
      return new ContentLibraryListBinding((RelativeLayout) rootView, gridviewContentLibraryList,
          swipeLayout);
    }
    // id still holds the id whose lookup broke out of the block, so the message names that
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
