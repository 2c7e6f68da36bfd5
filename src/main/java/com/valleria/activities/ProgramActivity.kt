package com.valleria.activities

import android.content.Context

/**
 * Reads actionBarSize from the current theme. Returns 0 if it is undefined, and fractional pixels
 * are truncated.
 */
fun getActionBarHeight(context: Context): Int {
	val styledAttributes = context.theme.obtainStyledAttributes(IntArray(1).apply {
		set(0, android.R.attr.actionBarSize)
	})

	return styledAttributes.getDimension(0, 0f).toInt()
}
