/*
 * Binds the wearables_connection_status layout, whose CardView root holds a LinearLayout with the
 * id card_root. inflate creates the layout detached and passes its root to bind. bind finds that
 * one child or throws a NullPointerException naming its id.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;

public final class WearablesConnectionStatusBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * A LinearLayout descendant found by the card_root id, not the root itself; the CardView root is
   * reached only through getRoot.
   */
  @NonNull
  public final LinearLayout cardRoot;

  private WearablesConnectionStatusBinding(@NonNull CardView rootView,
      @NonNull LinearLayout cardRoot) {
    this.rootView = rootView;
    this.cardRoot = cardRoot;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static WearablesConnectionStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WearablesConnectionStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that the CardView root comes back from inflate; it is added to parent
    // separately if requested.
    View root = inflater.inflate(R.layout.wearables_connection_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WearablesConnectionStatusBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.card_root;
      LinearLayout cardRoot = ViewBindings.findChildViewById(rootView, id);
      if (cardRoot == null) {
        break missingId;
      }

      // The cast to CardView runs only after the child is found, so a root of another class shows
      // up as ClassCastException rather than as the missing-id error.
      return new WearablesConnectionStatusBinding((CardView) rootView, cardRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
