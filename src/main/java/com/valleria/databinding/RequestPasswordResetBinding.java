/*
 * Gives typed access to the views of the request_password_reset layout, whose root is a
 * RelativeLayout. bind checks five children by id in order and throws on the first missing one;
 * layoutContentRoot is not searched for but taken as the root itself. The inflate overloads create
 * the tree, attach it only on request, and delegate to bind.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;

public final class RequestPasswordResetBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonConfirm;

  @NonNull
  public final EditText editTextEmail;

  @NonNull
  public final ImageView imageViewCoverBackground;

  /**
   * Same object as getRoot(); bind sets it from the cast root, not from an id lookup.
   */
  @NonNull
  public final RelativeLayout layoutContentRoot;

  @NonNull
  public final LinearLayout layoutEmailSent;

  @NonNull
  public final SwipeRefreshLayout swipeLayout;

  private RequestPasswordResetBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonConfirm, @NonNull EditText editTextEmail,
      @NonNull ImageView imageViewCoverBackground, @NonNull RelativeLayout layoutContentRoot,
      @NonNull LinearLayout layoutEmailSent, @NonNull SwipeRefreshLayout swipeLayout) {
    this.rootView = rootView;
    this.buttonConfirm = buttonConfirm;
    this.editTextEmail = editTextEmail;
    this.imageViewCoverBackground = imageViewCoverBackground;
    this.layoutContentRoot = layoutContentRoot;
    this.layoutEmailSent = layoutEmailSent;
    this.swipeLayout = swipeLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RequestPasswordResetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RequestPasswordResetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the inflater only uses parent for layout params. A true
    // attachToParent then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.request_password_reset, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RequestPasswordResetBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Order is button_confirm, edit_text_email, image_view_cover_background, layout_email_sent,
    // swipe_layout; when a break happens, id always names the lookup in progress.
    missingId: {
      id = R.id.button_confirm;
      Button buttonConfirm = ViewBindings.findChildViewById(rootView, id);
      if (buttonConfirm == null) {
        break missingId;
      }

      id = R.id.edit_text_email;
      EditText editTextEmail = ViewBindings.findChildViewById(rootView, id);
      if (editTextEmail == null) {
        break missingId;
      }

      id = R.id.image_view_cover_background;
      ImageView imageViewCoverBackground = ViewBindings.findChildViewById(rootView, id);
      if (imageViewCoverBackground == null) {
        break missingId;
      }

      // Cast without an id check: a root that is not a RelativeLayout throws ClassCastException
      // here, before layout_email_sent and swipe_layout are looked up.
      RelativeLayout layoutContentRoot = (RelativeLayout) rootView;

      id = R.id.layout_email_sent;
      LinearLayout layoutEmailSent = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmailSent == null) {
        break missingId;
      }

      id = R.id.swipe_layout;
      SwipeRefreshLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      return new RequestPasswordResetBinding((RelativeLayout) rootView, buttonConfirm, editTextEmail,
          imageViewCoverBackground, layoutContentRoot, layoutEmailSent, swipeLayout);
    }
    // Example: if only swipe_layout is missing, the four earlier steps pass and the message names
    // swipe_layout's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
