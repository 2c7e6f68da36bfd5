/*
 * Binds the onboarding_wearables layout, either inflated here or passed in. bind resolves seven
 * children by ID in a fixed order, and the constructor stores them, together with the root, as
 * final fields. The first child that is not found stops the sequence and becomes an exception
 * naming its ID. So a binding either holds every required view or is never created.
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
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;

public final class OnboardingWearablesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonDoSeeWearables;

  @NonNull
  public final FragmentContainerView fragmentWearables;

  @NonNull
  public final ImageView imageViewCoverBackground;

  @NonNull
  public final TextView instructionsText;

  @NonNull
  public final RelativeLayout layoutContentRoot;

  @NonNull
  public final LinearLayout layoutWearables;

  @NonNull
  public final LinearLayout layoutWearablesInstructions;

  @NonNull
  public final TextView textViewDone;

  private OnboardingWearablesBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonDoSeeWearables, @NonNull FragmentContainerView fragmentWearables,
      @NonNull ImageView imageViewCoverBackground, @NonNull TextView instructionsText,
      @NonNull RelativeLayout layoutContentRoot, @NonNull LinearLayout layoutWearables,
      @NonNull LinearLayout layoutWearablesInstructions, @NonNull TextView textViewDone) {
    this.rootView = rootView;
    this.buttonDoSeeWearables = buttonDoSeeWearables;
    this.fragmentWearables = fragmentWearables;
    this.imageViewCoverBackground = imageViewCoverBackground;
    this.instructionsText = instructionsText;
    this.layoutContentRoot = layoutContentRoot;
    this.layoutWearables = layoutWearables;
    this.layoutWearablesInstructions = layoutWearablesInstructions;
    this.textViewDone = textViewDone;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * This overload is a shortcut for a detached tree. With no parent, the root gets no layout
   * parameters from a parent, and the caller must add it to a container itself.
   */
  @NonNull
  public static OnboardingWearablesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingWearablesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.onboarding_wearables, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingWearablesBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block works as a forward jump. Each failed lookup breaks straight out to the
    // throw and skips the constructor, so a half-filled binding can never be returned.
    missingId: {
      id = R.id.button_do_see_wearables;
      Button buttonDoSeeWearables = ViewBindings.findChildViewById(rootView, id);
      if (buttonDoSeeWearables == null) {
        break missingId;
      }

      id = R.id.fragment_wearables;
      // findChildViewById is generic, so its result is cast to the declared type of the variable.
      // If a view with this ID has a different class, the assignment fails with a
      // ClassCastException instead of returning null.
      FragmentContainerView fragmentWearables = ViewBindings.findChildViewById(rootView, id);
      if (fragmentWearables == null) {
        break missingId;
      }

      id = R.id.image_view_cover_background;
      ImageView imageViewCoverBackground = ViewBindings.findChildViewById(rootView, id);
      if (imageViewCoverBackground == null) {
        break missingId;
      }

      id = R.id.instructions_text;
      TextView instructionsText = ViewBindings.findChildViewById(rootView, id);
      if (instructionsText == null) {
        break missingId;
      }

      // This field comes from the root by cast, not by lookup, because the library lookup searches
      // only the root's children. It leaves id unchanged, since a cast cannot produce null.
      RelativeLayout layoutContentRoot = (RelativeLayout) rootView;

      id = R.id.layout_wearables;
      LinearLayout layoutWearables = ViewBindings.findChildViewById(rootView, id);
      if (layoutWearables == null) {
        break missingId;
      }

      id = R.id.layout_wearables_instructions;
      LinearLayout layoutWearablesInstructions = ViewBindings.findChildViewById(rootView, id);
      if (layoutWearablesInstructions == null) {
        break missingId;
      }

      id = R.id.text_view_done;
      TextView textViewDone = ViewBindings.findChildViewById(rootView, id);
      if (textViewDone == null) {
        break missingId;
      }

      return new OnboardingWearablesBinding((RelativeLayout) rootView, buttonDoSeeWearables,
          fragmentWearables, imageViewCoverBackground, instructionsText, layoutContentRoot,
          layoutWearables, layoutWearablesInstructions, textViewDone);
    }
    // For example, if text_view_done is absent after six successful lookups, id still equals
    // R.id.text_view_done, and the message ends with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
