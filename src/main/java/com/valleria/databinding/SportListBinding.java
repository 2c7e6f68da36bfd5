/*
 * Holds the RecyclerView and SwipeRefreshLayout of the sport_list layout beneath a RelativeLayout
 * root. inflate builds the tree and calls bind, which looks up the two children in order and
 * throws, naming the id, if either is absent. Instances come only from bind, so both fields are
 * always non-null.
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

public final class SportListBinding implements ViewBinding {
  /**
   * Top of the view tree, returned by getRoot; there is no separate field for the root under
   * another name.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView gridviewSportList;

  @NonNull
  public final SwipeRefreshLayout swipeLayout;

  private SportListBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView gridviewSportList, @NonNull SwipeRefreshLayout swipeLayout) {
    this.rootView = rootView;
    this.gridviewSportList = gridviewSportList;
    this.swipeLayout = swipeLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SportListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used only for layout parameters during inflation; when attachToParent is true it
   * must be non-null for addView.
   */
  @NonNull
  public static SportListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sport_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SportListBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search so that a break leaves the failing id in place. Example: if
    // swipe_layout is missing, the message names swipe_layout after gridview_sport_list was found.
    missingId: {
      id = R.id.gridview_sport_list;
      RecyclerView gridviewSportList = ViewBindings.findChildViewById(rootView, id);
      if (gridviewSportList == null) {
        break missingId;
      }

      id = R.id.swipe_layout;
      SwipeRefreshLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      // The root is cast only here, so a root that is not a RelativeLayout fails after both
      // lookups succeed.
      return new SportListBinding((RelativeLayout) rootView, gridviewSportList, swipeLayout);
    }
    // Reached only through a break; the numeric id is turned into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
