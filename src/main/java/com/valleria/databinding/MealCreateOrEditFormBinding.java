/*
 * Gives typed access to the views of the meal_create_or_edit_form layout, whose root must be a
 * LinearLayout. Both inflate methods inflate that layout and pass the root to bind. bind looks up
 * fourteen required child views in a fixed order: two EditTexts, four LinearLayout containers, a
 * ViewPager, an EditEntrySwitchView, a SwipeRefreshLayout and five TextViews. If any lookup fails,
 * construction stops with a NullPointerException naming that view's id, so no field of a built
 * binding is ever null.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.valleria.R;
import com.valleria.widgets.EditEntrySwitchView;

public final class MealCreateOrEditFormBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editTextEntryFormNotes;

  @NonNull
  public final EditText editTextTitle;

  /**
   * Typed as TextView. The generic lookup casts to the declared type, so a view of another class
   * under this id would throw ClassCastException at the assignment in bind.
   */
  @NonNull
  public final TextView layoutAddPhoto;

  @NonNull
  public final LinearLayout layoutEntryDate;

  @NonNull
  public final LinearLayout layoutEntryTime;

  @NonNull
  public final LinearLayout layoutEntryTimeOuter;

  @NonNull
  public final LinearLayout layoutParams;

  @NonNull
  public final ViewPager mediaPager;

  @NonNull
  public final EditEntrySwitchView privacy;

  @NonNull
  public final SwipeRefreshLayout swipeLayout;

  @NonNull
  public final TextView textViewEntryDate;

  @NonNull
  public final TextView textViewEntryTime;

  @NonNull
  public final TextView textViewEntryTimeHeader;

  @NonNull
  public final TextView title;

  /**
   * Private, so every instance comes from bind after each argument has been found.
   */
  private MealCreateOrEditFormBinding(@NonNull LinearLayout rootView,
      @NonNull EditText editTextEntryFormNotes, @NonNull EditText editTextTitle,
      @NonNull TextView layoutAddPhoto, @NonNull LinearLayout layoutEntryDate,
      @NonNull LinearLayout layoutEntryTime, @NonNull LinearLayout layoutEntryTimeOuter,
      @NonNull LinearLayout layoutParams, @NonNull ViewPager mediaPager,
      @NonNull EditEntrySwitchView privacy, @NonNull SwipeRefreshLayout swipeLayout,
      @NonNull TextView textViewEntryDate, @NonNull TextView textViewEntryTime,
      @NonNull TextView textViewEntryTimeHeader, @NonNull TextView title) {
    this.rootView = rootView;
    this.editTextEntryFormNotes = editTextEntryFormNotes;
    this.editTextTitle = editTextTitle;
    this.layoutAddPhoto = layoutAddPhoto;
    this.layoutEntryDate = layoutEntryDate;
    this.layoutEntryTime = layoutEntryTime;
    this.layoutEntryTimeOuter = layoutEntryTimeOuter;
    this.layoutParams = layoutParams;
    this.mediaPager = mediaPager;
    this.privacy = privacy;
    this.swipeLayout = swipeLayout;
    this.textViewEntryDate = textViewEntryDate;
    this.textViewEntryTime = textViewEntryTime;
    this.textViewEntryTimeHeader = textViewEntryTimeHeader;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout root, so callers can use LinearLayout methods on it without a cast.
    return rootView;
  }

  @NonNull
  public static MealCreateOrEditFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MealCreateOrEditFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters for the root, and attaching is done below by hand.
    // When attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.meal_create_or_edit_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is already attached by this point, so a missing required view makes bind throw
    // while the root stays inside parent.
    return bind(root);
  }

  /**
   * Expects rootView to be the root of this layout, or of a tree with the same ids and a
   * LinearLayout at the top.
   */
  @NonNull
  public static MealCreateOrEditFormBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing required view; id then names that view.
    int id;
    // Example: if both EditTexts are found but layout_add_photo is not, the break fires with id
    // holding R.id.layout_add_photo. The eleven later lookups never run, and the message names
    // only that id.
    missingId: {
      id = R.id.edit_text_entry_form_notes;
      EditText editTextEntryFormNotes = ViewBindings.findChildViewById(rootView, id);
      if (editTextEntryFormNotes == null) {
        break missingId;
      }

      id = R.id.edit_text_title;
      EditText editTextTitle = ViewBindings.findChildViewById(rootView, id);
      if (editTextTitle == null) {
        break missingId;
      }

      id = R.id.layout_add_photo;
      TextView layoutAddPhoto = ViewBindings.findChildViewById(rootView, id);
      if (layoutAddPhoto == null) {
        break missingId;
      }

      id = R.id.layout_entry_date;
      LinearLayout layoutEntryDate = ViewBindings.findChildViewById(rootView, id);
      if (layoutEntryDate == null) {
        break missingId;
      }

      id = R.id.layout_entry_time;
      LinearLayout layoutEntryTime = ViewBindings.findChildViewById(rootView, id);
      if (layoutEntryTime == null) {
        break missingId;
      }

      id = R.id.layout_entry_time_outer;
      LinearLayout layoutEntryTimeOuter = ViewBindings.findChildViewById(rootView, id);
      if (layoutEntryTimeOuter == null) {
        break missingId;
      }

      id = R.id.layout_params;
      LinearLayout layoutParams = ViewBindings.findChildViewById(rootView, id);
      if (layoutParams == null) {
        break missingId;
      }

      id = R.id.media_pager;
      ViewPager mediaPager = ViewBindings.findChildViewById(rootView, id);
      if (mediaPager == null) {
        break missingId;
      }

      id = R.id.privacy;
      EditEntrySwitchView privacy = ViewBindings.findChildViewById(rootView, id);
      if (privacy == null) {
        break missingId;
      }

      id = R.id.swipe_layout;
      SwipeRefreshLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      id = R.id.text_view_entry_date;
      TextView textViewEntryDate = ViewBindings.findChildViewById(rootView, id);
      if (textViewEntryDate == null) {
        break missingId;
      }

      id = R.id.text_view_entry_time;
      TextView textViewEntryTime = ViewBindings.findChildViewById(rootView, id);
      if (textViewEntryTime == null) {
        break missingId;
      }

      id = R.id.text_view_entry_time_header;
      TextView textViewEntryTimeHeader = ViewBindings.findChildViewById(rootView, id);
      if (textViewEntryTimeHeader == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast runs only after all fourteen children were found, so a root of another type fails
      // here with ClassCastException rather than through the missing-id path.
      return new MealCreateOrEditFormBinding((LinearLayout) rootView, editTextEntryFormNotes,
          editTextTitle, layoutAddPhoto, layoutEntryDate, layoutEntryTime, layoutEntryTimeOuter,
          layoutParams, mediaPager, privacy, swipeLayout, textViewEntryDate, textViewEntryTime,
          textViewEntryTimeHeader, title);
    }
    // The numeric id is converted to its full resource name so the message identifies the layout
    // entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
