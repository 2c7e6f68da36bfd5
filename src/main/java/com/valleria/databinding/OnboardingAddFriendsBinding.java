/*
 * Inflates or binds the onboarding_add_friends layout and exposes its RelativeLayout root plus six
 * named views as final fields. Both inflate overloads end in bind, which searches for five
 * children by ID in a fixed order and takes layoutContentRoot from the root itself. The first
 * child not found stops the search and produces a NullPointerException naming its ID, so a
 * returned binding has every field filled.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;

public final class OnboardingAddFriendsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonDoSeeWearables;

  @NonNull
  public final ImageView imageViewCoverBackground;

  @NonNull
  public final LinearLayout layoutAddFriends;

  @NonNull
  public final LinearLayout layoutConfirmAddFriends;

  /**
   * Same object as rootView, because bind assigns the root here, so getRoot and this field return
   * one view.
   */
  @NonNull
  public final RelativeLayout layoutContentRoot;

  @NonNull
  public final TextView textViewDone;

  private OnboardingAddFriendsBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonDoSeeWearables, @NonNull ImageView imageViewCoverBackground,
      @NonNull LinearLayout layoutAddFriends, @NonNull LinearLayout layoutConfirmAddFriends,
      @NonNull RelativeLayout layoutContentRoot, @NonNull TextView textViewDone) {
    this.rootView = rootView;
    this.buttonDoSeeWearables = buttonDoSeeWearables;
    this.imageViewCoverBackground = imageViewCoverBackground;
    this.layoutAddFriends = layoutAddFriends;
    this.layoutConfirmAddFriends = layoutConfirmAddFriends;
    this.layoutContentRoot = layoutContentRoot;
    this.textViewDone = textViewDone;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingAddFriendsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingAddFriendsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the layout root stays the return value, and parent, if given, only
    // supplies layout parameters. Passing attachToParent true with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.onboarding_add_friends, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingAddFriendsBinding bind(@NonNull View rootView) {
    // On the first missing child view, breaks out and reports its resource name.
    int id;
    missingId: {
      id = R.id.button_do_see_wearables;
      Button buttonDoSeeWearables = ViewBindings.findChildViewById(rootView, id);
      if (buttonDoSeeWearables == null) {
        break missingId;
      }

      id = R.id.image_view_cover_background;
      ImageView imageViewCoverBackground = ViewBindings.findChildViewById(rootView, id);
      if (imageViewCoverBackground == null) {
        break missingId;
      }

      id = R.id.layout_add_friends;
      LinearLayout layoutAddFriends = ViewBindings.findChildViewById(rootView, id);
      if (layoutAddFriends == null) {
        break missingId;
      }

      id = R.id.layout_confirm_add_friends;
      LinearLayout layoutConfirmAddFriends = ViewBindings.findChildViewById(rootView, id);
      if (layoutConfirmAddFriends == null) {
        break missingId;
      }

      // Takes the root itself, so this step sets no id and cannot break out. A root that is not a
      // RelativeLayout throws ClassCastException here, after the first four lookups have passed.
      RelativeLayout layoutContentRoot = (RelativeLayout) rootView;

      id = R.id.text_view_done;
      TextView textViewDone = ViewBindings.findChildViewById(rootView, id);
      if (textViewDone == null) {
        break missingId;
      }

      return new OnboardingAddFriendsBinding((RelativeLayout) rootView, buttonDoSeeWearables,
          imageViewCoverBackground, layoutAddFriends, layoutConfirmAddFriends, layoutContentRoot,
          textViewDone);
    }
    // For example, with only layout_confirm_add_friends absent, two lookups pass before it, the
    // break leaves id at that ID, and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
