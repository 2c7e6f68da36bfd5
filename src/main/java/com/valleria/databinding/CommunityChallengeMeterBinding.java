/*
 * Binds the community_challenge_meter layout, whose ConstraintLayout root contains one included
 * meter layout exposed as an OrganisationTargetMeterBinding. Both inflate methods inflate the
 * layout and hand the root to bind. bind finds the meter child by id and then either returns the
 * binding or throws with the name of the missing id.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;

public final class CommunityChallengeMeterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final OrganisationTargetMeterBinding meter;

  private CommunityChallengeMeterBinding(@NonNull ConstraintLayout rootView,
      @NonNull OrganisationTargetMeterBinding meter) {
    this.rootView = rootView;
    this.meter = meter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommunityChallengeMeterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommunityChallengeMeterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflation from attaching the view. Attaching happens only in the branch
    // below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.community_challenge_meter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommunityChallengeMeterBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id set.
    int id;
    missingId: {
      View meter;
      id = R.id.meter;
      meter = ViewBindings.findChildViewById(rootView, id);
      if (meter == null) {
        break missingId;
      }
      // The meter view is bound by its own binding class, so a view missing inside that layout
      // fails in this nested call rather than through this method's missing-id path.
      OrganisationTargetMeterBinding binding_meter = OrganisationTargetMeterBinding.bind(meter);

      // The cast requires the layout's root element to be a ConstraintLayout.
      return new CommunityChallengeMeterBinding((ConstraintLayout) rootView, binding_meter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
