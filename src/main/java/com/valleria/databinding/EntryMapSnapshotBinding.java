/*
 * Binds the entry_map_snapshot layout, a RelativeLayout root holding a ViewSwitcher, a MapView, a
 * snapshot image, a placeholder image and an expand icon. inflate builds the tree and hands it to
 * bind. bind looks up the five children in alphabetical order of id name, stops at the first
 * missing one and reports its resource name. The root appears twice, through getRoot and through
 * mapLayout.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.maps.MapView;
import com.valleria.R;

public final class EntryMapSnapshotBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView iconExpand;

  /**
   * The binding only finds this MapView. Google's MapView needs its host to forward lifecycle
   * calls such as onCreate and onResume before it shows a map, and that remains the caller's job.
   */
  @NonNull
  public final MapView liteListrowMap;

  @NonNull
  public final RelativeLayout mapLayout;

  @NonNull
  public final ImageView mapPlaceholder;

  @NonNull
  public final ImageView mapSnapshot;

  @NonNull
  public final ViewSwitcher mapSwitcher;

  private EntryMapSnapshotBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView iconExpand, @NonNull MapView liteListrowMap,
      @NonNull RelativeLayout mapLayout, @NonNull ImageView mapPlaceholder,
      @NonNull ImageView mapSnapshot, @NonNull ViewSwitcher mapSwitcher) {
    this.rootView = rootView;
    this.iconExpand = iconExpand;
    this.liteListrowMap = liteListrowMap;
    this.mapLayout = mapLayout;
    this.mapPlaceholder = mapPlaceholder;
    this.mapSnapshot = mapSnapshot;
    this.mapSwitcher = mapSwitcher;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EntryMapSnapshotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EntryMapSnapshotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.entry_map_snapshot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EntryMapSnapshotBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.icon_expand;
      ImageView iconExpand = ViewBindings.findChildViewById(rootView, id);
      if (iconExpand == null) {
        break missingId;
      }

      id = R.id.lite_listrow_map;
      MapView liteListrowMap = ViewBindings.findChildViewById(rootView, id);
      if (liteListrowMap == null) {
        break missingId;
      }

      // mapLayout is the root, cast instead of searched for because findChildViewById skips the
      // root. The cast sits between lookups, so a missing icon_expand or lite_listrow_map is
      // reported before a wrong root type.
      RelativeLayout mapLayout = (RelativeLayout) rootView;

      id = R.id.map_placeholder;
      ImageView mapPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (mapPlaceholder == null) {
        break missingId;
      }

      id = R.id.map_snapshot;
      ImageView mapSnapshot = ViewBindings.findChildViewById(rootView, id);
      if (mapSnapshot == null) {
        break missingId;
      }

      id = R.id.map_switcher;
      ViewSwitcher mapSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (mapSwitcher == null) {
        break missingId;
      }

      // Arguments are positional and include three ImageViews. Keeping their order matched to the
      // constructor is what keeps iconExpand, mapPlaceholder and mapSnapshot pointing at the right
      // views.
      return new EntryMapSnapshotBinding((RelativeLayout) rootView, iconExpand, liteListrowMap,
          mapLayout, mapPlaceholder, mapSnapshot, mapSwitcher);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
