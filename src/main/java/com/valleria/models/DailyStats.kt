/*
 * Holds a daily statistic's display text and whether its target was reached.
 */
package com.valleria.models

data class DailyStats(val value: String, val reached: Boolean)
