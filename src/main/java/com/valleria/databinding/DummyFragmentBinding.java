/*
 * Wraps the ConstraintLayout root of the dummy fragment layout for inflation or binding and
 * returns it through getRoot. With no id-bound children, bind only rejects a null root.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valleria.R;

public final class DummyFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private DummyFragmentBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DummyFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so the root's layout_ attributes produce no layout params and the
    // view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DummyFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dummy_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DummyFragmentBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root that is not a ConstraintLayout fails this cast with ClassCastException.
    return new DummyFragmentBinding((ConstraintLayout) rootView);
  }
}
