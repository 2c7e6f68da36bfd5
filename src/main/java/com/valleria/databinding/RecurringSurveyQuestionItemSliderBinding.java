/*
 * Wraps the recurring_survey_question_item_slider layout, a LinearLayout with a SeekBar answer
 * picker, a RoundedBorderTextView for the current value, title and question text, and a nested
 * labels section. inflate builds the tree and calls bind. bind resolves the children in order,
 * wrapping the labels view in its own SurveyQuestionSliderLabelsBinding, and throws a
 * NullPointerException naming the first missing ID.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;
import com.valleria.widgets.RoundedBorderTextView;

public final class RecurringSurveyQuestionItemSliderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SeekBar answerPicker;

  /**
   * Typed as the app's RoundedBorderTextView, so the layout must use that widget for
   * current_value.
   */
  @NonNull
  public final RoundedBorderTextView currentValue;

  @NonNull
  public final TextView question;

  /**
   * Holds the nested binding, not the labels view; its getRoot returns the view itself.
   */
  @NonNull
  public final SurveyQuestionSliderLabelsBinding sliderLabels;

  @NonNull
  public final TextView title;

  private RecurringSurveyQuestionItemSliderBinding(@NonNull LinearLayout rootView,
      @NonNull SeekBar answerPicker, @NonNull RoundedBorderTextView currentValue,
      @NonNull TextView question, @NonNull SurveyQuestionSliderLabelsBinding sliderLabels,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.answerPicker = answerPicker;
    this.currentValue = currentValue;
    this.question = question;
    this.sliderLabels = sliderLabels;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecurringSurveyQuestionItemSliderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecurringSurveyQuestionItemSliderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams during inflation; with attachToParent true, addView
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.recurring_survey_question_item_slider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecurringSurveyQuestionItemSliderBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block with id set to that view's ID, so the error names
    // the first missing one.
    missingId: {
      id = R.id.answer_picker;
      SeekBar answerPicker = ViewBindings.findChildViewById(rootView, id);
      if (answerPicker == null) {
        break missingId;
      }

      id = R.id.current_value;
      RoundedBorderTextView currentValue = ViewBindings.findChildViewById(rootView, id);
      if (currentValue == null) {
        break missingId;
      }

      id = R.id.question;
      TextView question = ViewBindings.findChildViewById(rootView, id);
      if (question == null) {
        break missingId;
      }

      id = R.id.slider_labels;
      // Fetched as a plain View because the nested binding, not this class, works with its
      // children.
      View sliderLabels = ViewBindings.findChildViewById(rootView, id);
      if (sliderLabels == null) {
        break missingId;
      }
      // Runs before the title lookup; if title turns out to be missing, this nested binding is
      // discarded and the exception names title.
      SurveyQuestionSliderLabelsBinding binding_sliderLabels = SurveyQuestionSliderLabelsBinding.bind(sliderLabels);

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all five views exist; the root must be a LinearLayout for the cast.
      return new RecurringSurveyQuestionItemSliderBinding((LinearLayout) rootView, answerPicker,
          currentValue, question, binding_sliderLabels, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
