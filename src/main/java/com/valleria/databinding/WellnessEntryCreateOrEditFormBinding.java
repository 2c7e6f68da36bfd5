/*
 * Turns the wellness entry create-or-edit form layout into a typed holder for eleven child views
 * and its LinearLayout root. Callers either inflate the layout through one of the two inflate
 * overloads, which both end in bind, or pass an already inflated view straight to bind. bind
 * resolves every child by ID before the constructor runs, so a returned instance never holds a
 * null field. An absent child makes bind throw a NullPointerException that names that child's ID.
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
import androidx.cardview.widget.CardView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.valleria.R;
import com.valleria.widgets.EditEntryInputField;
import com.valleria.widgets.EditEntrySportView;
import com.valleria.widgets.EditEntrySwitchView;

public final class WellnessEntryCreateOrEditFormBinding implements ViewBinding {
  /**
   * Private, so callers reach the root only through getRoot, which returns it typed as
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardNotes;

  @NonNull
  public final CardView cardTitle;

  @NonNull
  public final EditEntryInputField date;

  @NonNull
  public final EditText editTextEntryFormNotes;

  @NonNull
  public final EditText editTextEntryFormTitle;

  @NonNull
  public final TextView layoutAddPhoto;

  @NonNull
  public final LinearLayout layoutParams;

  @NonNull
  public final ViewPager mediaPager;

  @NonNull
  public final EditEntrySwitchView privacy;

  @NonNull
  public final SwipeRefreshLayout swipeLayout;

  @NonNull
  public final EditEntrySportView wellnessView;

  /**
   * Private, so instances come only from bind, and only after every lookup has succeeded; no
   * argument here is ever null.
   */
  private WellnessEntryCreateOrEditFormBinding(@NonNull LinearLayout rootView,
      @NonNull CardView cardNotes, @NonNull CardView cardTitle, @NonNull EditEntryInputField date,
      @NonNull EditText editTextEntryFormNotes, @NonNull EditText editTextEntryFormTitle,
      @NonNull TextView layoutAddPhoto, @NonNull LinearLayout layoutParams,
      @NonNull ViewPager mediaPager, @NonNull EditEntrySwitchView privacy,
      @NonNull SwipeRefreshLayout swipeLayout, @NonNull EditEntrySportView wellnessView) {
    this.rootView = rootView;
    this.cardNotes = cardNotes;
    this.cardTitle = cardTitle;
    this.date = date;
    this.editTextEntryFormNotes = editTextEntryFormNotes;
    this.editTextEntryFormTitle = editTextEntryFormTitle;
    this.layoutAddPhoto = layoutAddPhoto;
    this.layoutParams = layoutParams;
    this.mediaPager = mediaPager;
    this.privacy = privacy;
    this.swipeLayout = swipeLayout;
    this.wellnessView = wellnessView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WellnessEntryCreateOrEditFormBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout attributes have no container to be resolved
    // against, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WellnessEntryCreateOrEditFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are built for that container.
    // attachToRoot is always false here, so inflate returns the new root rather than the parent,
    // and that root is what bind needs.
    View root = inflater.inflate(R.layout.wellness_entry_create_or_edit_form, parent, false);
    // When attachToParent is true, the caller must supply a non-null parent, because addView is
    // then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WellnessEntryCreateOrEditFormBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the labeled block, leaving its ID in "id" for the error.
    int id;
    missingId: {
      // Lookups run in this fixed order and stop at the first miss, so only the earliest absent ID
      // is reported. For example, a layout lacking both card_title and privacy fails naming
      // card_title.
      id = R.id.card_notes;
      CardView cardNotes = ViewBindings.findChildViewById(rootView, id);
      if (cardNotes == null) {
        break missingId;
      }

      id = R.id.card_title;
      CardView cardTitle = ViewBindings.findChildViewById(rootView, id);
      if (cardTitle == null) {
        break missingId;
      }

      id = R.id.date;
      EditEntryInputField date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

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

      id = R.id.layout_add_photo;
      TextView layoutAddPhoto = ViewBindings.findChildViewById(rootView, id);
      if (layoutAddPhoto == null) {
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

      id = R.id.wellness_view;
      EditEntrySportView wellnessView = ViewBindings.findChildViewById(rootView, id);
      if (wellnessView == null) {
        break missingId;
      }

      // The cast runs only after all eleven lookups pass. If the layout's root is not a
      // LinearLayout, this throws ClassCastException instead of the missing-view error.
      return new WellnessEntryCreateOrEditFormBinding((LinearLayout) rootView, cardNotes, cardTitle,
          date, editTextEntryFormNotes, editTextEntryFormTitle, layoutAddPhoto, layoutParams,
          mediaPager, privacy, swipeLayout, wellnessView);
    }
    // getResourceName turns the int ID into its "package:type/entry" form, for example ending in
    // id/card_title, so the message names the view instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
