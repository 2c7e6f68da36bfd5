/*
 * Holds the root view of the top_sports layout and nothing else. inflate inflates the layout and
 * passes its root to bind, which only checks for null before wrapping it. The root keeps its plain
 * View type, so no cast can fail.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valleria.R;

public final class TopSportsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private TopSportsBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TopSportsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TopSportsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes this the layout root rather than parent; attaching it afterwards
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.top_sports, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopSportsBinding bind(@NonNull View rootView) {
    // Fails fast with the message rootView on a null argument.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new TopSportsBinding(rootView);
  }
}
