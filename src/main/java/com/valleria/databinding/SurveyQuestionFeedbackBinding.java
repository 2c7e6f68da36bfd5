/*
 * Binds the survey_question_feedback layout: a LinearLayout root with an ImageView, a feedback
 * TextView, a title TextView and a separator View. inflate loads the layout and passes the root to
 * bind. bind resolves the four children in declaration order and stores them through the private
 * constructor. The first child not found ends the call with a NullPointerException naming its
 * resource.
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

public final class SurveyQuestionFeedbackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageViewSurveyQuestionFeedback;

  @NonNull
  public final TextView textViewSurveyQuestionFeedback;

  @NonNull
  public final TextView textViewSurveyQuestionTitle;

  /**
   * Typed as a plain View, so bind accepts any widget class under this id. The other lookups would
   * throw ClassCastException if their widget class changed.
   */
  @NonNull
  public final View viewFeedbackSeparator;

  private SurveyQuestionFeedbackBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageViewSurveyQuestionFeedback,
      @NonNull TextView textViewSurveyQuestionFeedback,
      @NonNull TextView textViewSurveyQuestionTitle, @NonNull View viewFeedbackSeparator) {
    this.rootView = rootView;
    this.imageViewSurveyQuestionFeedback = imageViewSurveyQuestionFeedback;
    this.textViewSurveyQuestionFeedback = textViewSurveyQuestionFeedback;
    this.textViewSurveyQuestionTitle = textViewSurveyQuestionTitle;
    this.viewFeedbackSeparator = viewFeedbackSeparator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SurveyQuestionFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SurveyQuestionFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and then added by hand, so bind always receives the layout's root rather
    // than parent.
    View root = inflater.inflate(R.layout.survey_question_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SurveyQuestionFeedbackBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // id always holds the id of the lookup in progress. With only the separator missing, the first
    // three lookups pass and the message names view_feedback_separator.
    missingId: {
      id = R.id.image_view_survey_question_feedback;
      ImageView imageViewSurveyQuestionFeedback = ViewBindings.findChildViewById(rootView, id);
      if (imageViewSurveyQuestionFeedback == null) {
        break missingId;
      }

      id = R.id.text_view_survey_question_feedback;
      TextView textViewSurveyQuestionFeedback = ViewBindings.findChildViewById(rootView, id);
      if (textViewSurveyQuestionFeedback == null) {
        break missingId;
      }

      id = R.id.text_view_survey_question_title;
      TextView textViewSurveyQuestionTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewSurveyQuestionTitle == null) {
        break missingId;
      }

      id = R.id.view_feedback_separator;
      View viewFeedbackSeparator = ViewBindings.findChildViewById(rootView, id);
      if (viewFeedbackSeparator == null) {
        break missingId;
      }

      // Reached only when all four lookups returned views; the root cast requires a LinearLayout.
      return new SurveyQuestionFeedbackBinding((LinearLayout) rootView,
          imageViewSurveyQuestionFeedback, textViewSurveyQuestionFeedback,
          textViewSurveyQuestionTitle, viewFeedbackSeparator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
