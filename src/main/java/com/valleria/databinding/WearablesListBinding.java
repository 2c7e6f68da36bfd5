/*
 * Gives typed access to the wearables_list layout: its root LinearLayout and four required
 * children, which are an empty-state TextView, an EmptyRecyclerView, a SwipeRefreshLayout and a
 * WebView. Both inflate overloads end in bind. bind looks up every child by ID and either returns
 * a fully populated instance or throws, so a binding never holds a null view.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;
import com.valleria.widgets.recycler.EmptyRecyclerView;

public final class WearablesListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView empty;

  @NonNull
  public final EmptyRecyclerView list;

  @NonNull
  public final SwipeRefreshLayout swipeLayout;

  @NonNull
  public final WebView webViewAccessGrant;

  private WearablesListBinding(@NonNull LinearLayout rootView, @NonNull TextView empty,
      @NonNull EmptyRecyclerView list, @NonNull SwipeRefreshLayout swipeLayout,
      @NonNull WebView webViewAccessGrant) {
    this.rootView = rootView;
    this.empty = empty;
    this.list = list;
    this.swipeLayout = swipeLayout;
    this.webViewAccessGrant = webViewAccessGrant;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WearablesListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WearablesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attaching, so the parent only supplies layout parameters.
    // When attachToParent is true the root is added afterwards, and that requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.wearables_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WearablesListBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path with id still
    // holding the ID that was not found. For example, if the empty view exists but the list does
    // not, id is android.R.id.list and the message names that resource.
    missingId: {
      // The first two children use framework IDs from android.R rather than the app's R.
      id = android.R.id.empty;
      TextView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = android.R.id.list;
      EmptyRecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.swipe_layout;
      SwipeRefreshLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      id = R.id.web_view_access_grant;
      WebView webViewAccessGrant = ViewBindings.findChildViewById(rootView, id);
      if (webViewAccessGrant == null) {
        break missingId;
      }

      return new WearablesListBinding((LinearLayout) rootView, empty, list, swipeLayout,
          webViewAccessGrant);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
