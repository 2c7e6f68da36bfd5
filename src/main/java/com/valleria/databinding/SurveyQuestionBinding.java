/*
 * Binds the survey_question layout, whose root is a ScrollView, to a notes EditText, an options
 * LinearLayout and description and title text views. inflate loads the layout and passes the root
 * to bind. bind looks up the four children in field order and builds the instance, or ends with a
 * NullPointerException naming the first child it did not find.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;

public final class SurveyQuestionBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final EditText editTextSurveyQuestionNotes;

  /**
   * Exposed as a plain LinearLayout container; this class never adds children to it, so whatever
   * it holds comes from the layout or from the code using the binding.
   */
  @NonNull
  public final LinearLayout layoutSurveyQuestionOptions;

  @NonNull
  public final TextView textViewSurveyQuestionDescription;

  @NonNull
  public final TextView textViewSurveyQuestionTitle;

  private SurveyQuestionBinding(@NonNull ScrollView rootView,
      @NonNull EditText editTextSurveyQuestionNotes,
      @NonNull LinearLayout layoutSurveyQuestionOptions,
      @NonNull TextView textViewSurveyQuestionDescription,
      @NonNull TextView textViewSurveyQuestionTitle) {
    this.rootView = rootView;
    this.editTextSurveyQuestionNotes = editTextSurveyQuestionNotes;
    this.layoutSurveyQuestionOptions = layoutSurveyQuestionOptions;
    this.textViewSurveyQuestionDescription = textViewSurveyQuestionDescription;
    this.textViewSurveyQuestionTitle = textViewSurveyQuestionTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SurveyQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SurveyQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.survey_question, parent, false);
    // The view is added to parent only after inflation, and bind runs on it either way; a true
    // attachToParent with a null parent throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SurveyQuestionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Checks run in the order notes edit text, options layout, description, title. If both the
    // description and the title are missing, the error names the description, because its break
    // comes first.
    missingId: {
      id = R.id.edit_text_survey_question_notes;
      EditText editTextSurveyQuestionNotes = ViewBindings.findChildViewById(rootView, id);
      if (editTextSurveyQuestionNotes == null) {
        break missingId;
      }

      id = R.id.layout_survey_question_options;
      LinearLayout layoutSurveyQuestionOptions = ViewBindings.findChildViewById(rootView, id);
      if (layoutSurveyQuestionOptions == null) {
        break missingId;
      }

      id = R.id.text_view_survey_question_description;
      TextView textViewSurveyQuestionDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewSurveyQuestionDescription == null) {
        break missingId;
      }

      id = R.id.text_view_survey_question_title;
      TextView textViewSurveyQuestionTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewSurveyQuestionTitle == null) {
        break missingId;
      }

      // The ScrollView cast means bind accepts only a root of that type, even though every lookup
      // above worked on a plain View.
      return new SurveyQuestionBinding((ScrollView) rootView, editTextSurveyQuestionNotes,
          layoutSurveyQuestionOptions, textViewSurveyQuestionDescription,
          textViewSurveyQuestionTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
