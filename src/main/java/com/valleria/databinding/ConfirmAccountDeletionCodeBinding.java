/*
 * Binds the confirm_account_deletion_code layout, exposing its LinearLayout root and a single
 * EditText. inflate creates the root and calls bind. bind finds the EditText by id and throws with
 * its resource name when it is absent.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;

public final class ConfirmAccountDeletionCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the view only; this class neither reads nor checks its text.
   */
  @NonNull
  public final EditText editTextCode;

  private ConfirmAccountDeletionCodeBinding(@NonNull LinearLayout rootView,
      @NonNull EditText editTextCode) {
    this.rootView = rootView;
    this.editTextCode = editTextCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfirmAccountDeletionCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfirmAccountDeletionCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached; with attachToParent true, the parent must be non-null for
    // the addView call below.
    View root = inflater.inflate(R.layout.confirm_account_deletion_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmAccountDeletionCodeBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id set.
    int id;
    missingId: {
      EditText editTextCode;
      id = R.id.edit_text_code;
      editTextCode = ViewBindings.findChildViewById(rootView, id);
      if (editTextCode == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout.
      return new ConfirmAccountDeletionCodeBinding((LinearLayout) rootView, editTextCode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins a fixed prefix with the resource name of the missing id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
