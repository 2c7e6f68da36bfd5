/*
 * Gives typed access to the friend_list_item card: two images and two text views found by id, plus
 * the card itself, exposed both by getRoot and as cardRoot. inflate builds the tree and passes its
 * root to bind. Binding either returns a complete instance or throws. It throws ClassCastException
 * if the root is not a CardView, and otherwise a NullPointerException naming the first missing
 * child.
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

public final class FriendListItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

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

  private FriendListItemBinding(@NonNull CardView rootView, @NonNull CardView cardRoot,
      @NonNull ImageView imageViewFriendActions, @NonNull ImageView imageViewFriendsListItem,
      @NonNull TextView textViewDescription, @NonNull TextView textViewFriendsListItem) {
    this.rootView = rootView;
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
  public static FriendListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FriendListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation keeps the returned view as the card. Attaching needs a non-null parent.
    View root = inflater.inflate(R.layout.friend_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FriendListItemBinding bind(@NonNull View rootView) {
    // This cast happens before any lookup, unlike in FirstUseActionBinding. A root of another type
    // therefore fails with ClassCastException even when children are also missing. The same cast
    // reference becomes both rootView and cardRoot below.
    CardView cardRoot = (CardView) rootView;

    // Updated before each lookup, so after a break it holds the id of the first child not found.
    int id;
    missingId: {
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

      // cardRoot fills both the root and cardRoot parameters, so the two fields always point at
      // the same view.
      return new FriendListItemBinding(cardRoot, cardRoot, imageViewFriendActions,
          imageViewFriendsListItem, textViewDescription, textViewFriendsListItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
