/*
 * Wraps the join_team layout: join and do-not-join buttons, a cover background image, confirm and
 * join sections, a team fragment container and two text views inside a RelativeLayout root.
 * inflate builds the tree and passes it to bind. bind looks up eight children in a fixed order,
 * with the root itself filling a ninth slot. The first child it cannot find raises a
 * NullPointerException with that id's resource name, so a binding is only built when the whole
 * layout is present.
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

public final class JoinTeamBinding implements ViewBinding {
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
   * Refers to the same object as rootView; bind does not look it up among the children.
   */
  @NonNull
  public final RelativeLayout layoutContentRoot;

  @NonNull
  public final LinearLayout layoutJoinTeam;

  @NonNull
  public final LinearLayout layoutTeamFragmentContainer;

  @NonNull
  public final TextView textJoinTeam;

  @NonNull
  public final TextView textViewDone;

  private JoinTeamBinding(@NonNull RelativeLayout rootView, @NonNull Button buttonDoJoinTeam,
      @NonNull Button buttonDoNotJoinTeam, @NonNull ImageView imageViewCoverBackground,
      @NonNull LinearLayout layoutConfirmJoinTeam, @NonNull RelativeLayout layoutContentRoot,
      @NonNull LinearLayout layoutJoinTeam, @NonNull LinearLayout layoutTeamFragmentContainer,
      @NonNull TextView textJoinTeam, @NonNull TextView textViewDone) {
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
  public static JoinTeamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JoinTeamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater leaves attaching to the code below; a parent, when passed, only provides layout
    // params.
    View root = inflater.inflate(R.layout.join_team, parent, false);
    if (attachToParent) {
      // parent must not be null if attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * On success every field is non-null; on failure no binding is returned and the exception names
   * the first missing id in lookup order.
   */
  @NonNull
  public static JoinTeamBinding bind(@NonNull View rootView) {
    // Leaving the block early means the view with the current id is missing.
    int id;
    missingId: {
      // Each id is written before its lookup so that a break carries the failing id to the error
      // below; for example, a missing image_view_cover_background leaves id at that value.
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

      // This step does not change id and has no break; a root that is not a RelativeLayout fails
      // here with ClassCastException after the first four lookups have passed.
      RelativeLayout layoutContentRoot = (RelativeLayout) rootView;

      id = R.id.layout_join_team;
      LinearLayout layoutJoinTeam = ViewBindings.findChildViewById(rootView, id);
      if (layoutJoinTeam == null) {
        break missingId;
      }

      // The container is typed as a LinearLayout, so the layout must declare that type for this
      // id.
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

      // The last required child; if only this one is missing, the message names text_view_done.
      id = R.id.text_view_done;
      TextView textViewDone = ViewBindings.findChildViewById(rootView, id);
      if (textViewDone == null) {
        break missingId;
      }

      // The root cast repeats the earlier one and has already been shown to succeed by this point.
      return new JoinTeamBinding((RelativeLayout) rootView, buttonDoJoinTeam, buttonDoNotJoinTeam,
          imageViewCoverBackground, layoutConfirmJoinTeam, layoutContentRoot, layoutJoinTeam,
          layoutTeamFragmentContainer, textJoinTeam, textViewDone);
    }
    // getResourceName turns the stored int into its package:type/entry form for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
