/*
 * Holds typed references to the views of the wellbeing_recommended_exercises layout, rooted at a
 * ConstraintLayout. inflate creates the view tree and hands it to bind. bind finds each required
 * child by ID, turning the two stats_ children into StatsProgressBinding objects and the two
 * today_ children into TodayStatsButtonBinding objects. Any missing ID stops the lookup and raises
 * NullPointerException, so a returned instance has every field set.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;

public final class WellbeingRecommendedExercisesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearLayout layoutData;

  @NonNull
  public final ImageView questionMark;

  @NonNull
  public final StatsProgressBinding statsEndurance;

  @NonNull
  public final StatsProgressBinding statsMobility;

  @NonNull
  public final TextView title;

  /**
   * Nested binding for the view with ID today_sleep, so its inner views are reached through this
   * object.
   */
  @NonNull
  public final TodayStatsButtonBinding todaySleep;

  @NonNull
  public final TodayStatsButtonBinding todaySteps;

  @NonNull
  public final TextView todayText;

  private WellbeingRecommendedExercisesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView icon, @NonNull LinearLayout layoutData, @NonNull ImageView questionMark,
      @NonNull StatsProgressBinding statsEndurance, @NonNull StatsProgressBinding statsMobility,
      @NonNull TextView title, @NonNull TodayStatsButtonBinding todaySleep,
      @NonNull TodayStatsButtonBinding todaySteps, @NonNull TextView todayText) {
    this.rootView = rootView;
    this.icon = icon;
    this.layoutData = layoutData;
    this.questionMark = questionMark;
    this.statsEndurance = statsEndurance;
    this.statsMobility = statsMobility;
    this.title = title;
    this.todaySleep = todaySleep;
    this.todaySteps = todaySteps;
    this.todayText = todayText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WellbeingRecommendedExercisesBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root keeps no container layout params until a caller adds it to
    // one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WellbeingRecommendedExercisesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. The view is attached by hand below so that root
    // stays the inflated layout rather than parent.
    View root = inflater.inflate(R.layout.wellbeing_recommended_exercises, parent, false);
    // Needs a non-null parent when true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WellbeingRecommendedExercisesBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order; a break leaves id at the first ID not found, and the
    // message below uses it.
    missingId: {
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

      id = R.id.question_mark;
      ImageView questionMark = ViewBindings.findChildViewById(rootView, id);
      if (questionMark == null) {
        break missingId;
      }

      id = R.id.stats_endurance;
      // Looked up as a plain View because only its subtree is kept, through the nested binding
      // built next.
      View statsEndurance = ViewBindings.findChildViewById(rootView, id);
      if (statsEndurance == null) {
        break missingId;
      }
      StatsProgressBinding binding_statsEndurance = StatsProgressBinding.bind(statsEndurance);

      id = R.id.stats_mobility;
      View statsMobility = ViewBindings.findChildViewById(rootView, id);
      if (statsMobility == null) {
        break missingId;
      }
      StatsProgressBinding binding_statsMobility = StatsProgressBinding.bind(statsMobility);

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.today_sleep;
      View todaySleep = ViewBindings.findChildViewById(rootView, id);
      if (todaySleep == null) {
        break missingId;
      }
      TodayStatsButtonBinding binding_todaySleep = TodayStatsButtonBinding.bind(todaySleep);

      id = R.id.today_steps;
      View todaySteps = ViewBindings.findChildViewById(rootView, id);
      if (todaySteps == null) {
        break missingId;
      }
      TodayStatsButtonBinding binding_todaySteps = TodayStatsButtonBinding.bind(todaySteps);

      id = R.id.today_text;
      TextView todayText = ViewBindings.findChildViewById(rootView, id);
      if (todayText == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout, or this cast fails.
      return new WellbeingRecommendedExercisesBinding((ConstraintLayout) rootView, icon, layoutData,
          questionMark, binding_statsEndurance, binding_statsMobility, title, binding_todaySleep,
          binding_todaySteps, todayText);
    }
    // For example, if today_text is the only absent view, the earlier checks all pass and id
    // equals R.id.today_text at the break. Its resource name then goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
