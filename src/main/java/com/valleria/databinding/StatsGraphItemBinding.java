/*
 * Holds typed references to the stats_graph_item layout: three text views, a bar chart and a line
 * chart under a LinearLayout root. The one-argument inflate delegates to the three-argument form.
 * That form creates the layout and hands its root to bind. bind looks up every view by id and
 * either builds the binding or throws, naming the first id it could not find. Callers then read
 * the public final fields, or take getRoot to place the tree.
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

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.valleria.R;

public final class StatsGraphItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView average;

  @NonNull
  public final BarChart statsBarChart;

  @NonNull
  public final LineChart statsLineChart;

  @NonNull
  public final TextView target;

  @NonNull
  public final TextView title;

  private StatsGraphItemBinding(@NonNull LinearLayout rootView, @NonNull TextView average,
      @NonNull BarChart statsBarChart, @NonNull LineChart statsLineChart, @NonNull TextView target,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.average = average;
    this.statsBarChart = statsBarChart;
    this.statsLineChart = statsLineChart;
    this.target = target;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatsGraphItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StatsGraphItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout root instead of parent, so bind
    // receives the right view; parent still supplies layout params.
    View root = inflater.inflate(R.layout.stats_graph_item, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatsGraphItemBinding bind(@NonNull View rootView) {
    // Each step records the id being looked up so a missing view can be named.
    int id;
    // Any failed lookup breaks out of this block straight to the throw below, so only a root
    // holding all five views reaches the constructor. Lookups run in field order, so the first
    // missing id is the one reported.
    missingId: {
      id = R.id.average;
      TextView average = ViewBindings.findChildViewById(rootView, id);
      if (average == null) {
        break missingId;
      }

      id = R.id.stats_bar_chart;
      BarChart statsBarChart = ViewBindings.findChildViewById(rootView, id);
      if (statsBarChart == null) {
        break missingId;
      }

      id = R.id.stats_line_chart;
      LineChart statsLineChart = ViewBindings.findChildViewById(rootView, id);
      if (statsLineChart == null) {
        break missingId;
      }

      id = R.id.target;
      TextView target = ViewBindings.findChildViewById(rootView, id);
      if (target == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a LinearLayout.
      return new StatsGraphItemBinding((LinearLayout) rootView, average, statsBarChart,
          statsLineChart, target, title);
    }
    // getResourceName turns the int id into its full package:type/entry name; a missing title, for
    // example, yields a message ending in ":id/title".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
