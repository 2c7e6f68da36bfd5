/*
 * Inflates or binds the onboarding_join_team layout and exposes its RelativeLayout root plus nine
 * named views as final fields. Both inflate overloads end in bind, which looks up eight children
 * by ID in a fixed order and reuses the root as layoutContentRoot. Any absent child stops the
 * lookups and throws a NullPointerException naming the first ID missing in that order, so a
 * returned binding never has an unset field.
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

public final class OnboardingJoinTeamBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonDoJoinTeam;

  @NonNull
  public final Button buttonDoNotJoinTeam;

  @NonNull
  public final ImageView imageViewCoverBackground;

  @NonNull
  public final LinearLayout layoutConfirmJoinTeam;

  /**
   * Same object as rootView, assigned from the root in bind rather than found by ID.
   */
  @NonNull
  public final RelativeLayout layoutContentRoot;

  @NonNull
  public final LinearLayout layoutJoinTeam;

  /**
   * bind assigns the view found under this ID straight to a LinearLayout variable, so a view of
   * another type there fails with ClassCastException rather than a missing-view error.
   */
  @NonNull
  public final LinearLayout layoutTeamFragmentContainer;

  @NonNull
  public final TextView textJoinTeam;

  @NonNull
  public final TextView textViewDone;

  /**
   * Called only from bind once every lookup has succeeded, with parameters in the same order as
   * the fields.
   */
  private OnboardingJoinTeamBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonDoJoinTeam, @NonNull Button buttonDoNotJoinTeam,
      @NonNull ImageView imageViewCoverBackground, @NonNull LinearLayout layoutConfirmJoinTeam,
      @NonNull RelativeLayout layoutContentRoot, @NonNull LinearLayout layoutJoinTeam,
      @NonNull LinearLayout layoutTeamFragmentContainer, @NonNull TextView textJoinTeam,
      @NonNull TextView textViewDone) {
    this.rootView = rootView;
    this.buttonDoJoinTeam = buttonDoJoinTeam;
    this.buttonDoNotJoinTeam = buttonDoNotJoinTeam;
    this.imageViewCoverBackground = imageViewCoverBackground;
    this.layoutConfirmJoinTeam = layoutConfirmJoinTeam;
    this.layoutContentRoot = layoutContentRoot;
    this.layoutJoinTeam = layoutJoinTeam;
    this.layoutTeamFragmentContainer = layoutTeamFragmentContainer;
    this.textJoinTeam = textJoinTeam;
    this.textViewDone = textViewDone;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingJoinTeamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingJoinTeamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflated layout root, not parent, is what bind receives,
    // while parent may still shape the root's layout parameters.
    View root = inflater.inflate(R.layout.onboarding_join_team, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingJoinTeamBinding bind(@NonNull View rootView) {
    // On the first missing child view, breaks out and reports its resource name.
    int id;
    missingId: {
      id = R.id.button_do_join_team;
      Button buttonDoJoinTeam = ViewBindings.findChildViewById(rootView, id);
      if (buttonDoJoinTeam == null) {
        break missingId;
      }

      id = R.id.button_do_not_join_team;
      Button buttonDoNotJoinTeam = ViewBindings.findChildViewById(rootView, id);
      if (buttonDoNotJoinTeam == null) {
        break missingId;
      }

      id = R.id.image_view_cover_background;
      ImageView imageViewCoverBackground = ViewBindings.findChildViewById(rootView, id);
      if (imageViewCoverBackground == null) {
        break missingId;
      }

      id = R.id.layout_confirm_join_team;
      LinearLayout layoutConfirmJoinTeam = ViewBindings.findChildViewById(rootView, id);
      if (layoutConfirmJoinTeam == null) {
        break missingId;
      }

      // Takes the root itself, so this step cannot break out and leaves id at
      // R.id.layout_confirm_join_team until the next assignment. A root that is not a
      // RelativeLayout throws ClassCastException here.
      RelativeLayout layoutContentRoot = (RelativeLayout) rootView;

      id = R.id.layout_join_team;
      LinearLayout layoutJoinTeam = ViewBindings.findChildViewById(rootView, id);
      if (layoutJoinTeam == null) {
        break missingId;
      }

      id = R.id.layout_team_fragment_container;
      LinearLayout layoutTeamFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutTeamFragmentContainer == null) {
        break missingId;
      }

      id = R.id.text_join_team;
      TextView textJoinTeam = ViewBindings.findChildViewById(rootView, id);
      if (textJoinTeam == null) {
        break missingId;
      }

      id = R.id.text_view_done;
      TextView textViewDone = ViewBindings.findChildViewById(rootView, id);
      if (textViewDone == null) {
        break missingId;
      }

      return new OnboardingJoinTeamBinding((RelativeLayout) rootView, buttonDoJoinTeam,
          buttonDoNotJoinTeam, imageViewCoverBackground, layoutConfirmJoinTeam, layoutContentRoot,
          layoutJoinTeam, layoutTeamFragmentContainer, textJoinTeam, textViewDone);
    }
    // For example, if only text_join_team is absent, six lookups pass, id holds
    // R.id.text_join_team, and the message ends with that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
