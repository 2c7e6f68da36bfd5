/*
 * Binds the edit_entry_input_field layout to typed fields for its disclosure icon, text entry,
 * title and touch area. Inflation always ends in bind. bind looks up the four children in a fixed
 * order and stops at the first one that is missing. It then throws with that view's resource name;
 * if all are found, it builds the object around the ConstraintLayout root.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;

public final class EditEntryInputFieldBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView disclosure;

  @NonNull
  public final EditText editTextEntry;

  @NonNull
  public final TextView title;

  @NonNull
  public final View touchArea;

  private EditEntryInputFieldBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView disclosure, @NonNull EditText editTextEntry, @NonNull TextView title,
      @NonNull View touchArea) {
    this.rootView = rootView;
    this.disclosure = disclosure;
    this.editTextEntry = editTextEntry;
    this.title = title;
    this.touchArea = touchArea;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditEntryInputFieldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditEntryInputFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.edit_entry_input_field, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditEntryInputFieldBinding bind(@NonNull View rootView) {
    // After a break, id still holds the last ID tried, so it names the view that was missing.
    int id;
    // Every failed lookup breaks out of this block to the throw below. The method returns from
    // inside the block only when all four views are found.
    missingId: {
      id = R.id.disclosure;
      ImageView disclosure = ViewBindings.findChildViewById(rootView, id);
      if (disclosure == null) {
        break missingId;
      }

      id = R.id.edit_text_entry;
      EditText editTextEntry = ViewBindings.findChildViewById(rootView, id);
      if (editTextEntry == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.touch_area;
      View touchArea = ViewBindings.findChildViewById(rootView, id);
      if (touchArea == null) {
        break missingId;
      }

      // The cast is unchecked, so a layout whose root is not a ConstraintLayout throws
      // ClassCastException here.
      return new EditEntryInputFieldBinding((ConstraintLayout) rootView, disclosure, editTextEntry,
          title, touchArea);
    }
    // getResourceName turns the numeric ID into a readable name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
