/*
 * Models one streak entry as either a three-state reached flag or a progress number.
 */
package com.valleria.models

sealed class StreakValue {
    val isReached get() = this is Value && reached == true

    /**
     * && binds tighter than ||, so every Progress counts, and a Value counts only when reached is
     * non-null.
     */
    val isNotFuture get() = this is Value && reached != null  || this is Progress

    data class Value(val reached: Boolean?) : StreakValue()

    data class Progress(val progress: Int) : StreakValue()
}
