/*
 * Binds the map_tracker_buttons layout, a RelativeLayout root with three ImageButtons, two Buttons
 * and a TextView. bind resolves all six children by ID in a fixed order: gps, lap, right1, right2,
 * start, then the status text. It builds the binding only when every one is present; the first
 * absent one ends the lookups and is named in a NullPointerException. The two inflate overloads
 * create the hierarchy from the layout resource and pass its root to bind, which callers can also
 * use on a view they inflated themselves.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;

public final class MapTrackerButtonsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton buttonTrackerGps;

  @NonNull
  public final ImageButton buttonTrackerLap;

  @NonNull
  public final Button buttonTrackerRight1;

  @NonNull
  public final Button buttonTrackerRight2;

  @NonNull
  public final ImageButton buttonTrackerStart;

  @NonNull
  public final TextView textViewTrackerGpsStatusInfo;

  private MapTrackerButtonsBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton buttonTrackerGps, @NonNull ImageButton buttonTrackerLap,
      @NonNull Button buttonTrackerRight1, @NonNull Button buttonTrackerRight2,
      @NonNull ImageButton buttonTrackerStart, @NonNull TextView textViewTrackerGpsStatusInfo) {
    this.rootView = rootView;
    this.buttonTrackerGps = buttonTrackerGps;
    this.buttonTrackerLap = buttonTrackerLap;
    this.buttonTrackerRight1 = buttonTrackerRight1;
    this.buttonTrackerRight2 = buttonTrackerRight2;
    this.buttonTrackerStart = buttonTrackerStart;
    this.textViewTrackerGpsStatusInfo = textViewTrackerGpsStatusInfo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapTrackerButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes in the XML are ignored, since the inflater has
    // nothing to build layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapTrackerButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching gives layout params of the parent's type.
    // attachToParent true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.map_tracker_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapTrackerButtonsBinding bind(@NonNull View rootView) {
    // Breaks out at the first missing view so its ID can be reported.
    int id;
    missingId: {
      id = R.id.button_tracker_gps;
      ImageButton buttonTrackerGps = ViewBindings.findChildViewById(rootView, id);
      if (buttonTrackerGps == null) {
        break missingId;
      }

      id = R.id.button_tracker_lap;
      ImageButton buttonTrackerLap = ViewBindings.findChildViewById(rootView, id);
      if (buttonTrackerLap == null) {
        break missingId;
      }

      id = R.id.button_tracker_right1;
      // Declared as Button, so the view with this ID must be a Button or a subclass of it. An
      // ImageButton here would throw ClassCastException rather than break out.
      Button buttonTrackerRight1 = ViewBindings.findChildViewById(rootView, id);
      if (buttonTrackerRight1 == null) {
        break missingId;
      }

      id = R.id.button_tracker_right2;
      Button buttonTrackerRight2 = ViewBindings.findChildViewById(rootView, id);
      if (buttonTrackerRight2 == null) {
        break missingId;
      }

      id = R.id.button_tracker_start;
      ImageButton buttonTrackerStart = ViewBindings.findChildViewById(rootView, id);
      if (buttonTrackerStart == null) {
        break missingId;
      }

      id = R.id.text_view_tracker_gps_status_info;
      TextView textViewTrackerGpsStatusInfo = ViewBindings.findChildViewById(rootView, id);
      if (textViewTrackerGpsStatusInfo == null) {
        break missingId;
      }

      // All six fields are final and set once here, so the binding keeps referring to the views
      // found at bind time.
      return new MapTrackerButtonsBinding((RelativeLayout) rootView, buttonTrackerGps,
          buttonTrackerLap, buttonTrackerRight1, buttonTrackerRight2, buttonTrackerStart,
          textViewTrackerGpsStatusInfo);
    }
    // The message carries the resource name, e.g. com.valleria:id/button_tracker_lap, not the
    // integer ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
