/*
 * Wraps the views of the map_tracker_info layout so callers get typed references instead of
 * looking up ids themselves. A caller either inflates the layout through one of the two inflate
 * methods or passes an already inflated root to bind, and both routes end in bind. bind looks up
 * four RelativeLayout containers, an optional filler view and twelve TextViews, which form a text,
 * unit and value view for each of four slots. The instance holds only these references, fixed at
 * construction, and has no state of its own beyond the view tree they point into. Construction
 * fails with a NullPointerException naming the first required view that bind could not find.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;

public final class MapTrackerInfoBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Each of the four containers is non-null once construction succeeds, because bind builds an
   * instance only after finding all of them.
   */
  @NonNull
  public final RelativeLayout layoutMapTrackerInfo1;

  @NonNull
  public final RelativeLayout layoutMapTrackerInfo2;

  @NonNull
  public final RelativeLayout layoutMapTrackerInfo3;

  @NonNull
  public final RelativeLayout layoutMapTrackerInfo4;

  /**
   * The only nullable field: bind looks the filler up but never requires it, so callers must
   * null-check it before use.
   */
  @Nullable
  public final View layoutMapTrackerInfoFiller;

  /**
   * Each slot N from 1 to 4 has a Text, Unit and Value TextView, listed in that order here and
   * looked up in that order in bind.
   */
  @NonNull
  public final TextView textViewMapTrackerInfo1Text;

  @NonNull
  public final TextView textViewMapTrackerInfo1Unit;

  @NonNull
  public final TextView textViewMapTrackerInfo1Value;

  @NonNull
  public final TextView textViewMapTrackerInfo2Text;

  @NonNull
  public final TextView textViewMapTrackerInfo2Unit;

  @NonNull
  public final TextView textViewMapTrackerInfo2Value;

  @NonNull
  public final TextView textViewMapTrackerInfo3Text;

  @NonNull
  public final TextView textViewMapTrackerInfo3Unit;

  @NonNull
  public final TextView textViewMapTrackerInfo3Value;

  @NonNull
  public final TextView textViewMapTrackerInfo4Text;

  @NonNull
  public final TextView textViewMapTrackerInfo4Unit;

  @NonNull
  public final TextView textViewMapTrackerInfo4Value;

  private MapTrackerInfoBinding(@NonNull View rootView,
      @NonNull RelativeLayout layoutMapTrackerInfo1, @NonNull RelativeLayout layoutMapTrackerInfo2,
      @NonNull RelativeLayout layoutMapTrackerInfo3, @NonNull RelativeLayout layoutMapTrackerInfo4,
      @Nullable View layoutMapTrackerInfoFiller, @NonNull TextView textViewMapTrackerInfo1Text,
      @NonNull TextView textViewMapTrackerInfo1Unit, @NonNull TextView textViewMapTrackerInfo1Value,
      @NonNull TextView textViewMapTrackerInfo2Text, @NonNull TextView textViewMapTrackerInfo2Unit,
      @NonNull TextView textViewMapTrackerInfo2Value, @NonNull TextView textViewMapTrackerInfo3Text,
      @NonNull TextView textViewMapTrackerInfo3Unit, @NonNull TextView textViewMapTrackerInfo3Value,
      @NonNull TextView textViewMapTrackerInfo4Text, @NonNull TextView textViewMapTrackerInfo4Unit,
      @NonNull TextView textViewMapTrackerInfo4Value) {
    this.rootView = rootView;
    this.layoutMapTrackerInfo1 = layoutMapTrackerInfo1;
    this.layoutMapTrackerInfo2 = layoutMapTrackerInfo2;
    this.layoutMapTrackerInfo3 = layoutMapTrackerInfo3;
    this.layoutMapTrackerInfo4 = layoutMapTrackerInfo4;
    this.layoutMapTrackerInfoFiller = layoutMapTrackerInfoFiller;
    this.textViewMapTrackerInfo1Text = textViewMapTrackerInfo1Text;
    this.textViewMapTrackerInfo1Unit = textViewMapTrackerInfo1Unit;
    this.textViewMapTrackerInfo1Value = textViewMapTrackerInfo1Value;
    this.textViewMapTrackerInfo2Text = textViewMapTrackerInfo2Text;
    this.textViewMapTrackerInfo2Unit = textViewMapTrackerInfo2Unit;
    this.textViewMapTrackerInfo2Value = textViewMapTrackerInfo2Value;
    this.textViewMapTrackerInfo3Text = textViewMapTrackerInfo3Text;
    this.textViewMapTrackerInfo3Unit = textViewMapTrackerInfo3Unit;
    this.textViewMapTrackerInfo3Value = textViewMapTrackerInfo3Value;
    this.textViewMapTrackerInfo4Text = textViewMapTrackerInfo4Text;
    this.textViewMapTrackerInfo4Unit = textViewMapTrackerInfo4Unit;
    this.textViewMapTrackerInfo4Value = textViewMapTrackerInfo4Value;
  }

  /**
   * Returns the view given to bind, which is the inflated layout root when the binding came from
   * inflate.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add getRoot to a view
   * hierarchy itself.
   */
  @NonNull
  public static MapTrackerInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapTrackerInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters for the root, and
    // attach is always false so that the returned view is the layout root, which is what bind
    // needs. With attachToParent true the caller must supply a non-null parent, because addView is
    // called on it directly.
    View root = inflater.inflate(R.layout.map_tracker_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The view is added before bind runs, so if a required id is missing the exception is thrown
    // after the root is already inside parent.
    return bind(root);
  }

  /**
   * Searches beneath rootView for each required view in a fixed order and builds the binding only
   * when every one of them has been found.
   */
  @NonNull
  public static MapTrackerInfoBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing required view; id then names that view.
    int id;
    // Worked case: if the four containers are found but text_view_map_tracker_info1_text is not,
    // id holds that id when the break fires and the eleven later lookups are skipped. The message
    // names only that view, even if later views are also missing.
    missingId: {
      id = R.id.layout_map_tracker_info1;
      RelativeLayout layoutMapTrackerInfo1 = ViewBindings.findChildViewById(rootView, id);
      if (layoutMapTrackerInfo1 == null) {
        break missingId;
      }

      id = R.id.layout_map_tracker_info2;
      RelativeLayout layoutMapTrackerInfo2 = ViewBindings.findChildViewById(rootView, id);
      if (layoutMapTrackerInfo2 == null) {
        break missingId;
      }

      id = R.id.layout_map_tracker_info3;
      RelativeLayout layoutMapTrackerInfo3 = ViewBindings.findChildViewById(rootView, id);
      if (layoutMapTrackerInfo3 == null) {
        break missingId;
      }

      id = R.id.layout_map_tracker_info4;
      RelativeLayout layoutMapTrackerInfo4 = ViewBindings.findChildViewById(rootView, id);
      if (layoutMapTrackerInfo4 == null) {
        break missingId;
      }

      // The filler is optional and may be absent.
      View layoutMapTrackerInfoFiller = ViewBindings.findChildViewById(rootView,
          R.id.layout_map_tracker_info_filler);

      // The filler lookup leaves id untouched, so id must be reassigned here. Without this step, a
      // missing text view would be reported under the fourth container's name.
      id = R.id.text_view_map_tracker_info1_text;
      TextView textViewMapTrackerInfo1Text = ViewBindings.findChildViewById(rootView, id);
      if (textViewMapTrackerInfo1Text == null) {
        break missingId;
      }

      id = R.id.text_view_map_tracker_info1_unit;
      TextView textViewMapTrackerInfo1Unit = ViewBindings.findChildViewById(rootView, id);
      if (textViewMapTrackerInfo1Unit == null) {
        break missingId;
      }

      id = R.id.text_view_map_tracker_info1_value;
      TextView textViewMapTrackerInfo1Value = ViewBindings.findChildViewById(rootView, id);
      if (textViewMapTrackerInfo1Value == null) {
        break missingId;
      }

      id = R.id.text_view_map_tracker_info2_text;
      TextView textViewMapTrackerInfo2Text = ViewBindings.findChildViewById(rootView, id);
      if (textViewMapTrackerInfo2Text == null) {
        break missingId;
      }

      id = R.id.text_view_map_tracker_info2_unit;
      TextView textViewMapTrackerInfo2Unit = ViewBindings.findChildViewById(rootView, id);
      if (textViewMapTrackerInfo2Unit == null) {
        break missingId;
      }

      id = R.id.text_view_map_tracker_info2_value;
      TextView textViewMapTrackerInfo2Value = ViewBindings.findChildViewById(rootView, id);
      if (textViewMapTrackerInfo2Value == null) {
        break missingId;
      }

      id = R.id.text_view_map_tracker_info3_text;
      TextView textViewMapTrackerInfo3Text = ViewBindings.findChildViewById(rootView, id);
      if (textViewMapTrackerInfo3Text == null) {
        break missingId;
      }

      id = R.id.text_view_map_tracker_info3_unit;
      TextView textViewMapTrackerInfo3Unit = ViewBindings.findChildViewById(rootView, id);
      if (textViewMapTrackerInfo3Unit == null) {
        break missingId;
      }

      id = R.id.text_view_map_tracker_info3_value;
      TextView textViewMapTrackerInfo3Value = ViewBindings.findChildViewById(rootView, id);
      if (textViewMapTrackerInfo3Value == null) {
        break missingId;
      }

      id = R.id.text_view_map_tracker_info4_text;
      TextView textViewMapTrackerInfo4Text = ViewBindings.findChildViewById(rootView, id);
      if (textViewMapTrackerInfo4Text == null) {
        break missingId;
      }

      id = R.id.text_view_map_tracker_info4_unit;
      TextView textViewMapTrackerInfo4Unit = ViewBindings.findChildViewById(rootView, id);
      if (textViewMapTrackerInfo4Unit == null) {
        break missingId;
      }

      id = R.id.text_view_map_tracker_info4_value;
      TextView textViewMapTrackerInfo4Value = ViewBindings.findChildViewById(rootView, id);
      if (textViewMapTrackerInfo4Value == null) {
        break missingId;
      }

      // Reached only when every required lookup returned non-null, so all @NonNull fields of the
      // new instance refer to real views.
      return new MapTrackerInfoBinding(rootView, layoutMapTrackerInfo1, layoutMapTrackerInfo2,
          layoutMapTrackerInfo3, layoutMapTrackerInfo4, layoutMapTrackerInfoFiller,
          textViewMapTrackerInfo1Text, textViewMapTrackerInfo1Unit, textViewMapTrackerInfo1Value,
          textViewMapTrackerInfo2Text, textViewMapTrackerInfo2Unit, textViewMapTrackerInfo2Value,
          textViewMapTrackerInfo3Text, textViewMapTrackerInfo3Unit, textViewMapTrackerInfo3Value,
          textViewMapTrackerInfo4Text, textViewMapTrackerInfo4Unit, textViewMapTrackerInfo4Value);
    }
    // getResourceName turns the numeric id back into its package:type/entry name, so the message
    // shows which layout id is missing instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means callers of bind and inflate never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
