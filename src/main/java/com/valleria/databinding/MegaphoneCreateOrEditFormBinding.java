/*
 * Gives typed access to the megaphone_create_or_edit_form layout: two EditTexts, a ViewPager, a
 * SwipeRefreshLayout and two TextViews under a LinearLayout root. The inflate methods inflate the
 * layout and pass the result to bind. bind finds the six children in field order and builds the
 * binding only if all of them exist; otherwise it throws a NullPointerException naming the first
 * missing id. Fields are final and non-null after construction.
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

public final class MegaphoneCreateOrEditFormBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editTextNotes;

  @NonNull
  public final EditText editTextTitle;

  /**
   * Typed as TextView. The generic lookup casts to the declared type, so a view of another class
   * under this id throws ClassCastException inside bind.
   */
  @NonNull
  public final TextView layoutAddPhoto;

  @NonNull
  public final ViewPager mediaPager;

  @NonNull
  public final SwipeRefreshLayout swipeLayout;

  @NonNull
  public final TextView textViewMegaphoneDisclaimer;

  private MegaphoneCreateOrEditFormBinding(@NonNull LinearLayout rootView,
      @NonNull EditText editTextNotes, @NonNull EditText editTextTitle,
      @NonNull TextView layoutAddPhoto, @NonNull ViewPager mediaPager,
      @NonNull SwipeRefreshLayout swipeLayout, @NonNull TextView textViewMegaphoneDisclaimer) {
    this.rootView = rootView;
    this.editTextNotes = editTextNotes;
    this.editTextTitle = editTextTitle;
    this.layoutAddPhoto = layoutAddPhoto;
    this.mediaPager = mediaPager;
    this.swipeLayout = swipeLayout;
    this.textViewMegaphoneDisclaimer = textViewMegaphoneDisclaimer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MegaphoneCreateOrEditFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MegaphoneCreateOrEditFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so the call returns the layout root; attaching is done below and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.megaphone_create_or_edit_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws, the root has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static MegaphoneCreateOrEditFormBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing required view; id then names that view.
    int id;
    // Example: if edit_text_notes is found but edit_text_title is not, id holds
    // R.id.edit_text_title, the four later lookups are skipped, and the message names only that
    // id.
    missingId: {
      id = R.id.edit_text_notes;
      EditText editTextNotes = ViewBindings.findChildViewById(rootView, id);
      if (editTextNotes == null) {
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

      id = R.id.media_pager;
      ViewPager mediaPager = ViewBindings.findChildViewById(rootView, id);
      if (mediaPager == null) {
        break missingId;
      }

      id = R.id.swipe_layout;
      SwipeRefreshLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      id = R.id.text_view_megaphone_disclaimer;
      TextView textViewMegaphoneDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (textViewMegaphoneDisclaimer == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException for a root of another type, and it is
      // reached only after all six children were found.
      return new MegaphoneCreateOrEditFormBinding((LinearLayout) rootView, editTextNotes,
          editTextTitle, layoutAddPhoto, mediaPager, swipeLayout, textViewMegaphoneDisclaimer);
    }
    // Converts the numeric id into its package:type/entry name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
