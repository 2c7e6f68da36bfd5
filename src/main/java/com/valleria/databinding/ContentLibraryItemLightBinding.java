/*
 * Wraps the content_library_item_light layout. inflate builds the view tree from that layout and
 * hands it to bind. bind looks up five required descendant views by id and stores them in public
 * final fields next to the root LinearLayout. An instance is created only when every lookup
 * succeeds, so all fields are non-null for the object's life. Otherwise bind throws before any
 * instance exists, and callers may also call bind directly on a tree inflated elsewhere.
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

public final class ContentLibraryItemLightBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View bottomSeparator;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView textViewProgramStatus;

  @NonNull
  public final TextView textViewShortDescription;

  @NonNull
  public final TextView textViewTitle;

  private ContentLibraryItemLightBinding(@NonNull LinearLayout rootView,
      @NonNull View bottomSeparator, @NonNull ImageView icon,
      @NonNull TextView textViewProgramStatus, @NonNull TextView textViewShortDescription,
      @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.bottomSeparator = bottomSeparator;
    this.icon = icon;
    this.textViewProgramStatus = textViewProgramStatus;
    this.textViewShortDescription = textViewShortDescription;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentLibraryItemLightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentLibraryItemLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. parent is still passed so the root gets layout
    // params suited to that parent, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.content_library_item_light, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it directly.
    // The one-argument overload passes false, so it never reaches this call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentLibraryItemLightBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block and set before each lookup, so after a break it
    // still holds the id whose lookup failed.
    int id;
    missingId: {
      id = R.id.bottom_separator;
      View bottomSeparator = ViewBindings.findChildViewById(rootView, id);
      if (bottomSeparator == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.text_view_program_status;
      TextView textViewProgramStatus = ViewBindings.findChildViewById(rootView, id);
      if (textViewProgramStatus == null) {
        break missingId;
      }

      id = R.id.text_view_short_description;
      TextView textViewShortDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewShortDescription == null) {
        break missingId;
      }

      id = R.id.text_view_title;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      // The cast runs only after all five lookups succeed, so a missing child is reported before
      // any type mismatch. A root that is not a LinearLayout throws ClassCastException here.
      return new ContentLibraryItemLightBinding((LinearLayout) rootView, bottomSeparator, icon,
          textViewProgramStatus, textViewShortDescription, textViewTitle);
    }
    // Reached only through a break. Example: bottom_separator is found, then id becomes R.id.icon
    // and that lookup returns null, so the message names the icon resource. Because the checks
    // stop at the first failure, only the earliest missing view in this order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
