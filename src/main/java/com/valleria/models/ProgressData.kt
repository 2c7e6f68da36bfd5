/*
 * Pairs an optional title and value text with an integer progress amount.
 */
package com.valleria.models

data class ProgressData(val title: String?, val value: String?, val progress: Int)
