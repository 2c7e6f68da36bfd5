/*
 * Wraps an inflated item view and binds no data of its own.
 */
package com.valleria.activities

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class AddEmailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
