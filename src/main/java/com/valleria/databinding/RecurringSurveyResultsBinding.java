/*
 * Gives typed access to the recurring_survey_results layout, a ScrollView holding labels, a
 * past-results container and two included sub-layouts. bind looks up five required children in
 * order. For the latest_result_item and recurring_survey_header includes, it finds the included
 * root view and binds it with that sub-layout's own bind. A complete object therefore implies that
 * the header's gauge children were found too.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;

public final class RecurringSurveyResultsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView lastResultsLabel;

  /**
   * Nested binding for the latest_result_item include; its views are reached through this object
   * rather than through fields here.
   */
  @NonNull
  public final RecurringSurveyPastResultItemBinding latestResultItem;

  /**
   * Only the reference is kept: bind requires the container to exist but does not look at its
   * children.
   */
  @NonNull
  public final LinearLayout layoutPastResultsContainer;

  @NonNull
  public final TextView previousResultsLabel;

  /**
   * Nested binding that itself holds the score gauge binding, giving a three-level chain from this
   * root down to the gauge views.
   */
  @NonNull
  public final RecurringSurveyResultHeaderBinding recurringSurveyHeader;

  private RecurringSurveyResultsBinding(@NonNull ScrollView rootView,
      @NonNull TextView lastResultsLabel,
      @NonNull RecurringSurveyPastResultItemBinding latestResultItem,
      @NonNull LinearLayout layoutPastResultsContainer, @NonNull TextView previousResultsLabel,
      @NonNull RecurringSurveyResultHeaderBinding recurringSurveyHeader) {
    this.rootView = rootView;
    this.lastResultsLabel = lastResultsLabel;
    this.latestResultItem = latestResultItem;
    this.layoutPastResultsContainer = layoutPastResultsContainer;
    this.previousResultsLabel = previousResultsLabel;
    this.recurringSurveyHeader = recurringSurveyHeader;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static RecurringSurveyResultsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecurringSurveyResultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while attachToRoot stays false. A true attachToParent then
    // calls addView on parent, which must therefore be non-null.
    View root = inflater.inflate(R.layout.recurring_survey_results, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecurringSurveyResultsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.last_results_label;
      TextView lastResultsLabel = ViewBindings.findChildViewById(rootView, id);
      if (lastResultsLabel == null) {
        break missingId;
      }

      id = R.id.latest_result_item;
      View latestResultItem = ViewBindings.findChildViewById(rootView, id);
      if (latestResultItem == null) {
        break missingId;
      }
      RecurringSurveyPastResultItemBinding binding_latestResultItem = RecurringSurveyPastResultItemBinding.bind(latestResultItem);

      id = R.id.layout_past_results_container;
      LinearLayout layoutPastResultsContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutPastResultsContainer == null) {
        break missingId;
      }

      id = R.id.previous_results_label;
      TextView previousResultsLabel = ViewBindings.findChildViewById(rootView, id);
      if (previousResultsLabel == null) {
        break missingId;
      }

      id = R.id.recurring_survey_header;
      View recurringSurveyHeader = ViewBindings.findChildViewById(rootView, id);
      if (recurringSurveyHeader == null) {
        break missingId;
      }
      // Example: if the header's gauge lacks progress_bar, the gauge's bind throws naming
      // progress_bar. That exception leaves this method unhandled, so the message after the label
      // block is never built.
      RecurringSurveyResultHeaderBinding binding_recurringSurveyHeader = RecurringSurveyResultHeaderBinding.bind(recurringSurveyHeader);

      return new RecurringSurveyResultsBinding((ScrollView) rootView, lastResultsLabel,
          binding_latestResultItem, layoutPastResultsContainer, previousResultsLabel,
          binding_recurringSurveyHeader);
    }
    // Reached only for the five ids checked directly here; failures inside nested bind calls have
    // already thrown with their own message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
