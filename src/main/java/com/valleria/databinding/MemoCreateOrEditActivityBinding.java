/*
 * Holds the root view of the memo_create_or_edit_activity layout, either freshly inflated or an
 * existing view passed to bind, and hands it back through getRoot. No child views are looked up,
 * so any non-null view binds.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valleria.R;

public final class MemoCreateOrEditActivityBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private MemoCreateOrEditActivityBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MemoCreateOrEditActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MemoCreateOrEditActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.memo_create_or_edit_activity, parent, false);
    // Requires a non-null parent when attachToParent is true. The one-argument inflate passes null
    // with false, so it never reaches addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MemoCreateOrEditActivityBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new MemoCreateOrEditActivityBinding(rootView);
  }
}
