/*
 * Binds the map_marker_info layout, a LinearLayout root holding two TextViews, one for the snippet
 * and one for the title. bind looks up the snippet first and the title second. If either is
 * missing, it throws with that view's resource name; otherwise it returns the binding with both
 * fields set. Both inflate methods build the view from the layout and end in bind.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;

public final class MapMarkerInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textViewMapMarkerInfoSnippet;

  @NonNull
  public final TextView textViewMapMarkerInfoTitle;

  private MapMarkerInfoBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textViewMapMarkerInfoSnippet, @NonNull TextView textViewMapMarkerInfoTitle) {
    this.rootView = rootView;
    this.textViewMapMarkerInfoSnippet = textViewMapMarkerInfoSnippet;
    this.textViewMapMarkerInfoTitle = textViewMapMarkerInfoTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapMarkerInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapMarkerInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching lets the inflater keep the root's layout attributes.
    // attachToParent true needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.map_marker_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapMarkerInfoBinding bind(@NonNull View rootView) {
    // Breaks out at the first missing view so its ID can be reported.
    int id;
    missingId: {
      // Because the snippet is checked first, a layout missing both views reports the snippet ID,
      // not the title.
      id = R.id.text_view_map_marker_info_snippet;
      TextView textViewMapMarkerInfoSnippet = ViewBindings.findChildViewById(rootView, id);
      if (textViewMapMarkerInfoSnippet == null) {
        break missingId;
      }

      id = R.id.text_view_map_marker_info_title;
      TextView textViewMapMarkerInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewMapMarkerInfoTitle == null) {
        break missingId;
      }

      return new MapMarkerInfoBinding((LinearLayout) rootView, textViewMapMarkerInfoSnippet,
          textViewMapMarkerInfoTitle);
    }
    // Reached only through a break, so id is the ID of the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
