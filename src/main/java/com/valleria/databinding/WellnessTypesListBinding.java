/*
 * Binds the wellness types list layout. Its root is a GridView, and that root is also the only
 * named view, exposed as gridviewWellnessTypes.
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

public final class WellnessTypesListBinding implements ViewBinding {
  @NonNull
  private final GridView rootView;

  /**
   * Refers to the same GridView as rootView; no child lookup is made.
   */
  @NonNull
  public final GridView gridviewWellnessTypes;

  private WellnessTypesListBinding(@NonNull GridView rootView,
      @NonNull GridView gridviewWellnessTypes) {
    this.rootView = rootView;
    this.gridviewWellnessTypes = gridviewWellnessTypes;
  }

  @Override
  @NonNull
  public GridView getRoot() {
    return rootView;
  }

  @NonNull
  public static WellnessTypesListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WellnessTypesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only the root's layout params come from the parent. When attaching is requested it is done
    // by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.wellness_types_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WellnessTypesListBinding bind(@NonNull View rootView) {
    // A runtime null check, since @NonNull is only an annotation. A root of any other class fails
    // the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    GridView gridviewWellnessTypes = (GridView) rootView;

    return new WellnessTypesListBinding((GridView) rootView, gridviewWellnessTypes);
  }
}
