/*
 * Forwards call() to the wrapped Action0 without adding any behaviour.
 */
package com.valleria.fragments

import rx.functions.Action0

internal class LoadCompleteB(private val loadComplete: Action0) : Action0 {
    override fun call() {
        loadComplete.call()
    }
}
