/*
 * Binds the entries_text_entry layout, a CardView root holding an avatar ImageView and a
 * description TextView, into a holder with typed fields. inflate builds the view tree and passes
 * its root to bind. bind casts the root first, then looks up the two child ids in order, and
 * throws with the name of the first absent one.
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

public final class EntriesTextEntryBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Same object as rootView: bind sets both from one cast of the root.
   */
  @NonNull
  public final CardView cardRoot;

  @NonNull
  public final ImageView imageViewEntriesTextEntryAvatar;

  @NonNull
  public final TextView textViewEntriesTextEntryDescription;

  private EntriesTextEntryBinding(@NonNull CardView rootView, @NonNull CardView cardRoot,
      @NonNull ImageView imageViewEntriesTextEntryAvatar,
      @NonNull TextView textViewEntriesTextEntryDescription) {
    this.rootView = rootView;
    this.cardRoot = cardRoot;
    this.imageViewEntriesTextEntryAvatar = imageViewEntriesTextEntryAvatar;
    this.textViewEntriesTextEntryDescription = textViewEntriesTextEntryDescription;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static EntriesTextEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EntriesTextEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the card itself, and parent only supplies layout
    // params. A true flag with a null parent fails at addView, before bind runs.
    View root = inflater.inflate(R.layout.entries_text_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EntriesTextEntryBinding bind(@NonNull View rootView) {
    // Breaking out of the block leaves the id of the first missing view in id.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root of another class throws ClassCastException
      // even when both children exist.
      CardView cardRoot = (CardView) rootView;

      id = R.id.image_view_entries_text_entry_avatar;
      ImageView imageViewEntriesTextEntryAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imageViewEntriesTextEntryAvatar == null) {
        break missingId;
      }

      // Example: the avatar is found but this id is absent. The thrown message then ends in
      // id/text_view_entries_text_entry_description.
      id = R.id.text_view_entries_text_entry_description;
      TextView textViewEntriesTextEntryDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewEntriesTextEntryDescription == null) {
        break missingId;
      }

      // cardRoot and the first argument are the same card. The repeated cast cannot fail, because
      // the one above already succeeded.
      return new EntriesTextEntryBinding((CardView) rootView, cardRoot, imageViewEntriesTextEntryAvatar, textViewEntriesTextEntryDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
