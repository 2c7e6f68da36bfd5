/*
 * Resolves a LinearLayout, a ProgressBar, a RecyclerView and a TextView from the
 * ongoing_programs_activity layout into final fields on one binding object. inflate builds the
 * tree and hands it to bind. bind checks the four IDs in order and then either constructs the
 * binding or throws for the first ID that is missing. No field here aliases the root; the root is
 * reached only through getRoot.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;

public final class OngoingProgramsActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout layoutNoOngoingPrograms;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView textViewStartProgram;

  private OngoingProgramsActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout layoutNoOngoingPrograms, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerView, @NonNull TextView textViewStartProgram) {
    this.rootView = rootView;
    this.layoutNoOngoingPrograms = layoutNoOngoingPrograms;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.textViewStartProgram = textViewStartProgram;
  }

  /**
   * The return type is narrowed to RelativeLayout, which Java's covariant returns allow under the
   * interface method. Callers get the concrete layout without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OngoingProgramsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OngoingProgramsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout resource is fixed, so every tree built here comes from the same layout. bind,
    // called directly, accepts a tree from anywhere, provided it has these four IDs below a
    // RelativeLayout root.
    View root = inflater.inflate(R.layout.ongoing_programs_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OngoingProgramsActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.layout_no_ongoing_programs;
      LinearLayout layoutNoOngoingPrograms = ViewBindings.findChildViewById(rootView, id);
      if (layoutNoOngoingPrograms == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.text_view_start_program;
      TextView textViewStartProgram = ViewBindings.findChildViewById(rootView, id);
      if (textViewStartProgram == null) {
        break missingId;
      }

      // The root cast comes only after all four lookups succeed. A root of another class therefore
      // fails with a ClassCastException, not with the missing-view message.
      return new OngoingProgramsActivityBinding((RelativeLayout) rootView,
          layoutNoOngoingPrograms, progressBar, recyclerView, textViewStartProgram);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
