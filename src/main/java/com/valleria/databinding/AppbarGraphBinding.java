/*
 * Binds the appbar_graph layout, giving typed access to an XYPlot chart, a RelativeLayout plot
 * holder, two stat-info LinearLayouts and five AutofitTextViews. inflate builds the tree and hands
 * its root to bind, which can also be called with a root inflated elsewhere. bind resolves each
 * child by ID in a fixed order and builds the binding only when all are present. The root
 * LinearLayout appears twice, as the private rootView behind getRoot and as the public
 * layoutAppbarGraph field.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.androidplot.xy.XYPlot;
import com.valleria.R;

import me.grantland.widget.AutofitTextView;

public final class AppbarGraphBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final XYPlot graphAppbarChart;

  /**
   * Holds the same object as rootView; bind fills it by casting the root, not by a lookup.
   */
  @NonNull
  public final LinearLayout layoutAppbarGraph;

  @NonNull
  public final RelativeLayout layoutPlotHolder;

  @NonNull
  public final LinearLayout layoutStatInfoGeneric;

  @NonNull
  public final LinearLayout layoutStatInfoWeeklyTarget;

  @NonNull
  public final AutofitTextView textViewGraphType;

  @NonNull
  public final AutofitTextView textViewStatValueAverage;

  @NonNull
  public final AutofitTextView textViewStatValueLatest;

  @NonNull
  public final AutofitTextView textViewStatValueWeeklyPercent;

  @NonNull
  public final AutofitTextView textViewStatValueWeeklyTotal;

  /**
   * Private; only bind calls it, after every view has been found, so no field is null.
   */
  private AppbarGraphBinding(@NonNull LinearLayout rootView, @NonNull XYPlot graphAppbarChart,
      @NonNull LinearLayout layoutAppbarGraph, @NonNull RelativeLayout layoutPlotHolder,
      @NonNull LinearLayout layoutStatInfoGeneric,
      @NonNull LinearLayout layoutStatInfoWeeklyTarget,
      @NonNull AutofitTextView textViewGraphType,
      @NonNull AutofitTextView textViewStatValueAverage,
      @NonNull AutofitTextView textViewStatValueLatest,
      @NonNull AutofitTextView textViewStatValueWeeklyPercent,
      @NonNull AutofitTextView textViewStatValueWeeklyTotal) {
    this.rootView = rootView;
    this.graphAppbarChart = graphAppbarChart;
    this.layoutAppbarGraph = layoutAppbarGraph;
    this.layoutPlotHolder = layoutPlotHolder;
    this.layoutStatInfoGeneric = layoutStatInfoGeneric;
    this.layoutStatInfoWeeklyTarget = layoutStatInfoWeeklyTarget;
    this.textViewGraphType = textViewGraphType;
    this.textViewStatValueAverage = textViewStatValueAverage;
    this.textViewStatValueLatest = textViewStatValueLatest;
    this.textViewStatValueWeeklyPercent = textViewStatValueWeeklyPercent;
    this.textViewStatValueWeeklyTotal = textViewStatValueWeeklyTotal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppbarGraphBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppbarGraphBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is forced to false and addView is done separately below; attachToParent true with a
    // null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.appbar_graph, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppbarGraphBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID of the lookup being tried, so after a break it names the view that
    // was not found. Lookups run in the order written, so only the first absent view is reported.
    missingId: {
      id = R.id.graph_appbar_chart;
      XYPlot graphAppbarChart = ViewBindings.findChildViewById(rootView, id);
      if (graphAppbarChart == null) {
        break missingId;
      }

      // The root itself fills this field, so there is no lookup or ID check for it; a root that is
      // not a LinearLayout throws ClassCastException here, before any later view is checked.
      LinearLayout layoutAppbarGraph = (LinearLayout) rootView;

      id = R.id.layout_plot_holder;
      RelativeLayout layoutPlotHolder = ViewBindings.findChildViewById(rootView, id);
      if (layoutPlotHolder == null) {
        break missingId;
      }

      id = R.id.layout_stat_info_generic;
      LinearLayout layoutStatInfoGeneric = ViewBindings.findChildViewById(rootView, id);
      if (layoutStatInfoGeneric == null) {
        break missingId;
      }

      id = R.id.layout_stat_info_weekly_target;
      LinearLayout layoutStatInfoWeeklyTarget = ViewBindings.findChildViewById(rootView, id);
      if (layoutStatInfoWeeklyTarget == null) {
        break missingId;
      }

      id = R.id.text_view_graph_type;
      AutofitTextView textViewGraphType = ViewBindings.findChildViewById(rootView, id);
      if (textViewGraphType == null) {
        break missingId;
      }

      id = R.id.text_view_stat_value_average;
      AutofitTextView textViewStatValueAverage = ViewBindings.findChildViewById(rootView, id);
      if (textViewStatValueAverage == null) {
        break missingId;
      }

      id = R.id.text_view_stat_value_latest;
      AutofitTextView textViewStatValueLatest = ViewBindings.findChildViewById(rootView, id);
      if (textViewStatValueLatest == null) {
        break missingId;
      }

      id = R.id.text_view_stat_value_weekly_percent;
      AutofitTextView textViewStatValueWeeklyPercent = ViewBindings.findChildViewById(rootView, id);
      if (textViewStatValueWeeklyPercent == null) {
        break missingId;
      }

      id = R.id.text_view_stat_value_weekly_total;
      AutofitTextView textViewStatValueWeeklyTotal = ViewBindings.findChildViewById(rootView, id);
      if (textViewStatValueWeeklyTotal == null) {
        break missingId;
      }

      return new AppbarGraphBinding((LinearLayout) rootView, graphAppbarChart, layoutAppbarGraph,
          layoutPlotHolder, layoutStatInfoGeneric, layoutStatInfoWeeklyTarget, textViewGraphType,
          textViewStatValueAverage, textViewStatValueLatest, textViewStatValueWeeklyPercent,
          textViewStatValueWeeklyTotal);
    }
    // The ID is rendered as its package:type/name resource name for the exception message; an ID
    // the resources do not know would make getResourceName throw Resources.NotFoundException
    // instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
