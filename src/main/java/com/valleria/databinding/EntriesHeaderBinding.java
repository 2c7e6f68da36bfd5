/*
 * Binds the entries_header layout, a LinearLayout root holding two TextViews, to typed fields. The
 * inflate overloads build the tree and hand it to bind. bind looks up the badge and then the
 * header text by ID and throws a NullPointerException naming the first one absent; a successful
 * call leaves both fields non-null.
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

public final class EntriesHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textViewBadge;

  @NonNull
  public final TextView textViewEntriesHeader;

  private EntriesHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView textViewBadge,
      @NonNull TextView textViewEntriesHeader) {
    this.rootView = rootView;
    this.textViewBadge = textViewBadge;
    this.textViewEntriesHeader = textViewEntriesHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EntriesHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EntriesHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView below and not by the inflater, so bind always receives the
    // layout root; a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.entries_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EntriesHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is assigned before each search so that, after a break, the exception names the lookup
      // that failed.
      id = R.id.text_view_badge;
      TextView textViewBadge = ViewBindings.findChildViewById(rootView, id);
      if (textViewBadge == null) {
        break missingId;
      }

      id = R.id.text_view_entries_header;
      TextView textViewEntriesHeader = ViewBindings.findChildViewById(rootView, id);
      if (textViewEntriesHeader == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout root; another root type throws a ClassCastException here,
      // after both lookups succeed.
      return new EntriesHeaderBinding((LinearLayout) rootView, textViewBadge, textViewEntriesHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
