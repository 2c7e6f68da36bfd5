/*
 * Binds place_list_item, a layout whose root is itself a TextView with no children to look up.
 * bind only checks for null and casts, so inflate and bind both return a binding whose root and
 * single field are the same view.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valleria.R;

public final class PlaceListItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView textViewPlaceListItem;

  private PlaceListItemBinding(@NonNull TextView rootView,
      @NonNull TextView textViewPlaceListItem) {
    this.rootView = rootView;
    this.textViewPlaceListItem = textViewPlaceListItem;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static PlaceListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlaceListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.place_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlaceListItemBinding bind(@NonNull View rootView) {
    // This check runs despite @NonNull because the annotation is not enforced at run time; the
    // message is just the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a TextView; no id is consulted.
    TextView textViewPlaceListItem = (TextView) rootView;

    return new PlaceListItemBinding((TextView) rootView, textViewPlaceListItem);
  }
}
