/*
 * Holds typed references to the entry_detail_cheers layout. Its LinearLayout root contains two
 * TextViews under the cheer button ids, a LinearLayout, a HorizontalFlowLayout and two more
 * TextViews. inflate passes the inflated root to bind, which checks six ids in a fixed order and
 * builds the holder only when all are found. The holder only resolves views; it neither fills,
 * shows nor hides them.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;
import com.valleria.widgets.HorizontalFlowLayout;

public final class EntryDetailCheersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView buttonEntriesCheer;

  @NonNull
  public final TextView buttonEntriesCheered;

  /**
   * Typed as LinearLayout, so a view of another class under cheer_button fails the cast in bind
   * with a ClassCastException. That failure is not a missing-id error.
   */
  @NonNull
  public final LinearLayout cheerButton;

  @NonNull
  public final HorizontalFlowLayout cheersLayout;

  @NonNull
  public final TextView headerView;

  @NonNull
  public final TextView textNoCheers;

  private EntryDetailCheersBinding(@NonNull LinearLayout rootView,
      @NonNull TextView buttonEntriesCheer, @NonNull TextView buttonEntriesCheered,
      @NonNull LinearLayout cheerButton, @NonNull HorizontalFlowLayout cheersLayout,
      @NonNull TextView headerView, @NonNull TextView textNoCheers) {
    this.rootView = rootView;
    this.buttonEntriesCheer = buttonEntriesCheer;
    this.buttonEntriesCheered = buttonEntriesCheered;
    this.cheerButton = cheerButton;
    this.cheersLayout = cheersLayout;
    this.headerView = headerView;
    this.textNoCheers = textNoCheers;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EntryDetailCheersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EntryDetailCheersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the LinearLayout root rather than parent; parent only supplies layout
    // params. attachToParent true with a null parent throws at addView before bind runs.
    View root = inflater.inflate(R.layout.entry_detail_cheers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EntryDetailCheersBinding bind(@NonNull View rootView) {
    // Breaking out of the block leaves the id of the first missing view in id.
    int id;
    missingId: {
      // Same id as the megaphone card's cheer button. The lookup stays within this root's
      // descendants, so a view with the same id elsewhere on screen is never picked up.
      id = R.id.button_entries_cheer;
      TextView buttonEntriesCheer = ViewBindings.findChildViewById(rootView, id);
      if (buttonEntriesCheer == null) {
        break missingId;
      }

      id = R.id.button_entries_cheered;
      TextView buttonEntriesCheered = ViewBindings.findChildViewById(rootView, id);
      if (buttonEntriesCheered == null) {
        break missingId;
      }

      id = R.id.cheer_button;
      LinearLayout cheerButton = ViewBindings.findChildViewById(rootView, id);
      if (cheerButton == null) {
        break missingId;
      }

      id = R.id.cheers_layout;
      HorizontalFlowLayout cheersLayout = ViewBindings.findChildViewById(rootView, id);
      if (cheersLayout == null) {
        break missingId;
      }

      id = R.id.header_view;
      TextView headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      // Example: every id up to header_view resolves and text_no_cheers does not. id then holds
      // R.id.text_no_cheers, and the message ends in id/text_no_cheers.
      id = R.id.text_no_cheers;
      TextView textNoCheers = ViewBindings.findChildViewById(rootView, id);
      if (textNoCheers == null) {
        break missingId;
      }

      // The root is cast only here, after all six lookups. A root that is not a LinearLayout but
      // contains every id throws ClassCastException at this point.
      return new EntryDetailCheersBinding((LinearLayout) rootView, buttonEntriesCheer,
          buttonEntriesCheered, cheerButton, cheersLayout, headerView, textNoCheers);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
