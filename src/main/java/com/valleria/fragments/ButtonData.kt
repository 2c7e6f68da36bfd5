/*
 * Pairs a string resource id for a button label with its click callback.
 */
package com.valleria.fragments

import androidx.annotation.StringRes

data class ButtonData(@StringRes val textId: Int, val callback: () -> Unit)
