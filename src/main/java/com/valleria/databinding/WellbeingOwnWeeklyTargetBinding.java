/*
 * Holds typed references to the views of the wellbeing_own_weekly_target layout, whose root is a
 * ConstraintLayout. Callers either use one of the two inflate methods, which both end in bind, or
 * call bind on a view tree they already have. bind looks up each required child by ID in a fixed
 * order and wraps the two included progress subtrees in their own StatsProgressBinding objects. It
 * throws as soon as one ID has no match, so a returned binding never holds a null field. All
 * fields are final and are set once in the private constructor.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;

public final class WellbeingOwnWeeklyTargetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final Button buttonFooter;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearLayout layoutData;

  @NonNull
  public final LinearLayout layoutFooter;

  @NonNull
  public final TextView noDataPlaceholder;

  @NonNull
  public final ImageView questionMark;

  /**
   * Binding for the included subtree under target_last_week, built by StatsProgressBinding.bind
   * rather than kept as a plain view reference.
   */
  @NonNull
  public final StatsProgressBinding targetLastWeek;

  @NonNull
  public final StatsProgressBinding targetThisWeek;

  @NonNull
  public final TextView textFooter;

  @NonNull
  public final TextView title;

  private WellbeingOwnWeeklyTargetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backgroundImage, @NonNull Button buttonFooter, @NonNull ImageView icon,
      @NonNull LinearLayout layoutData, @NonNull LinearLayout layoutFooter,
      @NonNull TextView noDataPlaceholder, @NonNull ImageView questionMark,
      @NonNull StatsProgressBinding targetLastWeek, @NonNull StatsProgressBinding targetThisWeek,
      @NonNull TextView textFooter, @NonNull TextView title) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.buttonFooter = buttonFooter;
    this.icon = icon;
    this.layoutData = layoutData;
    this.layoutFooter = layoutFooter;
    this.noDataPlaceholder = noDataPlaceholder;
    this.questionMark = questionMark;
    this.targetLastWeek = targetLastWeek;
    this.targetThisWeek = targetThisWeek;
    this.textFooter = textFooter;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WellbeingOwnWeeklyTargetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WellbeingOwnWeeklyTargetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build layout params from parent while
    // still returning the layout's own root. Attaching here instead would return parent, which
    // bind could not use.
    View root = inflater.inflate(R.layout.wellbeing_own_weekly_target, parent, false);
    // attachToParent true requires a non-null parent; otherwise addView is called on null and
    // throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WellbeingOwnWeeklyTargetBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks out of this labeled block with id still holding the ID being
    // searched, so the code after the block knows which view was missing. Only the first missing
    // ID in this order is reported.
    missingId: {
      id = R.id.background_image;
      // findChildViewById searches the children of rootView, not rootView itself, and returns null
      // when nothing matches.
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.button_footer;
      Button buttonFooter = ViewBindings.findChildViewById(rootView, id);
      if (buttonFooter == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.layout_data;
      LinearLayout layoutData = ViewBindings.findChildViewById(rootView, id);
      if (layoutData == null) {
        break missingId;
      }

      id = R.id.layout_footer;
      LinearLayout layoutFooter = ViewBindings.findChildViewById(rootView, id);
      if (layoutFooter == null) {
        break missingId;
      }

      id = R.id.no_data_placeholder;
      TextView noDataPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (noDataPlaceholder == null) {
        break missingId;
      }

      id = R.id.question_mark;
      ImageView questionMark = ViewBindings.findChildViewById(rootView, id);
      if (questionMark == null) {
        break missingId;
      }

      id = R.id.target_last_week;
      View targetLastWeek = ViewBindings.findChildViewById(rootView, id);
      if (targetLastWeek == null) {
        break missingId;
      }
      // Reached only after the null check above, so the nested binding is always built from a view
      // that exists.
      StatsProgressBinding binding_targetLastWeek = StatsProgressBinding.bind(targetLastWeek);

      id = R.id.target_this_week;
      View targetThisWeek = ViewBindings.findChildViewById(rootView, id);
      if (targetThisWeek == null) {
        break missingId;
      }
      StatsProgressBinding binding_targetThisWeek = StatsProgressBinding.bind(targetThisWeek);

      id = R.id.text_footer;
      TextView textFooter = ViewBindings.findChildViewById(rootView, id);
      if (textFooter == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new WellbeingOwnWeeklyTargetBinding((ConstraintLayout) rootView, backgroundImage,
          buttonFooter, icon, layoutData, layoutFooter, noDataPlaceholder, questionMark,
          binding_targetLastWeek, binding_targetThisWeek, textFooter, title);
    }
    // For example, if only title is absent, every earlier lookup succeeds and id equals R.id.title
    // at the break. getResourceName then turns that number into its package:type/name string for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
