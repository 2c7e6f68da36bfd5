/*
 * Holds typed references to the views of the sign_up_privacy_and_terms layout: a continue button,
 * three checkboxes, their text views and a title, all under a RelativeLayout root. Both inflate
 * overloads inflate the layout and delegate to bind. bind finds each child by id in declaration
 * order and fails fast with an exception naming the first missing id. Only when every view is
 * found does it call the private constructor, so all public fields are non-null together.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;

public final class SignUpPrivacyAndTermsBinding implements ViewBinding {
  /**
   * Top of the view tree, returned by getRoot and shared with layoutContentRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonContinue;

  @NonNull
  public final CheckBox checkboxPp;

  @NonNull
  public final CheckBox checkboxRewards;

  @NonNull
  public final CheckBox checkboxTos;

  /**
   * Set from the root view by a cast rather than a search, so it always equals getRoot().
   */
  @NonNull
  public final RelativeLayout layoutContentRoot;

  @NonNull
  public final TextView textViewAcceptPp;

  @NonNull
  public final TextView textViewAcceptTos;

  @NonNull
  public final TextView textViewRewards;

  @NonNull
  public final TextView title;

  /**
   * Private; every argument reaching it has already passed bind's null checks.
   */
  private SignUpPrivacyAndTermsBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonContinue, @NonNull CheckBox checkboxPp, @NonNull CheckBox checkboxRewards,
      @NonNull CheckBox checkboxTos, @NonNull RelativeLayout layoutContentRoot,
      @NonNull TextView textViewAcceptPp, @NonNull TextView textViewAcceptTos,
      @NonNull TextView textViewRewards, @NonNull TextView title) {
    this.rootView = rootView;
    this.buttonContinue = buttonContinue;
    this.checkboxPp = checkboxPp;
    this.checkboxRewards = checkboxRewards;
    this.checkboxTos = checkboxTos;
    this.layoutContentRoot = layoutContentRoot;
    this.textViewAcceptPp = textViewAcceptPp;
    this.textViewAcceptTos = textViewAcceptTos;
    this.textViewRewards = textViewRewards;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignUpPrivacyAndTermsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated without attaching so that bind runs on the detached root. It is then
   * added to the parent only on request. Passing attachToParent true with a null parent fails at
   * addView.
   */
  @NonNull
  public static SignUpPrivacyAndTermsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sign_up_privacy_and_terms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignUpPrivacyAndTermsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its id before searching, so on a break id names the first absent view.
    // Example: if checkbox_rewards is missing, the block exits with id = R.id.checkbox_rewards,
    // and checkbox_tos and the text views are never looked up.
    missingId: {
      id = R.id.button_continue;
      // Only the root's descendants are searched; a match on the root itself would not be
      // returned.
      Button buttonContinue = ViewBindings.findChildViewById(rootView, id);
      if (buttonContinue == null) {
        break missingId;
      }

      id = R.id.checkbox_pp;
      CheckBox checkboxPp = ViewBindings.findChildViewById(rootView, id);
      if (checkboxPp == null) {
        break missingId;
      }

      id = R.id.checkbox_rewards;
      CheckBox checkboxRewards = ViewBindings.findChildViewById(rootView, id);
      if (checkboxRewards == null) {
        break missingId;
      }

      id = R.id.checkbox_tos;
      CheckBox checkboxTos = ViewBindings.findChildViewById(rootView, id);
      if (checkboxTos == null) {
        break missingId;
      }

      // Placed among the lookups but needs no check. It throws ClassCastException if the inflated
      // root is not a RelativeLayout.
      RelativeLayout layoutContentRoot = (RelativeLayout) rootView;

      id = R.id.text_view_accept_pp;
      TextView textViewAcceptPp = ViewBindings.findChildViewById(rootView, id);
      if (textViewAcceptPp == null) {
        break missingId;
      }

      id = R.id.text_view_accept_tos;
      TextView textViewAcceptTos = ViewBindings.findChildViewById(rootView, id);
      if (textViewAcceptTos == null) {
        break missingId;
      }

      id = R.id.text_view_rewards;
      TextView textViewRewards = ViewBindings.findChildViewById(rootView, id);
      if (textViewRewards == null) {
        break missingId;
      }

      id = R.id.title;
      // Looked up by the plain id title, so it must sit below the root rather than be the root.
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new SignUpPrivacyAndTermsBinding((RelativeLayout) rootView, buttonContinue, checkboxPp,
          checkboxRewards, checkboxTos, layoutContentRoot, textViewAcceptPp, textViewAcceptTos,
          textViewRewards, title);
    }
    // Runs only after a break. It converts the stored id into its resource name so the exception
    // shows which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
