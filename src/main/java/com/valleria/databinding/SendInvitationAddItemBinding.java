/*
 * Binds the send_invitation_add_item layout, a LinearLayout whose one required child is the
 * organisation name text. inflate produces the views from the resource and delegates to bind,
 * which finds that text view by id, so a built binding never holds a null field.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;

public final class SendInvitationAddItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textViewOrganisationName;

  private SendInvitationAddItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textViewOrganisationName) {
    this.rootView = rootView;
    this.textViewOrganisationName = textViewOrganisationName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SendInvitationAddItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SendInvitationAddItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout's own root, not the parent.
    // Attaching is done by hand when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.send_invitation_add_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SendInvitationAddItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the error below.
    int id;
    // If the text view is absent, the block is left with id unchanged and the exception below
    // names text_view_organisation_name.
    missingId: {
      id = R.id.text_view_organisation_name;
      TextView textViewOrganisationName = ViewBindings.findChildViewById(rootView, id);
      if (textViewOrganisationName == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed; otherwise a ClassCastException
      // escapes bind.
      return new SendInvitationAddItemBinding((LinearLayout) rootView, textViewOrganisationName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
