/*
 * Gives typed access to the views of the user_form layout: a RelativeLayout root plus 25
 * descendants, namely a button, edit texts, spinners, label text views, two linear layouts, a
 * nested scroll view and a swipe-refresh container. The inflate overloads create the layout and
 * hand its root to bind. bind looks up each descendant by resource id in a fixed order and builds
 * the binding only once all 25 are found. On the first lookup that returns null it stops and
 * throws a NullPointerException naming that resource, so later views are not searched.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;

public final class UserFormBinding implements ViewBinding {
  /**
   * The layout root is kept private and handed out only through getRoot. bind supplies it by
   * casting the view it was given to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field here is assigned only from a lookup result that bind has checked for null,
   * so callers can use the fields without null checks for the life of the binding.
   */
  @NonNull
  public final Button buttonUserFormBirthday;

  @NonNull
  public final EditText editTextUserFormFirstName;

  @NonNull
  public final EditText editTextUserFormLastName;

  @NonNull
  public final EditText editTextUserFormMySports;

  @NonNull
  public final EditText editTextUserFormRecordsAndHighlights;

  @NonNull
  public final EditText editTextUserFormStepsTarget;

  @NonNull
  public final LinearLayout layoutUserForm;

  @NonNull
  public final LinearLayout layoutUserFormData;

  @NonNull
  public final NestedScrollView scrollViewUserForm;

  /**
   * The binding only holds the five spinners that follow; it sets no adapter or selection on them,
   * so that is left to the code that uses the binding.
   */
  @NonNull
  public final Spinner spinnerUserFormGender;

  @NonNull
  public final Spinner spinnerUserFormLocationPrivacy;

  @NonNull
  public final Spinner spinnerUserFormPrivacy;

  @NonNull
  public final Spinner spinnerUserFormSleepTarget;

  @NonNull
  public final Spinner spinnerUserFormUnits;

  /**
   * Found like the other children, by id among the descendants of rootView, so it may sit at any
   * depth below the root and need not be a direct child.
   */
  @NonNull
  public final SwipeRefreshLayout swipeLayout;

  @NonNull
  public final TextView textViewUserFormBirthdayHeader;

  @NonNull
  public final TextView textViewUserFormFirstName;

  @NonNull
  public final TextView textViewUserFormGender;

  @NonNull
  public final TextView textViewUserFormLastName;

  @NonNull
  public final TextView textViewUserFormLocationPrivacy;

  @NonNull
  public final TextView textViewUserFormMySports;

  @NonNull
  public final TextView textViewUserFormPrivacy;

  @NonNull
  public final TextView textViewUserFormRecordsAndHighlights;

  @NonNull
  public final TextView textViewUserFormUnits;

  @NonNull
  public final TextView textViewUserStepsTarget;

  /**
   * Private, so instances come only from bind, which has already proved every argument non-null.
   * Many parameters share a type, so the argument order in bind must match this list exactly; a
   * swap would still compile and would wire the wrong view to a field.
   */
  private UserFormBinding(@NonNull RelativeLayout rootView, @NonNull Button buttonUserFormBirthday,
      @NonNull EditText editTextUserFormFirstName, @NonNull EditText editTextUserFormLastName,
      @NonNull EditText editTextUserFormMySports,
      @NonNull EditText editTextUserFormRecordsAndHighlights,
      @NonNull EditText editTextUserFormStepsTarget, @NonNull LinearLayout layoutUserForm,
      @NonNull LinearLayout layoutUserFormData, @NonNull NestedScrollView scrollViewUserForm,
      @NonNull Spinner spinnerUserFormGender, @NonNull Spinner spinnerUserFormLocationPrivacy,
      @NonNull Spinner spinnerUserFormPrivacy, @NonNull Spinner spinnerUserFormSleepTarget,
      @NonNull Spinner spinnerUserFormUnits, @NonNull SwipeRefreshLayout swipeLayout,
      @NonNull TextView textViewUserFormBirthdayHeader, @NonNull TextView textViewUserFormFirstName,
      @NonNull TextView textViewUserFormGender, @NonNull TextView textViewUserFormLastName,
      @NonNull TextView textViewUserFormLocationPrivacy,
      @NonNull TextView textViewUserFormMySports, @NonNull TextView textViewUserFormPrivacy,
      @NonNull TextView textViewUserFormRecordsAndHighlights,
      @NonNull TextView textViewUserFormUnits, @NonNull TextView textViewUserStepsTarget) {
    this.rootView = rootView;
    this.buttonUserFormBirthday = buttonUserFormBirthday;
    this.editTextUserFormFirstName = editTextUserFormFirstName;
    this.editTextUserFormLastName = editTextUserFormLastName;
    this.editTextUserFormMySports = editTextUserFormMySports;
    this.editTextUserFormRecordsAndHighlights = editTextUserFormRecordsAndHighlights;
    this.editTextUserFormStepsTarget = editTextUserFormStepsTarget;
    this.layoutUserForm = layoutUserForm;
    this.layoutUserFormData = layoutUserFormData;
    this.scrollViewUserForm = scrollViewUserForm;
    this.spinnerUserFormGender = spinnerUserFormGender;
    this.spinnerUserFormLocationPrivacy = spinnerUserFormLocationPrivacy;
    this.spinnerUserFormPrivacy = spinnerUserFormPrivacy;
    this.spinnerUserFormSleepTarget = spinnerUserFormSleepTarget;
    this.spinnerUserFormUnits = spinnerUserFormUnits;
    this.swipeLayout = swipeLayout;
    this.textViewUserFormBirthdayHeader = textViewUserFormBirthdayHeader;
    this.textViewUserFormFirstName = textViewUserFormFirstName;
    this.textViewUserFormGender = textViewUserFormGender;
    this.textViewUserFormLastName = textViewUserFormLastName;
    this.textViewUserFormLocationPrivacy = textViewUserFormLocationPrivacy;
    this.textViewUserFormMySports = textViewUserFormMySports;
    this.textViewUserFormPrivacy = textViewUserFormPrivacy;
    this.textViewUserFormRecordsAndHighlights = textViewUserFormRecordsAndHighlights;
    this.textViewUserFormUnits = textViewUserFormUnits;
    this.textViewUserStepsTarget = textViewUserStepsTarget;
  }

  /**
   * Narrows the interface's View return type to RelativeLayout, so callers get the concrete root
   * without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root's layout_ attributes from the XML are not turned into layout
   * parameters and nothing is attached.
   */
  @NonNull
  public static UserFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, because LayoutInflater.inflate with attach set to true
    // returns parent instead of the new root, and bind needs the layout's own root. A non-null
    // parent is still used here to build the root's layout parameters.
    View root = inflater.inflate(R.layout.user_form, parent, false);
    // The view is added to parent before bind runs its checks, so a missing child still leaves the
    // new view attached when the NullPointerException is thrown.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserFormBinding bind(@NonNull View rootView) {
    // Set to the id of each lookup just before that lookup runs, so after a break it still names
    // the view that was not found.
    int id;
    // A labeled block used as a forward jump: a null result breaks out to the error path after the
    // block, and full success returns from inside it.
    missingId: {
      // Lookups run in a fixed order and stop at the first miss. For example, if only
      // text_view_user_form_units were absent, the first 23 searches would succeed and the 24th
      // would break with id set to that view's id.
      id = R.id.button_user_form_birthday;
      // findChildViewById searches the root's children and their descendants, not the root itself.
      // The result is cast to the local variable's type, so a view with this id but an
      // incompatible class fails here with ClassCastException.
      Button buttonUserFormBirthday = ViewBindings.findChildViewById(rootView, id);
      if (buttonUserFormBirthday == null) {
        break missingId;
      }

      id = R.id.edit_text_user_form_first_name;
      EditText editTextUserFormFirstName = ViewBindings.findChildViewById(rootView, id);
      if (editTextUserFormFirstName == null) {
        break missingId;
      }

      id = R.id.edit_text_user_form_last_name;
      EditText editTextUserFormLastName = ViewBindings.findChildViewById(rootView, id);
      if (editTextUserFormLastName == null) {
        break missingId;
      }

      id = R.id.edit_text_user_form_my_sports;
      EditText editTextUserFormMySports = ViewBindings.findChildViewById(rootView, id);
      if (editTextUserFormMySports == null) {
        break missingId;
      }

      id = R.id.edit_text_user_form_records_and_highlights;
      EditText editTextUserFormRecordsAndHighlights = ViewBindings.findChildViewById(rootView, id);
      if (editTextUserFormRecordsAndHighlights == null) {
        break missingId;
      }

      id = R.id.edit_text_user_form_steps_target;
      EditText editTextUserFormStepsTarget = ViewBindings.findChildViewById(rootView, id);
      if (editTextUserFormStepsTarget == null) {
        break missingId;
      }

      // Two linear layouts are looked up next. Being containers does not exempt them: a missing
      // one aborts the bind just like a missing input view.
      id = R.id.layout_user_form;
      LinearLayout layoutUserForm = ViewBindings.findChildViewById(rootView, id);
      if (layoutUserForm == null) {
        break missingId;
      }

      id = R.id.layout_user_form_data;
      LinearLayout layoutUserFormData = ViewBindings.findChildViewById(rootView, id);
      if (layoutUserFormData == null) {
        break missingId;
      }

      // The scroll view is checked only for presence. bind does not verify which of the other
      // views it contains.
      id = R.id.scroll_view_user_form;
      NestedScrollView scrollViewUserForm = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewUserForm == null) {
        break missingId;
      }

      id = R.id.spinner_user_form_gender;
      Spinner spinnerUserFormGender = ViewBindings.findChildViewById(rootView, id);
      if (spinnerUserFormGender == null) {
        break missingId;
      }

      id = R.id.spinner_user_form_location_privacy;
      Spinner spinnerUserFormLocationPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (spinnerUserFormLocationPrivacy == null) {
        break missingId;
      }

      id = R.id.spinner_user_form_privacy;
      Spinner spinnerUserFormPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (spinnerUserFormPrivacy == null) {
        break missingId;
      }

      id = R.id.spinner_user_form_sleep_target;
      Spinner spinnerUserFormSleepTarget = ViewBindings.findChildViewById(rootView, id);
      if (spinnerUserFormSleepTarget == null) {
        break missingId;
      }

      id = R.id.spinner_user_form_units;
      Spinner spinnerUserFormUnits = ViewBindings.findChildViewById(rootView, id);
      if (spinnerUserFormUnits == null) {
        break missingId;
      }

      // The swipe-refresh container is bound only as a view reference; no refresh listener or
      // state is set up here.
      id = R.id.swipe_layout;
      SwipeRefreshLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      // From here on, ten label text views are checked; their absence is as fatal as that of any
      // input view, even though they only display text.
      id = R.id.text_view_user_form_birthday_header;
      TextView textViewUserFormBirthdayHeader = ViewBindings.findChildViewById(rootView, id);
      if (textViewUserFormBirthdayHeader == null) {
        break missingId;
      }

      id = R.id.text_view_user_form_first_name;
      TextView textViewUserFormFirstName = ViewBindings.findChildViewById(rootView, id);
      if (textViewUserFormFirstName == null) {
        break missingId;
      }

      id = R.id.text_view_user_form_gender;
      TextView textViewUserFormGender = ViewBindings.findChildViewById(rootView, id);
      if (textViewUserFormGender == null) {
        break missingId;
      }

      id = R.id.text_view_user_form_last_name;
      TextView textViewUserFormLastName = ViewBindings.findChildViewById(rootView, id);
      if (textViewUserFormLastName == null) {
        break missingId;
      }

      id = R.id.text_view_user_form_location_privacy;
      TextView textViewUserFormLocationPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (textViewUserFormLocationPrivacy == null) {
        break missingId;
      }

      id = R.id.text_view_user_form_my_sports;
      TextView textViewUserFormMySports = ViewBindings.findChildViewById(rootView, id);
      if (textViewUserFormMySports == null) {
        break missingId;
      }

      id = R.id.text_view_user_form_privacy;
      TextView textViewUserFormPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (textViewUserFormPrivacy == null) {
        break missingId;
      }

      id = R.id.text_view_user_form_records_and_highlights;
      TextView textViewUserFormRecordsAndHighlights = ViewBindings.findChildViewById(rootView, id);
      if (textViewUserFormRecordsAndHighlights == null) {
        break missingId;
      }

      id = R.id.text_view_user_form_units;
      TextView textViewUserFormUnits = ViewBindings.findChildViewById(rootView, id);
      if (textViewUserFormUnits == null) {
        break missingId;
      }

      // The last of the 25 lookups. Passing this null check means every descendant was found and
      // control reaches the return below.
      id = R.id.text_view_user_steps_target;
      TextView textViewUserStepsTarget = ViewBindings.findChildViewById(rootView, id);
      if (textViewUserStepsTarget == null) {
        break missingId;
      }

      // The cast to RelativeLayout runs only after all lookups succeed, so a root of another class
      // fails here with ClassCastException rather than with the missing-id message.
      return new UserFormBinding((RelativeLayout) rootView, buttonUserFormBirthday,
          editTextUserFormFirstName, editTextUserFormLastName, editTextUserFormMySports,
          editTextUserFormRecordsAndHighlights, editTextUserFormStepsTarget, layoutUserForm,
          layoutUserFormData, scrollViewUserForm, spinnerUserFormGender,
          spinnerUserFormLocationPrivacy, spinnerUserFormPrivacy, spinnerUserFormSleepTarget,
          spinnerUserFormUnits, swipeLayout, textViewUserFormBirthdayHeader,
          textViewUserFormFirstName, textViewUserFormGender, textViewUserFormLastName,
          textViewUserFormLocationPrivacy, textViewUserFormMySports, textViewUserFormPrivacy,
          textViewUserFormRecordsAndHighlights, textViewUserFormUnits, textViewUserStepsTarget);
    }
    // Reached only through a break. getResourceName turns the numeric id into a package:type/entry
    // string, so the message names the first view that was not found, for example one ending in
    // id/swipe_layout.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning a partly filled binding, so no instance ever holds a null view
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
