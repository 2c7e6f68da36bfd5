/*
 * Binds the wellbeing_week_details_dialog layout, whose root is a CardView, to four typed fields:
 * two arrow images, an OK text view and a HeightAdjustingViewPager. Both inflate overloads inflate
 * the layout and delegate to bind. bind resolves each ID in turn and throws a NullPointerException
 * naming the first one it cannot find.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;
import com.valleria.widgets.HeightAdjustingViewPager;

public final class WellbeingWeekDetailsDialogBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView nextArrow;

  @NonNull
  public final ImageView prevArrow;

  @NonNull
  public final TextView textViewOk;

  /**
   * Typed as the app's own pager class. bind gets it through a generic lookup, so a view of
   * another type under this ID would fail with a ClassCastException there.
   */
  @NonNull
  public final HeightAdjustingViewPager viewPagerDetails;

  private WellbeingWeekDetailsDialogBinding(@NonNull CardView rootView,
      @NonNull ImageView nextArrow, @NonNull ImageView prevArrow, @NonNull TextView textViewOk,
      @NonNull HeightAdjustingViewPager viewPagerDetails) {
    this.rootView = rootView;
    this.nextArrow = nextArrow;
    this.prevArrow = prevArrow;
    this.textViewOk = textViewOk;
    this.viewPagerDetails = viewPagerDetails;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static WellbeingWeekDetailsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WellbeingWeekDetailsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching. addView below attaches it only when asked, which requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.wellbeing_week_details_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WellbeingWeekDetailsDialogBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: any null lookup breaks out to the error path, and only a full set of four
    // views reaches the return.
    missingId: {
      id = R.id.next_arrow;
      ImageView nextArrow = ViewBindings.findChildViewById(rootView, id);
      if (nextArrow == null) {
        break missingId;
      }

      id = R.id.prev_arrow;
      ImageView prevArrow = ViewBindings.findChildViewById(rootView, id);
      if (prevArrow == null) {
        break missingId;
      }

      id = R.id.text_view_ok;
      TextView textViewOk = ViewBindings.findChildViewById(rootView, id);
      if (textViewOk == null) {
        break missingId;
      }

      id = R.id.view_pager_details;
      HeightAdjustingViewPager viewPagerDetails = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerDetails == null) {
        break missingId;
      }

      // The root must be a CardView for this cast to succeed.
      return new WellbeingWeekDetailsDialogBinding((CardView) rootView, nextArrow, prevArrow,
          textViewOk, viewPagerDetails);
    }
    // Reports the resource name of the last ID assigned, which is the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
