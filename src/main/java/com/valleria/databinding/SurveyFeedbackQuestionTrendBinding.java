/*
 * Gives typed access to the survey_feedback_question_trend layout: a separator view, two trend
 * images, a nested LinearLayout and three text views under a LinearLayout root. Either inflate
 * overload creates the layout and hands its root to bind. bind resolves the seven ids in a fixed
 * order and returns the binding only when every lookup succeeds; otherwise it throws, naming the
 * first id it could not find. The up and down images are both required, so a layout must contain
 * both even if only one is shown at a time. Fields are final and set once.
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

public final class SurveyFeedbackQuestionTrendBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A plain View; bind accepts any widget type carrying this id.
   */
  @NonNull
  public final View bottomSeparator;

  /**
   * Bound together with imageViewTrendUp; the binding sets neither's visibility, so choosing which
   * one to show is up to the caller.
   */
  @NonNull
  public final ImageView imageViewTrendDown;

  @NonNull
  public final ImageView imageViewTrendUp;

  @NonNull
  public final LinearLayout layoutSurveyResultTest;

  @NonNull
  public final TextView textViewAverageValue;

  @NonNull
  public final TextView textViewLatestAnswer;

  @NonNull
  public final TextView textViewQuestionTitle;

  private SurveyFeedbackQuestionTrendBinding(@NonNull LinearLayout rootView,
      @NonNull View bottomSeparator, @NonNull ImageView imageViewTrendDown,
      @NonNull ImageView imageViewTrendUp, @NonNull LinearLayout layoutSurveyResultTest,
      @NonNull TextView textViewAverageValue, @NonNull TextView textViewLatestAnswer,
      @NonNull TextView textViewQuestionTitle) {
    this.rootView = rootView;
    this.bottomSeparator = bottomSeparator;
    this.imageViewTrendDown = imageViewTrendDown;
    this.imageViewTrendUp = imageViewTrendUp;
    this.layoutSurveyResultTest = layoutSurveyResultTest;
    this.textViewAverageValue = textViewAverageValue;
    this.textViewLatestAnswer = textViewLatestAnswer;
    this.textViewQuestionTitle = textViewQuestionTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SurveyFeedbackQuestionTrendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SurveyFeedbackQuestionTrendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the layout's root rather than parent, which is the view bind
    // expects; parent only contributes layout params.
    View root = inflater.inflate(R.layout.survey_feedback_question_trend, parent, false);
    // attachToParent true requires a non-null parent, since addView is invoked on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SurveyFeedbackQuestionTrendBinding bind(@NonNull View rootView) {
    // Each step records the id being looked up so a missing view can be named.
    int id;
    // A null lookup breaks straight to the throw after this block, so the constructor sees only
    // fully resolved views. If image_view_trend_up is missing, for example, id holds that id, and
    // the four later lookups never run.
    missingId: {
      id = R.id.bottom_separator;
      View bottomSeparator = ViewBindings.findChildViewById(rootView, id);
      if (bottomSeparator == null) {
        break missingId;
      }

      id = R.id.image_view_trend_down;
      ImageView imageViewTrendDown = ViewBindings.findChildViewById(rootView, id);
      if (imageViewTrendDown == null) {
        break missingId;
      }

      id = R.id.image_view_trend_up;
      ImageView imageViewTrendUp = ViewBindings.findChildViewById(rootView, id);
      if (imageViewTrendUp == null) {
        break missingId;
      }

      id = R.id.layout_survey_result_test;
      LinearLayout layoutSurveyResultTest = ViewBindings.findChildViewById(rootView, id);
      if (layoutSurveyResultTest == null) {
        break missingId;
      }

      id = R.id.text_view_average_value;
      TextView textViewAverageValue = ViewBindings.findChildViewById(rootView, id);
      if (textViewAverageValue == null) {
        break missingId;
      }

      id = R.id.text_view_latest_answer;
      TextView textViewLatestAnswer = ViewBindings.findChildViewById(rootView, id);
      if (textViewLatestAnswer == null) {
        break missingId;
      }

      id = R.id.text_view_question_title;
      TextView textViewQuestionTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewQuestionTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new SurveyFeedbackQuestionTrendBinding((LinearLayout) rootView, bottomSeparator,
          imageViewTrendDown, imageViewTrendUp, layoutSurveyResultTest, textViewAverageValue,
          textViewLatestAnswer, textViewQuestionTitle);
    }
    // Converts the numeric id into its resource name so the exception text says which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
