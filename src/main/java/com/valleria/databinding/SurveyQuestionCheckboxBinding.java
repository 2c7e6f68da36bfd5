/*
 * Binds the survey_question_checkbox layout: a LinearLayout root with a SwitchMaterial and a
 * TextView. inflate hands the inflated root to bind, which finds both children by id. bind then
 * builds the binding or throws a NullPointerException naming the first child missing.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.valleria.R;

public final class SurveyQuestionCheckboxBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwitchMaterial switchSurveyQuestionCheckbox;

  @NonNull
  public final TextView textViewSurveyQuestionCheckbox;

  private SurveyQuestionCheckboxBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchMaterial switchSurveyQuestionCheckbox,
      @NonNull TextView textViewSurveyQuestionCheckbox) {
    this.rootView = rootView;
    this.switchSurveyQuestionCheckbox = switchSurveyQuestionCheckbox;
    this.textViewSurveyQuestionCheckbox = textViewSurveyQuestionCheckbox;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SurveyQuestionCheckboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SurveyQuestionCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed for layout params only. Attaching is done separately, so a true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.survey_question_checkbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SurveyQuestionCheckboxBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // The switch is checked before the text view; if both are missing, the switch's id is the one
    // reported.
    missingId: {
      id = R.id.switch_survey_question_checkbox;
      // findChildViewById is generic, and its return type is inferred from this declaration. A
      // view of another class under this id fails with ClassCastException at the assignment, not
      // with the missing-view error.
      SwitchMaterial switchSurveyQuestionCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (switchSurveyQuestionCheckbox == null) {
        break missingId;
      }

      id = R.id.text_view_survey_question_checkbox;
      TextView textViewSurveyQuestionCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (textViewSurveyQuestionCheckbox == null) {
        break missingId;
      }

      // Requires a LinearLayout root; any other root type throws on this cast.
      return new SurveyQuestionCheckboxBinding((LinearLayout) rootView,
          switchSurveyQuestionCheckbox, textViewSurveyQuestionCheckbox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
