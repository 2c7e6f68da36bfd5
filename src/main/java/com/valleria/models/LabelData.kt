/*
 * Carries a label's text and optional styling; only text and textColor lack defaults.
 */
package com.valleria.models

data class LabelData(val text: String?, val textColor: Int?, val expandable: Boolean = false, val font: Int? = null, val textSize: Float? = null, val bold: Boolean = false)
