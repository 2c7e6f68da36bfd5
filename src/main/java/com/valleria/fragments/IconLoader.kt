/*
 * Fetches a sport icon bitmap through Glide at a density-scaled size, then posts an
 * IconBitmapApplier to the Android main thread to put it into the ImageView. Because get() blocks
 * until loading ends, call() belongs on a background thread.
 */
package com.valleria.fragments

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.valleria.content.api.ApiTools

import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action0

internal class IconLoader(private val fragment: EntryFragment, private val iconSrc: String?,
                          val icon: ImageView?) : Action0 {

    override fun call() {
        try {
            val density = ApiTools.getDensity(fragment.activity)
            // The icon is 48 density-independent units square, so a density of 2.0 gives a 96 by
            // 96 pixel bitmap.
            val size = Math.round(density * 48)
            val bitmap = Glide.with(fragment.requireActivity())
                    .asBitmap()
                    .load(ApiTools.getImageUrlBySize(fragment.activity, iconSrc, 48)).submit(size, size).get()
            // View work is moved to the main thread, where the applier reads the ImageView back
            // through this loader's icon.
            AndroidSchedulers.mainThread().createWorker().schedule(IconBitmapApplier(this, bitmap))
        } catch (ex: Exception) {
            // A failed icon load is ignored
        }
    }
}
