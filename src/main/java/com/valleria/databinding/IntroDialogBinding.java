/*
 * Wraps the intro_dialog layout: a circle page indicator, a continue-or-done text view and a
 * height-adjusting view pager inside a LinearLayout root. The inflate overloads build the tree and
 * call bind. bind looks up the three children in a fixed order and throws on the first one it
 * cannot find. The fields are final and set once, so a binding always holds all three views or is
 * never created.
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

import com.valleria.R;
import com.valleria.widgets.HeightAdjustingViewPager;

import me.relex.circleindicator.CircleIndicator;

public final class IntroDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleIndicator circleIndicatorIntro;

  @NonNull
  public final TextView textViewContinueOrDone;

  @NonNull
  public final HeightAdjustingViewPager viewPagerIntro;

  private IntroDialogBinding(@NonNull LinearLayout rootView,
      @NonNull CircleIndicator circleIndicatorIntro, @NonNull TextView textViewContinueOrDone,
      @NonNull HeightAdjustingViewPager viewPagerIntro) {
    this.rootView = rootView;
    this.circleIndicatorIntro = circleIndicatorIntro;
    this.textViewContinueOrDone = textViewContinueOrDone;
    this.viewPagerIntro = viewPagerIntro;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IntroDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IntroDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attaching happens in the next step if requested.
    View root = inflater.inflate(R.layout.intro_dialog, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns a binding only when every required child exists; otherwise it throws
   * NullPointerException naming the first missing id.
   */
  @NonNull
  public static IntroDialogBinding bind(@NonNull View rootView) {
    // Leaving the block early means the view with the current id is missing.
    int id;
    missingId: {
      // id is set before each lookup so that, after a break, it still holds the id that failed; if
      // the indicator exists but text_view_continue_or_done does not, id holds that second id when
      // the block is left.
      id = R.id.circle_indicator_intro;
      CircleIndicator circleIndicatorIntro = ViewBindings.findChildViewById(rootView, id);
      if (circleIndicatorIntro == null) {
        break missingId;
      }

      id = R.id.text_view_continue_or_done;
      TextView textViewContinueOrDone = ViewBindings.findChildViewById(rootView, id);
      if (textViewContinueOrDone == null) {
        break missingId;
      }

      id = R.id.view_pager_intro;
      // The pager's field type is the app's own HeightAdjustingViewPager, so the layout must
      // declare that class for this id.
      HeightAdjustingViewPager viewPagerIntro = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerIntro == null) {
        break missingId;
      }

      // The root is cast only after all three lookups succeed; a root that is not a LinearLayout
      // then fails with ClassCastException.
      return new IntroDialogBinding((LinearLayout) rootView, circleIndicatorIntro,
          textViewContinueOrDone, viewPagerIntro);
    }
    // This point is reached only through a break, so id always names a missing view here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
