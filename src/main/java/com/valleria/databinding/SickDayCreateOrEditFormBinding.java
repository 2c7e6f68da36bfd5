/*
 * Binds the sick_day_create_or_edit_form layout: notes and title text fields, start and end date
 * inputs, a privacy switch view, a sport view and a swipe layout, under a LinearLayout root.
 * inflate builds the views from the resource, then bind looks up all seven children by id in a
 * fixed order and builds the binding from them. Because the constructor is private and bind throws
 * on any miss, every public field of an instance refers to a view found in the layout.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;
import com.valleria.widgets.EditEntryInputField;
import com.valleria.widgets.EditEntrySportView;
import com.valleria.widgets.EditEntrySwitchView;

public final class SickDayCreateOrEditFormBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editTextEntryFormNotes;

  @NonNull
  public final EditText editTextEntryFormTitle;

  /**
   * endDate and startDate share the EditEntryInputField type, so only their ids, end_date and
   * start_date, tell them apart in bind.
   */
  @NonNull
  public final EditEntryInputField endDate;

  @NonNull
  public final EditEntrySwitchView privacy;

  @NonNull
  public final EditEntrySportView sportView;

  @NonNull
  public final EditEntryInputField startDate;

  @NonNull
  public final SwipeRefreshLayout swipeLayout;

  private SickDayCreateOrEditFormBinding(@NonNull LinearLayout rootView,
      @NonNull EditText editTextEntryFormNotes, @NonNull EditText editTextEntryFormTitle,
      @NonNull EditEntryInputField endDate, @NonNull EditEntrySwitchView privacy,
      @NonNull EditEntrySportView sportView, @NonNull EditEntryInputField startDate,
      @NonNull SwipeRefreshLayout swipeLayout) {
    this.rootView = rootView;
    this.editTextEntryFormNotes = editTextEntryFormNotes;
    this.editTextEntryFormTitle = editTextEntryFormTitle;
    this.endDate = endDate;
    this.privacy = privacy;
    this.sportView = sportView;
    this.startDate = startDate;
    this.swipeLayout = swipeLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SickDayCreateOrEditFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SickDayCreateOrEditFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is detached, with parent used for the root's layout params. A true attachToParent
    // adds the root here and needs a non-null parent.
    View root = inflater.inflate(R.layout.sick_day_create_or_edit_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SickDayCreateOrEditFormBinding bind(@NonNull View rootView) {
    // The first missing view breaks out to the error below.
    int id;
    // Seven lookups run in this order: notes, title, end date, privacy, sport, start date, swipe
    // layout. The first null breaks out and leaves id at that view. For example, a form without a
    // privacy view fails with the id privacy, even if later views are also absent.
    missingId: {
      id = R.id.edit_text_entry_form_notes;
      EditText editTextEntryFormNotes = ViewBindings.findChildViewById(rootView, id);
      if (editTextEntryFormNotes == null) {
        break missingId;
      }

      id = R.id.edit_text_entry_form_title;
      EditText editTextEntryFormTitle = ViewBindings.findChildViewById(rootView, id);
      if (editTextEntryFormTitle == null) {
        break missingId;
      }

      id = R.id.end_date;
      EditEntryInputField endDate = ViewBindings.findChildViewById(rootView, id);
      if (endDate == null) {
        break missingId;
      }

      id = R.id.privacy;
      EditEntrySwitchView privacy = ViewBindings.findChildViewById(rootView, id);
      if (privacy == null) {
        break missingId;
      }

      id = R.id.sport_view;
      EditEntrySportView sportView = ViewBindings.findChildViewById(rootView, id);
      if (sportView == null) {
        break missingId;
      }

      id = R.id.start_date;
      EditEntryInputField startDate = ViewBindings.findChildViewById(rootView, id);
      if (startDate == null) {
        break missingId;
      }

      id = R.id.swipe_layout;
      SwipeRefreshLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      // The root cast requires the layout's top-level view to be a LinearLayout. Otherwise bind
      // fails with a ClassCastException after all lookups have succeeded.
      return new SickDayCreateOrEditFormBinding((LinearLayout) rootView, editTextEntryFormNotes,
          editTextEntryFormTitle, endDate, privacy, sportView, startDate, swipeLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
