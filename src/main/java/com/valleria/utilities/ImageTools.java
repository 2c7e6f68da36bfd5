package com.valleria.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LruCache;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import rx.functions.Action1;

/**
 * Toolset related to handling images.
 */

public class ImageTools
{
	private static final Class TAG = ImageTools.class;

	/**
	 * Heap limit in kilobytes, so the cache size and sizeOf use the same unit.
	 */
	static final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
	/**
	 * For example, a 256 MB heap gives 262144 KB, so the cache holds up to 32768 KB of bitmaps.
	 */
	static final int cacheSize = maxMemory / 8; 							// Use an eighth of the available memory
	private static LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(cacheSize)
	{
		@Override
		protected int sizeOf(@NonNull String key, @NonNull Bitmap bitmap)
		{
			// Counts the cost in KB so that eviction follows bitmap memory rather than the number
			// of entries.
			return bitmap.getByteCount() / 1024;
		}
	};

	// Glide's FitCenter always upscales when requested, this one does not.
	private static class FitCenterWithNoUpscale extends DownsampleStrategy
	{
		FitCenterWithNoUpscale()
		{
		}

		@Override
		public float getScaleFactor(int sourceWidth, int sourceHeight, int requestedWidth, int requestedHeight)
		{
			// Source 800x600 with a 1600x1600 request is kept at 800x600. Source 4000x3000 gives
			// min(0.4, 0.533) = 0.4, which is 1600x1200.
			if (sourceWidth <= requestedWidth && sourceHeight <= requestedHeight)
			{
				return 1.0f; // No upscaling
			}

			// Same as Glide's FitCenter
			return Math.min((float)requestedWidth / sourceWidth, (float)requestedHeight / sourceHeight);
		}

		@Override
		public SampleSizeRounding getSampleSizeRounding(int sourceWidth, int sourceHeight, int requestedWidth,
			int requestedHeight)
		{
			return SampleSizeRounding.QUALITY;
		}
	}

	/**
	 * Downscale an image to fit within size (long size).
	 *
	 * @param context The context to use.
	 * @param photoUri The source image to scale.
	 * @param size The size the image is fitted within.
	 * @param onComplete Runs in the UI thread, passing in the new Uri in the arg (or the old one if failed for whatever
	 *            reason).
	 */
	public static void downscaleImage(final Context context, final Uri photoUri, final int size,
		final Action1<Uri> onComplete)
	{
		// The target file is picked before loading starts. On failure the caller gets the source
		// Uri back, and this file is left unused.
		File file = FileSystemHelpers.getUniqueFile("jpg", FileSystemHelpers.createTemporaryExternalDirectory(context));

		Action1<Uri> onCompleteUIThread = uri ->
		{
			// Posting to the main looper guarantees onComplete runs on the UI thread, whichever
			// thread delivers the result.
			new Handler(context.getMainLooper()).post(() -> onComplete.call(uri));
		};

		downscaleImage(context, photoUri, file.getAbsolutePath(), size, onCompleteUIThread);
	}

	private static void downscaleImage(final Context context, final Uri source, final String target,
		final int maxSize, final Action1<Uri> onComplete)
	{
		// Memory and disk caches are skipped, so each call decodes the source again. override()
		// sets a square box, so the longer side ends up at most the given size.
		Glide.with(context).asBitmap().load(source)
			.apply(RequestOptions.skipMemoryCacheOf(true)
				.downsample(new FitCenterWithNoUpscale())
					.dontTransform()
					.diskCacheStrategy(DiskCacheStrategy.NONE)
				.override(maxSize)).into(new SimpleTarget<Bitmap>()
		{
			@Override
			public void onLoadFailed(@Nullable Drawable errorDrawable)
			{
				// Failure hands back the original Uri, so callers always receive something usable.
				onComplete.call(source);
			}

			@Override
			public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition)
			{
				try (BufferedOutputStream stream = new BufferedOutputStream(new FileOutputStream(target)))
				{
					// JPEG quality 80 applies whatever the source format was.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
					stream.flush();
					stream.close();

					onComplete.call(Uri.fromFile(new File(target)));
				}
				catch (IOException ex)
				{
					Log.e(TAG, "Failed to store scaled image to " + target, ex);
					onComplete.call(source);
				}
			}
		});
	}

	public static void addBitmapToMemoryCache(String key, Bitmap bitmap)
	{
		// The first bitmap stored for a key wins. Later puts with the same key are ignored.
		if (getBitmapFromMemCache(key) == null)
		{
			memoryCache.put(key, bitmap);
		}
	}

	public static Bitmap getBitmapFromMemCache(String key)
	{
		return memoryCache.get(key);
	}

	public static void clearMemCache()
	{
		memoryCache.evictAll();
	}
}
