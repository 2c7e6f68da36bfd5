/*
 * Wraps the entry_details_see_more layout, which has a LinearLayout root and no bound child views,
 * so the binding holds only that root. inflate builds the tree and passes it to bind, which only
 * checks for null and casts.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valleria.R;

import java.util.Objects;

public final class EntryDetailsSeeMoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private EntryDetailsSeeMoreBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EntryDetailsSeeMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EntryDetailsSeeMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.entry_details_see_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EntryDetailsSeeMoreBinding bind(@NonNull View rootView) {
    // With no children to look up, bind has no missing-id path. A null view throws
    // NullPointerException with the message rootView, and a view that is not a LinearLayout throws
    // ClassCastException at the cast below.
    Objects.requireNonNull(rootView, "rootView");

    return new EntryDetailsSeeMoreBinding((LinearLayout) rootView);
  }
}
