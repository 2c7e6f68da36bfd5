/*
 * Wraps the recurring_survey_questions_header layout, a LinearLayout whose only bound child is a
 * description TextView. inflate builds the tree and calls bind. With just one lookup, bind checks
 * it directly without a labeled block and throws a NullPointerException naming the ID if the view
 * is absent.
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

public final class RecurringSurveyQuestionsHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView recurringSurveyDescription;

  private RecurringSurveyQuestionsHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView recurringSurveyDescription) {
    this.rootView = rootView;
    this.recurringSurveyDescription = recurringSurveyDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecurringSurveyQuestionsHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecurringSurveyQuestionsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recurring_survey_questions_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecurringSurveyQuestionsHeaderBinding bind(@NonNull View rootView) {
    // The lookup covers only views below rootView, so the description must sit inside this
    // header's tree.
    int id = R.id.recurring_survey_description;
    TextView recurringSurveyDescription = ViewBindings.findChildViewById(rootView, id);
    if (recurringSurveyDescription == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The LinearLayout cast requires the inflated root to be a LinearLayout, otherwise it throws
    // ClassCastException.
    return new RecurringSurveyQuestionsHeaderBinding((LinearLayout) rootView,
        recurringSurveyDescription);
  }
}
