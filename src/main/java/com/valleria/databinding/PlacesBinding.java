/*
 * Binds the places layout without exposing any child view. The binding holds only the root, typed
 * as a plain View, so any root type is accepted. inflate builds the tree and bind wraps it after a
 * null check.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valleria.R;

public final class PlacesBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private PlacesBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PlacesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlacesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.places, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlacesBinding bind(@NonNull View rootView) {
    // The only check made; with no id lookup or cast, bind succeeds for any non-null view.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new PlacesBinding(rootView);
  }
}
