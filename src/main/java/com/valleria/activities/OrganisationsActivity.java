/*
 * Screen that shows the organisations layout on the action bar base; launch opens it from any
 * context.
 */
package com.valleria.activities;

import android.content.Context;
import android.content.Intent;

import com.valleria.R;

public class OrganisationsActivity extends HeiaActionBarActivity {

  public OrganisationsActivity() {
    super(R.layout.organisations);
  }

  public static void launch(final Context context) {
    context.startActivity(new Intent(context, OrganisationsActivity.class));
  }

}
