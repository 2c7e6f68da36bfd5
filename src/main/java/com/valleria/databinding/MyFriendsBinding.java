/*
 * Wraps the root of the my_friends layout, either inflated here or supplied to bind, and returns
 * it through getRoot. No child view is looked up, so the view's type and contents are not checked.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valleria.R;

public final class MyFriendsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private MyFriendsBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MyFriendsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyFriendsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.my_friends, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyFriendsBinding bind(@NonNull View rootView) {
    // Explicit check even though the parameter is marked NonNull, because the annotation is not
    // enforced at runtime. The message names the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new MyFriendsBinding(rootView);
  }
}
