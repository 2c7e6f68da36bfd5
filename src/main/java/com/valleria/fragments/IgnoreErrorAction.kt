package com.valleria.fragments

import rx.functions.Action1

/**
 * Stub to ignore errors.
 */
@Suppress("EmptyMethod")
internal object IgnoreErrorAction : Action1<Throwable?> {
    /**
     * Errors are swallowed: the stream ends without logging or notice.
     */
    override fun call(throwable: Throwable?) {
        /* nop */
    }
}
