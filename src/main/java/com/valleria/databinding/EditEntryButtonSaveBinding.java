/*
 * Holds typed references to the views of the edit_entry_button_save layout, so callers need no
 * lookups by ID. Both inflate overloads inflate the layout detached, attach it to a parent only on
 * request, and pass the result to bind. bind finds the save button, reuses the root as
 * myEntryActionView, and builds the object.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;

public final class EditEntryButtonSaveBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonSave;

  @NonNull
  public final RelativeLayout myEntryActionView;

  private EditEntryButtonSaveBinding(@NonNull RelativeLayout rootView, @NonNull Button buttonSave,
      @NonNull RelativeLayout myEntryActionView) {
    this.rootView = rootView;
    this.buttonSave = buttonSave;
    this.myEntryActionView = myEntryActionView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditEntryButtonSaveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditEntryButtonSaveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the inflater return the layout's own root rather
    // than parent, which bind needs for its casts.
    View root = inflater.inflate(R.layout.edit_entry_button_save, parent, false);
    if (attachToParent) {
      // parent is used only here, so a null parent is allowed only when attachToParent is false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditEntryButtonSaveBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.button_save;
      Button buttonSave = ViewBindings.findChildViewById(rootView, id);
      if (buttonSave == null) {
        break missingId;
      }

      // This field is the root itself, so no lookup or null check is needed.
      RelativeLayout myEntryActionView = (RelativeLayout) rootView;

      return new EditEntryButtonSaveBinding((RelativeLayout) rootView, buttonSave,
          myEntryActionView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
