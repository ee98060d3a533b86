package com.evdalor.indonesia;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * Process-wide memory cache of decoded asset images, keyed by asset path.
 */
public final class ImageCache {

	private static ImageCache instance;

	private final LruCache<String, BitmapDrawable> cache;

	private ImageCache() {
		// An eighth of the heap, counted in kilobytes
		final int maxKilobytes = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
		this.cache = new LruCache<String, BitmapDrawable>(maxKilobytes) {
			@Override
			protected int sizeOf(final String key, final BitmapDrawable value) {
				return value.getBitmap().getByteCount() / 1024;
			}
		};
	}

	public static synchronized ImageCache getInstance(final Context context) {
		if (instance == null) {
			instance = new ImageCache();
		}
		return instance;
	}

	/**
	 * Returns the cached drawable for the asset, or starts the task that loads it and returns
	 * null.
	 */
	public BitmapDrawable load(final String assetPath, final ImageLoadTask task) {
		final BitmapDrawable drawable = this.cache.get(assetPath);
		if (drawable == null) {
			task.execute();
		}
		return drawable;
	}

	void put(final String assetPath, final BitmapDrawable drawable) {
		this.cache.put(assetPath, drawable);
	}
}
