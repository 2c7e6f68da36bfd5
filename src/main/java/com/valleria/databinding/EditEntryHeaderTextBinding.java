/*
 * Wraps the edit_entry_header_text layout, whose root is a single TextView with no child views to
 * look up. Inflation goes through bind, which casts the root and stores it.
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

public final class EditEntryHeaderTextBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private EditEntryHeaderTextBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static EditEntryHeaderTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditEntryHeaderTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.edit_entry_header_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditEntryHeaderTextBinding bind(@NonNull View rootView) {
    // This is the only check before the cast below. A root that is not a TextView throws
    // ClassCastException there.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new EditEntryHeaderTextBinding((TextView) rootView);
  }
}
