/*
 * Wraps the inflated requests_activity layout without exposing any children: bind only checks the
 * root and stores it, so getRoot() is the single view available.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valleria.R;

public final class RequestsActivityBinding implements ViewBinding {
  /**
   * Typed as plain View, so any root class in the layout is accepted without a cast.
   */
  @NonNull
  private final View rootView;

  private RequestsActivityBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RequestsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RequestsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.requests_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RequestsActivityBinding bind(@NonNull View rootView) {
    // The only validation made, since there are no child lookups; a null root fails here with the
    // message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new RequestsActivityBinding(rootView);
  }
}
