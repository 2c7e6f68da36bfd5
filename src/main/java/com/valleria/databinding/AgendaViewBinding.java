/*
 * Binds the agenda_view layout, a LinearLayout root holding a ViewPager, two TextViews and three
 * LinearLayouts, and exposes each view as a final field. Callers either let inflate build the tree
 * from a LayoutInflater, which then passes the root to bind, or pass an existing root straight to
 * bind. bind looks up every child by ID and builds the binding only once all six are found, so a
 * binding never holds a null view.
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
import androidx.viewpager.widget.ViewPager;

import com.valleria.R;

public final class AgendaViewBinding implements ViewBinding {
  /**
   * Kept private; getRoot exposes it, typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout arrowNavigation;

  @NonNull
  public final LinearLayout layoutArrowLeft;

  @NonNull
  public final LinearLayout layoutArrowRight;

  @NonNull
  public final ViewPager pagerProgramAgenda;

  @NonNull
  public final TextView textViewAgendaDates;

  @NonNull
  public final TextView textViewAgendaDatesAnimation;

  /**
   * Private, so instances come only from bind, which has already checked every argument.
   */
  private AgendaViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout arrowNavigation, @NonNull LinearLayout layoutArrowLeft,
      @NonNull LinearLayout layoutArrowRight, @NonNull ViewPager pagerProgramAgenda,
      @NonNull TextView textViewAgendaDates, @NonNull TextView textViewAgendaDatesAnimation) {
    this.rootView = rootView;
    this.arrowNavigation = arrowNavigation;
    this.layoutArrowLeft = layoutArrowLeft;
    this.layoutArrowRight = layoutArrowRight;
    this.pagerProgramAgenda = pagerProgramAgenda;
    this.textViewAgendaDates = textViewAgendaDates;
    this.textViewAgendaDatesAnimation = textViewAgendaDatesAnimation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AgendaViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is not attached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AgendaViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here, and the view is added below by hand instead, while passing
    // parent still lets the inflater build layout params for it. With attachToParent true, parent
    // must not be null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.agenda_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AgendaViewBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is a shared failure exit: each step stores its ID in id before the lookup,
    // so a break leaves id naming the first missing view in the order checked.
    missingId: {
      id = R.id.arrow_navigation;
      LinearLayout arrowNavigation = ViewBindings.findChildViewById(rootView, id);
      if (arrowNavigation == null) {
        break missingId;
      }

      id = R.id.layout_arrow_left;
      LinearLayout layoutArrowLeft = ViewBindings.findChildViewById(rootView, id);
      if (layoutArrowLeft == null) {
        break missingId;
      }

      id = R.id.layout_arrow_right;
      LinearLayout layoutArrowRight = ViewBindings.findChildViewById(rootView, id);
      if (layoutArrowRight == null) {
        break missingId;
      }

      id = R.id.pager_program_agenda;
      ViewPager pagerProgramAgenda = ViewBindings.findChildViewById(rootView, id);
      if (pagerProgramAgenda == null) {
        break missingId;
      }

      id = R.id.text_view_agenda_dates;
      TextView textViewAgendaDates = ViewBindings.findChildViewById(rootView, id);
      if (textViewAgendaDates == null) {
        break missingId;
      }

      id = R.id.text_view_agenda_dates_animation;
      TextView textViewAgendaDatesAnimation = ViewBindings.findChildViewById(rootView, id);
      if (textViewAgendaDatesAnimation == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a LinearLayout; any other type throws
      // ClassCastException.
      return new AgendaViewBinding((LinearLayout) rootView, arrowNavigation, layoutArrowLeft,
          layoutArrowRight, pagerProgramAgenda, textViewAgendaDates,
          textViewAgendaDatesAnimation);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
