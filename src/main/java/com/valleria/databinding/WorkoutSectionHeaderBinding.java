/*
 * Binds the workout section header layout: a ConstraintLayout root with description, rounds and
 * title text views. bind looks the three up in that order and only then builds the binding, so
 * every instance holds all three. The first missing ID makes bind throw a NullPointerException
 * that names it.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;

public final class WorkoutSectionHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView rounds;

  @NonNull
  public final TextView title;

  private WorkoutSectionHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView description, @NonNull TextView rounds, @NonNull TextView title) {
    this.rootView = rootView;
    this.description = description;
    this.rounds = rounds;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorkoutSectionHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorkoutSectionHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so the returned view is the layout root that bind expects.
    // A true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.workout_section_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorkoutSectionHeaderBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the labeled block, leaving its ID in "id" for the error.
    int id;
    missingId: {
      // If description exists but rounds does not, id holds R.id.rounds at the break, and title is
      // never looked up.
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.rounds;
      TextView rounds = ViewBindings.findChildViewById(rootView, id);
      if (rounds == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root cast comes last, so a root of another class gives ClassCastException only after
      // all three lookups pass.
      return new WorkoutSectionHeaderBinding((ConstraintLayout) rootView, description, rounds,
          title);
    }
    // The message carries the resource name rather than the numeric ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
