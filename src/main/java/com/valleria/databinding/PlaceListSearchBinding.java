/*
 * Binds place_list_search, whose whole layout is a single EditText root. With no children to find,
 * bind just null-checks and casts, so the binding's root and editTextPlaceListSearch refer to the
 * same EditText.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valleria.R;

public final class PlaceListSearchBinding implements ViewBinding {
  @NonNull
  private final EditText rootView;

  @NonNull
  public final EditText editTextPlaceListSearch;

  private PlaceListSearchBinding(@NonNull EditText rootView,
      @NonNull EditText editTextPlaceListSearch) {
    this.rootView = rootView;
    this.editTextPlaceListSearch = editTextPlaceListSearch;
  }

  @Override
  @NonNull
  public EditText getRoot() {
    return rootView;
  }

  @NonNull
  public static PlaceListSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlaceListSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent supplies layout params even when the EditText is not attached to it.
    View root = inflater.inflate(R.layout.place_list_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlaceListSearchBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type fails here with ClassCastException.
    EditText editTextPlaceListSearch = (EditText) rootView;

    // The same view is passed twice, once as the root and once as the named field.
    return new PlaceListSearchBinding((EditText) rootView, editTextPlaceListSearch);
  }
}
