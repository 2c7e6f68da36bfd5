/*
 * Gives typed access to the five required views of the recurring_survey_result_tips layout, whose
 * root must be a ConstraintLayout. The inflate overloads create the tree and delegate to bind.
 * bind finds each child by id in declaration order and throws a NullPointerException naming the
 * first missing one.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;

public final class RecurringSurveyResultTipsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView description;

  /**
   * Typed as plain View, so any widget with the info_bg id satisfies the lookup; only its presence
   * is checked.
   */
  @NonNull
  public final View infoBg;

  @NonNull
  public final ImageView infoIcon;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final TextView title;

  private RecurringSurveyResultTipsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView description, @NonNull View infoBg, @NonNull ImageView infoIcon,
      @NonNull TextView infoText, @NonNull TextView title) {
    this.rootView = rootView;
    this.description = description;
    this.infoBg = infoBg;
    this.infoIcon = infoIcon;
    this.infoText = infoText;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecurringSurveyResultTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecurringSurveyResultTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recurring_survey_result_tips, parent, false);
    // A true attachToParent needs a non-null parent. Inflation itself never attaches, so the view
    // is added here exactly once.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecurringSurveyResultTipsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before every search, which is how the code after this block knows which view
    // was missing when a check breaks out.
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.info_bg;
      View infoBg = ViewBindings.findChildViewById(rootView, id);
      if (infoBg == null) {
        break missingId;
      }

      id = R.id.info_icon;
      ImageView infoIcon = ViewBindings.findChildViewById(rootView, id);
      if (infoIcon == null) {
        break missingId;
      }

      id = R.id.info_text;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new RecurringSurveyResultTipsBinding((ConstraintLayout) rootView, description, infoBg,
          infoIcon, infoText, title);
    }
    // Example: if info_icon is absent, description and info_bg are found first, the break leaves
    // id at info_icon, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
