/*
 * Wraps the cheer_dialog layout, whose whole content is a GridView root with no child fields, so
 * the binding only carries that root for getRoot.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valleria.R;

public final class CheerDialogBinding implements ViewBinding {
  @NonNull
  private final GridView rootView;

  private CheerDialogBinding(@NonNull GridView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public GridView getRoot() {
    return rootView;
  }

  @NonNull
  public static CheerDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater only uses parent for layout params; attaching, if asked, is done by addView,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.cheer_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheerDialogBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No lookups are needed; a root that is not a GridView fails this cast with
    // ClassCastException.
    return new CheerDialogBinding((GridView) rootView);
  }
}
