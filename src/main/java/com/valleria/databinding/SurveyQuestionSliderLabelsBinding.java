/*
 * Binds the survey_question_slider_labels layout, a LinearLayout with a left and a right label
 * TextView, to a typed holder. Both inflate overloads inflate the layout and pass the root to
 * bind. bind finds the two labels in order and either returns a holder or throws a
 * NullPointerException naming the missing ID.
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

import com.valleria.R;

public final class SurveyQuestionSliderLabelsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textViewSliderLeftLabel;

  @NonNull
  public final TextView textViewSliderRightLabel;

  /**
   * Private, so instances come only from bind, and both label fields are always set.
   */
  private SurveyQuestionSliderLabelsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textViewSliderLeftLabel, @NonNull TextView textViewSliderRightLabel) {
    this.rootView = rootView;
    this.textViewSliderLeftLabel = textViewSliderLeftLabel;
    this.textViewSliderRightLabel = textViewSliderRightLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SurveyQuestionSliderLabelsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SurveyQuestionSliderLabelsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, provides layout params; attaching happens afterward only when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.survey_question_slider_labels, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SurveyQuestionSliderLabelsBinding bind(@NonNull View rootView) {
    // Set before each lookup so that a break leaves the failing ID here; if the left label is
    // missing, the right label is never looked up.
    int id;
    missingId: {
      id = R.id.text_view_slider_left_label;
      TextView textViewSliderLeftLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewSliderLeftLabel == null) {
        break missingId;
      }

      id = R.id.text_view_slider_right_label;
      TextView textViewSliderRightLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewSliderRightLabel == null) {
        break missingId;
      }

      // rootView must be a LinearLayout or this cast fails with ClassCastException.
      return new SurveyQuestionSliderLabelsBinding((LinearLayout) rootView,
          textViewSliderLeftLabel, textViewSliderRightLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
