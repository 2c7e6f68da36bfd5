/*
 * Binds a card layout whose CardView root holds a read-more button, an image, a text view and a
 * ConstraintLayout placeholder. Both inflate overloads end in bind. bind requires four child ids
 * in a fixed order and builds the binding only when all four exist. If any id is missing, bind
 * throws a NullPointerException that names the first absent one. @Keep stops shrinking from
 * removing or renaming the static entry points.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;

public final class WellbeingCardImageBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button buttonReadMore;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ConstraintLayout placeholderView;

  @NonNull
  public final TextView textView;

  private WellbeingCardImageBinding(@NonNull CardView rootView, @NonNull Button buttonReadMore,
      @NonNull ImageView image, @NonNull ConstraintLayout placeholderView,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.buttonReadMore = buttonReadMore;
    this.image = image;
    this.placeholderView = placeholderView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  @Keep
  public static WellbeingCardImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  @Keep
  public static WellbeingCardImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the root its layout params without attaching it. When attachToParent is
    // true, parent must be non-null.
    View root = inflater.inflate(R.layout.wellbeing_card_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @Keep
  public static WellbeingCardImageBinding bind(@NonNull View rootView) {
    // Track the id being looked up so a missing view can be reported by name.
    int id;
    // id is updated before each lookup, so a break leaves the failing id. For example, if
    // button_read_more and image are found but placeholder_view is not, id holds
    // R.id.placeholder_view and the message names that view.
    missingId: {
      id = R.id.button_read_more;
      Button buttonReadMore = ViewBindings.findChildViewById(rootView, id);
      if (buttonReadMore == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.placeholder_view;
      ConstraintLayout placeholderView = ViewBindings.findChildViewById(rootView, id);
      if (placeholderView == null) {
        break missingId;
      }

      id = R.id.text_view;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a CardView.
      return new WellbeingCardImageBinding((CardView) rootView, buttonReadMore, image,
          placeholderView, textView);
    }
    // Only a break reaches here, because a successful lookup returns inside the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
