/*
 * Binds the wellbeing screen layout, whose RelativeLayout root holds a swipe refresh container and
 * a RecyclerView list. Both inflate overloads end in bind, which requires both child ids and
 * throws a NullPointerException naming the first one it cannot find. The @Keep annotations stop
 * code shrinking from removing or renaming these static entry points.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;

public final class WellbeingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SwipeRefreshLayout swipeLayout;

  @NonNull
  public final RecyclerView wellbeingList;

  private WellbeingBinding(@NonNull RelativeLayout rootView,
      @NonNull SwipeRefreshLayout swipeLayout, @NonNull RecyclerView wellbeingList) {
    this.rootView = rootView;
    this.swipeLayout = swipeLayout;
    this.wellbeingList = wellbeingList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  @Keep
  public static WellbeingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  @Keep
  public static WellbeingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params even when it is not attached. Attaching happens by hand,
    // and it needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.wellbeing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @Keep
  public static WellbeingBinding bind(@NonNull View rootView) {
    // Track the id being looked up so a missing view can be reported by name.
    int id;
    // The lookup order only affects the error message. swipe_layout is checked first, so if both
    // views are absent the message names swipe_layout, not wellbeing_list.
    missingId: {
      id = R.id.swipe_layout;
      SwipeRefreshLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      id = R.id.wellbeing_list;
      RecyclerView wellbeingList = ViewBindings.findChildViewById(rootView, id);
      if (wellbeingList == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout.
      return new WellbeingBinding((RelativeLayout) rootView, swipeLayout, wellbeingList);
    }
    // Only a break reaches here, since a successful lookup returns inside the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
