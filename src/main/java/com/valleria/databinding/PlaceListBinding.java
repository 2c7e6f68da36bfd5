/*
 * Binds the place_list layout, whose RelativeLayout root holds a place list section, a map frame
 * and its parent frame, a ListView, a SwipeRefreshLayout, and title and hint text views. bind
 * walks seven required ids in a fixed order and throws on the first one absent. An eighth view,
 * the container, is looked up without a check and may be null. Both inflate overloads end in bind,
 * and the binding only stores the references found there.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;

public final class PlaceListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout layoutPlaceList;

  @Nullable
  public final RelativeLayout layoutPlaceListContainer;

  @NonNull
  public final FrameLayout layoutPlaceListMap;

  @NonNull
  public final FrameLayout layoutPlaceListMapParent;

  @NonNull
  public final ListView list;

  @NonNull
  public final SwipeRefreshLayout swipeLayout;

  @NonNull
  public final TextView textViewPlaceListHint;

  @NonNull
  public final TextView textViewPlaceListTitle;

  private PlaceListBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout layoutPlaceList,
      @Nullable RelativeLayout layoutPlaceListContainer,
      @NonNull FrameLayout layoutPlaceListMap,
      @NonNull FrameLayout layoutPlaceListMapParent,
      @NonNull ListView list,
      @NonNull SwipeRefreshLayout swipeLayout,
      @NonNull TextView textViewPlaceListHint,
      @NonNull TextView textViewPlaceListTitle) {
    this.rootView = rootView;
    this.layoutPlaceList = layoutPlaceList;
    this.layoutPlaceListContainer = layoutPlaceListContainer;
    this.layoutPlaceListMap = layoutPlaceListMap;
    this.layoutPlaceListMapParent = layoutPlaceListMapParent;
    this.list = list;
    this.swipeLayout = swipeLayout;
    this.textViewPlaceListHint = textViewPlaceListHint;
    this.textViewPlaceListTitle = textViewPlaceListTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlaceListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlaceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent, if given, only shapes layout params here; attaching happens in the next step.
    View root = inflater.inflate(R.layout.place_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlaceListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each required lookup sets id first, so the break path always reports the view that was not
      // found.
      id = R.id.layout_place_list;
      LinearLayout layoutPlaceList = ViewBindings.findChildViewById(rootView, id);
      if (layoutPlaceList == null) {
        break missingId;
      }

      // Optional view, may be absent in some layout variants.
      RelativeLayout layoutPlaceListContainer = ViewBindings.findChildViewById(rootView,
          R.id.layout_place_list_container);

      // id is not set for the container lookup, so a missing container never reaches the error
      // path; until this line id still holds R.id.layout_place_list.
      id = R.id.layout_place_list_map;
      FrameLayout layoutPlaceListMap = ViewBindings.findChildViewById(rootView, id);
      if (layoutPlaceListMap == null) {
        break missingId;
      }

      id = R.id.layout_place_list_map_parent;
      FrameLayout layoutPlaceListMapParent = ViewBindings.findChildViewById(rootView, id);
      if (layoutPlaceListMapParent == null) {
        break missingId;
      }

      // This id comes from android.R rather than the app's R, so a missing list is reported under
      // the android package's resource name.
      id = android.R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.swipe_layout;
      SwipeRefreshLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      id = R.id.text_view_place_list_hint;
      TextView textViewPlaceListHint = ViewBindings.findChildViewById(rootView, id);
      if (textViewPlaceListHint == null) {
        break missingId;
      }

      id = R.id.text_view_place_list_title;
      TextView textViewPlaceListTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewPlaceListTitle == null) {
        break missingId;
      }

      // Example: with all seven required views found and no container, this returns a binding
      // whose layoutPlaceListContainer is null. The RelativeLayout cast happens only at this
      // point.
      return new PlaceListBinding((RelativeLayout) rootView, layoutPlaceList,
          layoutPlaceListContainer, layoutPlaceListMap, layoutPlaceListMapParent, list, swipeLayout,
          textViewPlaceListHint, textViewPlaceListTitle);
    }
    // Reached only through a break, with id naming the first absent required view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
