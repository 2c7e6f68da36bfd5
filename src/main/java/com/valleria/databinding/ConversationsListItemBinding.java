/*
 * Holds typed references to the views of one conversations list item, whose root is a CardView
 * holding icon, name, body and date views. Either inflate overload ends in bind, which looks up
 * the children by id and builds the binding only when each one is found. Otherwise it throws a
 * NullPointerException with the first absent id's name. The container field is the root view
 * itself, so it and getRoot return the same CardView.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;

public final class ConversationsListItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView imageViewConversationMuted;

  @NonNull
  public final ImageView imageViewConversationsListItemOtherParty;

  @NonNull
  public final RelativeLayout layoutConversationIconContainer;

  /**
   * This is the same object as rootView; bind sets it from the root by a cast, not by an id
   * lookup.
   */
  @NonNull
  public final CardView layoutConversationsListItemContainer;

  @NonNull
  public final TextView textViewConversationsListItemBody;

  @NonNull
  public final TextView textViewConversationsListItemDate;

  @NonNull
  public final TextView textViewConversationsListItemName;

  private ConversationsListItemBinding(@NonNull CardView rootView,
      @NonNull ImageView imageViewConversationMuted,
      @NonNull ImageView imageViewConversationsListItemOtherParty,
      @NonNull RelativeLayout layoutConversationIconContainer,
      @NonNull CardView layoutConversationsListItemContainer,
      @NonNull TextView textViewConversationsListItemBody,
      @NonNull TextView textViewConversationsListItemDate,
      @NonNull TextView textViewConversationsListItemName) {
    this.rootView = rootView;
    this.imageViewConversationMuted = imageViewConversationMuted;
    this.imageViewConversationsListItemOtherParty = imageViewConversationsListItemOtherParty;
    this.layoutConversationIconContainer = layoutConversationIconContainer;
    this.layoutConversationsListItemContainer = layoutConversationsListItemContainer;
    this.textViewConversationsListItemBody = textViewConversationsListItemBody;
    this.textViewConversationsListItemDate = textViewConversationsListItemDate;
    this.textViewConversationsListItemName = textViewConversationsListItemName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ConversationsListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the card's layout_ attributes are not turned into layout params and the card
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConversationsListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the card itself is returned for bind; attachToParent true requires a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.conversations_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConversationsListItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // A null lookup breaks out with id naming that view; the container step sets no id, so the
    // container can never be the one reported.
    missingId: {
      id = R.id.image_view_conversation_muted;
      ImageView imageViewConversationMuted = ViewBindings.findChildViewById(rootView, id);
      if (imageViewConversationMuted == null) {
        break missingId;
      }

      id = R.id.image_view_conversations_list_item_other_party;
      ImageView imageViewConversationsListItemOtherParty = ViewBindings.findChildViewById(rootView, id);
      if (imageViewConversationsListItemOtherParty == null) {
        break missingId;
      }

      id = R.id.layout_conversation_icon_container;
      RelativeLayout layoutConversationIconContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutConversationIconContainer == null) {
        break missingId;
      }

      // The container is the root, and the lookups search only the root's children, so it is taken
      // by a cast; a root that is not a CardView throws ClassCastException here.
      CardView layoutConversationsListItemContainer = (CardView) rootView;

      id = R.id.text_view_conversations_list_item_body;
      TextView textViewConversationsListItemBody = ViewBindings.findChildViewById(rootView, id);
      if (textViewConversationsListItemBody == null) {
        break missingId;
      }

      id = R.id.text_view_conversations_list_item_date;
      TextView textViewConversationsListItemDate = ViewBindings.findChildViewById(rootView, id);
      if (textViewConversationsListItemDate == null) {
        break missingId;
      }

      id = R.id.text_view_conversations_list_item_name;
      TextView textViewConversationsListItemName = ViewBindings.findChildViewById(rootView, id);
      if (textViewConversationsListItemName == null) {
        break missingId;
      }

      // rootView and the container argument are the same CardView, cast twice.
      return new ConversationsListItemBinding((CardView) rootView, imageViewConversationMuted,
          imageViewConversationsListItemOtherParty, layoutConversationIconContainer,
          layoutConversationsListItemContainer, textViewConversationsListItemBody,
          textViewConversationsListItemDate, textViewConversationsListItemName);
    }
    // For example, if text_view_conversations_list_item_date is absent, the three icon-side
    // lookups and the body lookup succeed, id holds the date id, and its resource name ends the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
