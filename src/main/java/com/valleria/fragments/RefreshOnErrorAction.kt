/*
 * Action that calls refreshEntry on the fragment held by its owning LoadErrorAction.
 */
package com.valleria.fragments

import rx.functions.Action0

internal class RefreshOnErrorAction(private val owner: LoadErrorAction) : Action0 {
    override fun call() {
        owner.fragment.refreshEntry()
    }
}
