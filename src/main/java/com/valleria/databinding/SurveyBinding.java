/*
 * Gives typed access to the survey layout: an action button, a RelativeLayout, a FrameLayout and a
 * SwipeRefreshLayout, all under a LinearLayout root. Callers go through either inflate overload,
 * which creates the layout and passes its root to bind. bind resolves the four views by id in a
 * fixed order and returns the binding, or throws for the first id it cannot find. Every field is
 * final and set once in the private constructor, so a binding stays tied to the one view tree it
 * was built from.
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

public final class SurveyBinding implements ViewBinding {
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

  private SurveyBinding(@NonNull LinearLayout rootView, @NonNull Button buttonSurveyAction,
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
  public static SurveyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SurveyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating against parent without attaching gives the root proper layout params while the
    // method still returns the root itself.
    View root = inflater.inflate(R.layout.survey, parent, false);
    if (attachToParent) {
      // With attachToParent true, a null parent fails here with NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SurveyBinding bind(@NonNull View rootView) {
    // Each step records the id being looked up so a missing view can be named.
    int id;
    // Each null result breaks to the throw after this block, so the constructor below runs only
    // when all four views were found. The order of lookups decides which id is reported when
    // several are missing.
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
      SwipeRefreshLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other type makes this cast throw ClassCastException.
      return new SurveyBinding((LinearLayout) rootView, buttonSurveyAction, layoutStaticActions,
          layoutSurveyFragment, swipeLayout);
    }
    // The message carries the resolved resource name. A missing swipe_layout, for instance, is
    // reported as the package's ":id/swipe_layout" entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
