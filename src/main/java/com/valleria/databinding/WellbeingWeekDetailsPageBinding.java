/*
 * Binds the wellbeing_week_details_page layout, a LinearLayout root holding an icon, a title and a
 * nested lines container. Callers inflate through either inflate overload or call bind on an
 * existing view. bind checks the three IDs in order and throws a NullPointerException naming the
 * first one absent.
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

public final class WellbeingWeekDetailsPageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  /**
   * Only this container is bound. Views placed inside it later are not tracked by the binding and
   * must be reached through the container.
   */
  @NonNull
  public final LinearLayout lines;

  @NonNull
  public final TextView title;

  private WellbeingWeekDetailsPageBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull LinearLayout lines, @NonNull TextView title) {
    this.rootView = rootView;
    this.icon = icon;
    this.lines = lines;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WellbeingWeekDetailsPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WellbeingWeekDetailsPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached, and it is added to parent only when attachToParent is true,
    // in which case parent must not be null.
    View root = inflater.inflate(R.layout.wellbeing_week_details_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WellbeingWeekDetailsPageBinding bind(@NonNull View rootView) {
    int id;
    // Every break leaves this block and falls into the error report below it.
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.lines;
      LinearLayout lines = ViewBindings.findChildViewById(rootView, id);
      if (lines == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Succeeds only if the layout's root is a LinearLayout; otherwise the cast throws
      // ClassCastException after all lookups have passed.
      return new WellbeingWeekDetailsPageBinding((LinearLayout) rootView, icon, lines, title);
    }
    // id still holds the ID of the failed lookup, so the message names that exact view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
