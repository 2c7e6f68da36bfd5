/*
 * Binds the survey_question_radio layout, whose root is a RadioGroup. bind casts that root and
 * stores it as both the root and the named group, so there are no child lookups and no
 * missing-view error.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valleria.R;

public final class SurveyQuestionRadioBinding implements ViewBinding {
  @NonNull
  private final RadioGroup rootView;

  @NonNull
  public final RadioGroup radioGroupSurveyQuestionRadio;

  private SurveyQuestionRadioBinding(@NonNull RadioGroup rootView,
      @NonNull RadioGroup radioGroupSurveyQuestionRadio) {
    this.rootView = rootView;
    this.radioGroupSurveyQuestionRadio = radioGroupSurveyQuestionRadio;
  }

  @Override
  @NonNull
  public RadioGroup getRoot() {
    return rootView;
  }

  @NonNull
  public static SurveyQuestionRadioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SurveyQuestionRadioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned view is the RadioGroup itself. It is added to
    // parent only when attachToParent is true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.survey_question_radio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SurveyQuestionRadioBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException when the root is not a RadioGroup.
    RadioGroup radioGroupSurveyQuestionRadio = (RadioGroup) rootView;

    return new SurveyQuestionRadioBinding((RadioGroup) rootView, radioGroupSurveyQuestionRadio);
  }
}
