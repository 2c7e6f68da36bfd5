/*
 * Draws a drawable resource over the loaded image as a Glide transformation, optionally tinted, at
 * the top-left corner or centred, and optionally resized to a size given in dp. A key built from
 * resource, tint, position and size backs equals, hashCode and the disk cache key.
 */
package com.valleria.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class OverlayTransform extends BitmapTransformation
{
	private Context context;
	private int resourceId;
	private int resourceTintColor;
	private Position position;
	private int width = -1;
	private int height = -1;

	public enum Position
	{
		TOP_LEFT,
		CENTER
	}

	public OverlayTransform(Context context, int resourceId, int resourceTintColor, Position position)
	{
		this.context = context;
		this.resourceId = resourceId;
		this.resourceTintColor = resourceTintColor;
		this.position = position;
	}

	public OverlayTransform(Context context, int resourceId, Position position)
	{
		this(context, resourceId, 0, position);
	}

	public OverlayTransform(Context context, int resourceId, int resourceTintColor)
	{
		this(context, resourceId, resourceTintColor, Position.TOP_LEFT);
	}

	/**
	 * Sizes are given in dp and stored in pixels; until this is called, -1 makes transform use the
	 * overlay bitmap's own size, and the key reflects whichever size is set.
	 */
	public void setSize(int width, int height)
	{
		this.width = Tools.convertDpToPixels(context, width);
		this.height = Tools.convertDpToPixels(context, height);
	}

	@Override
	protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap source, int outWidth, int outHeight)
	{
		Bitmap overlay = BitmapFactory.decodeResource(context.getResources(), resourceId);
		if (resourceTintColor != 0)
		{
			// With a tint, the overlay is first copied onto a bitmap the size of the source, so
			// without setSize the drawn rectangle covers the whole source and the CENTER offsets
			// come out as zero.
			overlay = tintOverlay(pool, overlay, source.getWidth(), source.getHeight());
		}
		// Drawing goes straight into source, which is returned as the result, so the source bitmap
		// must be mutable.
		Canvas canvas = new Canvas(source);
		Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

		int width = this.width == -1 ? overlay.getWidth() : this.width;
		int height = this.height == -1 ? overlay.getHeight() : this.height;
		int xOffset = 0;
		int yOffset = 0;
		if (position == Position.CENTER){
			// A 200x100 source with a 40x40 overlay gives offsets 80 and 30, so the overlay fills
			// (80,30)-(120,70).
			xOffset = (source.getWidth() / 2) - (width / 2);
			yOffset = (source.getHeight() / 2) - (height / 2);
		}
		canvas.drawBitmap(
				overlay,
				new Rect(0, 0, overlay.getWidth(), overlay.getHeight()),
				new Rect(xOffset, yOffset, xOffset + width, yOffset + height),
				paint
		);
		overlay.recycle();

		return source;
	}

	private Bitmap tintOverlay(@NonNull BitmapPool pool, Bitmap overlay, int width, int height){
		Bitmap resizeOverlay = pool.get(width, height, Bitmap.Config.ARGB_8888);
		if (resizeOverlay == null)
		{
			resizeOverlay = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		}

		Canvas canvas = new Canvas(resizeOverlay);
		Paint paint = new Paint();
		// The filter multiplies each colour channel of the overlay by the tint, so white areas
		// take on the tint colour.
		LightingColorFilter colorFilter = new LightingColorFilter(resourceTintColor, 1);
		paint.setColorFilter(colorFilter);
		canvas.drawBitmap(overlay, 0, 0, paint);

		overlay.recycle();
		return resizeOverlay;
	}

	@Override
	public void updateDiskCacheKey(@NonNull MessageDigest messageDigest)
	{
		messageDigest.update(getKey().getBytes());
	}

	@Override
	public boolean equals(Object o)
	{
		return o instanceof OverlayTransform && ((OverlayTransform) o).getKey().equals(getKey());
	}

	@Override
	public int hashCode()
	{
		return getKey().hashCode();
	}

	private String getKey()
	{
		return "OverlayTransform/" + resourceId + "/" + resourceTintColor + "/" + position.ordinal() + "/" + width + "/" + height;
	}
}
