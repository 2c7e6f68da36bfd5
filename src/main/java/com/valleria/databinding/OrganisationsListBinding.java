/*
 * Binds the organisations_list layout. Two of its three children are found by platform IDs
 * (android.R.id.empty and android.R.id.list) and one by an app ID. The child views are stored with
 * the RelativeLayout root as final fields. bind checks them in that order and throws for the first
 * one that is absent, so a returned binding always has all three.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;
import com.valleria.widgets.recycler.EmptyRecyclerView;

public final class OrganisationsListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView empty;

  @NonNull
  public final EmptyRecyclerView list;

  @NonNull
  public final SwipeRefreshLayout swipeLayout;

  private OrganisationsListBinding(@NonNull RelativeLayout rootView, @NonNull TextView empty,
      @NonNull EmptyRecyclerView list, @NonNull SwipeRefreshLayout swipeLayout) {
    this.rootView = rootView;
    this.empty = empty;
    this.list = list;
    this.swipeLayout = swipeLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrganisationsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrganisationsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.organisations_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrganisationsListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This is a framework ID, not one from the app's R class. getResourceName still resolves it,
      // so a missing view is reported under the android package.
      id = android.R.id.empty;
      TextView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = android.R.id.list;
      // The view with android.R.id.list must actually be an EmptyRecyclerView. A view of another
      // class with that ID causes a ClassCastException at this assignment, not a null.
      EmptyRecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.swipe_layout;
      SwipeRefreshLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      // The root is cast only after the three lookups pass. A tree whose root is not a
      // RelativeLayout fails here with a ClassCastException.
      return new OrganisationsListBinding((RelativeLayout) rootView, empty, list, swipeLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
