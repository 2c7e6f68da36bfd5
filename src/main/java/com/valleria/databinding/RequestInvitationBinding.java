/*
 * Gives typed access to the views of the request_invitation layout, whose root is a
 * RelativeLayout. The inflate overloads build the tree and pass it to bind. bind checks fifteen
 * children by id in a fixed order and stops at the first missing one with a NullPointerException
 * naming it. layoutContentRoot is not looked up: it is the root itself, so it and getRoot() return
 * the same object. The fields hold edit texts, a button, images, layouts and text views, all final
 * and set once by the private constructor.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;

public final class RequestInvitationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonConfirm;

  @NonNull
  public final EditText editTextCompanyCode;

  @NonNull
  public final EditText editTextEmail;

  @NonNull
  public final EditText editTextFirstName;

  @NonNull
  public final EditText editTextLastName;

  @NonNull
  public final ImageView imageViewCheck;

  @NonNull
  public final ImageView imageViewCoverBackground;

  /**
   * Not a child: bind assigns the root view here, so this field and getRoot() refer to the same
   * RelativeLayout.
   */
  @NonNull
  public final RelativeLayout layoutContentRoot;

  @NonNull
  public final LinearLayout layoutInvitationSent;

  /**
   * Found like the other children, by searching below the root, so it may sit at any depth of the
   * tree.
   */
  @NonNull
  public final SwipeRefreshLayout swipeLayout;

  @NonNull
  public final TextView textViewProceedToEnterCode;

  @NonNull
  public final TextView textViewProceedToEnterCodeInstructions;

  @NonNull
  public final TextView textViewRequestInvitationInstructions;

  @NonNull
  public final TextView textViewRequestInvitationTitle;

  @NonNull
  public final TextView textViewRequestSentInfo;

  @NonNull
  public final TextView textViewRequestSentTitle;

  /**
   * Private, so instances come only from bind, which has checked every argument first.
   */
  private RequestInvitationBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonConfirm, @NonNull EditText editTextCompanyCode,
      @NonNull EditText editTextEmail, @NonNull EditText editTextFirstName,
      @NonNull EditText editTextLastName, @NonNull ImageView imageViewCheck,
      @NonNull ImageView imageViewCoverBackground, @NonNull RelativeLayout layoutContentRoot,
      @NonNull LinearLayout layoutInvitationSent, @NonNull SwipeRefreshLayout swipeLayout,
      @NonNull TextView textViewProceedToEnterCode,
      @NonNull TextView textViewProceedToEnterCodeInstructions,
      @NonNull TextView textViewRequestInvitationInstructions,
      @NonNull TextView textViewRequestInvitationTitle, @NonNull TextView textViewRequestSentInfo,
      @NonNull TextView textViewRequestSentTitle) {
    this.rootView = rootView;
    this.buttonConfirm = buttonConfirm;
    this.editTextCompanyCode = editTextCompanyCode;
    this.editTextEmail = editTextEmail;
    this.editTextFirstName = editTextFirstName;
    this.editTextLastName = editTextLastName;
    this.imageViewCheck = imageViewCheck;
    this.imageViewCoverBackground = imageViewCoverBackground;
    this.layoutContentRoot = layoutContentRoot;
    this.layoutInvitationSent = layoutInvitationSent;
    this.swipeLayout = swipeLayout;
    this.textViewProceedToEnterCode = textViewProceedToEnterCode;
    this.textViewProceedToEnterCodeInstructions = textViewProceedToEnterCodeInstructions;
    this.textViewRequestInvitationInstructions = textViewRequestInvitationInstructions;
    this.textViewRequestInvitationTitle = textViewRequestInvitationTitle;
    this.textViewRequestSentInfo = textViewRequestSentInfo;
    this.textViewRequestSentTitle = textViewRequestSentTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RequestInvitationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the layout's root gets no parent-specific layout params and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RequestInvitationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only so the inflater can create matching layout params; attaching is left to
    // the check below.
    View root = inflater.inflate(R.layout.request_invitation, parent, false);
    // With attachToParent true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RequestInvitationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each id is assigned before its lookup. When a lookup returns null and breaks, id still holds
    // that view's id for the message after the block.
    missingId: {
      id = R.id.button_confirm;
      // findChildViewById returns an unchecked generic type. A view of another class carrying this
      // id therefore fails with ClassCastException at this assignment, not at the null check.
      Button buttonConfirm = ViewBindings.findChildViewById(rootView, id);
      if (buttonConfirm == null) {
        break missingId;
      }

      id = R.id.edit_text_company_code;
      EditText editTextCompanyCode = ViewBindings.findChildViewById(rootView, id);
      if (editTextCompanyCode == null) {
        break missingId;
      }

      id = R.id.edit_text_email;
      EditText editTextEmail = ViewBindings.findChildViewById(rootView, id);
      if (editTextEmail == null) {
        break missingId;
      }

      id = R.id.edit_text_first_name;
      EditText editTextFirstName = ViewBindings.findChildViewById(rootView, id);
      if (editTextFirstName == null) {
        break missingId;
      }

      id = R.id.edit_text_last_name;
      EditText editTextLastName = ViewBindings.findChildViewById(rootView, id);
      if (editTextLastName == null) {
        break missingId;
      }

      id = R.id.image_view_check;
      ImageView imageViewCheck = ViewBindings.findChildViewById(rootView, id);
      if (imageViewCheck == null) {
        break missingId;
      }

      id = R.id.image_view_cover_background;
      ImageView imageViewCoverBackground = ViewBindings.findChildViewById(rootView, id);
      if (imageViewCoverBackground == null) {
        break missingId;
      }

      // There is no id check here. If the root is not a RelativeLayout, the cast throws
      // ClassCastException rather than the missing-view exception, and it does so before the
      // remaining eight lookups.
      RelativeLayout layoutContentRoot = (RelativeLayout) rootView;

      id = R.id.layout_invitation_sent;
      LinearLayout layoutInvitationSent = ViewBindings.findChildViewById(rootView, id);
      if (layoutInvitationSent == null) {
        break missingId;
      }

      id = R.id.swipe_layout;
      SwipeRefreshLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      id = R.id.text_view_proceed_to_enter_code;
      TextView textViewProceedToEnterCode = ViewBindings.findChildViewById(rootView, id);
      if (textViewProceedToEnterCode == null) {
        break missingId;
      }

      id = R.id.text_view_proceed_to_enter_code_instructions;
      TextView textViewProceedToEnterCodeInstructions = ViewBindings.findChildViewById(rootView, id);
      if (textViewProceedToEnterCodeInstructions == null) {
        break missingId;
      }

      id = R.id.text_view_request_invitation_instructions;
      TextView textViewRequestInvitationInstructions = ViewBindings.findChildViewById(rootView, id);
      if (textViewRequestInvitationInstructions == null) {
        break missingId;
      }

      id = R.id.text_view_request_invitation_title;
      TextView textViewRequestInvitationTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewRequestInvitationTitle == null) {
        break missingId;
      }

      id = R.id.text_view_request_sent_info;
      TextView textViewRequestSentInfo = ViewBindings.findChildViewById(rootView, id);
      if (textViewRequestSentInfo == null) {
        break missingId;
      }

      id = R.id.text_view_request_sent_title;
      TextView textViewRequestSentTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewRequestSentTitle == null) {
        break missingId;
      }

      // The root is cast again here and passed as both rootView and layoutContentRoot.
      return new RequestInvitationBinding((RelativeLayout) rootView, buttonConfirm,
          editTextCompanyCode, editTextEmail, editTextFirstName, editTextLastName, imageViewCheck,
          imageViewCoverBackground, layoutContentRoot, layoutInvitationSent, swipeLayout,
          textViewProceedToEnterCode, textViewProceedToEnterCodeInstructions,
          textViewRequestInvitationInstructions, textViewRequestInvitationTitle,
          textViewRequestSentInfo, textViewRequestSentTitle);
    }
    // Example: with edit_text_email and swipe_layout both absent, button_confirm and
    // edit_text_company_code are found first. The search then stops at edit_text_email, so only
    // that id is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
