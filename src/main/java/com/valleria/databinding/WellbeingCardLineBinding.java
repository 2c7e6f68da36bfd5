/*
 * Binds a card row layout whose CardView root holds a title, details text, a score, an icon and an
 * arrow image. bind requires five child ids and exposes the root both as rootView and as the
 * public cardRoot field. The first id that cannot be found ends in a NullPointerException that
 * names it.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;

public final class WellbeingCardLineBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView arrow;

  /**
   * The same object as rootView, because bind passes the one root view for both.
   */
  @NonNull
  public final CardView cardRoot;

  @NonNull
  public final TextView details;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView score;

  @NonNull
  public final TextView title;

  private WellbeingCardLineBinding(@NonNull CardView rootView, @NonNull ImageView arrow,
      @NonNull CardView cardRoot, @NonNull TextView details, @NonNull ImageView icon,
      @NonNull TextView score, @NonNull TextView title) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.cardRoot = cardRoot;
    this.details = details;
    this.icon = icon;
    this.score = score;
    this.title = title;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  @Keep
  public static WellbeingCardLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  @Keep
  public static WellbeingCardLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. addView needs a non-null parent when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.wellbeing_card_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @Keep
  public static WellbeingCardLineBinding bind(@NonNull View rootView) {
    // Track the id being looked up so a missing view can be reported by name.
    int id;
    // arrow is looked up before the root is cast, so a missing arrow is reported even if the root
    // has the wrong type.
    missingId: {
      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      // Throws ClassCastException for a root that is not a CardView. Because this runs before the
      // details, icon, score and title lookups, a wrong root type is reported before any of those
      // ids.
      CardView cardRoot = (CardView) rootView;

      id = R.id.details;
      TextView details = ViewBindings.findChildViewById(rootView, id);
      if (details == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.score;
      TextView score = ViewBindings.findChildViewById(rootView, id);
      if (score == null) {
        break missingId;
      }

      // This is the last lookup. If only title is absent, id equals R.id.title at the break and
      // the message names title.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new WellbeingCardLineBinding((CardView) rootView, arrow, cardRoot, details, icon,
          score, title);
    }
    // Reached only through a break, since the success path returns inside the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
