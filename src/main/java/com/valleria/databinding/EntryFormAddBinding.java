/*
 * Binds the entry_form_add layout, a TextInputLayout root with one bound EditText exposed as
 * editTextEntryFormAdd. inflate creates the tree and passes its root to bind. bind finds the
 * EditText among the root's descendants and throws a NullPointerException naming its resource if
 * it is absent.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.valleria.R;

public final class EntryFormAddBinding implements ViewBinding {
  @NonNull
  private final TextInputLayout rootView;

  @NonNull
  public final EditText editTextEntryFormAdd;

  private EntryFormAddBinding(@NonNull TextInputLayout rootView,
      @NonNull EditText editTextEntryFormAdd) {
    this.rootView = rootView;
    this.editTextEntryFormAdd = editTextEntryFormAdd;
  }

  @Override
  @NonNull
  public TextInputLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EntryFormAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EntryFormAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for LayoutParams. Attaching is done by hand below, so the view
    // handed to bind is the TextInputLayout and not the parent.
    View root = inflater.inflate(R.layout.entry_form_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EntryFormAddBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.edit_text_entry_form_add;
      // TextInputLayout moves its EditText into an inner frame, so the field is a grandchild, not
      // a direct child. findChildViewById still reaches it because it calls findViewById on each
      // child, which searches that child's whole subtree.
      EditText editTextEntryFormAdd = ViewBindings.findChildViewById(rootView, id);
      if (editTextEntryFormAdd == null) {
        break missingId;
      }

      return new EntryFormAddBinding((TextInputLayout) rootView, editTextEntryFormAdd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
