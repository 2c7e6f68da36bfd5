/*
 * Wraps the recurring_survey_question_item layout, a LinearLayout with a title, a question text
 * and an options container. The inflate overloads create the tree and pass it to bind. bind finds
 * the three children in order and returns a binding, or throws a NullPointerException naming the
 * first missing ID.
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

public final class RecurringSurveyQuestionItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as LinearLayout, so the layout must declare options_view as a LinearLayout or the
   * assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final LinearLayout optionsView;

  @NonNull
  public final TextView question;

  @NonNull
  public final TextView title;

  private RecurringSurveyQuestionItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout optionsView, @NonNull TextView question, @NonNull TextView title) {
    this.rootView = rootView;
    this.optionsView = optionsView;
    this.question = question;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecurringSurveyQuestionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecurringSurveyQuestionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the parent only shapes LayoutParams; a null parent with
    // attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.recurring_survey_question_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecurringSurveyQuestionItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run options_view, question, title; a break leaves id at the one that failed, which
    // is what the message reports.
    missingId: {
      id = R.id.options_view;
      LinearLayout optionsView = ViewBindings.findChildViewById(rootView, id);
      if (optionsView == null) {
        break missingId;
      }

      id = R.id.question;
      TextView question = ViewBindings.findChildViewById(rootView, id);
      if (question == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Built only after all three views were found; the root must be a LinearLayout for the cast.
      return new RecurringSurveyQuestionItemBinding((LinearLayout) rootView, optionsView, question,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
