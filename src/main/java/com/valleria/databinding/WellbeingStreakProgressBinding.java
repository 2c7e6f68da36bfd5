/*
 * Holds typed references to the views of the wellbeing_streak_progress layout, whose root is a
 * ConstraintLayout. Callers either inflate the layout through one of the two inflate overloads,
 * both of which end in bind, or pass an already inflated view straight to bind. bind looks up each
 * of the thirteen required children by ID in a fixed order and wraps the stats_year child in its
 * own StatsProgressBinding. It builds the binding only after every lookup succeeds, and the first
 * absent ID aborts with a NullPointerException naming that resource. All fields are final and set
 * once in the private constructor, so a binding never switches to other views.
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

public final class WellbeingStreakProgressBinding implements ViewBinding {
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
   * A nested binding rather than a View: bind hands the stats_year child to
   * StatsProgressBinding.bind, so that included layout's own views are reached through this
   * object.
   */
  @NonNull
  public final StatsProgressBinding statsYear;

  @NonNull
  public final TextView textFooter;

  @NonNull
  public final TextView textWeekTitle;

  @NonNull
  public final TextView textWeekValue;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout weekStreak;

  /**
   * Private, so bind is the only way to obtain an instance and every field arrives already checked
   * for presence.
   */
  private WellbeingStreakProgressBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backgroundImage, @NonNull Button buttonFooter, @NonNull ImageView icon,
      @NonNull LinearLayout layoutData, @NonNull LinearLayout layoutFooter,
      @NonNull TextView noDataPlaceholder, @NonNull ImageView questionMark,
      @NonNull StatsProgressBinding statsYear, @NonNull TextView textFooter,
      @NonNull TextView textWeekTitle, @NonNull TextView textWeekValue, @NonNull TextView title,
      @NonNull LinearLayout weekStreak) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.buttonFooter = buttonFooter;
    this.icon = icon;
    this.layoutData = layoutData;
    this.layoutFooter = layoutFooter;
    this.noDataPlaceholder = noDataPlaceholder;
    this.questionMark = questionMark;
    this.statsYear = statsYear;
    this.textFooter = textFooter;
    this.textWeekTitle = textWeekTitle;
    this.textWeekValue = textWeekValue;
    this.title = title;
    this.weekStreak = weekStreak;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WellbeingStreakProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the layout's root is inflated unattached, and there is no container to
    // resolve its XML layout params against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WellbeingStreakProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when attachToParent is true, so parent only
    // supplies layout params here and addView below does the attaching. When attachToParent is
    // true, parent must be non-null for that addView call.
    View root = inflater.inflate(R.layout.wellbeing_streak_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView. If a required ID is absent, the exception is thrown while the
    // root is already a child of parent.
    return bind(root);
  }

  @NonNull
  public static WellbeingStreakProgressBinding bind(@NonNull View rootView) {
    // Records the ID currently being looked up so that, after a break, the code below the block
    // can report which one was absent.
    int id;
    // Each failed lookup breaks out of this labeled block. The successful path returns from inside
    // it, so only a failure reaches the code after the block.
    missingId: {
      id = R.id.background_image;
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

      id = R.id.stats_year;
      // Fetched as a plain View because only the nested binding needs its type.
      // StatsProgressBinding.bind runs before the remaining IDs are checked, and anything it
      // throws propagates unchanged.
      View statsYear = ViewBindings.findChildViewById(rootView, id);
      if (statsYear == null) {
        break missingId;
      }
      StatsProgressBinding binding_statsYear = StatsProgressBinding.bind(statsYear);

      id = R.id.text_footer;
      TextView textFooter = ViewBindings.findChildViewById(rootView, id);
      if (textFooter == null) {
        break missingId;
      }

      id = R.id.text_week_title;
      TextView textWeekTitle = ViewBindings.findChildViewById(rootView, id);
      if (textWeekTitle == null) {
        break missingId;
      }

      id = R.id.text_week_value;
      TextView textWeekValue = ViewBindings.findChildViewById(rootView, id);
      if (textWeekValue == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.week_streak;
      LinearLayout weekStreak = ViewBindings.findChildViewById(rootView, id);
      if (weekStreak == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout. A root of any other type gives a
      // ClassCastException even when every child was found.
      return new WellbeingStreakProgressBinding((ConstraintLayout) rootView, backgroundImage,
          buttonFooter, icon, layoutData, layoutFooter, noDataPlaceholder, questionMark,
          binding_statsYear, textFooter, textWeekTitle, textWeekValue, title, weekStreak);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name. For example, a
    // failed title lookup produces a message whose name ends in id/title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
