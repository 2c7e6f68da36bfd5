/*
 * Binds the survey_question_boolean layout, whose root is itself a SwitchMaterial. There are no
 * child lookups: bind casts the root and stores it twice, once as the root and once as the named
 * switch field.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.valleria.R;

public final class SurveyQuestionBooleanBinding implements ViewBinding {
  @NonNull
  private final SwitchMaterial rootView;

  @NonNull
  public final SwitchMaterial switchSurveyQuestionBoolean;

  private SurveyQuestionBooleanBinding(@NonNull SwitchMaterial rootView,
      @NonNull SwitchMaterial switchSurveyQuestionBoolean) {
    this.rootView = rootView;
    this.switchSurveyQuestionBoolean = switchSurveyQuestionBoolean;
  }

  @Override
  @NonNull
  public SwitchMaterial getRoot() {
    return rootView;
  }

  @NonNull
  public static SurveyQuestionBooleanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SurveyQuestionBooleanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.survey_question_boolean, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SurveyQuestionBooleanBinding bind(@NonNull View rootView) {
    // The annotation is not enforced at run time, so this explicit check makes a null argument
    // fail at once with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The switch is the root itself, so both fields point at the same object; a root of any other
    // type throws ClassCastException.
    SwitchMaterial switchSurveyQuestionBoolean = (SwitchMaterial) rootView;

    return new SurveyQuestionBooleanBinding((SwitchMaterial) rootView,
        switchSurveyQuestionBoolean);
  }
}
