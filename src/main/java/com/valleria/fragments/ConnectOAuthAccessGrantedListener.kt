/*
 * Adapts an Rx success callback, so that the provider emitted by an update starts the fragment's
 * OAuth grant flow.
 */
package com.valleria.fragments

import com.valleria.content.api.WearableProvider
import rx.functions.Action1

internal class ConnectOAuthAccessGrantedListener(private val owner: WearablesFragment) :
    Action1<WearableProvider> {
    override fun call(wearableProvider: WearableProvider) {
        owner.startAccessGrantFlow(wearableProvider)
    }
}
