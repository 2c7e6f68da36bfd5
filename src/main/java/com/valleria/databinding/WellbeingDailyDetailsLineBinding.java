/*
 * Binds a daily details row: a LinearLayout root holding date and value text, a checkmark image,
 * an inner LinearLayout and a separator. Both inflate overloads end in bind, which requires five
 * child ids in a fixed order and throws a NullPointerException naming the first one missing.
 * bottomSeparator is typed as plain View, so whatever view class carries that id is accepted.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;

public final class WellbeingDailyDetailsLineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as View, so bind imposes no narrower type on the view with this id.
   */
  @NonNull
  public final View bottomSeparator;

  @NonNull
  public final ImageView checkmark;

  @NonNull
  public final TextView date;

  /**
   * Found by id under the root, separately from rootView itself.
   */
  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView value;

  private WellbeingDailyDetailsLineBinding(@NonNull LinearLayout rootView,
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
  @Keep
  public static WellbeingDailyDetailsLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  @Keep
  public static WellbeingDailyDetailsLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the root its layout params without attaching it. A non-null parent is
    // needed when attachToParent is true.
    View root = inflater.inflate(R.layout.wellbeing_daily_details_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @Keep
  public static WellbeingDailyDetailsLineBinding bind(@NonNull View rootView) {
    // Track the id being looked up so a missing view can be reported by name.
    int id;
    // Each lookup sets id first, so a break leaves the failing id. For example, if
    // bottom_separator, checkmark and date are found but linear_layout is not, the message names
    // linear_layout.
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

      // Throws ClassCastException if the root is not a LinearLayout.
      return new WellbeingDailyDetailsLineBinding((LinearLayout) rootView, bottomSeparator,
          checkmark, date, linearLayout, value);
    }
    // Only a break reaches here, because a successful lookup returns inside the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
