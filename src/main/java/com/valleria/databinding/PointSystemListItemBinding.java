/*
 * Holds the views of one inflated point_system_list_item layout: a LinearLayout root and two
 * TextViews, kept in final fields so callers skip repeated lookups. Both inflate overloads build
 * the view tree and hand it to bind. bind looks up each child by id in a fixed order and either
 * builds the binding or throws on the first view it cannot find.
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

public final class PointSystemListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textViewPointSystemName;

  @NonNull
  public final TextView textViewPoints;

  private PointSystemListItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textViewPointSystemName, @NonNull TextView textViewPoints) {
    this.rootView = rootView;
    this.textViewPointSystemName = textViewPointSystemName;
    this.textViewPoints = textViewPoints;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PointSystemListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PointSystemListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout's own root rather than the
    // parent, and bind sees the view it expects. parent only supplies layout parameters here, and
    // attachment happens by hand below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.point_system_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PointSystemListItemBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block with id still set to the id just tried, so the
    // exception below names exactly the first absent view. For example, if only the name TextView
    // is present, the message names text_view_points.
    missingId: {
      id = R.id.text_view_point_system_name;
      TextView textViewPointSystemName = ViewBindings.findChildViewById(rootView, id);
      if (textViewPointSystemName == null) {
        break missingId;
      }

      id = R.id.text_view_points;
      TextView textViewPoints = ViewBindings.findChildViewById(rootView, id);
      if (textViewPoints == null) {
        break missingId;
      }

      // The cast throws ClassCastException when rootView is not a LinearLayout.
      return new PointSystemListItemBinding((LinearLayout) rootView, textViewPointSystemName,
          textViewPoints);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
