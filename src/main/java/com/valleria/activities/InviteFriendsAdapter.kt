/*
 * Backs a RecyclerView of invitation email addresses followed by one trailing add button. addEmail
 * and removeAt edit the plain string list and refresh everything. getItemViewType marks the
 * position just past the last email as the button, and onCreateViewHolder maps that ordinal back
 * to an ItemType. Clicks reach the host through a weak reference, so they do nothing once it is
 * gone.
 */
package com.valleria.activities

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valleria.R
import java.lang.ref.WeakReference
import java.util.Locale

class InviteFriendsAdapter(val weakView: WeakReference<InviteFriendsView>)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    enum class ItemType {
        EMAIL, ADD_BUTTON
    }

    private val viewTypeValues = ItemType.values()

    var items = ArrayList<String>()

    fun hasContent() = items.isNotEmpty()

    /**
     * Duplicates are compared case-insensitively in the default locale, so an address differing
     * only in letter case is ignored and the first spelling is kept.
     */
    fun addEmail(email: String) {
        val lowCaseItems = items.map { it.toLowerCase(Locale.getDefault()) }
        val lowCaseTestEmail = email.toLowerCase(Locale.getDefault())
        if (!lowCaseItems.contains(lowCaseTestEmail)) {
            items.add(email)
            notifyDataSetChanged()
        }
    }

    fun removeAt(idx: Int) {
        if (idx in items.indices) {
            items.removeAt(idx)
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewTypEnum = viewTypeValues[viewType]

        return when (viewTypEnum) {

            ItemType.EMAIL -> {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.send_invitation_list_item, parent, false)
                EmailViewHolder(v)
            }

            ItemType.ADD_BUTTON -> {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.send_invitation_add_item, parent, false)
                AddEmailViewHolder(v)
            }
        }
    }

    /**
     * With no emails the add button is hidden too: an empty list gives 0 rows, while three emails
     * give 4 rows with the button at position 3.
     */
    override fun getItemCount() = if (hasContent()) items.size + 1 else 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is EmailViewHolder) {
            holder.bind(position, items[position], weakView)
        } else if (holder is AddEmailViewHolder) {
            holder.itemView.setOnClickListener { weakView.get()?.promptAddEmail() }
        }
    }

    override fun getItemViewType(position: Int) = if (position == items.size) {
        ItemType.ADD_BUTTON.ordinal
    } else {
        ItemType.EMAIL.ordinal
    }
}
