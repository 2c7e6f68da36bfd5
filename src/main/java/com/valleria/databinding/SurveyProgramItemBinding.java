/*
 * Binds the survey_program_item layout to typed view references. inflate loads the layout and
 * passes its root to bind. bind looks up an image view, four text views and an arrow view under
 * the LinearLayout root and hands them to the private constructor. Instances come only from
 * inflate or bind, so each public field is set once and never reassigned. When attachToParent is
 * true, the view is added to the parent after inflation. bind stops with the resource name of the
 * first child it cannot find.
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

public final class SurveyProgramItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageViewProgram;

  @NonNull
  public final TextView textViewProgramDescription;

  @NonNull
  public final TextView textViewProgramProgress;

  @NonNull
  public final TextView textViewProgramStatus;

  @NonNull
  public final TextView textViewProgramTitle;

  @NonNull
  public final View viewRightArrow;

  /**
   * Takes views that bind has already found; it does no lookups of its own, so only bind can
   * create an instance.
   */
  private SurveyProgramItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageViewProgram, @NonNull TextView textViewProgramDescription,
      @NonNull TextView textViewProgramProgress, @NonNull TextView textViewProgramStatus,
      @NonNull TextView textViewProgramTitle, @NonNull View viewRightArrow) {
    this.rootView = rootView;
    this.imageViewProgram = imageViewProgram;
    this.textViewProgramDescription = textViewProgramDescription;
    this.textViewProgramProgress = textViewProgramProgress;
    this.textViewProgramStatus = textViewProgramStatus;
    this.textViewProgramTitle = textViewProgramTitle;
    this.viewRightArrow = viewRightArrow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SurveyProgramItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SurveyProgramItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the view by hand below, so the returned root is always the
    // layout's own root view, never the parent. When attachToParent is true, parent must not be
    // null, or addView throws.
    View root = inflater.inflate(R.layout.survey_program_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SurveyProgramItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Each lookup stores its id in id before searching, so a break leaves id holding exactly the
    // view that was missing. For example, if only the title text view is absent, the first four
    // lookups pass and id is R.id.text_view_program_title when the block is left.
    missingId: {
      id = R.id.image_view_program;
      ImageView imageViewProgram = ViewBindings.findChildViewById(rootView, id);
      if (imageViewProgram == null) {
        break missingId;
      }

      id = R.id.text_view_program_description;
      TextView textViewProgramDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewProgramDescription == null) {
        break missingId;
      }

      id = R.id.text_view_program_progress;
      TextView textViewProgramProgress = ViewBindings.findChildViewById(rootView, id);
      if (textViewProgramProgress == null) {
        break missingId;
      }

      id = R.id.text_view_program_status;
      TextView textViewProgramStatus = ViewBindings.findChildViewById(rootView, id);
      if (textViewProgramStatus == null) {
        break missingId;
      }

      id = R.id.text_view_program_title;
      TextView textViewProgramTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewProgramTitle == null) {
        break missingId;
      }

      id = R.id.view_right_arrow;
      View viewRightArrow = ViewBindings.findChildViewById(rootView, id);
      if (viewRightArrow == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new SurveyProgramItemBinding((LinearLayout) rootView, imageViewProgram,
          textViewProgramDescription, textViewProgramProgress, textViewProgramStatus,
          textViewProgramTitle, viewRightArrow);
    }
    // Reached only after a break; getResourceName gives the package-qualified name, in the form
    // package:id/entry, so the message names the missing view rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
