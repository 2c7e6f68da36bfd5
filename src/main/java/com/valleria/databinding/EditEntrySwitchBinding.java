/*
 * Binds the edit_entry_switch layout, a caption, a SwitchMaterial and a title under a LinearLayout
 * root, to typed fields. The inflate overloads inflate the layout detached and call bind. bind
 * resolves the three children in order and either constructs the binding or throws, naming the
 * first absent view.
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

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.valleria.R;

public final class EditEntrySwitchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView caption;

  @NonNull
  public final SwitchMaterial switchView;

  @NonNull
  public final TextView title;

  private EditEntrySwitchBinding(@NonNull LinearLayout rootView, @NonNull TextView caption,
      @NonNull SwitchMaterial switchView, @NonNull TextView title) {
    this.rootView = rootView;
    this.caption = caption;
    this.switchView = switchView;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditEntrySwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditEntrySwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.edit_entry_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditEntrySwitchBinding bind(@NonNull View rootView) {
    // id keeps the last ID tried, so the message after the block names the failing view.
    int id;
    missingId: {
      id = R.id.caption;
      TextView caption = ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      id = R.id.switch_view;
      // The assignment casts to SwitchMaterial, so a plain switch under this ID throws
      // ClassCastException.
      SwitchMaterial switchView = ViewBindings.findChildViewById(rootView, id);
      if (switchView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed; the root cast requires a LinearLayout.
      return new EditEntrySwitchBinding((LinearLayout) rootView, caption, switchView, title);
    }
    // Converting the ID to its resource name makes the error name the view rather than show a raw
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
