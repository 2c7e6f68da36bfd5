/*
 * Binds the wellbeing_score_section_title layout, whose whole tree is a single TextView, so the
 * root and sectionTitle are the same view.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valleria.R;

public final class WellbeingScoreSectionTitleBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Same TextView as rootView.
   */
  @NonNull
  public final TextView sectionTitle;

  private WellbeingScoreSectionTitleBinding(@NonNull TextView rootView,
      @NonNull TextView sectionTitle) {
    this.rootView = rootView;
    this.sectionTitle = sectionTitle;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static WellbeingScoreSectionTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WellbeingScoreSectionTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but attach false gives the view parent-derived layout params and still
    // returns the TextView itself.
    View root = inflater.inflate(R.layout.wellbeing_score_section_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WellbeingScoreSectionTitleBinding bind(@NonNull View rootView) {
    // There are no children to look up, so this null check is the only validation bind performs
    // before casting.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView throws ClassCastException here.
    TextView sectionTitle = (TextView) rootView;

    return new WellbeingScoreSectionTitleBinding((TextView) rootView, sectionTitle);
  }
}
