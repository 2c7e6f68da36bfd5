/*
 * Holds typed references to the conversation list layout: a LinearLayout root with a swipe-refresh
 * list, an empty-state text, a message input, and send and upload icons. Either inflate overload
 * ends in bind, which looks up each of the eight children by id in a fixed order. It builds the
 * binding only when all eight are found; otherwise it turns the first absent id into its resource
 * name and throws a NullPointerException.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;
import com.valleria.widgets.recycler.EmptyRecyclerView;

public final class ConversationListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editTextNewMessage;

  @NonNull
  public final TextView empty;

  @NonNull
  public final ImageView imageViewSendMessage;

  @NonNull
  public final ImageView imageViewSendMessageEmpty;

  @NonNull
  public final ImageView imageViewUploadImage;

  @NonNull
  public final LinearLayout layoutConversationListMessage;

  /**
   * Typed as the app's EmptyRecyclerView, so the view under android.R.id.list must be that class,
   * or the typed lookup in bind throws ClassCastException.
   */
  @NonNull
  public final EmptyRecyclerView list;

  @NonNull
  public final SwipeRefreshLayout swipeLayout;

  private ConversationListBinding(@NonNull LinearLayout rootView,
      @NonNull EditText editTextNewMessage, @NonNull TextView empty,
      @NonNull ImageView imageViewSendMessage, @NonNull ImageView imageViewSendMessageEmpty,
      @NonNull ImageView imageViewUploadImage, @NonNull LinearLayout layoutConversationListMessage,
      @NonNull EmptyRecyclerView list, @NonNull SwipeRefreshLayout swipeLayout) {
    this.rootView = rootView;
    this.editTextNewMessage = editTextNewMessage;
    this.empty = empty;
    this.imageViewSendMessage = imageViewSendMessage;
    this.imageViewSendMessageEmpty = imageViewSendMessageEmpty;
    this.imageViewUploadImage = imageViewUploadImage;
    this.layoutConversationListMessage = layoutConversationListMessage;
    this.list = list;
    this.swipeLayout = swipeLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConversationListBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout_ attributes produce no parent params and the view
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConversationListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the layout's own root comes back
    // and can be bound; the parent, if given, only shapes its layout params.
    View root = inflater.inflate(R.layout.conversation_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConversationListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Each failed lookup breaks out with id still set to the id just tried, so the code after the
    // block knows which view was absent; otherwise the block exits through its return.
    missingId: {
      id = R.id.edit_text_new_message;
      EditText editTextNewMessage = ViewBindings.findChildViewById(rootView, id);
      if (editTextNewMessage == null) {
        break missingId;
      }

      // The empty-state text and the list use framework ids from android.R.id, not the app's R.id.
      id = android.R.id.empty;
      TextView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.image_view_send_message;
      ImageView imageViewSendMessage = ViewBindings.findChildViewById(rootView, id);
      if (imageViewSendMessage == null) {
        break missingId;
      }

      id = R.id.image_view_send_message_empty;
      ImageView imageViewSendMessageEmpty = ViewBindings.findChildViewById(rootView, id);
      if (imageViewSendMessageEmpty == null) {
        break missingId;
      }

      id = R.id.image_view_upload_image;
      ImageView imageViewUploadImage = ViewBindings.findChildViewById(rootView, id);
      if (imageViewUploadImage == null) {
        break missingId;
      }

      id = R.id.layout_conversation_list_message;
      LinearLayout layoutConversationListMessage = ViewBindings.findChildViewById(rootView, id);
      if (layoutConversationListMessage == null) {
        break missingId;
      }

      id = android.R.id.list;
      EmptyRecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.swipe_layout;
      SwipeRefreshLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so the layout's root element must be a
      // LinearLayout, or this throws ClassCastException.
      return new ConversationListBinding((LinearLayout) rootView, editTextNewMessage, empty,
          imageViewSendMessage, imageViewSendMessageEmpty, imageViewUploadImage,
          layoutConversationListMessage, list, swipeLayout);
    }
    // For example, if only swipe_layout is absent, all seven earlier lookups succeed and the
    // message names swipe_layout in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
