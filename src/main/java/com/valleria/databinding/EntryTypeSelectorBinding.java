/*
 * Binds the entry_type_selector layout to typed fields: a LinearLayout root, a CardView, ten
 * LinearLayout entries, and an ImageView and TextView for wellness. Both inflate methods create
 * the tree from that layout and pass it to bind. bind resolves every child id in a fixed order and
 * constructs the holder only when all of them are present. The root is both getRoot() and the
 * layoutPlusMenu field.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;

public final class EntryTypeSelectorBinding implements ViewBinding {
  /**
   * Same object as layoutPlusMenu; bind fills both from the one root view.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageViewNewEntryWellness;

  @NonNull
  public final LinearLayout layoutNewEntryExercise;

  @NonNull
  public final LinearLayout layoutNewEntryGps;

  @NonNull
  public final LinearLayout layoutNewEntryMeal;

  @NonNull
  public final LinearLayout layoutNewEntryMegaphone;

  @NonNull
  public final LinearLayout layoutNewEntryMemo;

  @NonNull
  public final LinearLayout layoutNewEntrySickDay;

  @NonNull
  public final LinearLayout layoutNewEntrySleep;

  @NonNull
  public final LinearLayout layoutNewEntryWeight;

  @NonNull
  public final LinearLayout layoutNewEntryWellness;

  @NonNull
  public final LinearLayout layoutNewEntryWorkoutTimer;

  /**
   * The only CardView here. bind looks it up like the LinearLayouts and fails the same way when it
   * is absent.
   */
  @NonNull
  public final CardView layoutOptionalActions;

  @NonNull
  public final LinearLayout layoutPlusMenu;

  @NonNull
  public final TextView textViewNewEntryWellness;

  /**
   * Private, so only bind calls it, and only after every lookup has succeeded.
   */
  private EntryTypeSelectorBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageViewNewEntryWellness,
      @NonNull LinearLayout layoutNewEntryExercise,
      @NonNull LinearLayout layoutNewEntryGps,
      @NonNull LinearLayout layoutNewEntryMeal,
      @NonNull LinearLayout layoutNewEntryMegaphone,
      @NonNull LinearLayout layoutNewEntryMemo,
      @NonNull LinearLayout layoutNewEntrySickDay,
      @NonNull LinearLayout layoutNewEntrySleep,
      @NonNull LinearLayout layoutNewEntryWeight,
      @NonNull LinearLayout layoutNewEntryWellness,
      @NonNull LinearLayout layoutNewEntryWorkoutTimer,
      @NonNull CardView layoutOptionalActions,
      @NonNull LinearLayout layoutPlusMenu,
      @NonNull TextView textViewNewEntryWellness) {
    this.rootView = rootView;
    this.imageViewNewEntryWellness = imageViewNewEntryWellness;
    this.layoutNewEntryExercise = layoutNewEntryExercise;
    this.layoutNewEntryGps = layoutNewEntryGps;
    this.layoutNewEntryMeal = layoutNewEntryMeal;
    this.layoutNewEntryMegaphone = layoutNewEntryMegaphone;
    this.layoutNewEntryMemo = layoutNewEntryMemo;
    this.layoutNewEntrySickDay = layoutNewEntrySickDay;
    this.layoutNewEntrySleep = layoutNewEntrySleep;
    this.layoutNewEntryWeight = layoutNewEntryWeight;
    this.layoutNewEntryWellness = layoutNewEntryWellness;
    this.layoutNewEntryWorkoutTimer = layoutNewEntryWorkoutTimer;
    this.layoutOptionalActions = layoutOptionalActions;
    this.layoutPlusMenu = layoutPlusMenu;
    this.textViewNewEntryWellness = textViewNewEntryWellness;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EntryTypeSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root gets no layout parameters from a parent and is left detached for the
    // caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EntryTypeSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout root rather than the
    // parent, which is what bind must receive. addView below does the attaching instead.
    View root = inflater.inflate(R.layout.entry_type_selector, parent, false);
    // parent is dereferenced here without a check, so passing true for attachToParent requires a
    // non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EntryTypeSelectorBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup leaves this block early with id still holding the id it searched for,
    // skipping the constructor and landing on the throw below. The first absent view in this order
    // is the one reported.
    missingId: {
      id = R.id.image_view_new_entry_wellness;
      // Looks only for a view with this id under rootView. A view found with another class would
      // fail at this assignment with ClassCastException instead of the missing-view error.
      ImageView imageViewNewEntryWellness = ViewBindings.findChildViewById(rootView, id);
      if (imageViewNewEntryWellness == null) {
        break missingId;
      }

      id = R.id.layout_new_entry_exercise;
      LinearLayout layoutNewEntryExercise = ViewBindings.findChildViewById(rootView, id);
      if (layoutNewEntryExercise == null) {
        break missingId;
      }

      id = R.id.layout_new_entry_gps;
      LinearLayout layoutNewEntryGps = ViewBindings.findChildViewById(rootView, id);
      if (layoutNewEntryGps == null) {
        break missingId;
      }

      id = R.id.layout_new_entry_meal;
      LinearLayout layoutNewEntryMeal = ViewBindings.findChildViewById(rootView, id);
      if (layoutNewEntryMeal == null) {
        break missingId;
      }

      id = R.id.layout_new_entry_megaphone;
      LinearLayout layoutNewEntryMegaphone = ViewBindings.findChildViewById(rootView, id);
      if (layoutNewEntryMegaphone == null) {
        break missingId;
      }

      id = R.id.layout_new_entry_memo;
      LinearLayout layoutNewEntryMemo = ViewBindings.findChildViewById(rootView, id);
      if (layoutNewEntryMemo == null) {
        break missingId;
      }

      id = R.id.layout_new_entry_sick_day;
      LinearLayout layoutNewEntrySickDay = ViewBindings.findChildViewById(rootView, id);
      if (layoutNewEntrySickDay == null) {
        break missingId;
      }

      id = R.id.layout_new_entry_sleep;
      LinearLayout layoutNewEntrySleep = ViewBindings.findChildViewById(rootView, id);
      if (layoutNewEntrySleep == null) {
        break missingId;
      }

      id = R.id.layout_new_entry_weight;
      LinearLayout layoutNewEntryWeight = ViewBindings.findChildViewById(rootView, id);
      if (layoutNewEntryWeight == null) {
        break missingId;
      }

      id = R.id.layout_new_entry_wellness;
      LinearLayout layoutNewEntryWellness = ViewBindings.findChildViewById(rootView, id);
      if (layoutNewEntryWellness == null) {
        break missingId;
      }

      id = R.id.layout_new_entry_workout_timer;
      LinearLayout layoutNewEntryWorkoutTimer = ViewBindings.findChildViewById(rootView, id);
      if (layoutNewEntryWorkoutTimer == null) {
        break missingId;
      }

      id = R.id.layout_optional_actions;
      CardView layoutOptionalActions = ViewBindings.findChildViewById(rootView, id);
      if (layoutOptionalActions == null) {
        break missingId;
      }

      // The root serves as layoutPlusMenu, so no lookup runs here. id keeps its previous value,
      // layout_optional_actions, and nothing can break out before the next assignment overwrites
      // it.
      LinearLayout layoutPlusMenu = (LinearLayout) rootView;

      id = R.id.text_view_new_entry_wellness;
      TextView textViewNewEntryWellness = ViewBindings.findChildViewById(rootView, id);
      if (textViewNewEntryWellness == null) {
        break missingId;
      }

      return new EntryTypeSelectorBinding((LinearLayout) rootView, imageViewNewEntryWellness,
          layoutNewEntryExercise, layoutNewEntryGps, layoutNewEntryMeal, layoutNewEntryMegaphone,
          layoutNewEntryMemo, layoutNewEntrySickDay, layoutNewEntrySleep, layoutNewEntryWeight,
          layoutNewEntryWellness, layoutNewEntryWorkoutTimer, layoutOptionalActions, layoutPlusMenu,
          textViewNewEntryWellness);
    }
    // Example: with text_view_new_entry_wellness missing and all else present, twelve lookups
    // succeed and the thirteenth breaks out. The message then reads the prefix followed by the
    // full resource name of that id.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException, so a missing view fails at bind time instead of surfacing
    // later as a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
