/*
 * Wraps the organisations layout. Its root is held as a plain View and there are no typed child
 * fields, so the binding offers nothing beyond getRoot.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valleria.R;

public final class OrganisationsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private OrganisationsBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static OrganisationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrganisationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.organisations, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrganisationsBinding bind(@NonNull View rootView) {
    // With no child lookups to do, this explicit test is the only check on the argument. @NonNull
    // is not enforced at run time, so a null still arrives here and fails at once.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new OrganisationsBinding(rootView);
  }
}
