/*
 * Holds typed references to the views of the sign_up layout, whose root must be a RelativeLayout.
 * Both inflate overloads build the view tree and pass its root to bind. bind looks up each
 * required child by id in a fixed order and stops at the first one that is absent, throwing an
 * exception that names it. A successful bind hands every view to the private constructor, so each
 * public field is set once and is non-null for the life of the instance.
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

public final class SignUpBinding implements ViewBinding {
  /**
   * Top of the view tree, returned by getRoot; it is the same object as layoutContentRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonSignInHh;

  @NonNull
  public final Button buttonSignUp;

  @NonNull
  public final EditText editTextEmail;

  @NonNull
  public final EditText editTextPassword;

  @NonNull
  public final ImageView imageViewCoverBackground;

  /**
   * Not looked up by id: bind casts the root itself into this field, so it is identical to
   * getRoot().
   */
  @NonNull
  public final RelativeLayout layoutContentRoot;

  @NonNull
  public final SwipeRefreshLayout swipeLayout;

  @NonNull
  public final TextView textViewAlreadyUsingHh;

  /**
   * Private, so instances exist only through bind, after every view has been checked for null.
   */
  private SignUpBinding(@NonNull RelativeLayout rootView, @NonNull Button buttonSignInHh,
      @NonNull Button buttonSignUp, @NonNull EditText editTextEmail,
      @NonNull EditText editTextPassword, @NonNull ImageView imageViewCoverBackground,
      @NonNull RelativeLayout layoutContentRoot, @NonNull SwipeRefreshLayout swipeLayout,
      @NonNull TextView textViewAlreadyUsingHh) {
    this.rootView = rootView;
    this.buttonSignInHh = buttonSignInHh;
    this.buttonSignUp = buttonSignUp;
    this.editTextEmail = editTextEmail;
    this.editTextPassword = editTextPassword;
    this.imageViewCoverBackground = imageViewCoverBackground;
    this.layoutContentRoot = layoutContentRoot;
    this.swipeLayout = swipeLayout;
    this.textViewAlreadyUsingHh = textViewAlreadyUsingHh;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignUpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always called with attachToRoot false, so the parent only supplies layout
   * parameters. When attachToParent is true, the root is then added by hand, which needs a
   * non-null parent or addView throws.
   */
  @NonNull
  public static SignUpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.sign_up, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignUpBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this labeled block to the error path. id is assigned before
    // each lookup, so it still holds the failing one there. Example: if both buttons are found but
    // edit_text_email is not, id stays R.id.edit_text_email and the later views are never
    // searched.
    missingId: {
      id = R.id.button_sign_in_hh;
      // findChildViewById searches the root's children and their subtrees, never the root view
      // itself.
      Button buttonSignInHh = ViewBindings.findChildViewById(rootView, id);
      if (buttonSignInHh == null) {
        break missingId;
      }

      id = R.id.button_sign_up;
      Button buttonSignUp = ViewBindings.findChildViewById(rootView, id);
      if (buttonSignUp == null) {
        break missingId;
      }

      id = R.id.edit_text_email;
      EditText editTextEmail = ViewBindings.findChildViewById(rootView, id);
      if (editTextEmail == null) {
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

      // No lookup is done here because the root is not among its own children. The cast throws
      // ClassCastException if the layout's root is not a RelativeLayout.
      RelativeLayout layoutContentRoot = (RelativeLayout) rootView;

      id = R.id.swipe_layout;
      SwipeRefreshLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      id = R.id.text_view_already_using_hh;
      TextView textViewAlreadyUsingHh = ViewBindings.findChildViewById(rootView, id);
      if (textViewAlreadyUsingHh == null) {
        break missingId;
      }

      return new SignUpBinding((RelativeLayout) rootView, buttonSignInHh, buttonSignUp,
          editTextEmail, editTextPassword, imageViewCoverBackground, layoutContentRoot, swipeLayout,
          textViewAlreadyUsingHh);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name for the message. The String may share the label's name because Java keeps labels in a
    // separate namespace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
