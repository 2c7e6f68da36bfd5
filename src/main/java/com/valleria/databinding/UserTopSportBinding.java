/*
 * Gives typed access to the three text views of the user_top_sport layout under a RelativeLayout
 * root. bind looks up the name, number and statistics views in that order and returns a binding
 * only if all three are found. Otherwise it throws a NullPointerException naming the first missing
 * id. The inflate overloads create the layout and delegate to bind.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;

public final class UserTopSportBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView userTopSportName;

  @NonNull
  public final TextView userTopSportNumber;

  @NonNull
  public final TextView userTopSportStatistics;

  private UserTopSportBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView userTopSportName, @NonNull TextView userTopSportNumber,
      @NonNull TextView userTopSportStatistics) {
    this.rootView = rootView;
    this.userTopSportName = userTopSportName;
    this.userTopSportNumber = userTopSportNumber;
    this.userTopSportStatistics = userTopSportStatistics;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserTopSportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserTopSportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that inflate returns the new root; with true it would return parent, and
    // parent would be handed to bind instead.
    View root = inflater.inflate(R.layout.user_top_sport, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserTopSportBinding bind(@NonNull View rootView) {
    int id;
    // A null result breaks out with id still set. If only user_top_sport_number is missing, the
    // name lookup succeeds, the second lookup breaks, and the error names the number view's id.
    missingId: {
      id = R.id.user_top_sport_name;
      TextView userTopSportName = ViewBindings.findChildViewById(rootView, id);
      if (userTopSportName == null) {
        break missingId;
      }

      id = R.id.user_top_sport_number;
      TextView userTopSportNumber = ViewBindings.findChildViewById(rootView, id);
      if (userTopSportNumber == null) {
        break missingId;
      }

      id = R.id.user_top_sport_statistics;
      TextView userTopSportStatistics = ViewBindings.findChildViewById(rootView, id);
      if (userTopSportStatistics == null) {
        break missingId;
      }

      // The root cast runs only after all three lookups succeed; a root that is not a
      // RelativeLayout throws ClassCastException here.
      return new UserTopSportBinding((RelativeLayout) rootView, userTopSportName,
          userTopSportNumber, userTopSportStatistics);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
