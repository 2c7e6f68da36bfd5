/*
 * Binds the wearables_list_item layout, a CardView holding a provider icon, a toggle switch, two
 * text labels and an arrow view. inflate creates the view tree and hands it to bind. bind resolves
 * each child by ID in a fixed order and either builds the binding or throws, naming the first
 * missing ID. The root is exposed twice, privately through getRoot and publicly as cardRoot.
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

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.valleria.R;

public final class WearablesListItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Same object as rootView; bind assigns both from the single cast root.
   */
  @NonNull
  public final CardView cardRoot;

  @NonNull
  public final ImageView imageViewWearablesListItemProvider;

  @NonNull
  public final SwitchMaterial switchCompatWearablesListItemToggleState;

  @NonNull
  public final TextView textViewWearablesListItemConnectionStatus;

  @NonNull
  public final TextView textViewWearablesListItemProviderName;

  @NonNull
  public final View viewRightArrow;

  private WearablesListItemBinding(@NonNull CardView rootView, @NonNull CardView cardRoot,
      @NonNull ImageView imageViewWearablesListItemProvider,
      @NonNull SwitchMaterial switchCompatWearablesListItemToggleState,
      @NonNull TextView textViewWearablesListItemConnectionStatus,
      @NonNull TextView textViewWearablesListItemProviderName, @NonNull View viewRightArrow) {
    this.rootView = rootView;
    this.cardRoot = cardRoot;
    this.imageViewWearablesListItemProvider = imageViewWearablesListItemProvider;
    this.switchCompatWearablesListItemToggleState = switchCompatWearablesListItemToggleState;
    this.textViewWearablesListItemConnectionStatus = textViewWearablesListItemConnectionStatus;
    this.textViewWearablesListItemProviderName = textViewWearablesListItemProviderName;
    this.viewRightArrow = viewRightArrow;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static WearablesListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WearablesListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is false here, so the parent only contributes layout parameters. The addView
    // below does the attaching and needs a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.wearables_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WearablesListItemBinding bind(@NonNull View rootView) {
    // The cast happens before any child lookup, so a root that is not a CardView fails with
    // ClassCastException even if every child ID is present.
    CardView cardRoot = (CardView) rootView;

    int id;
    // Each step stores its ID in id before looking it up, so breaking out of this block leaves id
    // on the view that was missing. Lookups stop at the first failure, so only one missing ID is
    // ever reported.
    missingId: {
      id = R.id.image_view_wearables_list_item_provider;
      ImageView imageViewWearablesListItemProvider = ViewBindings.findChildViewById(rootView, id);
      if (imageViewWearablesListItemProvider == null) {
        break missingId;
      }

      id = R.id.switch_compat_wearables_list_item_toggle_state;
      SwitchMaterial switchCompatWearablesListItemToggleState = ViewBindings.findChildViewById(rootView, id);
      if (switchCompatWearablesListItemToggleState == null) {
        break missingId;
      }

      id = R.id.text_view_wearables_list_item_connection_status;
      TextView textViewWearablesListItemConnectionStatus = ViewBindings.findChildViewById(rootView, id);
      if (textViewWearablesListItemConnectionStatus == null) {
        break missingId;
      }

      id = R.id.text_view_wearables_list_item_provider_name;
      TextView textViewWearablesListItemProviderName = ViewBindings.findChildViewById(rootView, id);
      if (textViewWearablesListItemProviderName == null) {
        break missingId;
      }

      id = R.id.view_right_arrow;
      View viewRightArrow = ViewBindings.findChildViewById(rootView, id);
      if (viewRightArrow == null) {
        break missingId;
      }

      return new WearablesListItemBinding((CardView) rootView, cardRoot,
          imageViewWearablesListItemProvider, switchCompatWearablesListItemToggleState,
          textViewWearablesListItemConnectionStatus, textViewWearablesListItemProviderName,
          viewRightArrow);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for a readable error
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
