/*
 * Wraps the pick_team_list_item layout, a CardView holding an avatar image and two text views, in
 * typed fields. Callers either inflate, which builds the view tree and hands it to bind, or call
 * bind on a tree they already have. bind looks up each child by id in a fixed order and fails on
 * the first one that is missing, so a returned binding has every field set.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;

public final class PickTeamListItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cardRoot;

  @NonNull
  public final ImageView imageViewTeamAvatar;

  @NonNull
  public final TextView textViewTeamDescription;

  @NonNull
  public final TextView textViewTeamName;

  private PickTeamListItemBinding(@NonNull CardView rootView, @NonNull CardView cardRoot,
      @NonNull ImageView imageViewTeamAvatar, @NonNull TextView textViewTeamDescription,
      @NonNull TextView textViewTeamName) {
    this.rootView = rootView;
    this.cardRoot = cardRoot;
    this.imageViewTeamAvatar = imageViewTeamAvatar;
    this.textViewTeamDescription = textViewTeamDescription;
    this.textViewTeamName = textViewTeamName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PickTeamListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PickTeamListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false lets parent supply layout params without attaching; the addView below
    // then needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.pick_team_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PickTeamListItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The cast throws ClassCastException if the layout root is not a CardView.
      CardView cardRoot = (CardView) rootView;

      id = R.id.image_view_team_avatar;
      ImageView imageViewTeamAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imageViewTeamAvatar == null) {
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

      return new PickTeamListItemBinding((CardView) rootView, cardRoot, imageViewTeamAvatar,
          textViewTeamDescription, textViewTeamName);
    }
    // Example: if the avatar is found but the description is not, id still holds
    // R.id.text_view_team_description, so the message names that id and the name lookup never
    // runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
