/*
 * A Glide transformation that paints one color over the whole incoming bitmap in place and returns
 * that same bitmap, so an opaque color hides the image and a translucent one tints it. The color
 * alone forms the cache key, the equality test and the hash.
 */
package com.valleria.utilities;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class FillTransform extends BitmapTransformation {

    private int color;

    public FillTransform(int color) {
        this.color = color;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Canvas canvas = new Canvas(toTransform);
        canvas.drawColor(color);
        return toTransform;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(("FillTransform/" + color).getBytes());
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof FillTransform && ((FillTransform) obj).color == color;
    }

    @Override
    public int hashCode() {
        return color;
    }
}
