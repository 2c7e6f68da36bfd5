/*
 * Wraps the recurring_survey_feedback layout, whose root is a ScrollView, and gives typed access
 * to a divider, two LinearLayout containers, an androidplot XYPlot, a spacer view and a nested
 * header. The inflate overloads create the tree and hand it to bind, which resolves each ID in
 * turn and stops at the first absent one with a NullPointerException naming it. The header is not
 * stored as a raw view. Its view is passed to RecurringSurveyResultHeaderBinding.bind and that
 * result is kept, so callers reach the header's own children through recurringSurveyHeader.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.androidplot.xy.XYPlot;
import com.valleria.R;

public final class RecurringSurveyFeedbackBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout layoutComparisonContainer;

  @NonNull
  public final LinearLayout layoutFeedbackContainer;

  /**
   * Holds a binding object rather than a View; use its getRoot for the header view itself.
   */
  @NonNull
  public final RecurringSurveyResultHeaderBinding recurringSurveyHeader;

  @NonNull
  public final View viewOptionalTopMargin;

  @NonNull
  public final XYPlot xyplotTest;

  private RecurringSurveyFeedbackBinding(@NonNull ScrollView rootView, @NonNull View divider,
      @NonNull LinearLayout layoutComparisonContainer,
      @NonNull LinearLayout layoutFeedbackContainer,
      @NonNull RecurringSurveyResultHeaderBinding recurringSurveyHeader,
      @NonNull View viewOptionalTopMargin, @NonNull XYPlot xyplotTest) {
    this.rootView = rootView;
    this.divider = divider;
    this.layoutComparisonContainer = layoutComparisonContainer;
    this.layoutFeedbackContainer = layoutFeedbackContainer;
    this.recurringSurveyHeader = recurringSurveyHeader;
    this.viewOptionalTopMargin = viewOptionalTopMargin;
    this.xyplotTest = xyplotTest;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static RecurringSurveyFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecurringSurveyFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflater only takes LayoutParams from the parent, and
    // addView attaches the view when asked; a null parent with attachToParent true throws at
    // addView.
    View root = inflater.inflate(R.layout.recurring_survey_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecurringSurveyFeedbackBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup jumps past this block with id still set to the ID being searched for, which
    // is how the code after the block knows which view to name.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.layout_comparison_container;
      LinearLayout layoutComparisonContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutComparisonContainer == null) {
        break missingId;
      }

      id = R.id.layout_feedback_container;
      LinearLayout layoutFeedbackContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutFeedbackContainer == null) {
        break missingId;
      }

      id = R.id.recurring_survey_header;
      // Fetched as a plain View because only the nested binding needs the header's concrete type
      // and children.
      View recurringSurveyHeader = ViewBindings.findChildViewById(rootView, id);
      if (recurringSurveyHeader == null) {
        break missingId;
      }
      // Runs as soon as the header is found, before the last two lookups; if one of those then
      // fails, this nested result is discarded along with the rest and nothing is returned.
      RecurringSurveyResultHeaderBinding binding_recurringSurveyHeader = RecurringSurveyResultHeaderBinding.bind(recurringSurveyHeader);

      id = R.id.view_optional_top_margin;
      View viewOptionalTopMargin = ViewBindings.findChildViewById(rootView, id);
      if (viewOptionalTopMargin == null) {
        break missingId;
      }

      id = R.id.xyplot_test;
      XYPlot xyplotTest = ViewBindings.findChildViewById(rootView, id);
      if (xyplotTest == null) {
        break missingId;
      }

      // Builds the binding only after all six lookups succeeded; the ScrollView cast requires the
      // inflated root to be a ScrollView.
      return new RecurringSurveyFeedbackBinding((ScrollView) rootView, divider,
          layoutComparisonContainer, layoutFeedbackContainer, binding_recurringSurveyHeader,
          viewOptionalTopMargin, xyplotTest);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
