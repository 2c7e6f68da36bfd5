/*
 * Wraps the recurring_survey_notifier_dialog layout, a LinearLayout root with three text views, a
 * start button and a toolbar. The inflate overloads produce the view tree and delegate to bind.
 * bind resolves the five children in order and returns a binding only when all are present,
 * otherwise it throws a NullPointerException naming the first missing ID. Callers work with the
 * public fields and use getRoot for the container.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;

public final class RecurringSurveyNotifierDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView recurringSurveyDescription;

  @NonNull
  public final TextView recurringSurveyNote;

  @NonNull
  public final TextView recurringSurveyTitle;

  @NonNull
  public final Button startRecurringSurveyButton;

  /**
   * Same resource ID name as the toolbar in RecurringSurveyBinding; the lookup is confined to this
   * root's subtree, so the two layouts do not interfere.
   */
  @NonNull
  public final Toolbar toolbar;

  private RecurringSurveyNotifierDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView recurringSurveyDescription, @NonNull TextView recurringSurveyNote,
      @NonNull TextView recurringSurveyTitle, @NonNull Button startRecurringSurveyButton,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.recurringSurveyDescription = recurringSurveyDescription;
    this.recurringSurveyNote = recurringSurveyNote;
    this.recurringSurveyTitle = recurringSurveyTitle;
    this.startRecurringSurveyButton = startRecurringSurveyButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecurringSurveyNotifierDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecurringSurveyNotifierDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the parent serve only for LayoutParams; the addView below attaches
    // the view, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.recurring_survey_notifier_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecurringSurveyNotifierDialogBinding bind(@NonNull View rootView) {
    int id;
    // When a lookup breaks out of this block, id still holds the ID just searched for, so the
    // message after the block names the first missing view.
    missingId: {
      id = R.id.recurring_survey_description;
      TextView recurringSurveyDescription = ViewBindings.findChildViewById(rootView, id);
      if (recurringSurveyDescription == null) {
        break missingId;
      }

      id = R.id.recurring_survey_note;
      TextView recurringSurveyNote = ViewBindings.findChildViewById(rootView, id);
      if (recurringSurveyNote == null) {
        break missingId;
      }

      id = R.id.recurring_survey_title;
      TextView recurringSurveyTitle = ViewBindings.findChildViewById(rootView, id);
      if (recurringSurveyTitle == null) {
        break missingId;
      }

      id = R.id.start_recurring_survey_button;
      Button startRecurringSurveyButton = ViewBindings.findChildViewById(rootView, id);
      if (startRecurringSurveyButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only once all five lookups have succeeded; the cast requires the root to be a
      // LinearLayout.
      return new RecurringSurveyNotifierDialogBinding((LinearLayout) rootView,
          recurringSurveyDescription, recurringSurveyNote, recurringSurveyTitle,
          startRecurringSurveyButton, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
