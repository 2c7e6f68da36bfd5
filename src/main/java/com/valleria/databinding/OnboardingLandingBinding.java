/*
 * Inflates or binds the onboarding_landing layout and exposes its RelativeLayout root plus ten
 * named views: three buttons, three images, three text views and the root again as
 * layoutContentRoot. Both inflate overloads finish in bind, which runs nine ID lookups in a fixed
 * order and stops at the first one that comes back null, throwing a NullPointerException that
 * names it. A returned binding therefore has all fields set, and since the constructor is private,
 * it cannot be built any other way.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;

public final class OnboardingLandingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonSignIn;

  @NonNull
  public final Button buttonSignUp;

  @NonNull
  public final Button buttonSignUpWithInvitation;

  @NonNull
  public final ImageView imageViewCoverBackground;

  @NonNull
  public final ImageView imageViewCoverTitle;

  @NonNull
  public final ImageView imageViewPoweredBy;

  /**
   * Same object as rootView, because bind assigns the root here instead of searching for an ID.
   */
  @NonNull
  public final RelativeLayout layoutContentRoot;

  /**
   * Found by ID like the other views and just as required, so bind throws if it is absent. Nothing
   * in this binding changes its visibility or text.
   */
  @NonNull
  public final TextView stagingIndicator;

  @NonNull
  public final TextView textViewPoweredByValleria;

  @NonNull
  public final TextView textViewPoweredByHintsaAndIlmarinen;

  /**
   * Private, so bind is the only way to get an instance, and bind calls it only after all nine
   * lookups succeed.
   */
  private OnboardingLandingBinding(@NonNull RelativeLayout rootView, @NonNull Button buttonSignIn,
      @NonNull Button buttonSignUp, @NonNull Button buttonSignUpWithInvitation,
      @NonNull ImageView imageViewCoverBackground, @NonNull ImageView imageViewCoverTitle,
      @NonNull ImageView imageViewPoweredBy, @NonNull RelativeLayout layoutContentRoot,
      @NonNull TextView stagingIndicator, @NonNull TextView textViewPoweredByValleria,
      @NonNull TextView textViewPoweredByHintsaAndIlmarinen) {
    this.rootView = rootView;
    this.buttonSignIn = buttonSignIn;
    this.buttonSignUp = buttonSignUp;
    this.buttonSignUpWithInvitation = buttonSignUpWithInvitation;
    this.imageViewCoverBackground = imageViewCoverBackground;
    this.imageViewCoverTitle = imageViewCoverTitle;
    this.imageViewPoweredBy = imageViewPoweredBy;
    this.layoutContentRoot = layoutContentRoot;
    this.stagingIndicator = stagingIndicator;
    this.textViewPoweredByValleria = textViewPoweredByValleria;
    this.textViewPoweredByHintsaAndIlmarinen = textViewPoweredByHintsaAndIlmarinen;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingLandingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingLandingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the return value is the layout root. parent, if passed,
    // only informs its layout parameters.
    View root = inflater.inflate(R.layout.onboarding_landing, parent, false);
    // Requires a non-null parent whenever attachToParent is true, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingLandingBinding bind(@NonNull View rootView) {
    // On the first missing child view, breaks out and reports its resource name.
    int id;
    missingId: {
      id = R.id.button_sign_in;
      Button buttonSignIn = ViewBindings.findChildViewById(rootView, id);
      if (buttonSignIn == null) {
        break missingId;
      }

      id = R.id.button_sign_up;
      Button buttonSignUp = ViewBindings.findChildViewById(rootView, id);
      if (buttonSignUp == null) {
        break missingId;
      }

      id = R.id.button_sign_up_with_invitation;
      Button buttonSignUpWithInvitation = ViewBindings.findChildViewById(rootView, id);
      if (buttonSignUpWithInvitation == null) {
        break missingId;
      }

      id = R.id.image_view_cover_background;
      ImageView imageViewCoverBackground = ViewBindings.findChildViewById(rootView, id);
      if (imageViewCoverBackground == null) {
        break missingId;
      }

      id = R.id.image_view_cover_title;
      ImageView imageViewCoverTitle = ViewBindings.findChildViewById(rootView, id);
      if (imageViewCoverTitle == null) {
        break missingId;
      }

      id = R.id.image_view_powered_by;
      ImageView imageViewPoweredBy = ViewBindings.findChildViewById(rootView, id);
      if (imageViewPoweredBy == null) {
        break missingId;
      }

      // Reuses the root without a lookup, so id stays at R.id.image_view_powered_by until the next
      // assignment. A root that is not a RelativeLayout throws ClassCastException here, after six
      // lookups have passed.
      RelativeLayout layoutContentRoot = (RelativeLayout) rootView;

      id = R.id.staging_indicator;
      TextView stagingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (stagingIndicator == null) {
        break missingId;
      }

      id = R.id.text_view_powered_by_valleria;
      TextView textViewPoweredByValleria = ViewBindings.findChildViewById(rootView, id);
      if (textViewPoweredByValleria == null) {
        break missingId;
      }

      // This is the last lookup. If only this view is absent, eight lookups pass, id holds this
      // ID, and the message ends with its resource name.
      id = R.id.text_view_powered_by_hintsa_and_ilmarinen;
      TextView textViewPoweredByHintsaAndIlmarinen = ViewBindings.findChildViewById(rootView, id);
      if (textViewPoweredByHintsaAndIlmarinen == null) {
        break missingId;
      }

      return new OnboardingLandingBinding((RelativeLayout) rootView, buttonSignIn, buttonSignUp,
          buttonSignUpWithInvitation, imageViewCoverBackground, imageViewCoverTitle,
          imageViewPoweredBy, layoutContentRoot, stagingIndicator, textViewPoweredByValleria,
          textViewPoweredByHintsaAndIlmarinen);
    }
    // getResourceName yields a package:type/entry string, so the message is the fixed prefix
    // followed by a name such as package:id/staging_indicator.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
