package com.valleria.fragments

import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Stops loading and reports the URL through [onNavigate] once a URL matches [redirectUrlPattern].
 */
class AuthWebViewClient(private val webView: WebView,
                        private val redirectUrlPattern: String,
                        private val onNavigate: (String) -> Unit
) : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        // matches() requires the whole URL to fit the pattern, not just a substring. The pattern
        // is compiled on every call.
        val stopAndDispose = Regex(redirectUrlPattern).matches(url)
        if (stopAndDispose) {
            // Stop loading and hand the matched URL over.
            webView.stopLoading()
            onNavigate(url)
        }
        // True is returned only when the URL matched, so the web view does not load it.
        return stopAndDispose
    }
}
