/*
 * Binds the team_list_item layout, whose root is a CardView, to fields for an avatar image, a
 * membership-status image, a join-actions LinearLayout, and name and description text. inflate
 * creates the tree and calls bind. bind takes the root as the card field and then resolves the
 * five descendants in order. A missing descendant ends bind with a NullPointerException naming its
 * ID; otherwise the holder is built with every field set.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;

public final class TeamListItemBinding implements ViewBinding {
  /**
   * Same object as cardRoot, because both are set from the view passed to bind.
   */
  @NonNull
  private final CardView rootView;

  /**
   * Not looked up by ID: it is the root view cast to CardView, so getRoot() and cardRoot always
   * return the same view.
   */
  @NonNull
  public final CardView cardRoot;

  @NonNull
  public final ImageView imageViewTeamAvatar;

  @NonNull
  public final ImageView imageViewTeamMembershipStatus;

  @NonNull
  public final LinearLayout layoutJoinTeamActions;

  @NonNull
  public final TextView textViewTeamDescription;

  @NonNull
  public final TextView textViewTeamName;

  private TeamListItemBinding(@NonNull CardView rootView, @NonNull CardView cardRoot,
      @NonNull ImageView imageViewTeamAvatar, @NonNull ImageView imageViewTeamMembershipStatus,
      @NonNull LinearLayout layoutJoinTeamActions, @NonNull TextView textViewTeamDescription,
      @NonNull TextView textViewTeamName) {
    this.rootView = rootView;
    this.cardRoot = cardRoot;
    this.imageViewTeamAvatar = imageViewTeamAvatar;
    this.imageViewTeamMembershipStatus = imageViewTeamMembershipStatus;
    this.layoutJoinTeamActions = layoutJoinTeamActions;
    this.textViewTeamDescription = textViewTeamDescription;
    this.textViewTeamName = textViewTeamName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static TeamListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TeamListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the CardView root itself, which bind needs for its
    // casts; parent only shapes the layout params.
    View root = inflater.inflate(R.layout.team_list_item, parent, false);
    // When this is true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TeamListItemBinding bind(@NonNull View rootView) {
    // Records the current lookup so that the message after the block names the one that failed.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a CardView throws
      // ClassCastException instead of the missing-view NullPointerException.
      CardView cardRoot = (CardView) rootView;

      id = R.id.image_view_team_avatar;
      ImageView imageViewTeamAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imageViewTeamAvatar == null) {
        break missingId;
      }

      id = R.id.image_view_team_membership_status;
      ImageView imageViewTeamMembershipStatus = ViewBindings.findChildViewById(rootView, id);
      if (imageViewTeamMembershipStatus == null) {
        break missingId;
      }

      id = R.id.layout_join_team_actions;
      LinearLayout layoutJoinTeamActions = ViewBindings.findChildViewById(rootView, id);
      if (layoutJoinTeamActions == null) {
        break missingId;
      }

      id = R.id.text_view_team_description;
      TextView textViewTeamDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewTeamDescription == null) {
        break missingId;
      }

      id = R.id.text_view_team_name;
      TextView textViewTeamName = ViewBindings.findChildViewById(rootView, id);
      if (textViewTeamName == null) {
        break missingId;
      }

      // The first and second arguments are the same root view.
      return new TeamListItemBinding((CardView) rootView, cardRoot, imageViewTeamAvatar,
          imageViewTeamMembershipStatus, layoutJoinTeamActions, textViewTeamDescription,
          textViewTeamName);
    }
    // Reached only by a break; for example, a missing text_view_team_name means the four earlier
    // lookups passed, and the message names that last ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
