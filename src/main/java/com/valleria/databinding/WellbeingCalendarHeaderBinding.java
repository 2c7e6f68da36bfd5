/*
 * Binds the calendar header layout: a LinearLayout root holding a title, details text, an icon and
 * two LinearLayout containers. bind exposes the root twice, as rootView for getRoot and as the
 * public cardRoot field. It then requires five child ids in a fixed order and throws a
 * NullPointerException naming the first one that is missing. Both inflate overloads end in bind.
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

public final class WellbeingCalendarHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as rootView, because bind assigns both from the one root argument.
   */
  @NonNull
  public final LinearLayout cardRoot;

  @NonNull
  public final TextView details;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearLayout labels;

  @NonNull
  public final LinearLayout legends;

  @NonNull
  public final TextView title;

  private WellbeingCalendarHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cardRoot, @NonNull TextView details, @NonNull ImageView icon,
      @NonNull LinearLayout labels, @NonNull LinearLayout legends, @NonNull TextView title) {
    this.rootView = rootView;
    this.cardRoot = cardRoot;
    this.details = details;
    this.icon = icon;
    this.labels = labels;
    this.legends = legends;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  @Keep
  public static WellbeingCalendarHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  @Keep
  public static WellbeingCalendarHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. When attachToParent is true, parent must be non-null
    // for addView below.
    View root = inflater.inflate(R.layout.wellbeing_calendar_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @Keep
  public static WellbeingCalendarHeaderBinding bind(@NonNull View rootView) {
    // Track the id being looked up so a missing view can be reported by name.
    int id;
    // Each lookup sets id first, so a break leaves the failing id behind. For example, with
    // details and icon present but labels absent, id holds R.id.labels and the message names
    // labels.
    missingId: {
      // The cast runs before any lookup, so a root of the wrong type fails with ClassCastException
      // ahead of any missing-id check.
      LinearLayout cardRoot = (LinearLayout) rootView;
      id = R.id.details;
      TextView details = ViewBindings.findChildViewById(rootView, id);
      if (details == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.labels;
      LinearLayout labels = ViewBindings.findChildViewById(rootView, id);
      if (labels == null) {
        break missingId;
      }

      id = R.id.legends;
      LinearLayout legends = ViewBindings.findChildViewById(rootView, id);
      if (legends == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new WellbeingCalendarHeaderBinding((LinearLayout) rootView, cardRoot, details, icon,
          labels, legends, title);
    }
    // Reached only by a break, since the success path returns inside the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
