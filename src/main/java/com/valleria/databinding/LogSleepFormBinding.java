/*
 * Gives typed access to the sleep log form: four LinearLayouts, four TextViews, a
 * SwipeRefreshLayout and an included save layout under a LinearLayout root. bind resolves every
 * child by ID in a fixed order. It either returns a binding holding all of them or throws, naming
 * the first one it could not find. Both inflate methods route through bind. The save child is
 * wrapped in its own EditEntryButtonSaveBinding, so callers reach its views through that nested
 * binding.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;

public final class LogSleepFormBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutWentToBedDate;

  @NonNull
  public final LinearLayout layoutWentToBedTime;

  @NonNull
  public final LinearLayout layoutWokeUpDate;

  @NonNull
  public final LinearLayout layoutWokeUpTime;

  /**
   * Binding for the included save layout, built in bind from the view found under R.id.save rather
   * than holding that raw view.
   */
  @NonNull
  public final EditEntryButtonSaveBinding save;

  @NonNull
  public final SwipeRefreshLayout swipeLayout;

  @NonNull
  public final TextView textViewWentToBedDate;

  @NonNull
  public final TextView textViewWentToBedTime;

  @NonNull
  public final TextView textViewWokeUpDate;

  @NonNull
  public final TextView textViewWokeUpTime;

  private LogSleepFormBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutWentToBedDate, @NonNull LinearLayout layoutWentToBedTime,
      @NonNull LinearLayout layoutWokeUpDate, @NonNull LinearLayout layoutWokeUpTime,
      @NonNull EditEntryButtonSaveBinding save, @NonNull SwipeRefreshLayout swipeLayout,
      @NonNull TextView textViewWentToBedDate, @NonNull TextView textViewWentToBedTime,
      @NonNull TextView textViewWokeUpDate, @NonNull TextView textViewWokeUpTime) {
    this.rootView = rootView;
    this.layoutWentToBedDate = layoutWentToBedDate;
    this.layoutWentToBedTime = layoutWentToBedTime;
    this.layoutWokeUpDate = layoutWokeUpDate;
    this.layoutWokeUpTime = layoutWokeUpTime;
    this.save = save;
    this.swipeLayout = swipeLayout;
    this.textViewWentToBedDate = textViewWentToBedDate;
    this.textViewWentToBedTime = textViewWentToBedTime;
    this.textViewWokeUpDate = textViewWokeUpDate;
    this.textViewWokeUpTime = textViewWokeUpTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LogSleepFormBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has nothing to build layout params from, so the root's
    // layout_ attributes in the XML are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LogSleepFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is still passed, with attachToRoot false, so the inflater can generate matching
    // layout params. attachToParent true requires a non-null parent, since addView is then called
    // on it.
    View root = inflater.inflate(R.layout.log_sleep_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LogSleepFormBinding bind(@NonNull View rootView) {
    // Breaks out at the first missing view so its ID can be reported.
    int id;
    // id is reassigned before each lookup, so after a break it holds the ID that failed. For
    // example, if the first three lookups succeed and layout_woke_up_time is absent, the block
    // exits with id equal to R.id.layout_woke_up_time and the later views are never searched.
    missingId: {
      id = R.id.layout_went_to_bed_date;
      LinearLayout layoutWentToBedDate = ViewBindings.findChildViewById(rootView, id);
      if (layoutWentToBedDate == null) {
        break missingId;
      }

      id = R.id.layout_went_to_bed_time;
      LinearLayout layoutWentToBedTime = ViewBindings.findChildViewById(rootView, id);
      if (layoutWentToBedTime == null) {
        break missingId;
      }

      id = R.id.layout_woke_up_date;
      LinearLayout layoutWokeUpDate = ViewBindings.findChildViewById(rootView, id);
      if (layoutWokeUpDate == null) {
        break missingId;
      }

      id = R.id.layout_woke_up_time;
      LinearLayout layoutWokeUpTime = ViewBindings.findChildViewById(rootView, id);
      if (layoutWokeUpTime == null) {
        break missingId;
      }

      id = R.id.save;
      View save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }
      // The nested binding is created before the remaining lookups, so any exception its own bind
      // throws surfaces ahead of a missing swipe_layout or text view.
      EditEntryButtonSaveBinding binding_save = EditEntryButtonSaveBinding.bind(save);

      id = R.id.swipe_layout;
      SwipeRefreshLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      id = R.id.text_view_went_to_bed_date;
      TextView textViewWentToBedDate = ViewBindings.findChildViewById(rootView, id);
      if (textViewWentToBedDate == null) {
        break missingId;
      }

      id = R.id.text_view_went_to_bed_time;
      TextView textViewWentToBedTime = ViewBindings.findChildViewById(rootView, id);
      if (textViewWentToBedTime == null) {
        break missingId;
      }

      id = R.id.text_view_woke_up_date;
      TextView textViewWokeUpDate = ViewBindings.findChildViewById(rootView, id);
      if (textViewWokeUpDate == null) {
        break missingId;
      }

      id = R.id.text_view_woke_up_time;
      TextView textViewWokeUpTime = ViewBindings.findChildViewById(rootView, id);
      if (textViewWokeUpTime == null) {
        break missingId;
      }

      // The root cast happens only after every child was found, so a root that is not a
      // LinearLayout fails with ClassCastException rather than the missing-view message.
      return new LogSleepFormBinding((LinearLayout) rootView, layoutWentToBedDate,
          layoutWentToBedTime, layoutWokeUpDate, layoutWokeUpTime, binding_save, swipeLayout,
          textViewWentToBedDate, textViewWentToBedTime, textViewWokeUpDate, textViewWokeUpTime);
    }
    // Turns the numeric ID into its resource name for the message, in the form package:id/entry,
    // e.g. com.valleria:id/save.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
