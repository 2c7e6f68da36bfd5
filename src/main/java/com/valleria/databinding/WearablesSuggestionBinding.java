/*
 * Wraps the wearables_suggestion layout, a LinearLayout root with one required TextView. inflate
 * builds the view tree and passes it to bind, which finds the TextView by ID or throws, naming the
 * missing ID.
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

public final class WearablesSuggestionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView wearablesInfo;

  private WearablesSuggestionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView wearablesInfo) {
    this.rootView = rootView;
    this.wearablesInfo = wearablesInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WearablesSuggestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WearablesSuggestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added afterwards only when attachToParent is true, which
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.wearables_suggestion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WearablesSuggestionBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, id is always R.id.wearables_info when the block is left early, so that
    // is the only ID the error can name.
    missingId: {
      id = R.id.wearables_info;
      TextView wearablesInfo = ViewBindings.findChildViewById(rootView, id);
      if (wearablesInfo == null) {
        break missingId;
      }

      return new WearablesSuggestionBinding((LinearLayout) rootView, wearablesInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
