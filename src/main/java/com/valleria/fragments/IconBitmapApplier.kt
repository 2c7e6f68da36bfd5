/*
 * Scheduled action that hands the loaded bitmap and the loader's ImageView to
 * SportIcon.favouriteSportsIcon.
 */
package com.valleria.fragments

import android.graphics.Bitmap

import com.valleria.content.SportIcon

import rx.functions.Action0

internal class IconBitmapApplier(private val loader: IconLoader, private val bitmap: Bitmap) : Action0{

    override fun call() {
        SportIcon.favouriteSportsIcon(loader.icon, bitmap)
    }
}
