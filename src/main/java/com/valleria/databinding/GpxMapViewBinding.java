/*
 * Wraps the gpx_map_view layout so callers reach its map container and its swipe-to-refresh root
 * through typed fields instead of repeated lookups. Both inflate overloads end in bind. bind
 * checks that the map container exists and reuses the root view itself as the refresh layout, so
 * the root must be a SwipeRefreshLayout.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;

public final class GpxMapViewBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final FragmentContainerView mapLayout;

  /**
   * Holds the same object as rootView, not a separate child, so this field and getRoot return one
   * instance.
   */
  @NonNull
  public final SwipeRefreshLayout swipeLayout;

  private GpxMapViewBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull FragmentContainerView mapLayout, @NonNull SwipeRefreshLayout swipeLayout) {
    this.rootView = rootView;
    this.mapLayout = mapLayout;
    this.swipeLayout = swipeLayout;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GpxMapViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GpxMapViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False stops the inflater from attaching the view itself; a non-null parent then only
    // supplies layout params, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.gpx_map_view, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GpxMapViewBinding bind(@NonNull View rootView) {
    // The lookup searches the root's children; if the container is absent, the error names its id
    // through getResourceName.
    FragmentContainerView mapLayout = ViewBindings.findChildViewById(rootView, R.id.map_layout);
    if (mapLayout == null) {
      String missingId = rootView.getResources().getResourceName(R.id.map_layout);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Throws ClassCastException if the inflated or passed root is not a SwipeRefreshLayout.
    SwipeRefreshLayout swipeLayout = (SwipeRefreshLayout) rootView;

    return new GpxMapViewBinding((SwipeRefreshLayout) rootView, mapLayout, swipeLayout);
  }
}
