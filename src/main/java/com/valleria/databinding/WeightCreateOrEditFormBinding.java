/*
 * Binds the weight entry form layout's views to typed fields so callers can reach them without
 * repeated lookups. Both inflate overloads end in bind. bind looks up six required child ids in a
 * fixed order and builds the instance only when all of them are found. If any id is missing, bind
 * throws a NullPointerException that names the first absent id. Each field is set once in the
 * private constructor and never reassigned.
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
import com.valleria.widgets.EditEntryInputField;

public final class WeightCreateOrEditFormBinding implements ViewBinding {
  /**
   * The inflated root itself, returned by getRoot. It is not one of the children looked up by id.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditEntryInputField date;

  @NonNull
  public final LinearLayout lastLoggingLayout;

  @NonNull
  public final TextView lastLoggingText;

  @NonNull
  public final TextView lastLoggingValue;

  @NonNull
  public final SwipeRefreshLayout swipeLayout;

  @NonNull
  public final EditEntryInputField weight;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private WeightCreateOrEditFormBinding(@NonNull LinearLayout rootView,
      @NonNull EditEntryInputField date, @NonNull LinearLayout lastLoggingLayout,
      @NonNull TextView lastLoggingText, @NonNull TextView lastLoggingValue,
      @NonNull SwipeRefreshLayout swipeLayout, @NonNull EditEntryInputField weight) {
    this.rootView = rootView;
    this.date = date;
    this.lastLoggingLayout = lastLoggingLayout;
    this.lastLoggingText = lastLoggingText;
    this.lastLoggingValue = lastLoggingValue;
    this.swipeLayout = swipeLayout;
    this.weight = weight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WeightCreateOrEditFormBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no container-derived layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeightCreateOrEditFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed while attachToRoot is false so the inflater can build the root's layout
    // params from it. Attaching is then done by hand below. When attachToParent is true, parent
    // must be non-null or addView throws.
    View root = inflater.inflate(R.layout.weight_create_or_edit_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeightCreateOrEditFormBinding bind(@NonNull View rootView) {
    // Track the id being looked up so a missing view can be reported by name.
    int id;
    // id is set before each lookup, so a break leaves it holding the id that failed. For example,
    // if date is found but last_logging_layout is not, id still equals R.id.last_logging_layout
    // and the message names that view.
    missingId: {
      id = R.id.date;
      EditEntryInputField date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.last_logging_layout;
      LinearLayout lastLoggingLayout = ViewBindings.findChildViewById(rootView, id);
      if (lastLoggingLayout == null) {
        break missingId;
      }

      id = R.id.last_logging_text;
      TextView lastLoggingText = ViewBindings.findChildViewById(rootView, id);
      if (lastLoggingText == null) {
        break missingId;
      }

      id = R.id.last_logging_value;
      TextView lastLoggingValue = ViewBindings.findChildViewById(rootView, id);
      if (lastLoggingValue == null) {
        break missingId;
      }

      id = R.id.swipe_layout;
      SwipeRefreshLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      id = R.id.weight;
      EditEntryInputField weight = ViewBindings.findChildViewById(rootView, id);
      if (weight == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root is not a LinearLayout.
      return new WeightCreateOrEditFormBinding((LinearLayout) rootView, date, lastLoggingLayout,
          lastLoggingText, lastLoggingValue, swipeLayout, weight);
    }
    // Reached only through a break, because the success path returns inside the block.
    // getResourceName turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
