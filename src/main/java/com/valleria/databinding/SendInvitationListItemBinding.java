/*
 * Binds the send_invitation_list_item layout, a LinearLayout row with an actions image and an
 * email text. inflate builds the row from the resource and passes it to bind. bind finds both
 * children by id in a fixed order and builds the binding only when both exist.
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

public final class SendInvitationListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageViewActions;

  @NonNull
  public final TextView textViewEmail;

  private SendInvitationListItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageViewActions, @NonNull TextView textViewEmail) {
    this.rootView = rootView;
    this.imageViewActions = imageViewActions;
    this.textViewEmail = textViewEmail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SendInvitationListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SendInvitationListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the row the parent's layout params.
    // attachToParent true adds it here and needs a non-null parent.
    View root = inflater.inflate(R.layout.send_invitation_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SendInvitationListItemBinding bind(@NonNull View rootView) {
    // The first missing view breaks out to the error below.
    int id;
    // image_view_actions is checked before text_view_email, so if both are missing the error names
    // only image_view_actions.
    missingId: {
      id = R.id.image_view_actions;
      ImageView imageViewActions = ViewBindings.findChildViewById(rootView, id);
      if (imageViewActions == null) {
        break missingId;
      }

      id = R.id.text_view_email;
      TextView textViewEmail = ViewBindings.findChildViewById(rootView, id);
      if (textViewEmail == null) {
        break missingId;
      }

      // Both children are non-null at this point, matching the @NonNull fields. The root must be a
      // LinearLayout for the cast.
      return new SendInvitationListItemBinding((LinearLayout) rootView, imageViewActions,
          textViewEmail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
