/*
 * Binds the sign_in layout under its RelativeLayout root: email and password fields, the sign-in
 * button, a forgot-password text, instruction and staging-indicator texts, a cover image and a
 * swipe layout. inflate builds the view tree from the resource, and bind resolves each child by id
 * before building the immutable binding. bind either returns a binding whose fields are all set or
 * throws naming the first missing id.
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

public final class SignInBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as TextView, so only TextView members are available through this field.
   */
  @NonNull
  public final TextView buttonForgotPassword;

  @NonNull
  public final Button buttonSignIn;

  @NonNull
  public final EditText editTextEmail;

  @NonNull
  public final EditText editTextPassword;

  @NonNull
  public final ImageView imageViewCoverBackground;

  /**
   * Refers to the same RelativeLayout as the root; bind fills it from the cast root, not from a
   * lookup.
   */
  @NonNull
  public final RelativeLayout layoutContentRoot;

  @NonNull
  public final TextView stagingIndicator;

  @NonNull
  public final SwipeRefreshLayout swipeLayout;

  @NonNull
  public final TextView textViewSignInInstructions;

  private SignInBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView buttonForgotPassword, @NonNull Button buttonSignIn,
      @NonNull EditText editTextEmail, @NonNull EditText editTextPassword,
      @NonNull ImageView imageViewCoverBackground, @NonNull RelativeLayout layoutContentRoot,
      @NonNull TextView stagingIndicator, @NonNull SwipeRefreshLayout swipeLayout,
      @NonNull TextView textViewSignInInstructions) {
    this.rootView = rootView;
    this.buttonForgotPassword = buttonForgotPassword;
    this.buttonSignIn = buttonSignIn;
    this.editTextEmail = editTextEmail;
    this.editTextPassword = editTextPassword;
    this.imageViewCoverBackground = imageViewCoverBackground;
    this.layoutContentRoot = layoutContentRoot;
    this.stagingIndicator = stagingIndicator;
    this.swipeLayout = swipeLayout;
    this.textViewSignInInstructions = textViewSignInInstructions;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignInBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignInBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout params for the root. attachToParent true adds the view here
    // and then needs a non-null parent.
    View root = inflater.inflate(R.layout.sign_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignInBinding bind(@NonNull View rootView) {
    // The first missing view breaks out to the error below.
    int id;
    // Lookups follow the field order and stop at the first null. For example, a layout lacking
    // only edit_text_password fails with edit_text_password in the message.
    missingId: {
      id = R.id.button_forgot_password;
      TextView buttonForgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (buttonForgotPassword == null) {
        break missingId;
      }

      id = R.id.button_sign_in;
      Button buttonSignIn = ViewBindings.findChildViewById(rootView, id);
      if (buttonSignIn == null) {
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

      // Taken from the root instead of looked up, so it can never cause a missing-view error.
      RelativeLayout layoutContentRoot = (RelativeLayout) rootView;

      id = R.id.staging_indicator;
      TextView stagingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (stagingIndicator == null) {
        break missingId;
      }

      id = R.id.swipe_layout;
      SwipeRefreshLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      id = R.id.text_view_sign_in_instructions;
      TextView textViewSignInInstructions = ViewBindings.findChildViewById(rootView, id);
      if (textViewSignInInstructions == null) {
        break missingId;
      }

      // All eight lookups succeeded. The same cast root is passed as both rootView and
      // layoutContentRoot.
      return new SignInBinding((RelativeLayout) rootView, buttonForgotPassword, buttonSignIn,
          editTextEmail, editTextPassword, imageViewCoverBackground, layoutContentRoot,
          stagingIndicator, swipeLayout, textViewSignInInstructions);
    }
    // Runs only after a break. getResourceName turns the stored id into a package:type/entry name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
