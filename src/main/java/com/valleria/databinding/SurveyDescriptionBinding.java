/*
 * Holds typed references to the survey_description layout's button, image and two text views under
 * a LinearLayout root. Either inflate overload creates the layout and routes its root through
 * bind. bind checks the four ids in order and returns the binding only if all are present,
 * otherwise it throws naming the first one missing.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;

public final class SurveyDescriptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonTakeSurvey;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView headerImage;

  @NonNull
  public final TextView title;

  private SurveyDescriptionBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonTakeSurvey, @NonNull TextView description,
      @NonNull ImageView headerImage, @NonNull TextView title) {
    this.rootView = rootView;
    this.buttonTakeSurvey = buttonTakeSurvey;
    this.description = description;
    this.headerImage = headerImage;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SurveyDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SurveyDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return the layout root, not parent; parent is used
    // only to derive layout params.
    View root = inflater.inflate(R.layout.survey_description, parent, false);
    // A true attachToParent requires a non-null parent for this addView call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SurveyDescriptionBinding bind(@NonNull View rootView) {
    // Each step records the id being looked up so a missing view can be named.
    int id;
    // A null lookup breaks out to the throw below. For example, if header_image is missing, id
    // holds header_image, and title is never searched.
    missingId: {
      id = R.id.button_take_survey;
      Button buttonTakeSurvey = ViewBindings.findChildViewById(rootView, id);
      if (buttonTakeSurvey == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.header_image;
      ImageView headerImage = ViewBindings.findChildViewById(rootView, id);
      if (headerImage == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException.
      return new SurveyDescriptionBinding((LinearLayout) rootView, buttonTakeSurvey, description,
          headerImage, title);
    }
    // getResourceName converts the numeric id into a readable package:type/entry name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
