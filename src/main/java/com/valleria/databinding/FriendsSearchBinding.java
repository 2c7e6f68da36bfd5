/*
 * Binds the friends_search layout: a LinearLayout root holding a search field with its icon and
 * container, a SwipeRefreshLayout, an EmptyRecyclerView list and a text view for the empty state.
 * inflate builds the tree and passes its root to bind. bind finds all six children by id and fails
 * with a NullPointerException naming the first one not found.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;
import com.valleria.widgets.recycler.EmptyRecyclerView;

public final class FriendsSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editTextFriendsSearch;

  @NonNull
  public final TextView empty;

  @NonNull
  public final ImageView imageViewSearch;

  @NonNull
  public final LinearLayout layoutSearch;

  @NonNull
  public final EmptyRecyclerView list;

  @NonNull
  public final SwipeRefreshLayout swipeLayout;

  private FriendsSearchBinding(@NonNull LinearLayout rootView,
      @NonNull EditText editTextFriendsSearch, @NonNull TextView empty,
      @NonNull ImageView imageViewSearch, @NonNull LinearLayout layoutSearch,
      @NonNull EmptyRecyclerView list, @NonNull SwipeRefreshLayout swipeLayout) {
    this.rootView = rootView;
    this.editTextFriendsSearch = editTextFriendsSearch;
    this.empty = empty;
    this.imageViewSearch = imageViewSearch;
    this.layoutSearch = layoutSearch;
    this.list = list;
    this.swipeLayout = swipeLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FriendsSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FriendsSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation returns the layout root. Attaching requires a non-null parent.
    View root = inflater.inflate(R.layout.friends_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FriendsSearchBinding bind(@NonNull View rootView) {
    // Set before each lookup, so a break leaves the id of the missing view.
    int id;
    missingId: {
      id = R.id.edit_text_friends_search;
      EditText editTextFriendsSearch = ViewBindings.findChildViewById(rootView, id);
      if (editTextFriendsSearch == null) {
        break missingId;
      }

      // Uses the platform's android.R.id.empty rather than an app id, so the layout must declare
      // that id. If it is missing, getResourceName below reports a name in the android package.
      id = android.R.id.empty;
      TextView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.image_view_search;
      ImageView imageViewSearch = ViewBindings.findChildViewById(rootView, id);
      if (imageViewSearch == null) {
        break missingId;
      }

      id = R.id.layout_search;
      LinearLayout layoutSearch = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearch == null) {
        break missingId;
      }

      // Also a platform id, android.R.id.list. The view found must be an EmptyRecyclerView, or the
      // assignment fails with ClassCastException.
      id = android.R.id.list;
      EmptyRecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.swipe_layout;
      SwipeRefreshLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      // Returned only when all six lookups succeeded. The root cast assumes a LinearLayout.
      return new FriendsSearchBinding((LinearLayout) rootView, editTextFriendsSearch, empty,
          imageViewSearch, layoutSearch, list, swipeLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
