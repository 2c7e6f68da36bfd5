/*
 * Maps the survey_result layout into typed fields under a LinearLayout root: an action Button, a
 * RelativeLayout of static actions, a FrameLayout container and a SwipeRefreshLayout. Every holder
 * is made by bind, called either directly or after one of the inflate overloads creates the view
 * tree. bind checks the four children one after another and throws on the first that is absent, so
 * a returned holder never has a null field.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;

public final class SurveyResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonSurveyAction;

  @NonNull
  public final RelativeLayout layoutStaticActions;

  @NonNull
  public final FrameLayout layoutSurveyFragment;

  @NonNull
  public final SwipeRefreshLayout swipeLayout;

  /**
   * Stores the resolved root and children without further checks, because bind has already done
   * the validation.
   */
  private SurveyResultBinding(@NonNull LinearLayout rootView, @NonNull Button buttonSurveyAction,
      @NonNull RelativeLayout layoutStaticActions, @NonNull FrameLayout layoutSurveyFragment,
      @NonNull SwipeRefreshLayout swipeLayout) {
    this.rootView = rootView;
    this.buttonSurveyAction = buttonSurveyAction;
    this.layoutStaticActions = layoutStaticActions;
    this.layoutSurveyFragment = layoutSurveyFragment;
    this.swipeLayout = swipeLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SurveyResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SurveyResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root itself and not parent; the
    // parent, if any, is used only for layout params until addView below.
    View root = inflater.inflate(R.layout.survey_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SurveyResultBinding bind(@NonNull View rootView) {
    // id is reassigned before each findChildViewById call, and a break out of the labeled block
    // leaves it at the ID that failed.
    int id;
    missingId: {
      id = R.id.button_survey_action;
      Button buttonSurveyAction = ViewBindings.findChildViewById(rootView, id);
      if (buttonSurveyAction == null) {
        break missingId;
      }

      id = R.id.layout_static_actions;
      RelativeLayout layoutStaticActions = ViewBindings.findChildViewById(rootView, id);
      if (layoutStaticActions == null) {
        break missingId;
      }

      id = R.id.layout_survey_fragment;
      FrameLayout layoutSurveyFragment = ViewBindings.findChildViewById(rootView, id);
      if (layoutSurveyFragment == null) {
        break missingId;
      }

      id = R.id.swipe_layout;
      // findChildViewById searches below rootView, not rootView itself, so the swipe layout must
      // be a descendant of the root.
      SwipeRefreshLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      return new SurveyResultBinding((LinearLayout) rootView, buttonSurveyAction,
          layoutStaticActions, layoutSurveyFragment, swipeLayout);
    }
    // Example: if layout_survey_fragment is absent, the button and static-actions lookups succeed,
    // the third one fails, and the message names layout_survey_fragment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
