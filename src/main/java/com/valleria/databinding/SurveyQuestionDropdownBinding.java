/*
 * Binds the survey_question_dropdown layout, whose root is a Spinner. bind needs no lookups and
 * exposes that same Spinner both as the root and as the named field.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valleria.R;

public final class SurveyQuestionDropdownBinding implements ViewBinding {
  @NonNull
  private final Spinner rootView;

  @NonNull
  public final Spinner spinnerSurveyQuestionDropdown;

  private SurveyQuestionDropdownBinding(@NonNull Spinner rootView,
      @NonNull Spinner spinnerSurveyQuestionDropdown) {
    this.rootView = rootView;
    this.spinnerSurveyQuestionDropdown = spinnerSurveyQuestionDropdown;
  }

  @Override
  @NonNull
  public Spinner getRoot() {
    return rootView;
  }

  @NonNull
  public static SurveyQuestionDropdownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SurveyQuestionDropdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.survey_question_dropdown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SurveyQuestionDropdownBinding bind(@NonNull View rootView) {
    // The annotation is not checked at run time, so this check makes a null argument fail here
    // with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a Spinner throws ClassCastException here. Otherwise both fields refer to
    // one object, so a change made through one is seen through the other.
    Spinner spinnerSurveyQuestionDropdown = (Spinner) rootView;

    return new SurveyQuestionDropdownBinding((Spinner) rootView, spinnerSurveyQuestionDropdown);
  }
}
