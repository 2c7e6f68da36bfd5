/*
 * Wraps the teams layout, whose root LinearLayout is itself the only exposed view. inflate
 * inflates the layout and delegates to bind. bind needs no ID lookups, so it only rejects a null
 * root.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valleria.R;

public final class TeamsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same LinearLayout as rootView.
   */
  @NonNull
  public final LinearLayout layoutTeamFragmentContainer;

  private TeamsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutTeamFragmentContainer) {
    this.rootView = rootView;
    this.layoutTeamFragmentContainer = layoutTeamFragmentContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TeamsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TeamsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Returns the layout's root rather than parent because attachToRoot is false; attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.teams, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TeamsBinding bind(@NonNull View rootView) {
    // A null argument fails here with the message rootView, before the casts below run.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // There is no lookup: the container is the root itself, and the cast fails if the root is not
    // a LinearLayout.
    LinearLayout layoutTeamFragmentContainer = (LinearLayout) rootView;

    return new TeamsBinding((LinearLayout) rootView, layoutTeamFragmentContainer);
  }
}
