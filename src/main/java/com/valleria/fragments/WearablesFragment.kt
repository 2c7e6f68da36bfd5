/*
 * Shows the user's wearable services in a list, adds a locally built Google Fit entry to the
 * server's list, and lets each row be connected or disconnected. A row tap goes through
 * toggleWearableState, which routes to Fit preferences, a disconnect confirmation, an email prompt
 * or an OAuth prompt, depending on the provider's status and connection mechanism. Each path
 * changes the provider's status and sends it to the API through the shared subscriptions and
 * progress helpers. It then reloads or updates the list on the main thread. OAuth swaps the list
 * for an embedded web view until the redirect is caught, then swaps back.
 */
package com.valleria.fragments

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import com.valleria.R
import com.valleria.activities.HeiaLoadingSupport
import com.valleria.activities.PrefsActivity
import com.valleria.content.api.WearableProvider
import com.valleria.databinding.WearablesListBinding
import com.valleria.services.fit.GoogleFitPreferences
import com.valleria.utilities.Log
import com.valleria.utilities.Tools
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import rx.android.schedulers.AndroidSchedulers

class WearablesFragment : RefreshableAPIFragment() {
    private val binding by viewBinding(WearablesListBinding::bind)
    private lateinit var adapter: WearablesAdapter
    private var refreshOnResume = false
    /**
     * Assigned in onViewCreated; onSaveInstanceState, hideProgress and the OAuth flow all read it,
     * so none of them may run before the view exists.
     */
    private lateinit var webView: WebView
    override fun allowSwipeRefresh(): Boolean = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The inflated binding is used only to return its root; the viewBinding delegate above
        // binds that same view when it is first read.
        return WearablesListBinding.inflate(inflater, container, false).root
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        webView = binding.webViewAccessGrant
        webView.let {
            // Page-load progress from the web view drives the same progress indicator as the API
            // calls; see showProgress(Int).
            it.webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView, newProgress: Int) {
                    showProgress(newProgress)
                }
            }
            // Give the web view focus on touch so its form fields accept keyboard input
            it.setOnTouchListener { v, event ->
                when (event.action) {
                    MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP -> if (!v.hasFocus()) v.requestFocus()
                }
                // Returning false leaves the touch unconsumed, so the web view still scrolls,
                // zooms and handles clicks itself.
                false
            }
            // A 1 percent initial scale, together with overview mode and a wide viewport, opens
            // pages zoomed out to fit the view's width.
            it.setInitialScale(1)
            it.settings.loadWithOverviewMode = true
            it.settings.useWideViewPort = true
            it.settings.javaScriptEnabled = true
            it.settings.setSupportZoom(true)
            it.settings.builtInZoomControls = true
            it.isScrollbarFadingEnabled = true
            it.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
        }
        binding.empty.text = null
        binding.list.setEmptyView(binding.empty)
        binding.list.layoutManager = LinearLayoutManager(context)
        // Row taps in the adapter call back into toggleWearableState with the tapped provider.
        adapter = WearablesAdapter(requireContext(), ::toggleWearableState)
        binding.list.adapter = adapter
        loadData()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Writes the web view's back and forward state into the same bundle before the fragment's
        // own state is saved.
        webView.saveState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every return to the fragment, which picks up changes made in Fit preferences
        // or in a browser opened for email confirmation.
        loadData()
    }

    /**
     * Builds a new preferences wrapper on each call, so every read sees the currently stored
     * values.
     */
    private fun fitPreferences(): GoogleFitPreferences {
        return GoogleFitPreferences(context)
    }

    /**
     * True when either Fit activity or Fit workout sync is switched on; in that case the Google
     * Fit row is given the status "connected".
     */
    private val isFitActivated: Boolean
        get() = (fitPreferences().isFitActivated
                || fitPreferences().isGoogleFitWorkoutSyncEnabled)

    override fun refreshStarted() {
        loadData()
    }

    /**
     * Fetches the server's wearables and appends one Google Fit entry whose status and last sync
     * time come from local preferences rather than the API, so the Fit row is always last.
     */
    internal fun loadData() {
        this.showProgress()
        val observable = api.wearables().map {
            it.toMutableList().apply {
                add(
                    WearableProvider.googleFit(
                        requireContext().getString(R.string.google_fit),
                        if (isFitActivated) "connected" else "disconnected",
                            fitPreferences().overallLastSyncTime()
                    )
                )
            }
        }
        // Results are observed on the main thread because the success branch touches the adapter
        // and the views.
        subscriptions.add(progress
            .start(observable, "load wearables")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                hideProgress()
                // toList hands the adapter a copy of the emitted list.
                adapter.setItems(response.toList())
                binding.empty.text = if (response.isEmpty()) null else context?.getText(
                    R.string.no_entries
                )
            }) { error: Throwable? ->
                Log.w(WellbeingFragment.TAG, "Something wrong happened in fetching data")
                // On failure the indicator is hidden before the shared handler reports the error.
                hideProgress()
                HeiaLoadingSupport.handleException(activity, error)
            }
        )
    }

    /**
     * Maps web view load progress, from 0 to 100, onto the indicator: 100 hides it and any other
     * value shows it, so 40 keeps it visible.
     */
    private fun showProgress(progress: Int) {
        if (progress == 100) {
            hideProgress()
        } else {
            showProgress()
        }
    }

    /**
     * Checks run in order: the Google Fit row always opens Fit preferences, a connected provider
     * goes to disconnect, and a "disconnected" one is routed by its connection mechanism. Any
     * other status, such as "requested", or an unrecognised mechanism makes the tap do nothing.
     */
    private fun toggleWearableState(wearableProvider: WearableProvider) {
        if (wearableProvider.isGoogleFit) {
            PrefsActivity.launchFitPreferences(context)
        } else if (wearableProvider.isConnected) {
            disconnect(wearableProvider)
        } else if ("disconnected" == wearableProvider.status) {
            if ("email" == wearableProvider.connectionMechanism) {
                requestEmailConnection(wearableProvider)
            } else if ("oauth" == wearableProvider.connectionMechanism) {
                connectOAuth(wearableProvider)
            }
        }
    }

    private fun disconnect(wearableProvider: WearableProvider) {
        // Providers that cannot be disconnected only get an explanatory dialog with an OK button,
        // and nothing is sent.
        if (!wearableProvider.disconnectable) {
            AlertDialog.Builder(requireActivity())
                .setTitle(R.string.wearables)
                .setMessage(
                    getString(
                        R.string.cannot_disconnect_wearable,
                        wearableProvider.displayName
                    )
                )
                .setPositiveButton(R.string.ok, null).show()
            return
        }

        // Cancelling passes the unchanged provider back to the adapter, so its row is updated from
        // its current status.
        AlertDialog.Builder(requireActivity())
            .setIcon(android.R.drawable.ic_dialog_alert)
            .setTitle(R.string.wearables)
            .setMessage(getString(R.string.disconnect_confirm, wearableProvider.displayName))
            .setPositiveButton(
                R.string.yes
            ) { _, _ ->
                wearableProvider.status = "disconnected"
                // The status is changed locally before the delete; both success and failure reload
                // the list, so the row ends up showing the server's state either way.
                subscriptions.add(progress
                    .start(api.deleteWearable(wearableProvider.provider), "delete")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ loadData() }) { error: Throwable? ->
                        loadData()
                        HeiaLoadingSupport.handleException(activity, error)
                    }
                )
            }
            .setNegativeButton(
                R.string.no
            ) { _, _ -> adapter.update(wearableProvider) }
            .show()
    }

    private fun requestEmailConnection(wearableProvider: WearableProvider) {
        val inflater = requireActivity().layoutInflater
        val dialogView = inflater.inflate(R.layout.email_dialog, null)
        // Passing null for the positive button still creates the button, so it can be fetched
        // after show() and given its own listener.
        val dialog = AlertDialog.Builder(requireActivity())
            .setTitle(R.string.wearables)
            .setMessage(getString(R.string.prompt_wearable_service_email, wearableProvider.displayName))
            .setView(dialogView)
            .setPositiveButton(R.string.ok, null) //Do nothing here because we override this button later to change the close behaviour.
            .setNegativeButton(
                getText(R.string.cancel)
            ) { _, _ -> adapter.update(wearableProvider) }
            .show()


        //Replace the positive button handler so the dialog stays open until a valid email is entered
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(
            object: View.OnClickListener {
                override fun onClick(view: View?) {
                    // The text is read at click time, so it reflects whatever the user has typed
                    // so far.
                    val emailEditText = dialogView.findViewById<EditText>(R.id.edit_text_email)
                    val value = emailEditText.getText().toString()
                    // This is only a shape check of more than 3 characters plus an @, so "a@b" (3
                    // characters) is rejected and "a@bc" accepted. A rejected value leaves the
                    // dialog open with no message.
                    if (value.length > 3 && value.contains("@")) {
                        updateStatusToRequestedInValleRia(wearableProvider, value)
                        // Only a valid address dismisses the dialog, because this listener
                        // replaced the default one that dismisses on any click.
                        dialog.dismiss()
                    }
                }
            }
        )
    }

    private fun updateStatusToRequestedInValleRia(
        wearableProvider: WearableProvider,
        email: String
    ) {
        // Marks the provider as requested with the entered email and sends it. The server's
        // returned copy, not this local one, then updates the row and decides whether a
        // confirmation link is offered.
        wearableProvider.status = "requested"
        wearableProvider.email = email
        subscriptions.add(progress
            .start(api.updateWearable(wearableProvider), "update")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ updatedWearable ->
                adapter.update(updatedWearable)
                openLinkConfirmationPage(updatedWearable)
            }) { error: Throwable? ->
                HeiaLoadingSupport.handleException(
                    activity,
                    error
                )
            }
        )
    }

    private fun openLinkConfirmationPage(wearableProvider: WearableProvider) {
        // No confirmation step is shown when the server returned no confirm URL.
        if (wearableProvider.confirmUrl == null) {
            return
        }

        AlertDialog.Builder(requireActivity())
            .setTitle(R.string.wearables)
            .setMessage(
                getString(
                    R.string.prompt_confirm_email_wearable_link,
                    wearableProvider.displayName
                )
            )
            .setPositiveButton(
                R.string.continue_text
            ) { _, _ ->
                refreshOnResume = true
                // Opens the confirm URL outside the app with ACTION_VIEW; the list reloads in
                // onResume when the user comes back.
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(wearableProvider.confirmUrl)
                    )
                )
            }
            .setNegativeButton(
                getText(R.string.cancel)
            ) { _, _ -> }
            .show()
    }

    /**
     * After confirmation the provider is sent to the API as it is. The provider the API returns is
     * handed through ConnectOAuthAccessGrantedListener to startAccessGrantFlow, which uses its
     * OAuth URL and redirect pattern.
     */
    private fun connectOAuth(wearableProvider: WearableProvider) {
        AlertDialog.Builder(requireActivity())
            .setTitle(R.string.wearables)
            .setMessage(getString(R.string.prompt_wearable_grant, wearableProvider.displayName))
            .setPositiveButton(
                R.string.continue_text
            ) { _, _ ->
                subscriptions.add(progress
                    .start(api.updateWearable(wearableProvider), "update")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ConnectOAuthAccessGrantedListener(this)) { error: Throwable? ->
                        HeiaLoadingSupport.handleException(activity, error)
                    }
                )
            }
            .setNegativeButton(
                getText(R.string.cancel)
            ) { _, _ -> adapter.update(wearableProvider) }
            .show()
    }

    internal fun startAccessGrantFlow(wearableProvider: WearableProvider) {
        // Hides the list, shows the web view and disables swipe refresh, so a pull gesture cannot
        // reload the list during authorization; accessGranted undoes all three.
        binding.list.visibility = View.GONE
        webView.visibility = View.VISIBLE
        swipes.isEnabled = false
        Log.i(TAG, "Requesting user authorization for " + wearableProvider.provider)
        // The callback passes the string it receives to accessGranted as the captured redirect
        // URL.
        webView.webViewClient = AuthWebViewClient(
            webView,
            wearableProvider.oauthRedirectUrlPattern
        ) { accessGranted(wearableProvider, it) }
        // Clearing the cache, disk files included, before loading means the authorization page is
        // fetched fresh.
        webView.clearCache(true)
        webView.loadUrl(wearableProvider.oauthUrl)
    }

    private fun accessGranted(wearableProvider: WearableProvider, oauthRedirectUrl: String) {
        binding.list.visibility = View.VISIBLE
        webView.visibility = View.GONE
        swipes.isEnabled = true
        Log.i(TAG, "User authorized " + wearableProvider.provider)
        // The provider is sent back marked connected with the captured redirect URL; the list
        // reloads after either success or failure.
        wearableProvider.status = "connected"
        wearableProvider.oauthRedirectUrl = oauthRedirectUrl
        subscriptions.add(progress
            .start(api.updateWearable(wearableProvider), "update")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ loadData() }) { error: Throwable? ->
                loadData()
                HeiaLoadingSupport.handleException(activity, error)
            }
        )
    }

    override fun hideProgress() {
        // While the web view is showing, only the swipe refresh spinner is stopped, instead of the
        // base class's progress handling.
        if (webView.visibility == View.VISIBLE && swipes != null) {
            Tools.setRefreshing(swipes, false)
        } else {
            super.hideProgress()
        }
    }

    companion object {
        /**
         * The tag is the Class object itself, passed as it is to the app's Log helper.
         */
        private val TAG = WearablesFragment::class.java
    }
}
