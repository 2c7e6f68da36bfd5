/*
 * Wraps the invite_friends layout: buttons to add an email and send invitations, a list with an
 * empty-state text, a content area, a placeholder and a progress bar under a RelativeLayout root.
 * inflate creates the tree and calls bind. bind resolves the seven children one by one in a fixed
 * order and stops at the first missing one, naming it in a NullPointerException. A binding object
 * exists only when all seven views were found.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;
import com.valleria.widgets.recycler.EmptyRecyclerView;

public final class InviteFriendsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button addEmail;

  @NonNull
  public final LinearLayout contentView;

  @NonNull
  public final TextView emptyText;

  /**
   * The list is typed as the app's EmptyRecyclerView and is found under the framework id
   * android.R.id.list, not an app-defined id.
   */
  @NonNull
  public final EmptyRecyclerView list;

  @NonNull
  public final RelativeLayout placeholderView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button sendInvitations;

  private InviteFriendsBinding(@NonNull RelativeLayout rootView, @NonNull Button addEmail,
      @NonNull LinearLayout contentView, @NonNull TextView emptyText,
      @NonNull EmptyRecyclerView list, @NonNull RelativeLayout placeholderView,
      @NonNull ProgressBar progressBar, @NonNull Button sendInvitations) {
    this.rootView = rootView;
    this.addEmail = addEmail;
    this.contentView = contentView;
    this.emptyText = emptyText;
    this.list = list;
    this.placeholderView = placeholderView;
    this.progressBar = progressBar;
    this.sendInvitations = sendInvitations;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InviteFriendsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InviteFriendsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the view here; a non-null parent only gives it layout params.
    View root = inflater.inflate(R.layout.invite_friends, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, or NullPointerException is thrown.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InviteFriendsBinding bind(@NonNull View rootView) {
    // Leaving the block early means the view with the current id is missing.
    int id;
    // The checks run top to bottom and the first failure wins: if both add_email and progress_bar
    // are missing, only add_email is reported, because id is left at that value when the block is
    // left.
    missingId: {
      id = R.id.add_email;
      Button addEmail = ViewBindings.findChildViewById(rootView, id);
      if (addEmail == null) {
        break missingId;
      }

      id = R.id.content_view;
      LinearLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      // This id is mixed-case, unlike the snake_case ids around it, and is used exactly as
      // declared in the layout.
      id = R.id.emptyText;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      // A framework id works in the same lookup, and getResourceName would report it under the
      // android package if it were missing.
      id = android.R.id.list;
      EmptyRecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.placeholder_view;
      RelativeLayout placeholderView = ViewBindings.findChildViewById(rootView, id);
      if (placeholderView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.send_invitations;
      Button sendInvitations = ViewBindings.findChildViewById(rootView, id);
      if (sendInvitations == null) {
        break missingId;
      }

      // Reached only with all seven children found; the root is then cast to RelativeLayout and
      // fails with ClassCastException if it is another type.
      return new InviteFriendsBinding((RelativeLayout) rootView, addEmail, contentView, emptyText,
          list, placeholderView, progressBar, sendInvitations);
    }
    // id still holds the value set just before the failed lookup, which makes the message point at
    // the exact missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
