/*
 * Holds the views of the survey_recommended_programs layout, a LinearLayout root containing a
 * RecyclerView and two TextViews. inflate builds the view tree and delegates to bind. bind
 * resolves the three children in a fixed order and constructs the holder only when every one is
 * present. A failed lookup leaves the labeled block and throws a NullPointerException whose
 * message carries the resource name of that ID.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;

public final class SurveyRecommendedProgramsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerViewRecommendedPrograms;

  @NonNull
  public final TextView textViewCompletePrograms;

  @NonNull
  public final TextView textViewDiscoverMore;

  /**
   * Reached only from bind, with all three children already resolved.
   */
  private SurveyRecommendedProgramsBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerViewRecommendedPrograms,
      @NonNull TextView textViewCompletePrograms, @NonNull TextView textViewDiscoverMore) {
    this.rootView = rootView;
    this.recyclerViewRecommendedPrograms = recyclerViewRecommendedPrograms;
    this.textViewCompletePrograms = textViewCompletePrograms;
    this.textViewDiscoverMore = textViewDiscoverMore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SurveyRecommendedProgramsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SurveyRecommendedProgramsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout's own root rather than parent, which
    // bind needs so it can cast that root to LinearLayout.
    View root = inflater.inflate(R.layout.survey_recommended_programs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SurveyRecommendedProgramsBinding bind(@NonNull View rootView) {
    // Tracks which ID is being looked up; the order is the RecyclerView, then the
    // complete-programs text, then the discover-more text, and the first one missing stops the
    // search.
    int id;
    missingId: {
      id = R.id.recycler_view_recommended_programs;
      RecyclerView recyclerViewRecommendedPrograms = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewRecommendedPrograms == null) {
        break missingId;
      }

      id = R.id.text_view_complete_programs;
      TextView textViewCompletePrograms = ViewBindings.findChildViewById(rootView, id);
      if (textViewCompletePrograms == null) {
        break missingId;
      }

      id = R.id.text_view_discover_more;
      TextView textViewDiscoverMore = ViewBindings.findChildViewById(rootView, id);
      if (textViewDiscoverMore == null) {
        break missingId;
      }

      return new SurveyRecommendedProgramsBinding((LinearLayout) rootView,
          recyclerViewRecommendedPrograms, textViewCompletePrograms, textViewDiscoverMore);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the message, and
    // it throws Resources.NotFoundException itself if the ID is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
