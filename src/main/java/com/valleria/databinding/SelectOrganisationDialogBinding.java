/*
 * Binds the select_organisation_dialog layout, whose LinearLayout root holds a single spinner of
 * organisations. inflate builds the view tree and hands it to bind, which finds the spinner by id
 * and either returns the binding or throws when the spinner is absent.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;

public final class SelectOrganisationDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Spinner spinnerOrganisations;

  private SelectOrganisationDialogBinding(@NonNull LinearLayout rootView,
      @NonNull Spinner spinnerOrganisations) {
    this.rootView = rootView;
    this.spinnerOrganisations = spinnerOrganisations;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectOrganisationDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectOrganisationDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation uses parent only for layout params. Attaching happens below, so a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.select_organisation_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectOrganisationDialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the error below.
    int id;
    missingId: {
      id = R.id.spinner_organisations;
      Spinner spinnerOrganisations = ViewBindings.findChildViewById(rootView, id);
      if (spinnerOrganisations == null) {
        break missingId;
      }

      return new SelectOrganisationDialogBinding((LinearLayout) rootView, spinnerOrganisations);
    }
    // Reached only through the break above, with id still set to spinner_organisations.
    // getResourceName turns it into a readable name of the form package:id/spinner_organisations
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
