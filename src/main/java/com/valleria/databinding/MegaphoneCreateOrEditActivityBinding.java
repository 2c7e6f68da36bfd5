/*
 * Holds only the root of the megaphone_create_or_edit_activity layout and looks up no child views.
 * Inflating goes through bind, whose only check is that the root is non-null, so this binding
 * never fails because of the layout's contents.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valleria.R;

public final class MegaphoneCreateOrEditActivityBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private MegaphoneCreateOrEditActivityBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MegaphoneCreateOrEditActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MegaphoneCreateOrEditActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.megaphone_create_or_edit_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MegaphoneCreateOrEditActivityBinding bind(@NonNull View rootView) {
    // With no children to search, this check is the only guard: a null root throws with the
    // message "rootView" instead of producing a binding whose getRoot returns null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new MegaphoneCreateOrEditActivityBinding(rootView);
  }
}
