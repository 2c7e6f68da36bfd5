/*
 * Gives typed access to the views of the recurring_survey_result_header layout. Both inflate
 * overloads build the view tree and pass it to bind. bind looks up six required children in a
 * fixed order, wraps the score_gauge child in a nested RecurringSurveyScoreGaugeBinding, and
 * throws on the first child that is missing. All fields are final and set once.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;
import com.valleria.utilities.CircularTextView;

public final class RecurringSurveyResultHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircularTextView deltaText;

  @NonNull
  public final TextView lastResultLabel;

  /**
   * A nested binding rather than a view: the gauge's own children are reached through it, and its
   * root view is scoreGauge.getRoot().
   */
  @NonNull
  public final RecurringSurveyScoreGaugeBinding scoreGauge;

  @NonNull
  public final ImageView shadow;

  @NonNull
  public final TextView summary;

  @NonNull
  public final TextView title;

  private RecurringSurveyResultHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircularTextView deltaText, @NonNull TextView lastResultLabel,
      @NonNull RecurringSurveyScoreGaugeBinding scoreGauge, @NonNull ImageView shadow,
      @NonNull TextView summary, @NonNull TextView title) {
    this.rootView = rootView;
    this.deltaText = deltaText;
    this.lastResultLabel = lastResultLabel;
    this.scoreGauge = scoreGauge;
    this.shadow = shadow;
    this.summary = summary;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecurringSurveyResultHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecurringSurveyResultHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for the
    // parent's type without attaching. Attaching happens below only when asked, and a true
    // attachToParent then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.recurring_survey_result_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecurringSurveyResultHeaderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id before searching. A break out of this block therefore leaves id
    // naming the view that was not found, and the code after the block reports it.
    missingId: {
      id = R.id.delta_text;
      CircularTextView deltaText = ViewBindings.findChildViewById(rootView, id);
      if (deltaText == null) {
        break missingId;
      }

      id = R.id.last_result_label;
      TextView lastResultLabel = ViewBindings.findChildViewById(rootView, id);
      if (lastResultLabel == null) {
        break missingId;
      }

      id = R.id.score_gauge;
      View scoreGauge = ViewBindings.findChildViewById(rootView, id);
      if (scoreGauge == null) {
        break missingId;
      }
      // If the gauge layout lacks one of its own required children, its bind throws with that
      // inner id, and the exception passes straight through this method.
      RecurringSurveyScoreGaugeBinding binding_scoreGauge = RecurringSurveyScoreGaugeBinding.bind(scoreGauge);

      id = R.id.shadow;
      ImageView shadow = ViewBindings.findChildViewById(rootView, id);
      if (shadow == null) {
        break missingId;
      }

      id = R.id.summary;
      TextView summary = ViewBindings.findChildViewById(rootView, id);
      if (summary == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all six views were found. The cast throws ClassCastException if the
      // layout's root is not a ConstraintLayout.
      return new RecurringSurveyResultHeaderBinding((ConstraintLayout) rootView, deltaText,
          lastResultLabel, binding_scoreGauge, shadow, summary, title);
    }
    // Example: with both summary and title absent, the search stops at summary, so the message
    // names summary's resource and title is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
