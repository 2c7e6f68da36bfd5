/*
 * Binds the organisations_list_item layout, whose root is a CardView. Two ImageViews and a
 * TextView are found by ID below that card. cardRoot is not looked up; it is the root itself, so
 * the binding holds the card under two names. Inflating goes through bind like every other binding
 * here, and a missing child ends in an exception naming its ID.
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

public final class OrganisationsListItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Refers to the same CardView as rootView, because bind assigns it by casting the root.
   */
  @NonNull
  public final CardView cardRoot;

  @NonNull
  public final ImageView imageViewOrganisationActions;

  @NonNull
  public final ImageView imageViewOrganisationIcon;

  @NonNull
  public final TextView textViewOrganisationName;

  private OrganisationsListItemBinding(@NonNull CardView rootView, @NonNull CardView cardRoot,
      @NonNull ImageView imageViewOrganisationActions,
      @NonNull ImageView imageViewOrganisationIcon,
      @NonNull TextView textViewOrganisationName) {
    this.rootView = rootView;
    this.cardRoot = cardRoot;
    this.imageViewOrganisationActions = imageViewOrganisationActions;
    this.imageViewOrganisationIcon = imageViewOrganisationIcon;
    this.textViewOrganisationName = textViewOrganisationName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static OrganisationsListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrganisationsListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.organisations_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrganisationsListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before any ID is assigned. A root of another class fails at once with a
      // ClassCastException, before any child is checked. It never needs id, since it cannot break
      // to the throw.
      CardView cardRoot = (CardView) rootView;

      id = R.id.image_view_organisation_actions;
      ImageView imageViewOrganisationActions = ViewBindings.findChildViewById(rootView, id);
      if (imageViewOrganisationActions == null) {
        break missingId;
      }

      id = R.id.image_view_organisation_icon;
      ImageView imageViewOrganisationIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageViewOrganisationIcon == null) {
        break missingId;
      }

      id = R.id.text_view_organisation_name;
      TextView textViewOrganisationName = ViewBindings.findChildViewById(rootView, id);
      if (textViewOrganisationName == null) {
        break missingId;
      }

      // The second cast of the same root is needed because the constructor takes the root and
      // cardRoot as separate parameters. Both end up pointing at one object.
      return new OrganisationsListItemBinding((CardView) rootView, cardRoot,
          imageViewOrganisationActions, imageViewOrganisationIcon, textViewOrganisationName);
    }
    // Only the three child lookups can lead here, so the ID named is always one of them.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
