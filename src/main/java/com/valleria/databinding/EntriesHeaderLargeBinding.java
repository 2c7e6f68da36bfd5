/*
 * Binds the entries_header_large layout, a LinearLayout root with a badge TextView and a header
 * TextView, to typed fields. It looks up the same two IDs as the smaller header binding, so code
 * can treat both alike field by field, but it inflates its own layout resource. bind checks the
 * IDs in order and throws a NullPointerException naming the first missing one.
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

public final class EntriesHeaderLargeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textViewBadge;

  @NonNull
  public final TextView textViewEntriesHeader;

  private EntriesHeaderLargeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textViewBadge, @NonNull TextView textViewEntriesHeader) {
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
  public static EntriesHeaderLargeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EntriesHeaderLargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view the layout root, while passing
    // parent still lets its type build the root's layout params; attaching afterwards needs that
    // parent to be non-null.
    View root = inflater.inflate(R.layout.entries_header_large, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EntriesHeaderLargeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each search, so after a break the message names the failed lookup. When
      // both views are absent, it names text_view_badge, because that is checked first.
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

      // A root that is not a LinearLayout fails at this cast with a ClassCastException, since
      // neither lookup checks the root's type.
      return new EntriesHeaderLargeBinding((LinearLayout) rootView, textViewBadge,
          textViewEntriesHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
