/*
 * Keeps the root view of the wearables layout behind the ViewBinding interface. The layout exposes
 * no child views, so bind only rejects a null root and stores it.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valleria.R;

public final class WearablesBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private WearablesBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WearablesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WearablesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.wearables, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WearablesBinding bind(@NonNull View rootView) {
    // The only check bind makes, since there are no child ids to look up; getRoot later returns
    // this same view.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new WearablesBinding(rootView);
  }
}
