/*
 * Binds the place_list_add layout, a LinearLayout root holding an edit text and a text view, to
 * typed fields. inflate builds the tree and passes it to bind. bind checks the edit text first and
 * then the text view, and throws naming the first one absent, so a returned binding always has
 * both set.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;

public final class PlaceListAddBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editTextPlaceListAdd;

  @NonNull
  public final TextView textViewPlaceListAdd;

  private PlaceListAddBinding(@NonNull LinearLayout rootView,
      @NonNull EditText editTextPlaceListAdd, @NonNull TextView textViewPlaceListAdd) {
    this.rootView = rootView;
    this.editTextPlaceListAdd = editTextPlaceListAdd;
    this.textViewPlaceListAdd = textViewPlaceListAdd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlaceListAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlaceListAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated detached and added to parent only when attachToParent is true, which
    // then requires a non-null parent.
    View root = inflater.inflate(R.layout.place_list_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlaceListAddBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // id is reassigned before each lookup so the error path reports the lookup that failed.
      id = R.id.edit_text_place_list_add;
      EditText editTextPlaceListAdd = ViewBindings.findChildViewById(rootView, id);
      if (editTextPlaceListAdd == null) {
        break missingId;
      }

      id = R.id.text_view_place_list_add;
      TextView textViewPlaceListAdd = ViewBindings.findChildViewById(rootView, id);
      if (textViewPlaceListAdd == null) {
        break missingId;
      }

      // The cast runs only after both children are found, so a wrong root type throws
      // ClassCastException rather than the missing-view error.
      return new PlaceListAddBinding((LinearLayout) rootView, editTextPlaceListAdd,
          textViewPlaceListAdd);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
