/*
 * Wraps the root of the find_friends layout without any child references: inflate builds the view,
 * and bind only checks that it is non-null before wrapping it.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valleria.R;

public final class FindFriendsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private FindFriendsBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FindFriendsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FindFriendsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout's root. When attachToParent is true,
    // addView then needs a non-null parent.
    View root = inflater.inflate(R.layout.find_friends, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FindFriendsBinding bind(@NonNull View rootView) {
    // No child lookups run in bind, so this check is the only guard against a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FindFriendsBinding(rootView);
  }
}
