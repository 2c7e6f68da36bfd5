/*
 * Wraps the layout_fb_login layout: a login button inside a LinearLayout root that is also exposed
 * as layoutFb. inflate creates the view and calls bind. bind requires the button child and reuses
 * the root for the layout field, so a successful binding always holds both.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;

public final class LayoutFbLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonFbLogin;

  /**
   * Points to the same instance as rootView, because bind assigns the root to both.
   */
  @NonNull
  public final LinearLayout layoutFb;

  private LayoutFbLoginBinding(@NonNull LinearLayout rootView, @NonNull Button buttonFbLogin,
      @NonNull LinearLayout layoutFb) {
    this.rootView = rootView;
    this.buttonFbLogin = buttonFbLogin;
    this.layoutFb = layoutFb;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFbLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFbLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never done by the inflater; the parent only supplies layout params.
    View root = inflater.inflate(R.layout.layout_fb_login, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFbLoginBinding bind(@NonNull View rootView) {
    // Only the root's children are searched; a missing button ends in a NullPointerException that
    // names button_fb_login.
    Button buttonFbLogin = ViewBindings.findChildViewById(rootView, R.id.button_fb_login);
    if (buttonFbLogin == null) {
      String missingId = rootView.getResources().getResourceName(R.id.button_fb_login);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // ClassCastException is thrown here if the root is not a LinearLayout; the button lookup has
    // already passed by then.
    LinearLayout layoutFb = (LinearLayout) rootView;

    return new LayoutFbLoginBinding((LinearLayout) rootView, buttonFbLogin, layoutFb);
  }
}
