/*
 * Binds the entry_list_item_with_icon layout, a CardView holding an icon, a text and a date-time
 * text, to typed fields. bind looks up the three children in order, stops at the first missing one
 * and reports its resource name. Otherwise it builds the binding with the card root. The card is
 * exposed twice, through getRoot and through layoutNotificationContainer, which are the same
 * object.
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

public final class EntryListItemWithIconBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView entryViewDatetime;

  @NonNull
  public final ImageView entryViewIcon;

  @NonNull
  public final TextView entryViewText;

  @NonNull
  public final CardView layoutNotificationContainer;

  /**
   * The first and last arguments are the same CardView, and the two TextViews are positional.
   * Swapping entryViewDatetime and entryViewText still compiles but shows each text in the other's
   * view.
   */
  private EntryListItemWithIconBinding(@NonNull CardView rootView,
      @NonNull TextView entryViewDatetime, @NonNull ImageView entryViewIcon,
      @NonNull TextView entryViewText, @NonNull CardView layoutNotificationContainer) {
    this.rootView = rootView;
    this.entryViewDatetime = entryViewDatetime;
    this.entryViewIcon = entryViewIcon;
    this.entryViewText = entryViewText;
    this.layoutNotificationContainer = layoutNotificationContainer;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static EntryListItemWithIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EntryListItemWithIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the card's layout_ attributes become LayoutParams suited to it;
    // attaching happens below only when asked.
    View root = inflater.inflate(R.layout.entry_list_item_with_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EntryListItemWithIconBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.entry_view_datetime;
      TextView entryViewDatetime = ViewBindings.findChildViewById(rootView, id);
      if (entryViewDatetime == null) {
        break missingId;
      }

      id = R.id.entry_view_icon;
      ImageView entryViewIcon = ViewBindings.findChildViewById(rootView, id);
      if (entryViewIcon == null) {
        break missingId;
      }

      id = R.id.entry_view_text;
      TextView entryViewText = ViewBindings.findChildViewById(rootView, id);
      if (entryViewText == null) {
        break missingId;
      }

      // The container is the root itself, and findChildViewById never checks the root, so the root
      // is cast instead. A root that is not a CardView throws ClassCastException here.
      CardView layoutNotificationContainer = (CardView) rootView;

      return new EntryListItemWithIconBinding((CardView) rootView, entryViewDatetime, entryViewIcon,
          entryViewText, layoutNotificationContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
