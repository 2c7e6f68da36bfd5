/*
 * Binds the communities_banners_pager layout, a LinearLayout root containing a ViewPager and a
 * CircleIndicator. bind finds both children by ID, then reuses the root for layoutGraphPager, so
 * that field and getRoot return the same LinearLayout. inflate creates the tree and passes it
 * through the same bind.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.valleria.R;

import me.relex.circleindicator.CircleIndicator;

public final class CommunitiesBannersPagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager bannerPager;

  @NonNull
  public final CircleIndicator graphPagerIndicator;

  @NonNull
  public final LinearLayout layoutGraphPager;

  private CommunitiesBannersPagerBinding(@NonNull LinearLayout rootView,
      @NonNull ViewPager bannerPager, @NonNull CircleIndicator graphPagerIndicator,
      @NonNull LinearLayout layoutGraphPager) {
    this.rootView = rootView;
    this.bannerPager = bannerPager;
    this.graphPagerIndicator = graphPagerIndicator;
    this.layoutGraphPager = layoutGraphPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommunitiesBannersPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommunitiesBannersPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; when attachToParent is true the root is added by hand, and a null parent
    // then throws NullPointerException.
    View root = inflater.inflate(R.layout.communities_banners_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommunitiesBannersPagerBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress, so a break leaves it at the missing view; banner_pager is
    // checked before graph_pager_indicator.
    missingId: {
      id = R.id.banner_pager;
      ViewPager bannerPager = ViewBindings.findChildViewById(rootView, id);
      if (bannerPager == null) {
        break missingId;
      }

      id = R.id.graph_pager_indicator;
      CircleIndicator graphPagerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (graphPagerIndicator == null) {
        break missingId;
      }

      // No lookup for this one: the root itself is cast, so it cannot be missing, only of the
      // wrong type, which throws ClassCastException.
      LinearLayout layoutGraphPager = (LinearLayout) rootView;

      return new CommunitiesBannersPagerBinding((LinearLayout) rootView, bannerPager,
          graphPagerIndicator, layoutGraphPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
