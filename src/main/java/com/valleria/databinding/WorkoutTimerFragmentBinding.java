/*
 * Binds the workout timer layout by inflating it, finding its eight required child views by id and
 * holding them in final fields next to the root pager, so callers reach the views without
 * repeating lookups. Both inflate overloads end in bind, which checks each child in a fixed order
 * and throws on the first one that is absent. A binding is therefore created only once every view
 * is found. The root must be a NonSwipeableViewPager, because bind casts it to that type.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;
import com.valleria.widgets.NonSwipeableViewPager;

public final class WorkoutTimerFragmentBinding implements ViewBinding {
  @NonNull
  private final NonSwipeableViewPager rootView;

  @NonNull
  public final TextView empty;

  @NonNull
  public final ListView list;

  @NonNull
  public final Button logActivity;

  @NonNull
  public final Button pause;

  @NonNull
  public final TextView phaseTitle;

  @NonNull
  public final TextView remainingTime;

  @NonNull
  public final Button reset;

  @NonNull
  public final TextView timer;

  /**
   * Same object as rootView: bind passes the cast root for both fields, so this pager is the
   * layout's root, not one of its children.
   */
  @NonNull
  public final NonSwipeableViewPager viewPager;

  private WorkoutTimerFragmentBinding(@NonNull NonSwipeableViewPager rootView,
      @NonNull TextView empty, @NonNull ListView list, @NonNull Button logActivity,
      @NonNull Button pause, @NonNull TextView phaseTitle, @NonNull TextView remainingTime,
      @NonNull Button reset, @NonNull TextView timer, @NonNull NonSwipeableViewPager viewPager) {
    this.rootView = rootView;
    this.empty = empty;
    this.list = list;
    this.logActivity = logActivity;
    this.pause = pause;
    this.phaseTitle = phaseTitle;
    this.remainingTime = remainingTime;
    this.reset = reset;
    this.timer = timer;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public NonSwipeableViewPager getRoot() {
    return rootView;
  }

  @NonNull
  public static WorkoutTimerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorkoutTimerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build the root's layout params from it. False keeps inflate
    // returning the new root instead of the parent. The root is then added to parent by hand, only
    // when asked.
    View root = inflater.inflate(R.layout.workout_timer_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorkoutTimerFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // Each id is assigned before its lookup, so when a lookup returns null and the block breaks,
    // id still holds the failed id. For example, if pause is absent, id is R.id.pause and the
    // views after it are never looked up.
    missingId: {
      // empty and list use the platform's android.R ids, while the other views use the app's own R
      // ids.
      id = android.R.id.empty;
      // findChildViewById searches the root's descendants, not the root itself.
      TextView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = android.R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.log_activity;
      Button logActivity = ViewBindings.findChildViewById(rootView, id);
      if (logActivity == null) {
        break missingId;
      }

      id = R.id.pause;
      Button pause = ViewBindings.findChildViewById(rootView, id);
      if (pause == null) {
        break missingId;
      }

      id = R.id.phase_title;
      TextView phaseTitle = ViewBindings.findChildViewById(rootView, id);
      if (phaseTitle == null) {
        break missingId;
      }

      id = R.id.remaining_time;
      TextView remainingTime = ViewBindings.findChildViewById(rootView, id);
      if (remainingTime == null) {
        break missingId;
      }

      id = R.id.reset;
      Button reset = ViewBindings.findChildViewById(rootView, id);
      if (reset == null) {
        break missingId;
      }

      id = R.id.timer;
      TextView timer = ViewBindings.findChildViewById(rootView, id);
      if (timer == null) {
        break missingId;
      }

      NonSwipeableViewPager viewPager = (NonSwipeableViewPager) rootView;

      return new WorkoutTimerFragmentBinding((NonSwipeableViewPager) rootView, empty, list,
          logActivity, pause, phaseTitle, remainingTime, reset, timer, viewPager);
    }
    // Turns the numeric id into its resource name, so the exception message names the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
