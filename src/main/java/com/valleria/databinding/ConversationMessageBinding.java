/*
 * Holds typed references to the fourteen child views of the conversation message layout under a
 * LinearLayout root: avatar images, an image container with a rounded-border image, paired
 * incoming and outgoing layouts with bubbles, text and datetime views, and a separator view. Both
 * inflate overloads end in bind, which looks up each child by id in declaration order and builds
 * the binding only when every lookup returns a view. The first absent id is resolved to its
 * resource name and thrown as a NullPointerException, so a layout edit that drops or renames an id
 * fails at bind time.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;
import com.valleria.widgets.RoundedBorderImageView;

/**
 * Instances exist only through bind, because the constructor is private; every field is final and
 * set once.
 */
public final class ConversationMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageViewMe;

  /**
   * Declared as the app's RoundedBorderImageView, so the view with id image_view_message must be
   * that class or a subclass; otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final RoundedBorderImageView imageViewMessage;

  @NonNull
  public final ImageView imageViewOtherParty;

  @NonNull
  public final LinearLayout layoutImage;

  @NonNull
  public final LinearLayout layoutIncomingMessage;

  @NonNull
  public final LinearLayout layoutIncomingMessageBubble;

  @NonNull
  public final LinearLayout layoutOutgoingMessage;

  @NonNull
  public final LinearLayout layoutOutgoingMessageBubble;

  @NonNull
  public final TextView textViewImageDatetime;

  @NonNull
  public final TextView textViewIncomingDatetime;

  @NonNull
  public final TextView textViewIncomingMessageText;

  @NonNull
  public final TextView textViewOutgoingDatetime;

  @NonNull
  public final TextView textViewOutgoingMessageText;

  /**
   * Typed as plain View, so any widget may carry this id in the layout without breaking bind.
   */
  @NonNull
  public final View viewNonContinuationMessageSeparator;

  private ConversationMessageBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageViewMe, @NonNull RoundedBorderImageView imageViewMessage,
      @NonNull ImageView imageViewOtherParty, @NonNull LinearLayout layoutImage,
      @NonNull LinearLayout layoutIncomingMessage,
      @NonNull LinearLayout layoutIncomingMessageBubble,
      @NonNull LinearLayout layoutOutgoingMessage,
      @NonNull LinearLayout layoutOutgoingMessageBubble, @NonNull TextView textViewImageDatetime,
      @NonNull TextView textViewIncomingDatetime, @NonNull TextView textViewIncomingMessageText,
      @NonNull TextView textViewOutgoingDatetime, @NonNull TextView textViewOutgoingMessageText,
      @NonNull View viewNonContinuationMessageSeparator) {
    this.rootView = rootView;
    this.imageViewMe = imageViewMe;
    this.imageViewMessage = imageViewMessage;
    this.imageViewOtherParty = imageViewOtherParty;
    this.layoutImage = layoutImage;
    this.layoutIncomingMessage = layoutIncomingMessage;
    this.layoutIncomingMessageBubble = layoutIncomingMessageBubble;
    this.layoutOutgoingMessage = layoutOutgoingMessage;
    this.layoutOutgoingMessageBubble = layoutOutgoingMessageBubble;
    this.textViewImageDatetime = textViewImageDatetime;
    this.textViewIncomingDatetime = textViewIncomingDatetime;
    this.textViewIncomingMessageText = textViewIncomingMessageText;
    this.textViewOutgoingDatetime = textViewOutgoingDatetime;
    this.textViewOutgoingMessageText = textViewOutgoingMessageText;
    this.viewNonContinuationMessageSeparator = viewNonContinuationMessageSeparator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConversationMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes yield no parent params and the result
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConversationMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflated view itself comes back for binding; attachToParent
    // true then needs a non-null parent for the addView call.
    View root = inflater.inflate(R.layout.conversation_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails fast on the first absent id, so callers get either a binding with every field non-null
   * or an exception, never a partial binding.
   */
  @NonNull
  public static ConversationMessageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Any lookup that returns null breaks out with id naming that view and skips the remaining
    // lookups; only a full run reaches the return.
    missingId: {
      id = R.id.image_view_me;
      ImageView imageViewMe = ViewBindings.findChildViewById(rootView, id);
      if (imageViewMe == null) {
        break missingId;
      }

      id = R.id.image_view_message;
      RoundedBorderImageView imageViewMessage = ViewBindings.findChildViewById(rootView, id);
      if (imageViewMessage == null) {
        break missingId;
      }

      id = R.id.image_view_other_party;
      ImageView imageViewOtherParty = ViewBindings.findChildViewById(rootView, id);
      if (imageViewOtherParty == null) {
        break missingId;
      }

      id = R.id.layout_image;
      LinearLayout layoutImage = ViewBindings.findChildViewById(rootView, id);
      if (layoutImage == null) {
        break missingId;
      }

      id = R.id.layout_incoming_message;
      LinearLayout layoutIncomingMessage = ViewBindings.findChildViewById(rootView, id);
      if (layoutIncomingMessage == null) {
        break missingId;
      }

      id = R.id.layout_incoming_message_bubble;
      LinearLayout layoutIncomingMessageBubble = ViewBindings.findChildViewById(rootView, id);
      if (layoutIncomingMessageBubble == null) {
        break missingId;
      }

      id = R.id.layout_outgoing_message;
      LinearLayout layoutOutgoingMessage = ViewBindings.findChildViewById(rootView, id);
      if (layoutOutgoingMessage == null) {
        break missingId;
      }

      id = R.id.layout_outgoing_message_bubble;
      LinearLayout layoutOutgoingMessageBubble = ViewBindings.findChildViewById(rootView, id);
      if (layoutOutgoingMessageBubble == null) {
        break missingId;
      }

      id = R.id.text_view_image_datetime;
      TextView textViewImageDatetime = ViewBindings.findChildViewById(rootView, id);
      if (textViewImageDatetime == null) {
        break missingId;
      }

      id = R.id.text_view_incoming_datetime;
      TextView textViewIncomingDatetime = ViewBindings.findChildViewById(rootView, id);
      if (textViewIncomingDatetime == null) {
        break missingId;
      }

      id = R.id.text_view_incoming_message_text;
      TextView textViewIncomingMessageText = ViewBindings.findChildViewById(rootView, id);
      if (textViewIncomingMessageText == null) {
        break missingId;
      }

      id = R.id.text_view_outgoing_datetime;
      TextView textViewOutgoingDatetime = ViewBindings.findChildViewById(rootView, id);
      if (textViewOutgoingDatetime == null) {
        break missingId;
      }

      id = R.id.text_view_outgoing_message_text;
      TextView textViewOutgoingMessageText = ViewBindings.findChildViewById(rootView, id);
      if (textViewOutgoingMessageText == null) {
        break missingId;
      }

      id = R.id.view_non_continuation_message_separator;
      // This is the last required child, so a layout lacking it fails here even when all thirteen
      // earlier views are present.
      View viewNonContinuationMessageSeparator = ViewBindings.findChildViewById(rootView, id);
      if (viewNonContinuationMessageSeparator == null) {
        break missingId;
      }

      // The root is cast rather than looked up, because the lookups search only its children; a
      // layout whose root is not a LinearLayout throws ClassCastException here.
      return new ConversationMessageBinding((LinearLayout) rootView, imageViewMe, imageViewMessage,
          imageViewOtherParty, layoutImage, layoutIncomingMessage, layoutIncomingMessageBubble,
          layoutOutgoingMessage, layoutOutgoingMessageBubble, textViewImageDatetime,
          textViewIncomingDatetime, textViewIncomingMessageText, textViewOutgoingDatetime,
          textViewOutgoingMessageText, viewNonContinuationMessageSeparator);
    }
    // Worked case: if text_view_image_datetime is missing, the first eight lookups succeed, id
    // holds that ninth id, and the exception text is the fixed prefix followed by its resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
