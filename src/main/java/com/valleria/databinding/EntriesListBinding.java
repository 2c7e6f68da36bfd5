/*
 * Binds the entries_list layout, a RelativeLayout root, to typed fields: a SwipeRefreshLayout, an
 * EmptyRecyclerView, and an empty-state area made of a TextView, a RelativeLayout and a Button.
 * Two of the five lookups use the platform IDs android.R.id.empty and android.R.id.list, so the
 * layout must declare those framework IDs rather than app IDs. As in the other bindings, inflate
 * hands the tree to bind. bind throws a NullPointerException naming the first absent ID, checking
 * them in the order empty, empty_view, empty_view_button, list, swipe_layout.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;
import com.valleria.widgets.recycler.EmptyRecyclerView;

public final class EntriesListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView empty;

  @NonNull
  public final RelativeLayout emptyView;

  @NonNull
  public final Button emptyViewButton;

  @NonNull
  public final EmptyRecyclerView list;

  @NonNull
  public final SwipeRefreshLayout swipeLayout;

  private EntriesListBinding(@NonNull RelativeLayout rootView, @NonNull TextView empty,
      @NonNull RelativeLayout emptyView, @NonNull Button emptyViewButton,
      @NonNull EmptyRecyclerView list, @NonNull SwipeRefreshLayout swipeLayout) {
    this.rootView = rootView;
    this.empty = empty;
    this.emptyView = emptyView;
    this.emptyViewButton = emptyViewButton;
    this.list = list;
    this.swipeLayout = swipeLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EntriesListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EntriesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.entries_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EntriesListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Looked up by the framework ID, so a layout that declares an app-defined id named empty
      // would not match, and the bind fails here.
      id = android.R.id.empty;
      TextView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.empty_view;
      RelativeLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.empty_view_button;
      Button emptyViewButton = ViewBindings.findChildViewById(rootView, id);
      if (emptyViewButton == null) {
        break missingId;
      }

      id = android.R.id.list;
      // findChildViewById is generic, so its result is assigned to EmptyRecyclerView without a
      // visible cast; a view with this ID but of another class fails with a ClassCastException
      // rather than yielding null.
      EmptyRecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.swipe_layout;
      SwipeRefreshLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      return new EntriesListBinding((RelativeLayout) rootView, empty, emptyView, emptyViewButton,
          list, swipeLayout);
    }
    // For the framework IDs, the resource name carries the android package, so a missing list is
    // reported as android:id/list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
