/*
 * Gives typed access to the views of one user_search_list_item layout, whose root is a CardView.
 * bind looks up six descendants by id in a fixed order and throws a NullPointerException naming
 * the first one that is missing. The root itself is exposed twice, through getRoot and as
 * cardRoot. Both inflate overloads create the layout detached and then pass its root to bind.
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

public final class UserSearchListItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button buttonAddFriend;

  @NonNull
  public final Button buttonUserStatus;

  /**
   * The same object as the root, not a child: bind fills it by casting rootView instead of looking
   * it up.
   */
  @NonNull
  public final CardView cardRoot;

  @NonNull
  public final ImageView imageViewFriendActions;

  @NonNull
  public final ImageView imageViewFriendsListItem;

  @NonNull
  public final TextView textViewDescription;

  @NonNull
  public final TextView textViewFriendsListItem;

  private UserSearchListItemBinding(@NonNull CardView rootView, @NonNull Button buttonAddFriend,
      @NonNull Button buttonUserStatus, @NonNull CardView cardRoot,
      @NonNull ImageView imageViewFriendActions, @NonNull ImageView imageViewFriendsListItem,
      @NonNull TextView textViewDescription, @NonNull TextView textViewFriendsListItem) {
    this.rootView = rootView;
    this.buttonAddFriend = buttonAddFriend;
    this.buttonUserStatus = buttonUserStatus;
    this.cardRoot = cardRoot;
    this.imageViewFriendActions = imageViewFriendActions;
    this.imageViewFriendsListItem = imageViewFriendsListItem;
    this.textViewDescription = textViewDescription;
    this.textViewFriendsListItem = textViewFriendsListItem;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static UserSearchListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserSearchListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false, so the returned view is the item root even when a parent is given. parent
    // still supplies layout parameters, and the view is added by hand only if asked.
    View root = inflater.inflate(R.layout.user_search_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserSearchListItemBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks to the error path with id naming that view; success returns from
    // inside the block.
    missingId: {
      id = R.id.button_add_friend;
      Button buttonAddFriend = ViewBindings.findChildViewById(rootView, id);
      if (buttonAddFriend == null) {
        break missingId;
      }

      id = R.id.button_user_status;
      Button buttonUserStatus = ViewBindings.findChildViewById(rootView, id);
      if (buttonUserStatus == null) {
        break missingId;
      }

      // No lookup here; the root itself is used. A root that is not a CardView throws
      // ClassCastException at this point, after the two button lookups but before the image and
      // text lookups.
      CardView cardRoot = (CardView) rootView;

      id = R.id.image_view_friend_actions;
      ImageView imageViewFriendActions = ViewBindings.findChildViewById(rootView, id);
      if (imageViewFriendActions == null) {
        break missingId;
      }

      id = R.id.image_view_friends_list_item;
      ImageView imageViewFriendsListItem = ViewBindings.findChildViewById(rootView, id);
      if (imageViewFriendsListItem == null) {
        break missingId;
      }

      id = R.id.text_view_description;
      TextView textViewDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewDescription == null) {
        break missingId;
      }

      id = R.id.text_view_friends_list_item;
      TextView textViewFriendsListItem = ViewBindings.findChildViewById(rootView, id);
      if (textViewFriendsListItem == null) {
        break missingId;
      }

      // rootView is cast again for the private root field, so getRoot and cardRoot return the same
      // CardView.
      return new UserSearchListItemBinding((CardView) rootView, buttonAddFriend, buttonUserStatus,
          cardRoot, imageViewFriendActions, imageViewFriendsListItem, textViewDescription,
          textViewFriendsListItem);
    }
    // Only reached by a break, so id holds the view that was not found. For example, if
    // text_view_description is absent, four lookups succeeded and the message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
