/*
 * Wraps the recurring_survey_feedback_question_trend layout, a LinearLayout holding two trend
 * ImageViews, a nested LinearLayout and four TextViews for question, title, latest answer and
 * average value. inflate creates the tree and optionally attaches it, then calls bind. bind
 * resolves all seven children in a fixed order and either returns a binding holding every
 * reference or throws a NullPointerException naming the first missing ID. Nothing is cached
 * between calls, so each bind performs fresh lookups on the view it is given.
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

public final class RecurringSurveyFeedbackQuestionTrendBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Both trend images are required: bind throws if either is absent, whichever of them the caller
   * means to show.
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
  public final TextView textViewQuestion;

  @NonNull
  public final TextView textViewQuestionTitle;

  /**
   * Private, so a binding is built only by bind once all seven views have been found.
   */
  private RecurringSurveyFeedbackQuestionTrendBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageViewTrendDown, @NonNull ImageView imageViewTrendUp,
      @NonNull LinearLayout layoutSurveyResultTest, @NonNull TextView textViewAverageValue,
      @NonNull TextView textViewLatestAnswer, @NonNull TextView textViewQuestion,
      @NonNull TextView textViewQuestionTitle) {
    this.rootView = rootView;
    this.imageViewTrendDown = imageViewTrendDown;
    this.imageViewTrendUp = imageViewTrendUp;
    this.layoutSurveyResultTest = layoutSurveyResultTest;
    this.textViewAverageValue = textViewAverageValue;
    this.textViewLatestAnswer = textViewLatestAnswer;
    this.textViewQuestion = textViewQuestion;
    this.textViewQuestionTitle = textViewQuestionTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no parent from which to build LayoutParams for the root, so
   * whoever adds the view later must supply them.
   */
  @NonNull
  public static RecurringSurveyFeedbackQuestionTrendBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecurringSurveyFeedbackQuestionTrendBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only shapes the root's LayoutParams here; attaching happens below and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.recurring_survey_feedback_question_trend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecurringSurveyFeedbackQuestionTrendBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out here with id left at the ID just tried; for example, if
    // text_view_latest_answer is missing, the four earlier lookups have already succeeded and the
    // exception names text_view_latest_answer.
    missingId: {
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

      id = R.id.text_view_question;
      TextView textViewQuestion = ViewBindings.findChildViewById(rootView, id);
      if (textViewQuestion == null) {
        break missingId;
      }

      id = R.id.text_view_question_title;
      TextView textViewQuestionTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewQuestionTitle == null) {
        break missingId;
      }

      // The LinearLayout cast requires the inflated root to be a LinearLayout, otherwise it throws
      // ClassCastException.
      return new RecurringSurveyFeedbackQuestionTrendBinding((LinearLayout) rootView,
          imageViewTrendDown, imageViewTrendUp, layoutSurveyResultTest, textViewAverageValue,
          textViewLatestAnswer, textViewQuestion, textViewQuestionTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
