/*
 * Safe-casts an Entry to TrainingLog for Rx mapping, giving null for null input or any other Entry
 * type.
 */
package com.valleria.fragments

import com.valleria.content.api.Entry
import com.valleria.content.api.TrainingLog

import rx.functions.Func1

internal object EntryAsTrainingLog : Func1<Entry, TrainingLog?> {
        override fun call(entry: Entry?): TrainingLog? {
            return entry as? TrainingLog
        }
    }
