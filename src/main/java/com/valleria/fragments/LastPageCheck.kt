/*
 * Paging predicate that reports whether a fetched comment page is the last one, as decided by
 * ValleRiaAPI2.isLastPage.
 */
package com.valleria.fragments

import com.valleria.content.api.Comment
import com.valleria.content.api.ValleRiaAPI2

import rx.functions.Func1

internal object LastPageCheck: Func1<Collection<Comment>, Boolean> {
    override fun call(comments: Collection<Comment>): Boolean? {
        return ValleRiaAPI2.isLastPage(comments)
    }
}
