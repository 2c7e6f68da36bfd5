/*
 * Gives typed access to the four required views of the recurring_survey_score_gauge layout. It can
 * be inflated on its own. RecurringSurveyResultHeaderBinding.bind also calls bind on the header's
 * score_gauge view, so these checks also run during header binding once the header's earlier
 * lookups succeed.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;

public final class RecurringSurveyScoreGaugeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View; only its presence under the root is required.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView maxScore;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView score;

  private RecurringSurveyScoreGaugeBinding(@NonNull ConstraintLayout rootView,
      @NonNull View divider, @NonNull TextView maxScore, @NonNull ProgressBar progressBar,
      @NonNull TextView score) {
    this.rootView = rootView;
    this.divider = divider;
    this.maxScore = maxScore;
    this.progressBar = progressBar;
    this.score = score;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecurringSurveyScoreGaugeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecurringSurveyScoreGaugeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. When attachToParent is true the view is added to parent
    // below, so parent must not be null in that case.
    View root = inflater.inflate(R.layout.recurring_survey_score_gauge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecurringSurveyScoreGaugeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run divider, max_score, progress_bar, score; the first null breaks out with id still
    // set to that view's id.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.max_score;
      TextView maxScore = ViewBindings.findChildViewById(rootView, id);
      if (maxScore == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.score;
      TextView score = ViewBindings.findChildViewById(rootView, id);
      if (score == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout and throws ClassCastException
      // otherwise.
      return new RecurringSurveyScoreGaugeBinding((ConstraintLayout) rootView, divider, maxScore,
          progressBar, score);
    }
    // Example: when only score is absent, the three earlier lookups succeed and the message names
    // score's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
