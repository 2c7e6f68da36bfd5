/*
 * Binds the compact_agenda_item layout, a ConstraintLayout root whose ten child views become
 * public final fields: a completion checkbox, two LinearLayouts, an image, five text views and a
 * plain view. The inflate overloads create the root and pass it to bind. bind resolves each id in
 * field order and stops at the first one that is absent. No binding is built with only part of its
 * views, so callers holding an instance can use every field without null checks.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;

public final class CompactAgendaItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox checkboxCompleted;

  @NonNull
  public final LinearLayout entryData;

  @NonNull
  public final ImageView imageViewAgendaItem;

  @NonNull
  public final LinearLayout notificationTimeView;

  @NonNull
  public final TextView textViewAgendaDescription;

  @NonNull
  public final TextView textViewAgendaTitle;

  @NonNull
  public final TextView textViewNotificationTime;

  @NonNull
  public final TextView textViewProgramProgress;

  @NonNull
  public final TextView textViewSurveyDone;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View viewRightArrow;

  /**
   * Private, so instances come only from bind, after every view has been checked for presence.
   */
  private CompactAgendaItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox checkboxCompleted, @NonNull LinearLayout entryData,
      @NonNull ImageView imageViewAgendaItem, @NonNull LinearLayout notificationTimeView,
      @NonNull TextView textViewAgendaDescription, @NonNull TextView textViewAgendaTitle,
      @NonNull TextView textViewNotificationTime, @NonNull TextView textViewProgramProgress,
      @NonNull TextView textViewSurveyDone, @NonNull View viewRightArrow) {
    this.rootView = rootView;
    this.checkboxCompleted = checkboxCompleted;
    this.entryData = entryData;
    this.imageViewAgendaItem = imageViewAgendaItem;
    this.notificationTimeView = notificationTimeView;
    this.textViewAgendaDescription = textViewAgendaDescription;
    this.textViewAgendaTitle = textViewAgendaTitle;
    this.textViewNotificationTime = textViewNotificationTime;
    this.textViewProgramProgress = textViewProgramProgress;
    this.textViewSurveyDone = textViewSurveyDone;
    this.viewRightArrow = viewRightArrow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CompactAgendaItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CompactAgendaItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached but with the parent's layout params. It is added to parent
    // only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.compact_agenda_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CompactAgendaItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id set.
    int id;
    // For example, if the title text view is absent, id equals R.id.text_view_agenda_title at the
    // break, and the lookups for the three text views and the arrow view after it never run.
    missingId: {
      id = R.id.checkbox_completed;
      // The lookup's generic result is cast to the variable's type here. A view of another class
      // under this id would therefore throw a ClassCastException at this assignment rather than
      // take the missing-view path.
      CheckBox checkboxCompleted = ViewBindings.findChildViewById(rootView, id);
      if (checkboxCompleted == null) {
        break missingId;
      }

      id = R.id.entry_data;
      LinearLayout entryData = ViewBindings.findChildViewById(rootView, id);
      if (entryData == null) {
        break missingId;
      }

      id = R.id.image_view_agenda_item;
      ImageView imageViewAgendaItem = ViewBindings.findChildViewById(rootView, id);
      if (imageViewAgendaItem == null) {
        break missingId;
      }

      id = R.id.notification_time_view;
      LinearLayout notificationTimeView = ViewBindings.findChildViewById(rootView, id);
      if (notificationTimeView == null) {
        break missingId;
      }

      id = R.id.text_view_agenda_description;
      TextView textViewAgendaDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewAgendaDescription == null) {
        break missingId;
      }

      id = R.id.text_view_agenda_title;
      TextView textViewAgendaTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewAgendaTitle == null) {
        break missingId;
      }

      id = R.id.text_view_notification_time;
      TextView textViewNotificationTime = ViewBindings.findChildViewById(rootView, id);
      if (textViewNotificationTime == null) {
        break missingId;
      }

      id = R.id.text_view_program_progress;
      TextView textViewProgramProgress = ViewBindings.findChildViewById(rootView, id);
      if (textViewProgramProgress == null) {
        break missingId;
      }

      id = R.id.text_view_survey_done;
      TextView textViewSurveyDone = ViewBindings.findChildViewById(rootView, id);
      if (textViewSurveyDone == null) {
        break missingId;
      }

      id = R.id.view_right_arrow;
      View viewRightArrow = ViewBindings.findChildViewById(rootView, id);
      if (viewRightArrow == null) {
        break missingId;
      }

      // All ten lookups have succeeded by this point. The root cast must match the layout's
      // ConstraintLayout root element.
      return new CompactAgendaItemBinding((ConstraintLayout) rootView, checkboxCompleted, entryData,
          imageViewAgendaItem, notificationTimeView, textViewAgendaDescription, textViewAgendaTitle,
          textViewNotificationTime, textViewProgramProgress, textViewSurveyDone, viewRightArrow);
    }
    // The id is converted to its resource name, so the message names the view rather than a bare
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
