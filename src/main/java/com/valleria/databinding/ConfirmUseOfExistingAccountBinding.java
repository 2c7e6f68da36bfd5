/*
 * Binds the confirm_use_of_existing_account layout, whose RelativeLayout root holds a confirm
 * button, two images, a SwipeRefreshLayout and two text views. The inflate overloads create the
 * root and pass it to bind. bind resolves the children in field order and throws at the first one
 * that is missing. The root is also exposed a second time as layoutContentRoot, so getRoot and
 * that field return the same view.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;

public final class ConfirmUseOfExistingAccountBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonConfirm;

  @NonNull
  public final ImageView imageViewCoverBackground;

  @NonNull
  public final ImageView imageViewPortrait;

  /**
   * Refers to the same object as rootView. bind sets it from the root instead of looking it up as
   * a child.
   */
  @NonNull
  public final RelativeLayout layoutContentRoot;

  /**
   * The binding only exposes the swipe container; it registers no refresh listener on it.
   */
  @NonNull
  public final SwipeRefreshLayout swipeLayout;

  @NonNull
  public final TextView textViewExistingAccountInstructions;

  @NonNull
  public final TextView textViewName;

  private ConfirmUseOfExistingAccountBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonConfirm, @NonNull ImageView imageViewCoverBackground,
      @NonNull ImageView imageViewPortrait, @NonNull RelativeLayout layoutContentRoot,
      @NonNull SwipeRefreshLayout swipeLayout,
      @NonNull TextView textViewExistingAccountInstructions, @NonNull TextView textViewName) {
    this.rootView = rootView;
    this.buttonConfirm = buttonConfirm;
    this.imageViewCoverBackground = imageViewCoverBackground;
    this.imageViewPortrait = imageViewPortrait;
    this.layoutContentRoot = layoutContentRoot;
    this.swipeLayout = swipeLayout;
    this.textViewExistingAccountInstructions = textViewExistingAccountInstructions;
    this.textViewName = textViewName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfirmUseOfExistingAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfirmUseOfExistingAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so the parent's layout params still apply. With
    // attachToParent true, the parent must not be null.
    View root = inflater.inflate(R.layout.confirm_use_of_existing_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmUseOfExistingAccountBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id set.
    int id;
    missingId: {
      Button buttonConfirm;
      id = R.id.button_confirm;
      buttonConfirm = ViewBindings.findChildViewById(rootView, id);
      if (buttonConfirm == null) {
        break missingId;
      }

      ImageView imageViewCoverBackground;
      id = R.id.image_view_cover_background;
      imageViewCoverBackground = ViewBindings.findChildViewById(rootView, id);
      if (imageViewCoverBackground == null) {
        break missingId;
      }

      ImageView imageViewPortrait;
      id = R.id.image_view_portrait;
      imageViewPortrait = ViewBindings.findChildViewById(rootView, id);
      if (imageViewPortrait == null) {
        break missingId;
      }

      // This step does no lookup, so it can never break out of the block. id keeps the portrait id
      // from the step before, but id is read only after a failed lookup.
      RelativeLayout layoutContentRoot = (RelativeLayout) rootView;

      SwipeRefreshLayout swipeLayout;
      id = R.id.swipe_layout;
      // The generic result is cast to SwipeRefreshLayout at this assignment, so a view of another
      // type under this id throws a ClassCastException rather than take the missing-view path.
      swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      TextView textViewExistingAccountInstructions;
      id = R.id.text_view_existing_account_instructions;
      textViewExistingAccountInstructions = ViewBindings.findChildViewById(rootView, id);
      if (textViewExistingAccountInstructions == null) {
        break missingId;
      }

      TextView textViewName;
      id = R.id.text_view_name;
      textViewName = ViewBindings.findChildViewById(rootView, id);
      if (textViewName == null) {
        break missingId;
      }

      // rootView is cast again here, so the root and layoutContentRoot arguments are the same
      // RelativeLayout.
      return new ConfirmUseOfExistingAccountBinding((RelativeLayout) rootView, buttonConfirm,
          imageViewCoverBackground, imageViewPortrait, layoutContentRoot, swipeLayout,
          textViewExistingAccountInstructions, textViewName);
    }
    // For example, if text_view_name is the only absent view, all earlier lookups succeed, id
    // holds R.id.text_view_name, and that resource name ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
