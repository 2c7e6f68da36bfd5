/*
 * Binds the wellbeing_weekly_target_line layout, a LinearLayout root with a separator, a checkmark
 * image, date and value text views and a nested LinearLayout. Either inflate overload creates the
 * views and calls bind. bind verifies the five IDs in order and throws a NullPointerException with
 * the resource name of the first absent one.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;

public final class WellbeingWeeklyTargetLineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Kept as a plain View, so any view type under this ID is accepted by bind.
   */
  @NonNull
  public final View bottomSeparator;

  @NonNull
  public final ImageView checkmark;

  @NonNull
  public final TextView date;

  /**
   * A nested container bound only as a whole; its children are not tracked here.
   */
  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView value;

  private WellbeingWeeklyTargetLineBinding(@NonNull LinearLayout rootView,
      @NonNull View bottomSeparator, @NonNull ImageView checkmark, @NonNull TextView date,
      @NonNull LinearLayout linearLayout, @NonNull TextView value) {
    this.rootView = rootView;
    this.bottomSeparator = bottomSeparator;
    this.checkmark = checkmark;
    this.date = date;
    this.linearLayout = linearLayout;
    this.value = value;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WellbeingWeeklyTargetLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WellbeingWeeklyTargetLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; attaching to parent is left to the optional addView below, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.wellbeing_weekly_target_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WellbeingWeeklyTargetLineBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks out of this block to the error path, skipping construction.
    missingId: {
      id = R.id.bottom_separator;
      View bottomSeparator = ViewBindings.findChildViewById(rootView, id);
      if (bottomSeparator == null) {
        break missingId;
      }

      id = R.id.checkmark;
      ImageView checkmark = ViewBindings.findChildViewById(rootView, id);
      if (checkmark == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.linear_layout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.value;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      // Requires the root itself to be a LinearLayout, separate from the nested linearLayout
      // field.
      return new WellbeingWeeklyTargetLineBinding((LinearLayout) rootView, bottomSeparator,
          checkmark, date, linearLayout, value);
    }
    // Turns the failed ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
