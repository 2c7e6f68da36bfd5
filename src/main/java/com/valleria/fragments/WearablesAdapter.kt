/*
 * Turns a list of wearable providers into a flat list of RecyclerView rows: an optional status
 * card for connected providers, a section title, then one row per provider. setItems and update
 * are the only ways in; each changes the stored providers, rebuilds the row list and redraws every
 * row. Each row's view type is the ordinal of its item type, and onCreateViewHolder maps that
 * number back to pick a holder. onBindViewHolder binds a row only when the holder kind and the
 * item kind match, and it hands the toggle callback to each provider row.
 */
package com.valleria.fragments

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valleria.R
import com.valleria.content.api.WearableProvider
import com.valleria.databinding.EntriesHeaderLargeBinding
import com.valleria.databinding.WearablesConnectionStatusBinding
import com.valleria.databinding.WearablesListItemBinding
import com.valleria.models.toLabelData
import com.valleria.utilities.formatSupportUrl
import com.valleria.widgets.recycler.HeaderHolder
import org.joda.time.format.DateTimeFormat
import java.util.Locale

class WearablesAdapter(
    val context: Context,
    private val toggleStateAction: ((WearableProvider) -> Unit)
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * A copy of the caller's list, so changes the caller makes later to its list don't reach the
     * adapter.
     */
    private var wearables: ArrayList<WearableProvider> = ArrayList()
    /**
     * The derived rows, rebuilt from wearables on every change; getItemCount, getItemViewType and
     * onBindViewHolder read only this list.
     */
    private var items: List<WearableItem> = listOf()

    fun setItems(items: List<WearableProvider>) {
        this.wearables = ArrayList(items)
        onDataChanged()
    }

    private fun onDataChanged() {
        items = populateItems()
        // The whole row list is rebuilt, so positions can shift, for example when the status card
        // appears after a provider connects; a full refresh keeps the view in step.
        notifyDataSetChanged()
    }

    /**
     * Example: two providers with one connected gives five rows: live title, status card, manage
     * title, then both providers. With none connected it gives one title plus one row per
     * provider.
     */
    private fun populateItems(): List<WearableItem> {
        val list = ArrayList<WearableItem>()
        if (connectedWearables().isNotEmpty()) {
            list.add(WearableItem.SectionTitle(context.getString(R.string.live_connections)))

            val data = ArrayList<WearableConnectionData>()
            data.addAll(connectedWearables().map {
                val title = it.displayName.toLabelData()
                // Shows the last sync in the default locale's short date-time style, or a waiting
                // text if the provider has never synced.
                val details = if (it.lastSyncTime != null) {
                    context.getString(R.string.last_sync_time, DateTimeFormat.shortDateTime().withLocale(Locale.getDefault()).print(it.lastSyncTime)).toLabelData()
                } else {
                    context.getString(R.string.waiting_to_sync).toLabelData()
                }
                WearableConnectionData(title = title, details = details)
            })
            // The extra warning appears only with two or more connected providers; two connected
            // gives four status entries: two providers, this warning and the help entry.
            if (connectedWearables().size > 1) {
                val url = "https://support.fitnessapp.example%s/prevent-double-entries".formatSupportUrl()
                data.add(WearableConnectionData(
                    icon = R.drawable.warning,
                    title = context.getString(R.string.multiple_wearables, url).toLabelData(color = R.color.grey_color)
                ))
            }
            // The help entry always comes last whenever the status card is shown.
            val url = "https://support.fitnessapp.example%s/connecting-a-wearable#Hyodyllisia-vinkkeja".formatSupportUrl()
            data.add(WearableConnectionData(
                icon = R.drawable.warning,
                title = context.getString(R.string.wearable_for_dummies, url).toLabelData(color = R.color.grey_color)
            ))
            list.add(WearableItem.Status(data))
        }
        list.add(WearableItem.SectionTitle(context.getString(R.string.manage_connections)))

        list.addAll(wearables.map { WearableItem.Wearable(it) })
        return list.toList()
    }

    fun update(wearableProvider: WearableProvider) {
        // Providers match on their provider field, not on identity; an unknown provider is ignored
        // and nothing is redrawn.
        val index = wearables.indexOfFirst { it.provider == wearableProvider.provider }
        if (index >= 0) {
            wearables[index] = wearableProvider
            onDataChanged()
        }

    }

    private fun connectedWearables(): List<WearableProvider> {
        // Only the exact status string "connected" counts; the filter runs again on each call, up
        // to three times per rebuild.
        return wearables.filter { it.status == "connected" }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        // viewType comes from getItemViewType as an enum ordinal, so indexing values() gives back
        // the same constant.
        return when (WearableItemType.values()[viewType]) {
            WearableItemType.SECTION_HEADER -> {
                val binding = EntriesHeaderLargeBinding.inflate(inflater, parent, false)
                HeaderHolder(binding)
            }
            WearableItemType.WEARABLE -> {
                val binding = WearablesListItemBinding.inflate(inflater, parent, false)
                WearableViewHolder(binding)
            }
            WearableItemType.STATUS -> {
                val binding = WearablesConnectionStatusBinding.inflate(inflater, parent, false)
                WearablesStatusViewHolder(binding)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // If the holder and item kinds don't match, the row is left unbound without an error.
        if (holder is HeaderHolder) {
            if (item is WearableItem.SectionTitle) {
                holder.bind(item.title.uppercase(Locale.getDefault()), null, false, null)
            }
        } else if (holder is WearableViewHolder) {
            if (item is WearableItem.Wearable) {
                holder.bind(item.provider, toggleStateAction)
            }
        } else if (holder is WearablesStatusViewHolder) {
            if (item is WearableItem.Status) {
                holder.bind(item.data)
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].itemType.ordinal
    }

}
