/*
 * Binds the content_path_list_item layout, whose root is itself a Button. inflate builds it and
 * calls bind. bind casts the root once and stores it as both rootView and buttonPath, so the two
 * fields are the same object.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valleria.R;

public final class ContentPathListItemBinding implements ViewBinding {
  @NonNull
  private final Button rootView;

  @NonNull
  public final Button buttonPath;

  private ContentPathListItemBinding(@NonNull Button rootView, @NonNull Button buttonPath) {
    this.rootView = rootView;
    this.buttonPath = buttonPath;
  }

  @Override
  @NonNull
  public Button getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentPathListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentPathListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only sets the root's layout params. It must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.content_path_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentPathListItemBinding bind(@NonNull View rootView) {
    // This is the only null check, since no child lookup would fail on a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // This throws ClassCastException if the root is not a Button. The same reference is used for
    // the root and buttonPath.
    Button buttonPath = (Button) rootView;

    return new ContentPathListItemBinding((Button) rootView, buttonPath);
  }
}
