/*
 * Wraps the root of the conversations layout for inflation or binding and returns it through
 * getRoot. No child ids are bound, so bind only rejects a null root before wrapping it.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valleria.R;

public final class ConversationsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ConversationsBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ConversationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConversationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the layout's own root comes back; the parent, when given,
    // shapes its layout params, and attachToParent true requires it to be non-null.
    View root = inflater.inflate(R.layout.conversations, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConversationsBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ConversationsBinding((View) rootView);
  }
}
