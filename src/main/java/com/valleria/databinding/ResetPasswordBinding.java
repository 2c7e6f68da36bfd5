/*
 * Binds the reset_password layout. inflate builds the views from the resource, and bind collects
 * the confirm button, password field, cover image and swipe layout by id, together with the
 * RelativeLayout root. The fields are final and set once in the private constructor, so callers
 * get instances only through inflate or bind. bind either returns a binding holding every view or
 * throws.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;

public final class ResetPasswordBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonConfirm;

  @NonNull
  public final EditText editTextPassword;

  @NonNull
  public final ImageView imageViewCoverBackground;

  /**
   * Same object as the root view; bind assigns it from the cast root rather than from a lookup.
   */
  @NonNull
  public final RelativeLayout layoutContentRoot;

  @NonNull
  public final SwipeRefreshLayout swipeLayout;

  private ResetPasswordBinding(@NonNull RelativeLayout rootView, @NonNull Button buttonConfirm,
      @NonNull EditText editTextPassword, @NonNull ImageView imageViewCoverBackground,
      @NonNull RelativeLayout layoutContentRoot, @NonNull SwipeRefreshLayout swipeLayout) {
    this.rootView = rootView;
    this.buttonConfirm = buttonConfirm;
    this.editTextPassword = editTextPassword;
    this.imageViewCoverBackground = imageViewCoverBackground;
    this.layoutContentRoot = layoutContentRoot;
    this.swipeLayout = swipeLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the root while inflation stays detached. With
    // attachToParent true the view is added here, which needs a non-null parent.
    View root = inflater.inflate(R.layout.reset_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResetPasswordBinding bind(@NonNull View rootView) {
    // The first missing view breaks out to the error below.
    int id;
    // Lookups run in field order and stop at the first miss. If both button_confirm and
    // swipe_layout are absent, only button_confirm is reported.
    missingId: {
      id = R.id.button_confirm;
      Button buttonConfirm = ViewBindings.findChildViewById(rootView, id);
      if (buttonConfirm == null) {
        break missingId;
      }

      id = R.id.edit_text_password;
      EditText editTextPassword = ViewBindings.findChildViewById(rootView, id);
      if (editTextPassword == null) {
        break missingId;
      }

      id = R.id.image_view_cover_background;
      ImageView imageViewCoverBackground = ViewBindings.findChildViewById(rootView, id);
      if (imageViewCoverBackground == null) {
        break missingId;
      }

      // No lookup is needed because the content root is the top-level view, so it cannot be
      // missing once the cast succeeds.
      RelativeLayout layoutContentRoot = (RelativeLayout) rootView;

      id = R.id.swipe_layout;
      SwipeRefreshLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      return new ResetPasswordBinding((RelativeLayout) rootView, buttonConfirm, editTextPassword,
          imageViewCoverBackground, layoutContentRoot, swipeLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
