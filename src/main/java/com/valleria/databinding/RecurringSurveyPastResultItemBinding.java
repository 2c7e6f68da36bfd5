/*
 * Wraps the recurring_survey_past_result_item layout, a ConstraintLayout root with an arrow and an
 * icon image and text views for date and score. inflate builds the tree and calls bind. bind
 * resolves the four children in order and throws a NullPointerException naming the first missing
 * one.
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

public final class RecurringSurveyPastResultItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final TextView date;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView score;

  /**
   * Private, so an instance comes only from bind, with all four views present.
   */
  private RecurringSurveyPastResultItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView arrow, @NonNull TextView date, @NonNull ImageView icon,
      @NonNull TextView score) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.date = date;
    this.icon = icon;
    this.score = score;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecurringSurveyPastResultItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecurringSurveyPastResultItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when supplied, only supplies LayoutParams; attachToParent true then adds the
    // view explicitly and needs a non-null parent.
    View root = inflater.inflate(R.layout.recurring_survey_past_result_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecurringSurveyPastResultItemBinding bind(@NonNull View rootView) {
    int id;
    // A missing view breaks out of this block with id still set to it, and the code after the
    // block turns that ID into its resource name for the error.
    missingId: {
      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.score;
      TextView score = ViewBindings.findChildViewById(rootView, id);
      if (score == null) {
        break missingId;
      }

      // The ConstraintLayout cast requires the inflated root to be a ConstraintLayout, otherwise
      // it throws ClassCastException.
      return new RecurringSurveyPastResultItemBinding((ConstraintLayout) rootView, arrow, date,
          icon, score);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
