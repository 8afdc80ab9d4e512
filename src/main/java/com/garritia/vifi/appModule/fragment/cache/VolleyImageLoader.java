/*
 * Lazily builds one Volley ImageLoader shared across the process. It is backed by VolleyHelper's
 * request queue and an in-memory LruCache keyed by the string Volley hands to getBitmap and
 * putBitmap. Callers reach it through getInstance().getImageLoader().
 */
package com.garritia.vifi.appModule.fragment.cache;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.garritia.vifi.tools.VolleyHelper;

/**
 * 全局唯一的 Volley ImageLoader：用 VolleyHelper 的请求队列，图片放在内存 LruCache 里。
 */
public class VolleyImageLoader {

	/** 内存缓存的大小：可用内存的 1/8 */
	private static final int CACHE_SIZE = (int) (Runtime.getRuntime().maxMemory() / 8);

	private static VolleyImageLoader instance;

	private ImageLoader mImageLoader;

	private VolleyImageLoader() {
		// The capacity and sizeOf use the same unit, bytes. With a 256 MB heap limit, CACHE_SIZE
		// is 32 MB. A 100×100 ARGB_8888 bitmap has 400 bytes per row and counts as 40,000.
		final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(CACHE_SIZE) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
		};
		mImageLoader = new ImageLoader(VolleyHelper.getInstance().getRequestQueue(),
				new ImageLoader.ImageCache() {
					@Override
					public Bitmap getBitmap(String url) {
						return cache.get(url);
					}

					@Override
					public void putBitmap(String url, Bitmap bitmap) {
						cache.put(url, bitmap);
					}
				});
	}

	/**
	 * synchronized so that two threads calling at first use cannot build two loaders with two
	 * separate caches.
	 */
	public static synchronized VolleyImageLoader getInstance() {
		if (instance == null) {
			instance = new VolleyImageLoader();
		}
		return instance;
	}

	public ImageLoader getImageLoader() {
		return mImageLoader;
	}
}
