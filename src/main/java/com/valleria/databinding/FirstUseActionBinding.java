/*
 * Gives typed access to the first_use_action layout, whose root is a CardView. inflate builds the
 * tree and hands it to bind, which finds an image view and a text view by id and stores them. The
 * root is exposed twice, through getRoot and as layoutFirstUseAction, so both refer to one object.
 * A missing child ends binding with a NullPointerException naming its id.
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

public final class FirstUseActionBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView imageViewFirstUseAction;

  @NonNull
  public final CardView layoutFirstUseAction;

  @NonNull
  public final TextView textViewFirstUseAction;

  private FirstUseActionBinding(@NonNull CardView rootView,
      @NonNull ImageView imageViewFirstUseAction, @NonNull CardView layoutFirstUseAction,
      @NonNull TextView textViewFirstUseAction) {
    this.rootView = rootView;
    this.imageViewFirstUseAction = imageViewFirstUseAction;
    this.layoutFirstUseAction = layoutFirstUseAction;
    this.textViewFirstUseAction = textViewFirstUseAction;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FirstUseActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FirstUseActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the card itself. Attaching requires a non-null parent.
    View root = inflater.inflate(R.layout.first_use_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FirstUseActionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.image_view_first_use_action;
      ImageView imageViewFirstUseAction = ViewBindings.findChildViewById(rootView, id);
      if (imageViewFirstUseAction == null) {
        break missingId;
      }

      // The card is taken from the root rather than looked up, because the root is that view. The
      // cast runs only after the image view was found, so a missing image is reported before any
      // wrong root type.
      CardView layoutFirstUseAction = (CardView) rootView;

      id = R.id.text_view_first_use_action;
      TextView textViewFirstUseAction = ViewBindings.findChildViewById(rootView, id);
      if (textViewFirstUseAction == null) {
        break missingId;
      }

      return new FirstUseActionBinding((CardView) rootView, imageViewFirstUseAction,
          layoutFirstUseAction, textViewFirstUseAction);
    }
    // Reached only through a break, when id still holds the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
