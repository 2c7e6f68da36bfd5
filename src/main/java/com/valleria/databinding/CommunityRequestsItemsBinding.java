/*
 * Binds the community_requests_items layout: a LinearLayout root holding a large entries header,
 * bound through EntriesHeaderLargeBinding, and a RecyclerView. inflate produces the root view and
 * passes it to bind. bind checks the header first and the list second, so when both are absent the
 * exception names the header id. The returned binding only gives access to the views; it sets no
 * adapter or layout manager on the RecyclerView.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;

public final class CommunityRequestsItemsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EntriesHeaderLargeBinding headerView;

  @NonNull
  public final RecyclerView recyclerView;

  private CommunityRequestsItemsBinding(@NonNull LinearLayout rootView,
      @NonNull EntriesHeaderLargeBinding headerView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.headerView = headerView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommunityRequestsItemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommunityRequestsItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added to parent below only when asked, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.community_requests_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommunityRequestsItemsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id set.
    int id;
    missingId: {
      View headerView;
      id = R.id.header_view;
      headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }
      // The header is bound right after it is found, so the nested binding's own checks run before
      // the RecyclerView is looked up.
      EntriesHeaderLargeBinding binding_headerView = EntriesHeaderLargeBinding.bind(headerView);

      RecyclerView recyclerView;
      id = R.id.recycler_view;
      recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root cast to LinearLayout must match the layout's root element; otherwise a
      // ClassCastException is thrown here instead of the missing-view exception.
      return new CommunityRequestsItemsBinding((LinearLayout) rootView, binding_headerView,
          recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
