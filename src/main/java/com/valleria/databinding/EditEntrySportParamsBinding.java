/*
 * Binds the edit_entry_sport_params layout: a header row with title and expand button, a params
 * container, and three EditEntryInputField children named calories, avgHr and maxHr. Inflation
 * always runs through bind. bind looks up all seven children under the LinearLayout root in a
 * fixed order. It throws on the first missing one, naming it by resource name, or else builds the
 * object. The class holds only the references it stores once; it owns no state of its own.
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
import com.valleria.widgets.EditEntryInputField;

public final class EditEntrySportParamsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditEntryInputField avgHr;

  @NonNull
  public final EditEntryInputField calories;

  @NonNull
  public final ImageView expandButton;

  @NonNull
  public final LinearLayout headerView;

  @NonNull
  public final EditEntryInputField maxHr;

  @NonNull
  public final LinearLayout paramsContainer;

  @NonNull
  public final TextView title;

  private EditEntrySportParamsBinding(@NonNull LinearLayout rootView,
      @NonNull EditEntryInputField avgHr, @NonNull EditEntryInputField calories,
      @NonNull ImageView expandButton, @NonNull LinearLayout headerView,
      @NonNull EditEntryInputField maxHr, @NonNull LinearLayout paramsContainer,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.avgHr = avgHr;
    this.calories = calories;
    this.expandButton = expandButton;
    this.headerView = headerView;
    this.maxHr = maxHr;
    this.paramsContainer = paramsContainer;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditEntrySportParamsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditEntrySportParamsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.edit_entry_sport_params, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditEntrySportParamsBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress, so the code after the block can tell which view was
    // absent.
    int id;
    missingId: {
      id = R.id.avgHr;
      // The result is cast to the custom EditEntryInputField type on assignment, so a plain view
      // under this ID would throw ClassCastException rather than report a missing view.
      EditEntryInputField avgHr = ViewBindings.findChildViewById(rootView, id);
      if (avgHr == null) {
        break missingId;
      }

      id = R.id.calories;
      EditEntryInputField calories = ViewBindings.findChildViewById(rootView, id);
      if (calories == null) {
        break missingId;
      }

      id = R.id.expand_button;
      ImageView expandButton = ViewBindings.findChildViewById(rootView, id);
      if (expandButton == null) {
        break missingId;
      }

      id = R.id.header_view;
      // headerView and paramsContainer are themselves LinearLayouts below the root; they are
      // looked up like any other child, not taken from the root.
      LinearLayout headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.maxHr;
      EditEntryInputField maxHr = ViewBindings.findChildViewById(rootView, id);
      if (maxHr == null) {
        break missingId;
      }

      id = R.id.params_container;
      LinearLayout paramsContainer = ViewBindings.findChildViewById(rootView, id);
      if (paramsContainer == null) {
        break missingId;
      }

      // title is the last check; because lookups run in this order, a layout lacking several views
      // reports the earliest one above.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a LinearLayout; anything else throws
      // ClassCastException.
      return new EditEntrySportParamsBinding((LinearLayout) rootView, avgHr, calories, expandButton,
          headerView, maxHr, paramsContainer, title);
    }
    // This is reached only by a break, so id is always one of the seven IDs above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
