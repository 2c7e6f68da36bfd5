/*
 * Binds the survey_question_radiobutton layout, whose root is a single RadioButton. bind casts the
 * root and keeps it as both the root and the named button field.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valleria.R;

public final class SurveyQuestionRadiobuttonBinding implements ViewBinding {
  @NonNull
  private final RadioButton rootView;

  @NonNull
  public final RadioButton radioButtonSurveyQuestion;

  private SurveyQuestionRadiobuttonBinding(@NonNull RadioButton rootView,
      @NonNull RadioButton radioButtonSurveyQuestion) {
    this.rootView = rootView;
    this.radioButtonSurveyQuestion = radioButtonSurveyQuestion;
  }

  @Override
  @NonNull
  public RadioButton getRoot() {
    return rootView;
  }

  @NonNull
  public static SurveyQuestionRadiobuttonBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching; the caller adds the
    // returned root wherever it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SurveyQuestionRadiobuttonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.survey_question_radiobutton, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SurveyQuestionRadiobuttonBinding bind(@NonNull View rootView) {
    // A Java cast of null succeeds, so without this check a null argument would produce a binding
    // holding null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Both fields refer to this one RadioButton; any other root class throws ClassCastException.
    RadioButton radioButtonSurveyQuestion = (RadioButton) rootView;

    return new SurveyQuestionRadiobuttonBinding((RadioButton) rootView, radioButtonSurveyQuestion);
  }
}
