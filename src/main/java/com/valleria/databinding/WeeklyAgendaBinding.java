/*
 * Exposes the weekly_agenda layout, whose RelativeLayout root holds a no-agenda LinearLayout, a
 * RecyclerView, a SwipeRefreshLayout and a start-program TextView. Callers inflate, which always
 * goes through bind. bind resolves the four children in declaration order and either returns a
 * binding with every field non-null or throws a NullPointerException naming the first ID it could
 * not find.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;

public final class WeeklyAgendaBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout layoutNoAgenda;

  @NonNull
  public final RecyclerView recyclerViewWeeklyAgenda;

  @NonNull
  public final SwipeRefreshLayout swipeLayout;

  @NonNull
  public final TextView textViewStartProgram;

  private WeeklyAgendaBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout layoutNoAgenda, @NonNull RecyclerView recyclerViewWeeklyAgenda,
      @NonNull SwipeRefreshLayout swipeLayout, @NonNull TextView textViewStartProgram) {
    this.rootView = rootView;
    this.layoutNoAgenda = layoutNoAgenda;
    this.recyclerViewWeeklyAgenda = recyclerViewWeeklyAgenda;
    this.swipeLayout = swipeLayout;
    this.textViewStartProgram = textViewStartProgram;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WeeklyAgendaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeeklyAgendaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and adding the root manually keeps the parent's layout
    // parameters without attaching twice. A true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.weekly_agenda, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeeklyAgendaBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order and stop at the first null, leaving id on that resource. For
    // instance, a layout missing both the RecyclerView and the TextView reports only
    // recycler_view_weekly_agenda.
    missingId: {
      id = R.id.layout_no_agenda;
      LinearLayout layoutNoAgenda = ViewBindings.findChildViewById(rootView, id);
      if (layoutNoAgenda == null) {
        break missingId;
      }

      id = R.id.recycler_view_weekly_agenda;
      RecyclerView recyclerViewWeeklyAgenda = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewWeeklyAgenda == null) {
        break missingId;
      }

      // swipe_layout is the same resource ID used by the wearables list binding; here it is looked
      // up only under this root.
      id = R.id.swipe_layout;
      SwipeRefreshLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      id = R.id.text_view_start_program;
      TextView textViewStartProgram = ViewBindings.findChildViewById(rootView, id);
      if (textViewStartProgram == null) {
        break missingId;
      }

      return new WeeklyAgendaBinding((RelativeLayout) rootView, layoutNoAgenda,
          recyclerViewWeeklyAgenda, swipeLayout, textViewStartProgram);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
