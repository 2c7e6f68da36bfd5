/*
 * Inflates or binds the memo_create_or_edit_form layout and exposes its nine child views as final
 * fields, with the LinearLayout root available through getRoot. Both inflate overloads end in
 * bind, which looks up each child by its resource ID in a fixed order before building the object,
 * so a returned instance has every field set. A layout lacking any of those IDs makes bind throw
 * instead of returning a partial binding.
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
import com.valleria.widgets.EditEntryInputField;
import com.valleria.widgets.EditEntrySportView;
import com.valleria.widgets.EditEntrySwitchView;

public final class MemoCreateOrEditFormBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditEntryInputField date;

  @NonNull
  public final EditText editTextEntryFormNotes;

  @NonNull
  public final EditText editTextEntryFormTitle;

  @NonNull
  public final TextView layoutAddPhoto;

  @NonNull
  public final LinearLayout layoutMedia;

  @NonNull
  public final ViewPager mediaPager;

  @NonNull
  public final EditEntrySwitchView privacy;

  @NonNull
  public final EditEntrySportView sportView;

  @NonNull
  public final SwipeRefreshLayout swipeLayout;

  /**
   * Only bind calls this, and only after every lookup has returned non-null, which is what backs
   * the NonNull marks on the fields.
   */
  private MemoCreateOrEditFormBinding(@NonNull LinearLayout rootView,
      @NonNull EditEntryInputField date, @NonNull EditText editTextEntryFormNotes,
      @NonNull EditText editTextEntryFormTitle, @NonNull TextView layoutAddPhoto,
      @NonNull LinearLayout layoutMedia, @NonNull ViewPager mediaPager,
      @NonNull EditEntrySwitchView privacy, @NonNull EditEntrySportView sportView,
      @NonNull SwipeRefreshLayout swipeLayout) {
    this.rootView = rootView;
    this.date = date;
    this.editTextEntryFormNotes = editTextEntryFormNotes;
    this.editTextEntryFormTitle = editTextEntryFormTitle;
    this.layoutAddPhoto = layoutAddPhoto;
    this.layoutMedia = layoutMedia;
    this.mediaPager = mediaPager;
    this.privacy = privacy;
    this.sportView = sportView;
    this.swipeLayout = swipeLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MemoCreateOrEditFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MemoCreateOrEditFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so the inflater can build layout parameters for the root from it. With
    // attachToRoot false, the returned view is the layout root itself rather than the parent, and
    // attaching happens in the next step if asked.
    View root = inflater.inflate(R.layout.memo_create_or_edit_form, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MemoCreateOrEditFormBinding bind(@NonNull View rootView) {
    // On the first missing child view, breaks out and reports its resource name.
    int id;
    // Each step stores its ID in id before searching, so when a lookup returns null and breaks
    // out, id names that view. For example, if media_pager is absent, the first five lookups
    // succeed, id holds R.id.media_pager, and the message ends with its full resource name in
    // package:type/entry form.
    missingId: {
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

      id = R.id.layout_media;
      LinearLayout layoutMedia = ViewBindings.findChildViewById(rootView, id);
      if (layoutMedia == null) {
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

      id = R.id.sport_view;
      EditEntrySportView sportView = ViewBindings.findChildViewById(rootView, id);
      if (sportView == null) {
        break missingId;
      }

      id = R.id.swipe_layout;
      SwipeRefreshLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      // Casts the root to LinearLayout, so a root of another type throws ClassCastException here
      // even when all children were found.
      return new MemoCreateOrEditFormBinding((LinearLayout) rootView, date, editTextEntryFormNotes,
          editTextEntryFormTitle, layoutAddPhoto, layoutMedia, mediaPager, privacy, sportView,
          swipeLayout);
    }
    // Reached only through a break, so id holds the first ID in the lookup order that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
