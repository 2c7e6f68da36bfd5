/*
 * Binds the workout exercise row. Its ConstraintLayout root holds a barrier, title, description
 * and repetitions text, thumbnail and expand images, a touch area and a video container. inflate
 * leads into bind, which looks the children up one at a time and stops at the first missing ID
 * with a NullPointerException naming it. The root is exposed twice, through getRoot and as
 * container, and both return the same ConstraintLayout.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;

public final class WorkoutExerciseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up by ID like any other child, so the layout must contain it or bind fails.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView expandButton;

  @NonNull
  public final TextView repetitions;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final TextView title;

  /**
   * Typed as plain View, so a view of any class carrying this ID satisfies the lookup.
   */
  @NonNull
  public final View touchArea;

  @NonNull
  public final FrameLayout videoContainer;

  private WorkoutExerciseBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull ConstraintLayout container, @NonNull TextView description,
      @NonNull ImageView expandButton, @NonNull TextView repetitions, @NonNull ImageView thumbnail,
      @NonNull TextView title, @NonNull View touchArea, @NonNull FrameLayout videoContainer) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.container = container;
    this.description = description;
    this.expandButton = expandButton;
    this.repetitions = repetitions;
    this.thumbnail = thumbnail;
    this.title = title;
    this.touchArea = touchArea;
    this.videoContainer = videoContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorkoutExerciseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorkoutExerciseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that bind gets the inflated root. A true attachToParent needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.workout_exercise, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorkoutExerciseBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the labeled block, leaving its ID in "id" for the error.
    int id;
    missingId: {
      // Checked before the root cast, so a missing barrier is reported even when the root is of
      // the wrong class.
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      // The root is used as container without a lookup. A root that is not a ConstraintLayout
      // throws ClassCastException here, before description and the later IDs are checked.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.expand_button;
      ImageView expandButton = ViewBindings.findChildViewById(rootView, id);
      if (expandButton == null) {
        break missingId;
      }

      id = R.id.repetitions;
      TextView repetitions = ViewBindings.findChildViewById(rootView, id);
      if (repetitions == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.touch_area;
      View touchArea = ViewBindings.findChildViewById(rootView, id);
      if (touchArea == null) {
        break missingId;
      }

      id = R.id.video_container;
      FrameLayout videoContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoContainer == null) {
        break missingId;
      }

      // The root and container are the same object, cast a second time here.
      return new WorkoutExerciseBinding((ConstraintLayout) rootView, barrier, container,
          description, expandButton, repetitions, thumbnail, title, touchArea, videoContainer);
    }
    // Turns the int ID into its resource name, for example ending in id/video_container when that
    // is the only absent child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
