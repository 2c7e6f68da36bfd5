/*
 * Holds typed references to the conversations list layout: a RelativeLayout root with an
 * empty-state text, a list, a floating action button and a swipe-refresh container. Either inflate
 * overload ends in bind, which looks up the four children by id in a fixed order. It builds the
 * binding only when all four are found; otherwise it throws a NullPointerException naming the
 * first absent id.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.valleria.R;
import com.valleria.widgets.recycler.EmptyRecyclerView;

public final class ConversationsListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView empty;

  /**
   * Must be the app's EmptyRecyclerView under android.R.id.list, or the typed lookup in bind
   * throws ClassCastException.
   */
  @NonNull
  public final EmptyRecyclerView list;

  @NonNull
  public final FloatingActionButton startNewConversation;

  @NonNull
  public final SwipeRefreshLayout swipeLayout;

  private ConversationsListBinding(@NonNull RelativeLayout rootView, @NonNull TextView empty,
      @NonNull EmptyRecyclerView list, @NonNull FloatingActionButton startNewConversation,
      @NonNull SwipeRefreshLayout swipeLayout) {
    this.rootView = rootView;
    this.empty = empty;
    this.list = list;
    this.startNewConversation = startNewConversation;
    this.swipeLayout = swipeLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConversationsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConversationsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the root itself is returned for bind; attachToParent true needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.conversations_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConversationsListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // empty and list use framework android.R.id ids, while the button and the swipe layout use
      // the app's R.id.
      id = android.R.id.empty;
      TextView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = android.R.id.list;
      EmptyRecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.start_new_conversation;
      FloatingActionButton startNewConversation = ViewBindings.findChildViewById(rootView, id);
      if (startNewConversation == null) {
        break missingId;
      }

      id = R.id.swipe_layout;
      SwipeRefreshLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      // The root is cast, so the layout's root element must be a RelativeLayout.
      return new ConversationsListBinding((RelativeLayout) rootView, empty, list,
          startNewConversation, swipeLayout);
    }
    // For example, a layout lacking start_new_conversation passes the first two lookups and
    // reports that id here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
