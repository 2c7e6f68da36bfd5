/*
 * Gives typed access to the friend_candidate_list_item card: three buttons, an avatar image and
 * two text views, plus the card itself as layoutFriendCandidate. inflate produces the view tree
 * and passes its root to bind. bind fills each field by id lookup before calling the private
 * constructor. Because any missing child throws a NullPointerException naming it, callers can use
 * every field without null checks.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;

public final class FriendCandidateListItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button buttonAddFriend;

  @NonNull
  public final Button buttonRemoveFromList;

  @NonNull
  public final Button buttonUserStatus;

  @NonNull
  public final ImageView imageViewUserAvatar;

  /**
   * The same object as getRoot, taken from the root rather than found by id.
   */
  @NonNull
  public final CardView layoutFriendCandidate;

  @NonNull
  public final TextView textViewUserDescription;

  @NonNull
  public final TextView textViewUserName;

  private FriendCandidateListItemBinding(@NonNull CardView rootView,
      @NonNull Button buttonAddFriend, @NonNull Button buttonRemoveFromList,
      @NonNull Button buttonUserStatus, @NonNull ImageView imageViewUserAvatar,
      @NonNull CardView layoutFriendCandidate, @NonNull TextView textViewUserDescription,
      @NonNull TextView textViewUserName) {
    this.rootView = rootView;
    this.buttonAddFriend = buttonAddFriend;
    this.buttonRemoveFromList = buttonRemoveFromList;
    this.buttonUserStatus = buttonUserStatus;
    this.imageViewUserAvatar = imageViewUserAvatar;
    this.layoutFriendCandidate = layoutFriendCandidate;
    this.textViewUserDescription = textViewUserDescription;
    this.textViewUserName = textViewUserName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FriendCandidateListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FriendCandidateListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind gets the card, not the parent. Passing attachToParent as true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.friend_candidate_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FriendCandidateListItemBinding bind(@NonNull View rootView) {
    // Set before each lookup so that a break leaves it naming the missing view, which the message
    // below uses.
    int id;
    missingId: {
      id = R.id.button_add_friend;
      Button buttonAddFriend = ViewBindings.findChildViewById(rootView, id);
      if (buttonAddFriend == null) {
        break missingId;
      }

      id = R.id.button_remove_from_list;
      Button buttonRemoveFromList = ViewBindings.findChildViewById(rootView, id);
      if (buttonRemoveFromList == null) {
        break missingId;
      }

      id = R.id.button_user_status;
      Button buttonUserStatus = ViewBindings.findChildViewById(rootView, id);
      if (buttonUserStatus == null) {
        break missingId;
      }

      id = R.id.image_view_user_avatar;
      ImageView imageViewUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imageViewUserAvatar == null) {
        break missingId;
      }

      // Lookups run in field order, and this cast sits between the avatar and the description. A
      // missing button or avatar is therefore reported as a missing id. A root that is not a
      // CardView fails here with ClassCastException before the text views are checked.
      CardView layoutFriendCandidate = (CardView) rootView;

      id = R.id.text_view_user_description;
      TextView textViewUserDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewUserDescription == null) {
        break missingId;
      }

      id = R.id.text_view_user_name;
      TextView textViewUserName = ViewBindings.findChildViewById(rootView, id);
      if (textViewUserName == null) {
        break missingId;
      }

      // The root is passed twice, once as the root and once as layoutFriendCandidate.
      return new FriendCandidateListItemBinding((CardView) rootView, buttonAddFriend,
          buttonRemoveFromList, buttonUserStatus, imageViewUserAvatar, layoutFriendCandidate,
          textViewUserDescription, textViewUserName);
    }
    // Builds the error text from the resource name of the id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
