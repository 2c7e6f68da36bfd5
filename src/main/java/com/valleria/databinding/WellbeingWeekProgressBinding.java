/*
 * Binds the wellbeing_week_progress layout, a LinearLayout root with a date label and one
 * ProgressBar. inflate creates the views and, if asked, adds them to a parent before calling bind.
 * bind looks up the two required IDs and throws a NullPointerException naming whichever is absent
 * first.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;

public final class WellbeingWeekProgressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView date;

  @NonNull
  public final ProgressBar progressBar;

  private WellbeingWeekProgressBinding(@NonNull LinearLayout rootView, @NonNull TextView date,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.date = date;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WellbeingWeekProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WellbeingWeekProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached. When attachToParent is true, the addView below needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.wellbeing_week_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WellbeingWeekProgressBinding bind(@NonNull View rootView) {
    int id;
    // A null result from either lookup breaks out to the error report below instead of
    // constructing a binding.
    missingId: {
      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Requires the root to be a LinearLayout; the cast fails otherwise.
      return new WellbeingWeekProgressBinding((LinearLayout) rootView, date, progressBar);
    }
    // Names the ID that was being looked up when the break happened.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
