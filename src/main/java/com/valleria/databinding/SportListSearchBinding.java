/*
 * Wraps the sport_list_search layout, whose root is a single EditText. bind casts the root into
 * both rootView and editTextSportListSearch, so the two fields name one view, and no child lookup
 * can fail.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valleria.R;

public final class SportListSearchBinding implements ViewBinding {
  @NonNull
  private final EditText rootView;

  /**
   * Points to the same EditText as the root, because bind uses one cast view for both fields.
   */
  @NonNull
  public final EditText editTextSportListSearch;

  private SportListSearchBinding(@NonNull EditText rootView,
      @NonNull EditText editTextSportListSearch) {
    this.rootView = rootView;
    this.editTextSportListSearch = editTextSportListSearch;
  }

  @Override
  @NonNull
  public EditText getRoot() {
    return rootView;
  }

  @NonNull
  public static SportListSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only provides layout parameters during inflation; it must be non-null if
   * attachToParent is true.
   */
  @NonNull
  public static SportListSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sport_list_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The explicit null check is needed because casting null would succeed silently and yield an
   * instance holding nulls.
   */
  @NonNull
  public static SportListSearchBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException when the layout's root is not an EditText.
    EditText editTextSportListSearch = (EditText) rootView;

    return new SportListSearchBinding((EditText) rootView, editTextSportListSearch);
  }
}
