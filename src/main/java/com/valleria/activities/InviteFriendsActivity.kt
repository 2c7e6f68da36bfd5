/*
 * Collects email addresses and sends an invitation to each one. Addresses are typed into an
 * AlertDialog, which opens on resume whenever the list is empty, and are removed through a popup
 * menu. The activity implements InviteFriendsView and passes itself to the adapter as a
 * WeakReference. Sending takes one address at a time: it always sends item 0 and removes it on
 * success before calling itself again. An error therefore stops the chain with the unsent
 * addresses still listed. The visible progress bar serves as the busy flag that blocks a second
 * send and further edits.
 */
package com.valleria.activities

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.View.OnFocusChangeListener
import android.view.WindowManager
import android.widget.Button
import android.widget.PopupMenu
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valleria.R
import com.valleria.content.api.ValleRiaAPI2
import java.lang.ref.WeakReference
import rx.android.schedulers.AndroidSchedulers
import rx.subscriptions.CompositeSubscription

class InviteFriendsActivity : HeiaActionBarActivity(R.layout.invite_friends), InviteFriendsView {
  private lateinit var api: ValleRiaAPI2
  private lateinit var recyclerView:RecyclerView
  private val adapter = InviteFriendsAdapter(WeakReference(this))
  private var promptEmailDialog: AlertDialog? = null
  private lateinit var sendButton: Button
  private lateinit var addEmailButton: Button
  private lateinit var content:View
  private lateinit var placeholderView:View
  private lateinit var progressBar:View
  /**
   * Cleared in onDestroy so that pending invite callbacks do not reach views after the activity is
   * gone.
   */
  internal var subscriptions = CompositeSubscription()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    api = ValleRiaAPI2.get(application)
    recyclerView = findViewById<RecyclerView>(android.R.id.list)
    recyclerView.layoutManager = LinearLayoutManager(this)
    recyclerView.adapter = adapter
    content = findViewById<View>(R.id.content_view)
    placeholderView = findViewById<View>(R.id.placeholder_view)
    progressBar = findViewById<View>(R.id.progress_bar)
    sendButton = findViewById<Button>(R.id.send_invitations)
    addEmailButton = findViewById<Button>(R.id.add_email)
    addEmailButton.setOnClickListener { promptAddEmail() }
    sendButton.setOnClickListener { sendInvitations() }
  }

  override fun onResume() {
    super.onResume()
    updateVisibilities()
    // onResume also runs when returning from other screens, so the dialog reopens each time the
    // list is empty. promptAddEmail's own guard stops duplicates.
    if (!adapter.hasContent()) promptAddEmail() // If we don't have any entered email we have to show this dialog
  }

  override fun onDestroy() {
    subscriptions.unsubscribe()
    super.onDestroy()
  }

  private fun sendInvitations(){
    // GONE means no send is in flight. Any other visibility makes the button do nothing.
    if(progressBar.visibility == View.GONE){
      doSendInvitations()
    }
  }

  private fun doSendInvitations(){
    // This ends the recursion. With two addresses, the first call sends and removes one, the
    // second sends and removes the other, and the third finds the list empty and finishes.
    if(!adapter.hasContent()){
      finish()
    } else {

      progressBar.visibility = View.VISIBLE

      subscriptions.add(api.inviteFriend(adapter.items[0]).observeOn(AndroidSchedulers.mainThread()).subscribe({
        adapter.removeAt(0)
        doSendInvitations()
      }, {
        // On failure the progress bar is hidden again so the user can retry. The failed address
        // stays at index 0 and is sent first next time.
        progressBar.visibility = View.GONE
        HeiaLoadingSupport.handleException(content,it)
      }))

    }
  }

  fun updateVisibilities() {
    val hasContent = adapter.hasContent()
    content.visibility = if(hasContent) View.VISIBLE else View.GONE
    placeholderView.visibility = if(adapter.hasContent()) View.GONE else View.VISIBLE
    // The plural form is chosen from the number of pending addresses.
    sendButton.text = resources.getQuantityString(R.plurals.send_invitation,adapter.items.size)
  }

  override fun promptAddEmail() {
    val dialog = promptEmailDialog
    if(dialog !=null && dialog.isShowing) return // if we already are showing the dialog don't ask again.
    if(progressBar.visibility == View.VISIBLE) return // dont let the user edit when we are shipping out stuff.

    val dialogView = layoutInflater.inflate(R.layout.add_email, null)
    val emailTextView = dialogView.findViewById<TextView>(R.id.email_field)
    promptEmailDialog = AlertDialog.Builder(this).setMessage(getString(R.string.add_email_instructions)).setView(dialogView).setPositiveButton(R.string.add) { dialog, _ ->
      dialog.dismiss()
      val text = emailTextView.text
      // Only emptiness is checked here; the text is added without any format validation.
      if (text != null && text.isNotEmpty()) {
        adapter.addEmail(emailTextView.text.toString())
        updateVisibilities()
      }
    }.setNegativeButton(R.string.cancel, null).show()

    emailTextView.onFocusChangeListener = OnFocusChangeListener { _, hasFocus ->
      if (hasFocus) {
        // The dialog has already been shown above, so its window exists. Focusing the field forces
        // the soft keyboard open.
        promptEmailDialog?.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
      }
    }
  }

  override fun onEmailSelected(anchor: View, idx: Int) {
    val menu = PopupMenu(this, anchor)
    menu.menu.add(0, REMOVE_EMAIL, 0,getString(R.string.remove))
    menu.setOnMenuItemClickListener { item: MenuItem ->
      if (item.itemId == REMOVE_EMAIL) {
        // idx is used directly as the adapter position of the address to remove.
        adapter.removeAt(idx)
        updateVisibilities()
      }
      // Every menu click is reported as handled, including items other than REMOVE_EMAIL.
      true
    }
    menu.show()
  }

  companion object {
    private const val REMOVE_EMAIL = 1
    private val TAG = InviteFriendsActivity::class.java
    fun launch(context: Context) {
      context.startActivity(Intent(context, TAG))
    }
  }
}
