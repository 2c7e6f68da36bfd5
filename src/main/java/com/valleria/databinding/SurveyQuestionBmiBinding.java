/*
 * Binds the survey_question_bmi layout: a LinearLayout root holding EditTexts for height, a second
 * height entry and weight, an extra LinearLayout, and a TextView for each entry. inflate loads the
 * layout, and bind resolves the seven children one at a time in field-declaration order before the
 * private constructor stores them. Nothing here reads, validates or converts the entered text; it
 * only supplies the widgets. If any child is absent, bind throws a NullPointerException carrying
 * that child's resource name.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;

public final class SurveyQuestionBmiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editTextSurveyQuestionBmiHeight;

  @NonNull
  public final EditText editTextSurveyQuestionBmiHeightIn;

  @NonNull
  public final EditText editTextSurveyQuestionBmiWeight;

  /**
   * Found by its own id like the other children; bind does not check that the height-in views sit
   * inside it.
   */
  @NonNull
  public final LinearLayout layoutSurveyQuestionBmiHeightIn;

  @NonNull
  public final TextView textViewSurveyQuestionBmiHeight;

  @NonNull
  public final TextView textViewSurveyQuestionBmiHeightIn;

  @NonNull
  public final TextView textViewSurveyQuestionBmiWeight;

  /**
   * Takes the root and seven children in a fixed parameter order. Several parameters share a type,
   * so swapping two EditText or TextView arguments would still compile but bind the wrong widget
   * to a field.
   */
  private SurveyQuestionBmiBinding(@NonNull LinearLayout rootView,
      @NonNull EditText editTextSurveyQuestionBmiHeight,
      @NonNull EditText editTextSurveyQuestionBmiHeightIn,
      @NonNull EditText editTextSurveyQuestionBmiWeight,
      @NonNull LinearLayout layoutSurveyQuestionBmiHeightIn,
      @NonNull TextView textViewSurveyQuestionBmiHeight,
      @NonNull TextView textViewSurveyQuestionBmiHeightIn,
      @NonNull TextView textViewSurveyQuestionBmiWeight) {
    this.rootView = rootView;
    this.editTextSurveyQuestionBmiHeight = editTextSurveyQuestionBmiHeight;
    this.editTextSurveyQuestionBmiHeightIn = editTextSurveyQuestionBmiHeightIn;
    this.editTextSurveyQuestionBmiWeight = editTextSurveyQuestionBmiWeight;
    this.layoutSurveyQuestionBmiHeightIn = layoutSurveyQuestionBmiHeightIn;
    this.textViewSurveyQuestionBmiHeight = textViewSurveyQuestionBmiHeight;
    this.textViewSurveyQuestionBmiHeightIn = textViewSurveyQuestionBmiHeightIn;
    this.textViewSurveyQuestionBmiWeight = textViewSurveyQuestionBmiWeight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SurveyQuestionBmiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SurveyQuestionBmiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Attaching happens on the next line, so the root
    // stays a standalone view when attachToParent is false.
    View root = inflater.inflate(R.layout.survey_question_bmi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SurveyQuestionBmiBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // id is overwritten before every lookup, so a break leaves it holding the failing id. For
    // example, if both weight views are absent, the edit_text weight id is reported, because it is
    // checked before text_view_survey_question_bmi_weight.
    missingId: {
      id = R.id.edit_text_survey_question_bmi_height;
      EditText editTextSurveyQuestionBmiHeight = ViewBindings.findChildViewById(rootView, id);
      if (editTextSurveyQuestionBmiHeight == null) {
        break missingId;
      }

      id = R.id.edit_text_survey_question_bmi_height_in;
      EditText editTextSurveyQuestionBmiHeightIn = ViewBindings.findChildViewById(rootView, id);
      if (editTextSurveyQuestionBmiHeightIn == null) {
        break missingId;
      }

      id = R.id.edit_text_survey_question_bmi_weight;
      EditText editTextSurveyQuestionBmiWeight = ViewBindings.findChildViewById(rootView, id);
      if (editTextSurveyQuestionBmiWeight == null) {
        break missingId;
      }

      id = R.id.layout_survey_question_bmi_height_in;
      LinearLayout layoutSurveyQuestionBmiHeightIn = ViewBindings.findChildViewById(rootView, id);
      if (layoutSurveyQuestionBmiHeightIn == null) {
        break missingId;
      }

      id = R.id.text_view_survey_question_bmi_height;
      TextView textViewSurveyQuestionBmiHeight = ViewBindings.findChildViewById(rootView, id);
      if (textViewSurveyQuestionBmiHeight == null) {
        break missingId;
      }

      id = R.id.text_view_survey_question_bmi_height_in;
      TextView textViewSurveyQuestionBmiHeightIn = ViewBindings.findChildViewById(rootView, id);
      if (textViewSurveyQuestionBmiHeightIn == null) {
        break missingId;
      }

      id = R.id.text_view_survey_question_bmi_weight;
      TextView textViewSurveyQuestionBmiWeight = ViewBindings.findChildViewById(rootView, id);
      if (textViewSurveyQuestionBmiWeight == null) {
        break missingId;
      }

      // All seven lookups have returned views at this point; the root must still be a
      // LinearLayout, or this cast throws.
      return new SurveyQuestionBmiBinding((LinearLayout) rootView,
          editTextSurveyQuestionBmiHeight, editTextSurveyQuestionBmiHeightIn,
          editTextSurveyQuestionBmiWeight, layoutSurveyQuestionBmiHeightIn,
          textViewSurveyQuestionBmiHeight, textViewSurveyQuestionBmiHeightIn,
          textViewSurveyQuestionBmiWeight);
    }
    // Runs only after a break; the resource name turns the numeric id into readable text for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
