/*
 * Binds one email address to a row. Both the whole row and its action icon call `onEmailSelected`
 * on the owning `InviteFriendsView`, each passing itself as the anchor along with the row index.
 * The view is reached through a weak reference, so once it has been collected, clicks do nothing.
 */
package com.valleria.activities

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valleria.R

import java.lang.ref.WeakReference

class EmailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val emailTextView: TextView = itemView.findViewById(R.id.text_view_email)
    private val action: View = itemView.findViewById(R.id.image_view_actions)

    fun bind(index: Int, email: String, weakView: WeakReference<InviteFriendsView>) {
        emailTextView.text = email
        itemView.setOnClickListener { weakView.get()?.onEmailSelected(itemView, index) }
        action.setOnClickListener { weakView.get()?.onEmailSelected(action, index) }
    }
}
