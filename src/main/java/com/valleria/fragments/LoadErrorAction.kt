/*
 * Passes load errors to HeiaLoadingSupport for the fragment's activity, together with a
 * RefreshOnErrorAction bound to this fragment.
 */
package com.valleria.fragments

import com.valleria.activities.HeiaLoadingSupport

import rx.functions.Action1

internal class LoadErrorAction(val fragment: EntryFragment) : Action1<Throwable> {
    override fun call(throwable: Throwable) {
        HeiaLoadingSupport.handleException(fragment.activity, throwable, RefreshOnErrorAction(this))
    }
}
