/*
 * Binds the notifications layout, whose root is a FragmentContainerView exposed both through
 * getRoot and as fragmentRequests. No lookup can fail, so bind only checks for null before
 * building the object.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.valleria.R;

public final class NotificationsBinding implements ViewBinding {
  @NonNull
  private final FragmentContainerView rootView;

  /**
   * Refers to the same object as rootView, because bind assigns the root itself to it without any
   * ID search.
   */
  @NonNull
  public final FragmentContainerView fragmentRequests;

  private NotificationsBinding(@NonNull FragmentContainerView rootView,
      @NonNull FragmentContainerView fragmentRequests) {
    this.rootView = rootView;
    this.fragmentRequests = fragmentRequests;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.notifications, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationsBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A cast instead of a lookup, so a root of another type throws ClassCastException here.
    FragmentContainerView fragmentRequests = (FragmentContainerView) rootView;

    return new NotificationsBinding((FragmentContainerView) rootView, fragmentRequests);
  }
}
