/*
 * A Glide bitmap transformation that draws an image through a ColorMatrix color filter into
 * another ARGB_8888 bitmap of the source's size, leaving the source untouched. The matrix also
 * supplies the disk cache key, equality and hash, so Glide treats transforms with the same matrix
 * as the same.
 */
package com.valleria.utilities;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;
import java.util.Arrays;

public class ColorMatrixTransform extends BitmapTransformation {

    private ColorMatrix colorMatrix;

    public ColorMatrixTransform(ColorMatrix colorMatrix) {
        this.colorMatrix = colorMatrix;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The output keeps the source's dimensions; outWidth and outHeight are not used.
        Bitmap output = pool.get(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        if (output == null) {
            output = Bitmap.createBitmap(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(output);

        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));

        canvas.drawBitmap(toTransform, 0, 0, paint);

        return output;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key spells out every matrix entry, so different matrices produce different cached
        // results.
        messageDigest.update(("ColorMatrixTransform/" + Arrays.toString(colorMatrix.getArray())).getBytes());
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ColorMatrixTransform
                && ((ColorMatrixTransform) obj).colorMatrix.equals(colorMatrix);
    }

    @Override
    public int hashCode() {
        return colorMatrix.hashCode();
    }
}
