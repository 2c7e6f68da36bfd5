/*
 * Binds the edit_entry_sport_icon layout, a CardView root holding three ImageViews, three
 * TextViews and an arrow image, to typed public fields. The inflate overloads inflate the layout
 * detached and pass it to bind. bind checks the seven children in declaration order, so if several
 * are missing, the error names the first in that order. The constructor only stores the references
 * it is given.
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

public final class EditEntrySportIconBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final TextView caption;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView iconMood;

  @NonNull
  public final ImageView iconPrivate;

  @NonNull
  public final TextView title;

  private EditEntrySportIconBinding(@NonNull CardView rootView, @NonNull ImageView arrow,
      @NonNull TextView caption, @NonNull TextView description, @NonNull ImageView icon,
      @NonNull ImageView iconMood, @NonNull ImageView iconPrivate, @NonNull TextView title) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.caption = caption;
    this.description = description;
    this.icon = icon;
    this.iconMood = iconMood;
    this.iconPrivate = iconPrivate;
    this.title = title;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static EditEntrySportIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditEntrySportIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.edit_entry_sport_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditEntrySportIconBinding bind(@NonNull View rootView) {
    // id is overwritten before each lookup, so the exception message names the lookup that failed.
    int id;
    missingId: {
      id = R.id.arrow;
      // findChildViewById returns a generic type, so a view with this ID but of a different class
      // fails with ClassCastException here, not with the missing-view error.
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.caption;
      TextView caption = ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.icon_mood;
      ImageView iconMood = ViewBindings.findChildViewById(rootView, id);
      if (iconMood == null) {
        break missingId;
      }

      id = R.id.icon_private;
      ImageView iconPrivate = ViewBindings.findChildViewById(rootView, id);
      if (iconPrivate == null) {
        break missingId;
      }

      id = R.id.title;
      // title is checked last, so a layout that lacks both title and arrow reports arrow.
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // This is reached only after all seven lookups succeed, so every @NonNull field gets a real
      // view.
      return new EditEntrySportIconBinding((CardView) rootView, arrow, caption, description, icon,
          iconMood, iconPrivate, title);
    }
    // This is reached only through a break, with id still holding the ID that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
