/*
 * Binds the workout screen layout, exposing ten child views under a LinearLayout root; among them
 * are a tab bar, a list, a scroll container and a swipe-refresh container. Both inflate overloads
 * route into bind, which finds each child by ID in field declaration order and builds the binding
 * only once all ten are present. A missing child ends bind with a NullPointerException naming that
 * ID, and a root that is not a LinearLayout ends it with ClassCastException. The fields are final
 * and public, so callers read the views directly without further lookups.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.valleria.R;

public final class WorkoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final Button logWorkout;

  @NonNull
  public final TextView readMore;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final NestedScrollView scrollview;

  @NonNull
  public final SwipeRefreshLayout swipeLayout;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView workoutDescription;

  @NonNull
  public final TextView workoutDuration;

  private WorkoutBinding(@NonNull LinearLayout rootView, @NonNull TextView description,
      @NonNull Button logWorkout, @NonNull TextView readMore, @NonNull RecyclerView recyclerView,
      @NonNull NestedScrollView scrollview, @NonNull SwipeRefreshLayout swipeLayout,
      @NonNull TabLayout tabLayout, @NonNull TextView title, @NonNull TextView workoutDescription,
      @NonNull TextView workoutDuration) {
    this.rootView = rootView;
    this.description = description;
    this.logWorkout = logWorkout;
    this.readMore = readMore;
    this.recyclerView = recyclerView;
    this.scrollview = scrollview;
    this.swipeLayout = swipeLayout;
    this.tabLayout = tabLayout;
    this.title = title;
    this.workoutDescription = workoutDescription;
    this.workoutDuration = workoutDuration;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorkoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the view is neither attached nor given layout
    // params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorkoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so that inflate returns the new root rather than the parent; that root
    // is what bind must receive.
    View root = inflater.inflate(R.layout.workout, parent, false);
    // Requires a non-null parent when attachToParent is true, because addView is then called on
    // it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorkoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the labeled block, leaving its ID in "id" for the error.
    int id;
    missingId: {
      // Each step sets id before its lookup, so a break leaves the failing ID behind. For example,
      // if only tab_layout is absent, the first six lookups pass and id holds R.id.tab_layout at
      // the break.
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.log_workout;
      Button logWorkout = ViewBindings.findChildViewById(rootView, id);
      if (logWorkout == null) {
        break missingId;
      }

      id = R.id.read_more;
      TextView readMore = ViewBindings.findChildViewById(rootView, id);
      if (readMore == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.scrollview;
      NestedScrollView scrollview = ViewBindings.findChildViewById(rootView, id);
      if (scrollview == null) {
        break missingId;
      }

      id = R.id.swipe_layout;
      SwipeRefreshLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.workout_description;
      TextView workoutDescription = ViewBindings.findChildViewById(rootView, id);
      if (workoutDescription == null) {
        break missingId;
      }

      id = R.id.workout_duration;
      TextView workoutDuration = ViewBindings.findChildViewById(rootView, id);
      if (workoutDuration == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned non-null; the root cast happens here, last.
      return new WorkoutBinding((LinearLayout) rootView, description, logWorkout, readMore,
          recyclerView, scrollview, swipeLayout, tabLayout, title, workoutDescription,
          workoutDuration);
    }
    // Converts the int ID into its resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
