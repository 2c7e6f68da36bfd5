/*
 * Wraps the wellness_entry_create_or_edit_activity layout without exposing any child views, so the
 * binding gives access only to its root, typed as a plain View. The inflate overloads create that
 * root and pass it to bind, which checks only that it is not null.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valleria.R;

public final class WellnessEntryCreateOrEditActivityBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private WellnessEntryCreateOrEditActivityBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WellnessEntryCreateOrEditActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WellnessEntryCreateOrEditActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; it is added to parent only when attachToParent is true, and parent must
    // then be non-null.
    View root = inflater.inflate(R.layout.wellness_entry_create_or_edit_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WellnessEntryCreateOrEditActivityBinding bind(@NonNull View rootView) {
    // With no child IDs to resolve, this null check is the only validation. Any non-null view is
    // accepted, whatever its type or contents.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new WellnessEntryCreateOrEditActivityBinding(rootView);
  }
}
