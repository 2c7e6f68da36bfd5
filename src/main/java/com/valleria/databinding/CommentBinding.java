/*
 * Binds the comment layout, a RelativeLayout root with a divider View, two TextViews and an
 * ImageView, to typed fields. inflate builds the tree and passes its root to bind, and bind can
 * also take a root that was inflated elsewhere. bind checks the four children in a fixed order and
 * constructs the binding only once all are found, so every public field is non-null.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;

public final class CommentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View messageDivider;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView messageUsernameAndDate;

  @NonNull
  public final ImageView userAvatar;

  /**
   * Private: instances come only from bind, after all four lookups succeed.
   */
  private CommentBinding(@NonNull RelativeLayout rootView, @NonNull View messageDivider,
      @NonNull TextView messageText, @NonNull TextView messageUsernameAndDate,
      @NonNull ImageView userAvatar) {
    this.rootView = rootView;
    this.messageDivider = messageDivider;
    this.messageText = messageText;
    this.messageUsernameAndDate = messageUsernameAndDate;
    this.userAvatar = userAvatar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false in the inflate call; when attachToParent is true the root is added
    // afterwards, which requires a non-null parent.
    View root = inflater.inflate(R.layout.comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes its ID into id before the lookup, so on a break id names the first missing
    // child in the order message_divider, message_text, message_username_and_date, user_avatar.
    missingId: {
      id = R.id.message_divider;
      View messageDivider = ViewBindings.findChildViewById(rootView, id);
      if (messageDivider == null) {
        break missingId;
      }

      id = R.id.message_text;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.message_username_and_date;
      TextView messageUsernameAndDate = ViewBindings.findChildViewById(rootView, id);
      if (messageUsernameAndDate == null) {
        break missingId;
      }

      id = R.id.user_avatar;
      ImageView userAvatar = ViewBindings.findChildViewById(rootView, id);
      if (userAvatar == null) {
        break missingId;
      }

      // The cast assumes a RelativeLayout root; any other type throws ClassCastException.
      return new CommentBinding((RelativeLayout) rootView, messageDivider, messageText,
          messageUsernameAndDate, userAvatar);
    }
    // The message reads, for example, "Missing required view with ID:
    // com.valleria:id/user_avatar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
