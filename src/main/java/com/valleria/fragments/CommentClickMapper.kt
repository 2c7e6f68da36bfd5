/*
 * Turns each Void event into the fixed Comment passed in, ignoring the event itself.
 */
package com.valleria.fragments

import com.valleria.content.api.Comment

import rx.functions.Func1

internal class CommentClickMapper(private val comment: Comment) : Func1<Void, Comment> {

    override fun call(vo: Void?): Comment {
        return comment
    }
}
