/*
 * Gives typed access to the eleven views of the survey_feedback layout, whose root is a ScrollView
 * rather than a LinearLayout. The views are image views, nested layouts, text views, a plain View
 * and an XYPlot from the androidplot library. Inflation runs through either inflate overload into
 * bind. bind resolves all eleven ids in field order, then builds the binding or throws for the
 * first id it could not find. Because bind requires every view, a layout lacking any of them
 * cannot produce a binding at all.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.androidplot.xy.XYPlot;
import com.valleria.R;

public final class SurveyFeedbackBinding implements ViewBinding {
  /**
   * Typed as ScrollView, so getRoot returns a ScrollView and bind's cast expects one.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView imageViewNonSquareTotalFeedback;

  @NonNull
  public final ImageView imageViewSurveyBanner;

  @NonNull
  public final LinearLayout layoutAnswersContainer;

  @NonNull
  public final RelativeLayout layoutBannerArea;

  @NonNull
  public final LinearLayout layoutComparisonContainer;

  @NonNull
  public final LinearLayout layoutFeedbackContainer;

  @NonNull
  public final TextView textViewPoints;

  @NonNull
  public final TextView textViewPointsHeading;

  @NonNull
  public final TextView textViewPreviousPoints;

  /**
   * Declared only as View, so callers get no widget-specific methods. Despite its name, bind
   * treats it as required like every other field.
   */
  @NonNull
  public final View viewOptionalTopMargin;

  /**
   * Chart view from the androidplot library; bind fails if the layout does not contain it.
   */
  @NonNull
  public final XYPlot xyplotTest;

  private SurveyFeedbackBinding(@NonNull ScrollView rootView,
      @NonNull ImageView imageViewNonSquareTotalFeedback, @NonNull ImageView imageViewSurveyBanner,
      @NonNull LinearLayout layoutAnswersContainer, @NonNull RelativeLayout layoutBannerArea,
      @NonNull LinearLayout layoutComparisonContainer,
      @NonNull LinearLayout layoutFeedbackContainer, @NonNull TextView textViewPoints,
      @NonNull TextView textViewPointsHeading, @NonNull TextView textViewPreviousPoints,
      @NonNull View viewOptionalTopMargin, @NonNull XYPlot xyplotTest) {
    this.rootView = rootView;
    this.imageViewNonSquareTotalFeedback = imageViewNonSquareTotalFeedback;
    this.imageViewSurveyBanner = imageViewSurveyBanner;
    this.layoutAnswersContainer = layoutAnswersContainer;
    this.layoutBannerArea = layoutBannerArea;
    this.layoutComparisonContainer = layoutComparisonContainer;
    this.layoutFeedbackContainer = layoutFeedbackContainer;
    this.textViewPoints = textViewPoints;
    this.textViewPointsHeading = textViewPointsHeading;
    this.textViewPreviousPoints = textViewPreviousPoints;
    this.viewOptionalTopMargin = viewOptionalTopMargin;
    this.xyplotTest = xyplotTest;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SurveyFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SurveyFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater set the root's layout params yet
    // still return the ScrollView root itself.
    View root = inflater.inflate(R.layout.survey_feedback, parent, false);
    // Calling with attachToParent true and a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SurveyFeedbackBinding bind(@NonNull View rootView) {
    // Each step records the id being looked up so a missing view can be named.
    int id;
    // Eleven lookups run in the same order as the constructor's parameters. Any null breaks to the
    // throw below, so at most one missing id is reported even when several are absent.
    missingId: {
      id = R.id.image_view_non_square_total_feedback;
      ImageView imageViewNonSquareTotalFeedback = ViewBindings.findChildViewById(rootView, id);
      if (imageViewNonSquareTotalFeedback == null) {
        break missingId;
      }

      id = R.id.image_view_survey_banner;
      ImageView imageViewSurveyBanner = ViewBindings.findChildViewById(rootView, id);
      if (imageViewSurveyBanner == null) {
        break missingId;
      }

      id = R.id.layout_answers_container;
      LinearLayout layoutAnswersContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutAnswersContainer == null) {
        break missingId;
      }

      id = R.id.layout_banner_area;
      RelativeLayout layoutBannerArea = ViewBindings.findChildViewById(rootView, id);
      if (layoutBannerArea == null) {
        break missingId;
      }

      id = R.id.layout_comparison_container;
      LinearLayout layoutComparisonContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutComparisonContainer == null) {
        break missingId;
      }

      id = R.id.layout_feedback_container;
      LinearLayout layoutFeedbackContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutFeedbackContainer == null) {
        break missingId;
      }

      id = R.id.text_view_points;
      TextView textViewPoints = ViewBindings.findChildViewById(rootView, id);
      if (textViewPoints == null) {
        break missingId;
      }

      id = R.id.text_view_points_heading;
      TextView textViewPointsHeading = ViewBindings.findChildViewById(rootView, id);
      if (textViewPointsHeading == null) {
        break missingId;
      }

      id = R.id.text_view_previous_points;
      TextView textViewPreviousPoints = ViewBindings.findChildViewById(rootView, id);
      if (textViewPreviousPoints == null) {
        break missingId;
      }

      id = R.id.view_optional_top_margin;
      // Looked up as a plain View, so any widget type with this id satisfies the lookup.
      View viewOptionalTopMargin = ViewBindings.findChildViewById(rootView, id);
      if (viewOptionalTopMargin == null) {
        break missingId;
      }

      id = R.id.xyplot_test;
      XYPlot xyplotTest = ViewBindings.findChildViewById(rootView, id);
      if (xyplotTest == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a ScrollView, for example if a
      // LinearLayout is passed in.
      return new SurveyFeedbackBinding((ScrollView) rootView, imageViewNonSquareTotalFeedback,
          imageViewSurveyBanner, layoutAnswersContainer, layoutBannerArea,
          layoutComparisonContainer, layoutFeedbackContainer, textViewPoints, textViewPointsHeading,
          textViewPreviousPoints, viewOptionalTopMargin, xyplotTest);
    }
    // The exception message names the id resolved to its package:type/entry form. A missing
    // xyplot_test, for example, ends in ":id/xyplot_test".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
