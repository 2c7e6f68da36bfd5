/*
 * Binds the enter_invitation_code layout to ten typed view fields. Inflation always goes through
 * bind. bind looks up nine children beneath the RelativeLayout root in a fixed order, and takes
 * layoutContentRoot from the root itself. On the first missing child it breaks out and throws,
 * naming that view's resource. Otherwise it passes every reference, with the root twice, to the
 * constructor, which only stores them.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;

public final class EnterInvitationCodeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonConfirm;

  @NonNull
  public final Button buttonSkip;

  @NonNull
  public final EditText editTextInvitationCode;

  @NonNull
  public final ImageView imageViewCoverBackground;

  @NonNull
  public final RelativeLayout layoutContentRoot;

  @NonNull
  public final SwipeRefreshLayout swipeLayout;

  @NonNull
  public final TextView textViewInvitationCodeInstructions;

  @NonNull
  public final TextView textViewRequestInvitation;

  @NonNull
  public final TextView textViewRequestInvitationTitle;

  @NonNull
  public final TextView textViewSignUpWithInvitation;

  private EnterInvitationCodeBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonConfirm, @NonNull Button buttonSkip,
      @NonNull EditText editTextInvitationCode, @NonNull ImageView imageViewCoverBackground,
      @NonNull RelativeLayout layoutContentRoot, @NonNull SwipeRefreshLayout swipeLayout,
      @NonNull TextView textViewInvitationCodeInstructions,
      @NonNull TextView textViewRequestInvitation,
      @NonNull TextView textViewRequestInvitationTitle,
      @NonNull TextView textViewSignUpWithInvitation) {
    this.rootView = rootView;
    this.buttonConfirm = buttonConfirm;
    this.buttonSkip = buttonSkip;
    this.editTextInvitationCode = editTextInvitationCode;
    this.imageViewCoverBackground = imageViewCoverBackground;
    this.layoutContentRoot = layoutContentRoot;
    this.swipeLayout = swipeLayout;
    this.textViewInvitationCodeInstructions = textViewInvitationCodeInstructions;
    this.textViewRequestInvitation = textViewRequestInvitation;
    this.textViewRequestInvitationTitle = textViewRequestInvitationTitle;
    this.textViewSignUpWithInvitation = textViewSignUpWithInvitation;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EnterInvitationCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EnterInvitationCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that root is the layout's own root, as bind's casts need, and
    // not parent.
    View root = inflater.inflate(R.layout.enter_invitation_code, parent, false);
    if (attachToParent) {
      // parent is dereferenced only on this path, so a null parent with attachToParent true throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EnterInvitationCodeBinding bind(@NonNull View rootView) {
    // id is reassigned before every lookup, so after a break it holds the ID that failed, used for
    // the error message.
    int id;
    // The block runs the lookups in sequence; any null breaks to the throw, and only a full set
    // reaches the return inside.
    missingId: {
      id = R.id.button_confirm;
      Button buttonConfirm = ViewBindings.findChildViewById(rootView, id);
      if (buttonConfirm == null) {
        break missingId;
      }

      id = R.id.button_skip;
      Button buttonSkip = ViewBindings.findChildViewById(rootView, id);
      if (buttonSkip == null) {
        break missingId;
      }

      id = R.id.edit_text_invitation_code;
      EditText editTextInvitationCode = ViewBindings.findChildViewById(rootView, id);
      if (editTextInvitationCode == null) {
        break missingId;
      }

      id = R.id.image_view_cover_background;
      ImageView imageViewCoverBackground = ViewBindings.findChildViewById(rootView, id);
      if (imageViewCoverBackground == null) {
        break missingId;
      }

      // layoutContentRoot is the root view, not a child, so it needs no lookup or null check; it
      // and rootView are the same object.
      RelativeLayout layoutContentRoot = (RelativeLayout) rootView;

      id = R.id.swipe_layout;
      // findChildViewById infers SwipeRefreshLayout from the assignment, so a view of another
      // class under this ID throws ClassCastException, not the missing-view error.
      SwipeRefreshLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      id = R.id.text_view_invitation_code_instructions;
      TextView textViewInvitationCodeInstructions = ViewBindings.findChildViewById(rootView, id);
      if (textViewInvitationCodeInstructions == null) {
        break missingId;
      }

      id = R.id.text_view_request_invitation;
      TextView textViewRequestInvitation = ViewBindings.findChildViewById(rootView, id);
      if (textViewRequestInvitation == null) {
        break missingId;
      }

      id = R.id.text_view_request_invitation_title;
      TextView textViewRequestInvitationTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewRequestInvitationTitle == null) {
        break missingId;
      }

      id = R.id.text_view_sign_up_with_invitation;
      // This is the last check, so a layout missing several views reports the earliest in the
      // order above.
      TextView textViewSignUpWithInvitation = ViewBindings.findChildViewById(rootView, id);
      if (textViewSignUpWithInvitation == null) {
        break missingId;
      }

      // The root is cast here as well as above; both casts assume a RelativeLayout root.
      return new EnterInvitationCodeBinding((RelativeLayout) rootView, buttonConfirm, buttonSkip,
          editTextInvitationCode, imageViewCoverBackground, layoutContentRoot, swipeLayout,
          textViewInvitationCodeInstructions, textViewRequestInvitation,
          textViewRequestInvitationTitle, textViewSignUpWithInvitation);
    }
    // Reached only through a break, where id names the first view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
