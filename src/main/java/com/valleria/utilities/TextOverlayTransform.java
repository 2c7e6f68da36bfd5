/*
 * Glide bitmap transformation that writes a line of white text onto the loaded image, with the
 * text size given in dp at construction. The text and the pixel size form one key, which feeds the
 * disk cache key, equals and hashCode. Glide therefore treats overlays with the same text and size
 * as the same transformation.
 */
package com.valleria.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class TextOverlayTransform extends BitmapTransformation {

    private String text;
    private int textSize;
    private Paint paint;

    public TextOverlayTransform(Context context, String text, int textSizeInDip) {
        this.text = text;
        // Converted to pixels once here, so the cache key depends on screen density as well as on
        // the dp size.
        this.textSize = Tools.convertDpToPixels(context, textSizeInDip);

        paint = new Paint();
        paint.setTextSize(textSize);
        paint.setColor(Color.WHITE);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {

        // Draws straight onto the incoming bitmap and returns it, rather than taking a bitmap from
        // the pool.
        Canvas canvas = new Canvas(toTransform);

        // x is textSize/3 in integer division, and the baseline sits textSize above the bottom.
        // For 30 px text, the text starts at x 10 and its baseline is 30 px up from the bottom
        // edge.
        canvas.drawText(text, textSize / 3, canvas.getHeight() - textSize, paint);

        return toTransform;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(this.getKey().getBytes());
    }

    @Override
    public boolean equals(Object object) {
        return object instanceof TextOverlayTransform
            && ((TextOverlayTransform) object).getKey().equals(this.getKey());
    }

    @Override
    public int hashCode() {
        return this.getKey().hashCode();
    }

    private String getKey() {
        return "TextOverlayTransform/" + text + "/" + textSize;
    }
}
