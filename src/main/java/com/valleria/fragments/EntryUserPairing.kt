/*
 * Zip function that packs an Entry and a User into one nullable Pair, without checking either
 * value.
 */
package com.valleria.fragments

import com.valleria.content.api.Entry
import com.valleria.content.api.User

import kotlin.Pair

import rx.functions.Func2

internal object EntryUserPairing : Func2<Entry, User, Pair<Entry?, User?>> {
        override fun call(entry: Entry?, user: User?): Pair<Entry?, User?> {
            return Pair<Entry?, User?>(entry, user)
        }
    }
