/*
 * Gives typed access to the survey_program layout: an image view, a Spinner and two text views
 * under a LinearLayout root. The inflate overloads create the layout and pass its root to bind.
 * bind finds the four views by id in field order and returns the binding, or throws for the first
 * id it cannot resolve. Each field is final and set once in the private constructor, so the
 * binding always refers to the view tree it was first given.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;

public final class SurveyProgramBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageViewProgram;

  @NonNull
  public final Spinner spinnerStartDate;

  @NonNull
  public final TextView textViewProgramDescription;

  @NonNull
  public final TextView textViewProgramTitle;

  private SurveyProgramBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageViewProgram, @NonNull Spinner spinnerStartDate,
      @NonNull TextView textViewProgramDescription, @NonNull TextView textViewProgramTitle) {
    this.rootView = rootView;
    this.imageViewProgram = imageViewProgram;
    this.spinnerStartDate = spinnerStartDate;
    this.textViewProgramDescription = textViewProgramDescription;
    this.textViewProgramTitle = textViewProgramTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SurveyProgramBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SurveyProgramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent lets the inflater build layout params, while attachToRoot false keeps the
    // return value as the inflated root for bind.
    View root = inflater.inflate(R.layout.survey_program, parent, false);
    // A true attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SurveyProgramBinding bind(@NonNull View rootView) {
    // Each step records the id being looked up so a missing view can be named.
    int id;
    // Breaking out of this block jumps past the return to the throw below. With spinner_start_date
    // absent, for example, id still holds spinner_start_date, so that is the name reported, and
    // the two text views are never searched.
    missingId: {
      id = R.id.image_view_program;
      ImageView imageViewProgram = ViewBindings.findChildViewById(rootView, id);
      if (imageViewProgram == null) {
        break missingId;
      }

      id = R.id.spinner_start_date;
      Spinner spinnerStartDate = ViewBindings.findChildViewById(rootView, id);
      if (spinnerStartDate == null) {
        break missingId;
      }

      id = R.id.text_view_program_description;
      TextView textViewProgramDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewProgramDescription == null) {
        break missingId;
      }

      id = R.id.text_view_program_title;
      TextView textViewProgramTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewProgramTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new SurveyProgramBinding((LinearLayout) rootView, imageViewProgram, spinnerStartDate,
          textViewProgramDescription, textViewProgramTitle);
    }
    // getResourceName yields the package:type/entry name of the missing id, such as one ending in
    // ":id/text_view_program_title".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
