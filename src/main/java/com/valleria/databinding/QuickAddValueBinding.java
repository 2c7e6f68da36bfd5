/*
 * Binds the quick_add_value layout: a LinearLayout root with a date Button, an EditText for the
 * value and a TextView for the value's name. inflate builds the tree unattached, then bind
 * resolves the three views in order: button, edit text, name. The binding is created only when all
 * three exist; otherwise a NullPointerException names the first missing id.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;

public final class QuickAddValueBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonQuickAddDate;

  /**
   * The entry field, typed EditText, so callers can read and set its text directly.
   */
  @NonNull
  public final EditText editTextQuickAddValue;

  @NonNull
  public final TextView textViewQuickAddValueName;

  private QuickAddValueBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonQuickAddDate, @NonNull EditText editTextQuickAddValue,
      @NonNull TextView textViewQuickAddValueName) {
    this.rootView = rootView;
    this.buttonQuickAddDate = buttonQuickAddDate;
    this.editTextQuickAddValue = editTextQuickAddValue;
    this.textViewQuickAddValueName = textViewQuickAddValueName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuickAddValueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuickAddValueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching keeps the returned view the layout root; parent only supplies layout
    // parameters unless attachToParent asks for addView, which then requires parent to be
    // non-null.
    View root = inflater.inflate(R.layout.quick_add_value, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuickAddValueBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so a break reports the view that failed. For example,
    // if edit_text_quick_add_value is absent, the button lookup has passed and the message names
    // the edit text.
    missingId: {
      id = R.id.button_quick_add_date;
      // The result is typed as Button, so a view of another type with this id throws
      // ClassCastException rather than breaking out.
      Button buttonQuickAddDate = ViewBindings.findChildViewById(rootView, id);
      if (buttonQuickAddDate == null) {
        break missingId;
      }

      id = R.id.edit_text_quick_add_value;
      EditText editTextQuickAddValue = ViewBindings.findChildViewById(rootView, id);
      if (editTextQuickAddValue == null) {
        break missingId;
      }

      id = R.id.text_view_quick_add_value_name;
      TextView textViewQuickAddValueName = ViewBindings.findChildViewById(rootView, id);
      if (textViewQuickAddValueName == null) {
        break missingId;
      }

      // Reached only after all three lookups are non-null; a root other than LinearLayout fails
      // the cast.
      return new QuickAddValueBinding((LinearLayout) rootView, buttonQuickAddDate,
          editTextQuickAddValue, textViewQuickAddValueName);
    }
    // The failing id is converted to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
