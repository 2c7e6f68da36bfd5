/*
 * Binds the friends_header layout, a LinearLayout root with one required text view for the entries
 * header. bind finds that view by id after inflate builds the tree, and throws a
 * NullPointerException naming it if it is absent.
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

public final class FriendsHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textViewEntriesHeader;

  private FriendsHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textViewEntriesHeader) {
    this.rootView = rootView;
    this.textViewEntriesHeader = textViewEntriesHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FriendsHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FriendsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so bind gets the LinearLayout. Passing attachToParent as true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.friends_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FriendsHeaderBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, a break always reports text_view_entries_header.
    missingId: {
      id = R.id.text_view_entries_header;
      TextView textViewEntriesHeader = ViewBindings.findChildViewById(rootView, id);
      if (textViewEntriesHeader == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new FriendsHeaderBinding((LinearLayout) rootView, textViewEntriesHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
