/*
 * Holds typed references to the views of the splash_screen layout: two images, a progress bar and
 * a text view under a RelativeLayout root. The inflate overloads inflate the layout detached,
 * optionally add it to a parent, and hand the root to bind. bind checks each child in turn and
 * throws at the first absent id, so a returned instance always has every field set.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;

public final class SplashScreenBinding implements ViewBinding {
  /**
   * Top of the view tree, returned by getRoot; the same object as layoutContentRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageViewCoverTitle;

  @NonNull
  public final ImageView imageViewPoweredBy;

  /**
   * The root view itself, cast rather than looked up.
   */
  @NonNull
  public final RelativeLayout layoutContentRoot;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView textViewPoweredByValleria;

  /**
   * Private; reached only from bind once all four child lookups have succeeded.
   */
  private SplashScreenBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageViewCoverTitle, @NonNull ImageView imageViewPoweredBy,
      @NonNull RelativeLayout layoutContentRoot, @NonNull ProgressBar progressBar,
      @NonNull TextView textViewPoweredByValleria) {
    this.rootView = rootView;
    this.imageViewCoverTitle = imageViewCoverTitle;
    this.imageViewPoweredBy = imageViewPoweredBy;
    this.layoutContentRoot = layoutContentRoot;
    this.progressBar = progressBar;
    this.textViewPoweredByValleria = textViewPoweredByValleria;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches, so bind sees the root directly. A true attachToParent then requires
   * a non-null parent for addView.
   */
  @NonNull
  public static SplashScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.splash_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashScreenBinding bind(@NonNull View rootView) {
    int id;
    // On a break id still holds the lookup that failed. Example: if image_view_powered_by is
    // absent, the message names it and progress_bar is not searched.
    missingId: {
      id = R.id.image_view_cover_title;
      ImageView imageViewCoverTitle = ViewBindings.findChildViewById(rootView, id);
      if (imageViewCoverTitle == null) {
        break missingId;
      }

      id = R.id.image_view_powered_by;
      ImageView imageViewPoweredBy = ViewBindings.findChildViewById(rootView, id);
      if (imageViewPoweredBy == null) {
        break missingId;
      }

      // Throws ClassCastException when the inflated root is not a RelativeLayout; no null check is
      // needed since rootView is the method argument.
      RelativeLayout layoutContentRoot = (RelativeLayout) rootView;

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.text_view_powered_by_valleria;
      TextView textViewPoweredByValleria = ViewBindings.findChildViewById(rootView, id);
      if (textViewPoweredByValleria == null) {
        break missingId;
      }

      return new SplashScreenBinding((RelativeLayout) rootView, imageViewCoverTitle,
          imageViewPoweredBy, layoutContentRoot, progressBar, textViewPoweredByValleria);
    }
    // Reached only by a break out of the block above; the exception message carries the resource
    // name of the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
