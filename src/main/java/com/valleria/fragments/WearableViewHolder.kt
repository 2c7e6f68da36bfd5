/*
 * Binds one wearable provider to a list row and picks one of two layouts based on isGoogleFit.
 * Google Fit rows show a fixed logo and a right arrow. Other rows show a remote logo, a status
 * text and a switch, and the switch's checked and enabled state come from the provider's status
 * string. Both the switch and the whole card call the same supplied action with the provider.
 */
package com.valleria.fragments

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.switchmaterial.SwitchMaterial
import com.valleria.R
import com.valleria.content.api.WearableProvider
import com.valleria.databinding.WearablesListItemBinding
import com.valleria.utilities.Tools

class WearableViewHolder(private val binding: WearablesListItemBinding) : RecyclerView.ViewHolder(binding.root) {
  var imageView: ImageView = binding.imageViewWearablesListItemProvider
  var service: TextView = binding.textViewWearablesListItemProviderName
  var status: TextView = binding.textViewWearablesListItemConnectionStatus
  var arrow: View = binding.viewRightArrow
  var toggleState: SwitchMaterial = binding.switchCompatWearablesListItemToggleState

  fun bind(wearableProvider: WearableProvider?, toggleStateAction: (wearableProvider: WearableProvider) -> Unit) {
    // A null provider leaves the row untouched, so it keeps whatever a previous bind set.
    wearableProvider ?: return
    status.visibility = if (wearableProvider.isGoogleFit) View.GONE else View.VISIBLE
    toggleState.visibility = if (wearableProvider.isGoogleFit) View.GONE else View.VISIBLE
    arrow.visibility = if (wearableProvider.isGoogleFit) View.VISIBLE else View.GONE

    val context = itemView.context

    if (wearableProvider.isGoogleFit) {
      imageView.setImageResource(R.drawable.google_fit)
      service.text = wearableProvider.displayName
      arrow.background = Tools.createArrowDrawable(itemView.context, 1, R.color.light_gray)
    } else {
      if (wearableProvider.logoUrl != null) {
        Glide.with(itemView.context).load(wearableProvider.logoUrl).into(imageView)
      }
      // For example, status "requested" shows the switch on but disabled, and "connected" shows it
      // on and enabled only if disconnectable; any other status shows it off and enabled.
      toggleState.isChecked = "connected" == wearableProvider.status || "requested" == wearableProvider.status
      toggleState.isEnabled = !("requested" == wearableProvider.status) &&
        (!("connected" == wearableProvider.status) || wearableProvider.disconnectable)
      toggleState.setOnClickListener { toggleStateAction(wearableProvider) }
      service.text = wearableProvider.displayName
      // Any status other than requested or connected, including null, is shown as disconnected.
      var connectionStatus = context.getString(R.string.disconnected)
      if ("requested" == wearableProvider.status) {
        connectionStatus = context.getString(R.string.requested)
      } else if ("connected" == wearableProvider.status) {
        connectionStatus = context.getString(R.string.connected)
      }
      status.text = connectionStatus
    }

    binding.cardRoot.setOnClickListener { toggleStateAction(wearableProvider) }
  }
}
