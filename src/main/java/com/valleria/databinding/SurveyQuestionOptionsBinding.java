/*
 * Binds the survey_question_options layout, whose root is a RecyclerView. bind casts that root and
 * exposes it both through getRoot and as the named field, with no child lookups.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.valleria.R;

public final class SurveyQuestionOptionsBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView recyclerViewQuestionOptions;

  private SurveyQuestionOptionsBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView recyclerViewQuestionOptions) {
    this.rootView = rootView;
    this.recyclerViewQuestionOptions = recyclerViewQuestionOptions;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static SurveyQuestionOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SurveyQuestionOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled after inflation, so a null parent works only when attachToParent
    // is false.
    View root = inflater.inflate(R.layout.survey_question_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SurveyQuestionOptionsBinding bind(@NonNull View rootView) {
    // Casting null would succeed silently, so this check is what keeps a binding from holding a
    // null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // This is the same object as the root; a root of a different class throws ClassCastException.
    RecyclerView recyclerViewQuestionOptions = (RecyclerView) rootView;

    return new SurveyQuestionOptionsBinding((RecyclerView) rootView,
        recyclerViewQuestionOptions);
  }
}
