/*
 * Binds the map_tracker layout, whose RelativeLayout root is exposed twice: as the binding's root
 * and as layoutMapTracker. Two child views are looked up by ID inside the labelled block. A
 * missing one makes bind throw with its resource name, and both inflate methods end in bind.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;

public final class MapTrackerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout layoutMapTracker;

  @NonNull
  public final View viewMapTrackerLeft;

  @NonNull
  public final View viewMapTrackerRight;

  private MapTrackerBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout layoutMapTracker, @NonNull View viewMapTrackerLeft,
      @NonNull View viewMapTrackerRight) {
    this.rootView = rootView;
    this.layoutMapTracker = layoutMapTracker;
    this.viewMapTrackerLeft = viewMapTrackerLeft;
    this.viewMapTrackerRight = viewMapTrackerRight;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapTrackerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapTrackerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. attachToParent true requires a non-null parent, since
    // addView is called on it below.
    View root = inflater.inflate(R.layout.map_tracker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapTrackerBinding bind(@NonNull View rootView) {
    // The root view itself is the map tracker layout.
    RelativeLayout layoutMapTracker = (RelativeLayout) rootView;

    // The root is taken directly because findChildViewById searches only below the root, not the
    // root itself. Its cast runs before the lookups, so a root of the wrong type fails with
    // ClassCastException before any child is searched.
    int id;
    missingId: {
      id = R.id.view_map_tracker_left;
      View viewMapTrackerLeft = ViewBindings.findChildViewById(rootView, id);
      if (viewMapTrackerLeft == null) {
        break missingId;
      }

      id = R.id.view_map_tracker_right;
      View viewMapTrackerRight = ViewBindings.findChildViewById(rootView, id);
      if (viewMapTrackerRight == null) {
        break missingId;
      }

      // layoutMapTracker and rootView are the same object, so getRoot and layoutMapTracker return
      // the same view.
      return new MapTrackerBinding((RelativeLayout) rootView, layoutMapTracker, viewMapTrackerLeft,
          viewMapTrackerRight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
