/*
 * Glide bitmap transformation that tints the loaded image by redrawing it onto itself through a
 * LightingColorFilter; the tint colour alone identifies it for caching and equality.
 */
package com.valleria.utilities;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class TintTransform extends BitmapTransformation {

    private Paint paint;
    private int tintColor;

    public TintTransform(int tintColor) {
        this.tintColor = tintColor;

        paint = new Paint();
        // LightingColorFilter multiplies each RGB channel by the matching channel of tintColor
        // divided by 255 and leaves alpha unchanged. For example, tint 0xFF8000 keeps red, roughly
        // halves green and zeroes blue before the add colour is applied.
        paint.setColorFilter(new LightingColorFilter(tintColor, 1));
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Source and destination are the same bitmap, so the tinted pixels replace the originals
        // in place.
        new Canvas(toTransform).drawBitmap(toTransform, 0, 0, paint);
        return toTransform;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(("TintTransform/" + tintColor).getBytes());
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof TintTransform) && ((TintTransform) obj).tintColor == tintColor;
    }

    /**
     * Matches equals, which compares only tintColor.
     */
    @Override public int hashCode() {
        return tintColor;
    }
}
