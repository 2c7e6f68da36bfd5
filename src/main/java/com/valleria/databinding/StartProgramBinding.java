/*
 * Holds typed references to the start_program layout: two text views, an icon and a LinearLayout
 * item, all below a RelativeLayout root. Both inflate overloads end in bind. bind searches the
 * root's descendants for each id in order and throws at the first one that is absent. Only a
 * complete set of views reaches the private constructor, so every public field is non-null.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;

public final class StartProgramBinding implements ViewBinding {
  /**
   * Top of the view tree, returned by getRoot; unlike several sibling bindings, no other field
   * aliases it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView programDescription;

  @NonNull
  public final ImageView programIcon;

  /**
   * Found by id among the root's descendants rather than cast from the root, so it is a different
   * view from getRoot().
   */
  @NonNull
  public final LinearLayout programItem;

  /**
   * Private; instances exist only through bind after every lookup has succeeded.
   */
  private StartProgramBinding(@NonNull RelativeLayout rootView, @NonNull TextView description,
      @NonNull TextView programDescription, @NonNull ImageView programIcon,
      @NonNull LinearLayout programItem) {
    this.rootView = rootView;
    this.description = description;
    this.programDescription = programDescription;
    this.programIcon = programIcon;
    this.programItem = programItem;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StartProgramBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached, then adds the root to parent only when attachToParent is true; that case
   * needs a non-null parent.
   */
  @NonNull
  public static StartProgramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.start_program, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StartProgramBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each search, so a break reports the first absent view. Example: if
    // program_icon is missing, description and program_description have passed, and program_item
    // is never searched.
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.program_description;
      TextView programDescription = ViewBindings.findChildViewById(rootView, id);
      if (programDescription == null) {
        break missingId;
      }

      id = R.id.program_icon;
      ImageView programIcon = ViewBindings.findChildViewById(rootView, id);
      if (programIcon == null) {
        break missingId;
      }

      id = R.id.program_item;
      LinearLayout programItem = ViewBindings.findChildViewById(rootView, id);
      if (programItem == null) {
        break missingId;
      }

      // The root cast happens only after all lookups, so a root that is not a RelativeLayout
      // throws ClassCastException here.
      return new StartProgramBinding((RelativeLayout) rootView, description, programDescription,
          programIcon, programItem);
    }
    // Runs only after a break and turns the stored id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
