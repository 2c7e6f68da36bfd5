/*
 * Binds the program_banner layout: a CoordinatorLayout root holding a header background, a header
 * image, and a progress banner with a progress bar and two TextViews. inflate creates the tree and
 * bind resolves six required children by id, in declaration order. The first absent child aborts
 * the bind with a NullPointerException naming that id, so a binding object exists only when all
 * six views were found.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;

public final class ProgramBannerBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Typed as plain View, so whatever view carries header_background is accepted.
   */
  @NonNull
  public final View headerBackground;

  @NonNull
  public final ImageView headerImage;

  @NonNull
  public final ConstraintLayout programProgressBanner;

  @NonNull
  public final ProgressBar programProgressBar;

  @NonNull
  public final TextView programProgressText;

  @NonNull
  public final TextView programStatusText;

  private ProgramBannerBinding(@NonNull CoordinatorLayout rootView, @NonNull View headerBackground,
      @NonNull ImageView headerImage, @NonNull ConstraintLayout programProgressBanner,
      @NonNull ProgressBar programProgressBar, @NonNull TextView programProgressText,
      @NonNull TextView programStatusText) {
    this.rootView = rootView;
    this.headerBackground = headerBackground;
    this.headerImage = headerImage;
    this.programProgressBanner = programProgressBanner;
    this.programProgressBar = programProgressBar;
    this.programProgressText = programProgressText;
    this.programStatusText = programStatusText;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgramBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgramBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching during inflation makes the call return the banner's CoordinatorLayout rather
    // than parent; parent, when given, only shapes layout parameters, and attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.program_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgramBannerBinding bind(@NonNull View rootView) {
    int id;
    // Each step overwrites id before its lookup, so when a break leaves this block id names the
    // failing view. For example, if program_progress_bar is absent, header_background,
    // header_image and program_progress_banner have already passed and the message names
    // program_progress_bar.
    missingId: {
      id = R.id.header_background;
      View headerBackground = ViewBindings.findChildViewById(rootView, id);
      if (headerBackground == null) {
        break missingId;
      }

      id = R.id.header_image;
      // The lookup result is assigned to ImageView, so a view of another type under this id throws
      // ClassCastException here rather than returning null.
      ImageView headerImage = ViewBindings.findChildViewById(rootView, id);
      if (headerImage == null) {
        break missingId;
      }

      id = R.id.program_progress_banner;
      ConstraintLayout programProgressBanner = ViewBindings.findChildViewById(rootView, id);
      if (programProgressBanner == null) {
        break missingId;
      }

      id = R.id.program_progress_bar;
      ProgressBar programProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (programProgressBar == null) {
        break missingId;
      }

      id = R.id.program_progress_text;
      TextView programProgressText = ViewBindings.findChildViewById(rootView, id);
      if (programProgressText == null) {
        break missingId;
      }

      id = R.id.program_status_text;
      TextView programStatusText = ViewBindings.findChildViewById(rootView, id);
      if (programStatusText == null) {
        break missingId;
      }

      // Reached only when all six lookups returned non-null; the root cast requires a
      // CoordinatorLayout.
      return new ProgramBannerBinding((CoordinatorLayout) rootView, headerBackground, headerImage,
          programProgressBanner, programProgressBar, programProgressText, programStatusText);
    }
    // getResourceName turns the failing id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
