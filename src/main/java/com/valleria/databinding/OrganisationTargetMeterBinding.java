/*
 * Binds the organisation_target_meter layout. It exposes a Button, two TextViews, two
 * LinearLayouts and an ImageView as final fields next to the RelativeLayout root. Inflating and
 * binding follow the same path: the tree is built, handed to bind, and checked one ID at a time.
 * The constructor runs only when all six IDs were found; otherwise the first absent ID is reported
 * in an exception.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;

public final class OrganisationTargetMeterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button bannerButton;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final LinearLayout contentView;

  @NonNull
  public final ImageView imageViewMeterOrPs;

  @NonNull
  public final LinearLayout labels;

  @NonNull
  public final TextView title;

  private OrganisationTargetMeterBinding(@NonNull RelativeLayout rootView,
      @NonNull Button bannerButton, @NonNull TextView contentText,
      @NonNull LinearLayout contentView, @NonNull ImageView imageViewMeterOrPs,
      @NonNull LinearLayout labels, @NonNull TextView title) {
    this.rootView = rootView;
    this.bannerButton = bannerButton;
    this.contentText = contentText;
    this.contentView = contentView;
    this.imageViewMeterOrPs = imageViewMeterOrPs;
    this.labels = labels;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrganisationTargetMeterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent is applied by hand after inflating, never by the inflater. This keeps the
   * root's layout parameters matched to the parent, and bind still receives the layout's own root.
   * When attaching, parent must be non-null.
   */
  @NonNull
  public static OrganisationTargetMeterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.organisation_target_meter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrganisationTargetMeterBinding bind(@NonNull View rootView) {
    int id;
    // The order of the checks decides which ID gets reported. If both labels and title were
    // missing, the message names labels, because it is looked up first and stops the block.
    missingId: {
      id = R.id.banner_button;
      Button bannerButton = ViewBindings.findChildViewById(rootView, id);
      if (bannerButton == null) {
        break missingId;
      }

      id = R.id.content_text;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.content_view;
      LinearLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.image_view_meter_or_ps;
      ImageView imageViewMeterOrPs = ViewBindings.findChildViewById(rootView, id);
      if (imageViewMeterOrPs == null) {
        break missingId;
      }

      id = R.id.labels;
      LinearLayout labels = ViewBindings.findChildViewById(rootView, id);
      if (labels == null) {
        break missingId;
      }

      // The lookup searches the whole subtree under each child of the root. A view with this ID
      // nested at any depth below the root is accepted, and the first match found is the one used.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all six lookups returned non-null. The root is cast to RelativeLayout
      // here, so a root of another type fails with a ClassCastException.
      return new OrganisationTargetMeterBinding((RelativeLayout) rootView, bannerButton,
          contentText, contentView, imageViewMeterOrPs, labels, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
