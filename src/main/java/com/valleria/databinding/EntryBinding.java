/*
 * Wraps the root of the entry layout without looking up any child views, so the holder exposes
 * only that root as a plain View.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valleria.R;

import java.util.Objects;

public final class EntryBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private EntryBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static EntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EntryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Same inflate-then-optionally-add pattern as the other holders. For an inflated root, bind
    // cannot fail, because it never searches children.
    View root = inflater.inflate(R.layout.entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EntryBinding bind(@NonNull View rootView) {
    // The only check bind makes: a null root throws NullPointerException with the message
    // rootView. Any non-null view is accepted, whatever layout it came from.
    Objects.requireNonNull(rootView, "rootView");

    return new EntryBinding(rootView);
  }
}
