/*
 * Binds the start_counting_steps_dialog layout: a LinearLayout root holding one EditText. inflate
 * inflates the layout detached, optionally adds it to a parent, then calls bind. bind finds the
 * EditText by id and throws with its resource name if it is absent.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;

public final class StartCountingStepsDialogBinding implements ViewBinding {
  /**
   * Top of the view tree, returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editTextDailyStepsTarget;

  private StartCountingStepsDialogBinding(@NonNull LinearLayout rootView,
      @NonNull EditText editTextDailyStepsTarget) {
    this.rootView = rootView;
    this.editTextDailyStepsTarget = editTextDailyStepsTarget;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StartCountingStepsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches by itself; when attachToParent is true, parent must be non-null for
   * addView.
   */
  @NonNull
  public static StartCountingStepsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.start_counting_steps_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StartCountingStepsDialogBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, any break leaves id at R.id.edit_text_daily_steps_target, so the
    // message can only name that view.
    missingId: {
      id = R.id.edit_text_daily_steps_target;
      EditText editTextDailyStepsTarget = ViewBindings.findChildViewById(rootView, id);
      if (editTextDailyStepsTarget == null) {
        break missingId;
      }

      // The root is cast here after the lookup, so a root that is not a LinearLayout fails with
      // ClassCastException, not the missing-view error.
      return new StartCountingStepsDialogBinding((LinearLayout) rootView, editTextDailyStepsTarget);
    }
    // Reached only through the break above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
