/*
 * Binds the program screen layout: a CoordinatorLayout root with an app bar, collapsing toolbar,
 * toolbar, title, details, description, a read-more TextView, a start/stop Button, a
 * SwipeRefreshLayout and an included agenda section. bind resolves ten ids in a fixed order. The
 * agenda view is wrapped in its own AgendaViewBinding before the rest are checked, and the first
 * id that cannot be found ends the bind with a NullPointerException naming it.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.valleria.R;

public final class ProgramBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Holds a nested binding for the included agenda layout rather than the raw view, so its
   * children are reached through agendaView.
   */
  @NonNull
  public final AgendaViewBinding agendaView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final TextView programDescription;

  @NonNull
  public final TextView programDetails;

  @NonNull
  public final TextView programTitle;

  @NonNull
  public final TextView readMore;

  @NonNull
  public final Button startStopButton;

  /**
   * Here the SwipeRefreshLayout is a child found by id, not the root as in the preferences
   * fragment layout.
   */
  @NonNull
  public final SwipeRefreshLayout swipeLayout;

  @NonNull
  public final Toolbar toolbar;

  private ProgramBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AgendaViewBinding agendaView, @NonNull AppBarLayout appbar,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull TextView programDescription,
      @NonNull TextView programDetails, @NonNull TextView programTitle, @NonNull TextView readMore,
      @NonNull Button startStopButton, @NonNull SwipeRefreshLayout swipeLayout,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.agendaView = agendaView;
    this.appbar = appbar;
    this.collapsingToolbar = collapsingToolbar;
    this.programDescription = programDescription;
    this.programDetails = programDetails;
    this.programTitle = programTitle;
    this.readMore = readMore;
    this.startStopButton = startStopButton;
    this.swipeLayout = swipeLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgramBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgramBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach is false so the returned view is the program layout's own root; attaching, when asked
    // for, is done with addView and then needs a non-null parent.
    View root = inflater.inflate(R.layout.program, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgramBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress so the message after the block names the view that broke
    // out. For example, if read_more is absent, six lookups (agenda_view through program_title)
    // have succeeded and the message names read_more.
    missingId: {
      id = R.id.agenda_view;
      // Looked up as a plain View because it is passed to AgendaViewBinding.bind instead of being
      // stored directly.
      View agendaView = ViewBindings.findChildViewById(rootView, id);
      if (agendaView == null) {
        break missingId;
      }
      // This nested bind runs before appbar is checked, so anything it throws surfaces from this
      // method ahead of the remaining lookups.
      AgendaViewBinding binding_agendaView = AgendaViewBinding.bind(agendaView);

      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.program_description;
      TextView programDescription = ViewBindings.findChildViewById(rootView, id);
      if (programDescription == null) {
        break missingId;
      }

      id = R.id.program_details;
      TextView programDetails = ViewBindings.findChildViewById(rootView, id);
      if (programDetails == null) {
        break missingId;
      }

      id = R.id.program_title;
      TextView programTitle = ViewBindings.findChildViewById(rootView, id);
      if (programTitle == null) {
        break missingId;
      }

      id = R.id.read_more;
      TextView readMore = ViewBindings.findChildViewById(rootView, id);
      if (readMore == null) {
        break missingId;
      }

      id = R.id.start_stop_button;
      Button startStopButton = ViewBindings.findChildViewById(rootView, id);
      if (startStopButton == null) {
        break missingId;
      }

      id = R.id.swipe_layout;
      SwipeRefreshLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Uses the nested binding, not the raw agenda view; rootView must be a CoordinatorLayout for
      // the cast.
      return new ProgramBinding((CoordinatorLayout) rootView, binding_agendaView, appbar,
          collapsingToolbar, programDescription, programDetails, programTitle, readMore,
          startStopButton, swipeLayout, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
