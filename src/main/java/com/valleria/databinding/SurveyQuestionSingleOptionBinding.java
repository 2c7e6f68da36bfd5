/*
 * Wraps the survey_question_single_option layout, a LinearLayout holding an option label, a
 * checkmark image and three separator views, and exposes those views as final fields. Callers
 * either inflate the layout through one of the two inflate methods, both of which end in bind, or
 * pass an existing view to bind directly. bind looks up each required child, and the object is
 * built only once all five are found; otherwise it throws and names the first missing ID.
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

public final class SurveyQuestionSingleOptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View bottomSeparator;

  @NonNull
  public final ImageView checkmark;

  @NonNull
  public final View middleSeparator;

  @NonNull
  public final TextView textViewQuestionOption;

  @NonNull
  public final View topSeparator;

  /**
   * Only bind calls this, after every child lookup has succeeded, so all fields are non-null for
   * the life of the object.
   */
  private SurveyQuestionSingleOptionBinding(@NonNull LinearLayout rootView,
      @NonNull View bottomSeparator, @NonNull ImageView checkmark, @NonNull View middleSeparator,
      @NonNull TextView textViewQuestionOption, @NonNull View topSeparator) {
    this.rootView = rootView;
    this.bottomSeparator = bottomSeparator;
    this.checkmark = checkmark;
    this.middleSeparator = middleSeparator;
    this.textViewQuestionOption = textViewQuestionOption;
    this.topSeparator = topSeparator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SurveyQuestionSingleOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SurveyQuestionSingleOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView below keeps attaching separate from inflating, while
    // the parent still supplies layout params for the root; with attachToParent true, parent must
    // be non-null or addView throws.
    View root = inflater.inflate(R.layout.survey_question_single_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SurveyQuestionSingleOptionBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break it names the view that was not
    // found.
    int id;
    missingId: {
      id = R.id.bottom_separator;
      View bottomSeparator = ViewBindings.findChildViewById(rootView, id);
      if (bottomSeparator == null) {
        break missingId;
      }

      id = R.id.checkmark;
      ImageView checkmark = ViewBindings.findChildViewById(rootView, id);
      if (checkmark == null) {
        break missingId;
      }

      id = R.id.middle_separator;
      View middleSeparator = ViewBindings.findChildViewById(rootView, id);
      if (middleSeparator == null) {
        break missingId;
      }

      id = R.id.text_view_question_option;
      TextView textViewQuestionOption = ViewBindings.findChildViewById(rootView, id);
      if (textViewQuestionOption == null) {
        break missingId;
      }

      id = R.id.top_separator;
      View topSeparator = ViewBindings.findChildViewById(rootView, id);
      if (topSeparator == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout, even after all
      // lookups succeed.
      return new SurveyQuestionSingleOptionBinding((LinearLayout) rootView, bottomSeparator,
          checkmark, middleSeparator, textViewQuestionOption, topSeparator);
    }
    // For example, if the checkmark lookup fails, id is R.id.checkmark and the message ends with
    // that ID's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
