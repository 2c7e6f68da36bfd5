/*
 * Filter predicate that is true only when a training log has a gpxUrl with non-whitespace text; a
 * null log or URL gives false.
 */
package com.valleria.fragments

import com.valleria.content.api.TrainingLog

import rx.functions.Func1

internal object TrainingLogHasGpx : Func1<TrainingLog, Boolean> {
    override fun call(trainingLog: TrainingLog?): Boolean {
        return run {
            val url = trainingLog?.gpxUrl ?: ""
            url.trim().isNotEmpty()
        }
    }
}
