/*
 * Gives typed access to the views of the onboarding_profile layout. Both inflate methods build the
 * view tree and then call bind. bind finds each required child by its ID, casts the root, and
 * passes everything to the private constructor. If a lookup returns null, bind throws an exception
 * that names the missing ID. The finished object holds only final references, so it always shows
 * the tree it was bound to and never searches that tree again.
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

public final class OnboardingProfileBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonConfirm;

  @NonNull
  public final EditText editTextFirstName;

  @NonNull
  public final EditText editTextLastName;

  @NonNull
  public final ImageView imageViewCoverBackground;

  @NonNull
  public final ImageView imageViewPortrait;

  /**
   * This is the same object as rootView, because bind fills it by casting the root instead of
   * looking it up. A change made through either field affects the same view.
   */
  @NonNull
  public final RelativeLayout layoutContentRoot;

  @NonNull
  public final SwipeRefreshLayout swipeLayout;

  private OnboardingProfileBinding(@NonNull RelativeLayout rootView, @NonNull Button buttonConfirm,
      @NonNull EditText editTextFirstName, @NonNull EditText editTextLastName,
      @NonNull ImageView imageViewCoverBackground, @NonNull ImageView imageViewPortrait,
      @NonNull RelativeLayout layoutContentRoot, @NonNull SwipeRefreshLayout swipeLayout) {
    this.rootView = rootView;
    this.buttonConfirm = buttonConfirm;
    this.editTextFirstName = editTextFirstName;
    this.editTextLastName = editTextLastName;
    this.imageViewCoverBackground = imageViewCoverBackground;
    this.imageViewPortrait = imageViewPortrait;
    this.layoutContentRoot = layoutContentRoot;
    this.swipeLayout = swipeLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater with attach set to false. The root then gets layout
   * parameters suited to that parent but is not added to it; any attaching is done here
   * afterwards. Asking to attach with a null parent causes a NullPointerException at addView.
   */
  @NonNull
  public static OnboardingProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.onboarding_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingProfileBinding bind(@NonNull View rootView) {
    // id always holds the ID of the lookup in progress, so after a break it names the view that
    // was absent. For example, if edit_text_last_name is missing, the first two lookups succeed
    // and id is left at R.id.edit_text_last_name.
    int id;
    missingId: {
      id = R.id.button_confirm;
      Button buttonConfirm = ViewBindings.findChildViewById(rootView, id);
      if (buttonConfirm == null) {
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

      id = R.id.image_view_cover_background;
      ImageView imageViewCoverBackground = ViewBindings.findChildViewById(rootView, id);
      if (imageViewCoverBackground == null) {
        break missingId;
      }

      id = R.id.image_view_portrait;
      ImageView imageViewPortrait = ViewBindings.findChildViewById(rootView, id);
      if (imageViewPortrait == null) {
        break missingId;
      }

      // The root is cast rather than looked up, because the library lookup searches only below the
      // root. A root that is not a RelativeLayout fails here with a ClassCastException, not with
      // the missing-view message.
      RelativeLayout layoutContentRoot = (RelativeLayout) rootView;

      id = R.id.swipe_layout;
      SwipeRefreshLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      return new OnboardingProfileBinding((RelativeLayout) rootView, buttonConfirm, editTextFirstName,
          editTextLastName, imageViewCoverBackground, imageViewPortrait, layoutContentRoot,
          swipeLayout);
    }
    // This line is reached only through a break. getResourceName turns the numeric ID into a
    // readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
