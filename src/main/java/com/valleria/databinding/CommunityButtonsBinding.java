/*
 * Binds the community_buttons layout: a LinearLayout root with two nested button layouts, each
 * wrapped in its own CommunityButtonBinding. Callers either inflate the layout through one of the
 * two inflate methods, which both end in bind, or call bind on a view they already have. bind
 * looks up each child by id in a fixed order and throws at the first one that is absent, so a
 * constructed binding always holds both nested bindings.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;

public final class CommunityButtonsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommunityButtonBinding button1;

  @NonNull
  public final CommunityButtonBinding button2;

  private CommunityButtonsBinding(@NonNull LinearLayout rootView,
      @NonNull CommunityButtonBinding button1, @NonNull CommunityButtonBinding button2) {
    this.rootView = rootView;
    this.button1 = button1;
    this.button2 = button2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommunityButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommunityButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so that it still gets the parent's layout params. It is
    // added by hand below only when attachToParent is true, and in that case parent must be
    // non-null.
    View root = inflater.inflate(R.layout.community_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommunityButtonsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id set.
    int id;
    missingId: {
      View button1;
      id = R.id.button1;
      button1 = ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }
      CommunityButtonBinding binding_button1 = CommunityButtonBinding.bind(button1);

      View button2;
      id = R.id.button2;
      button2 = ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }
      CommunityButtonBinding binding_button2 = CommunityButtonBinding.bind(button2);

      // The cast assumes the layout's root element is a LinearLayout; any other root type throws a
      // ClassCastException here rather than the missing-view exception.
      return new CommunityButtonsBinding((LinearLayout) rootView, binding_button1, binding_button2
      );
    }
    // getResourceName turns the failed id into its resource name for the message. For example, if
    // button1 is found but button2 is not, id still holds R.id.button2 and that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
