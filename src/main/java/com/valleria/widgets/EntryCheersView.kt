/*
 * A frame layout that lists who cheered an entry and shows the matching cheer button. bind()
 * rebuilds the rows under a fixed first child, inflating one row per cheer that loads its icon
 * with Glide and opens that user's screen on tap. updateCheerAction() hides the whole view when
 * the entry is neither cheerable nor cheered, and picks between the cheer and cheered buttons.
 */
package com.valleria.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.bumptech.glide.Glide
import com.valleria.activities.UserActivity
import com.valleria.content.api.ApiTools
import com.valleria.content.api.Cheer
import com.valleria.content.api.Entry
import com.valleria.content.api.User
import com.valleria.databinding.EntryCheerBinding
import com.valleria.databinding.EntryDetailCheersBinding

class EntryCheersView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

  private lateinit var binding: EntryDetailCheersBinding

  init {
    setupView()
  }

  private fun setupView() {
    binding = EntryDetailCheersBinding.inflate(context.getInflater(), this, true)

  }

  fun bind(cheers: List<Cheer>) {
    // Keep the first child, drop the previously added cheer views
    binding.cheersLayout.removeViews(1, binding.cheersLayout.childCount - 1)
    val hasCheers = cheers.isNotEmpty()
    binding.textNoCheers.visibility = (!hasCheers).toVisibility()
    binding.cheersLayout.visibility = hasCheers.toVisibility()

    cheers
      .map { createCheerView(context.getInflater(), it) }
      .forEach { binding.cheersLayout.addView(it) }
  }

  private fun createCheerView(inflater: LayoutInflater, cheer: Cheer): View {
    // Not attached here, so bind() can add the returned row itself.
    val cheerBinding = EntryCheerBinding.inflate(inflater, binding.cheersLayout, false)
    Glide.with(context).load(ApiTools.getImageUrlByHeight(context, cheer.cheerType.iconUrl, 48)).into(cheerBinding.imageViewEntryCheer)
    cheerBinding.textViewEntryCheer.text = cheer.user.name
    cheerBinding.root.setOnClickListener {
      UserActivity.launch(context, cheer.user)
    }
    return cheerBinding.root
  }

  fun updateCheerAction(entry: Entry, me: User?, cheerAction: () -> Unit) {
    setVisibility((entry.isCheerable || entry.cheersCount > 0).toVisibility())

    val isMe = me != null && entry.user.id == me.id
    binding.cheerButton.visibility = (!isMe).toVisibility()

    // A non-cheerable entry owned by someone else shows as already cheered.
    val cheered = !entry.isCheerable && !isMe
    binding.buttonEntriesCheer.visibility = (!cheered).toVisibility()
    binding.buttonEntriesCheered.visibility = cheered.toVisibility()

    // Each call replaces the previous listener.
    binding.buttonEntriesCheer.setOnClickListener {
      cheerAction()
    }
  }

}
