/*
 * Wraps the intro_page layout: an image, a title text and a message text under a LinearLayout
 * root. inflate produces the view tree and hands the root to bind. bind fetches the children in
 * the order image, message, title and builds the binding only when all are present. Any gap ends
 * in a NullPointerException that carries the readable id name.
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

public final class IntroPageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageViewIntroImage;

  @NonNull
  public final TextView textViewIntroMessage;

  @NonNull
  public final TextView textViewIntroTitle;

  private IntroPageBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageViewIntroImage,
      @NonNull TextView textViewIntroMessage, @NonNull TextView textViewIntroTitle) {
    this.rootView = rootView;
    this.imageViewIntroImage = imageViewIntroImage;
    this.textViewIntroMessage = textViewIntroMessage;
    this.textViewIntroTitle = textViewIntroTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IntroPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IntroPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params; the inflater is told not to attach.
    View root = inflater.inflate(R.layout.intro_page, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntroPageBinding bind(@NonNull View rootView) {
    // Leaving the block early means the view with the current id is missing.
    int id;
    missingId: {
      // Each id is stored before its lookup, so a break leaves the failing id in place for the
      // error below.
      id = R.id.image_view_intro_image;
      ImageView imageViewIntroImage = ViewBindings.findChildViewById(rootView, id);
      if (imageViewIntroImage == null) {
        break missingId;
      }

      // The message view is checked before the title, so if both are absent only
      // text_view_intro_message is reported.
      id = R.id.text_view_intro_message;
      TextView textViewIntroMessage = ViewBindings.findChildViewById(rootView, id);
      if (textViewIntroMessage == null) {
        break missingId;
      }

      id = R.id.text_view_intro_title;
      TextView textViewIntroTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewIntroTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after every lookup passes.
      return new IntroPageBinding((LinearLayout) rootView, imageViewIntroImage,
          textViewIntroMessage, textViewIntroTitle);
    }
    // Only a break reaches this line; getResourceName converts the int id into a name such as
    // package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
