/*
 * A single shared enum instance: loadBitmap records which URL each view waits for, shows the
 * placeholder or a cached bitmap at once, and otherwise hands the download to three daemon
 * threads. The worker decodes, scales and caches the image, then posts it to the main thread,
 * which sets it only if the view still waits for that URL. Cache entries are soft references, so
 * the system may drop them and they are then downloaded again.
 */
package com.dalbetec.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import com.dalbetec.object.Constants;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Loads remote images into ImageViews off the UI thread. Each view shows the placeholder until
 * its image arrives; downloaded images are kept in a memory cache keyed by URL. A recycled view
 * only gets the image of the last URL asked for it.
 */
public enum BitmapManager {
	INSTANCE;

	private final Map<String, SoftReference<Bitmap>> cache = Collections
			.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
	/**
	 * The URL each view waits for. Weak keys, so views that are gone are dropped.
	 */
	private final Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	/**
	 * Three threads cap parallel downloads, and daemon threads don't keep the process alive.
	 */
	private final ExecutorService pool = Executors.newFixedThreadPool(3, new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "BitmapManager");
			t.setDaemon(true);
			return t;
		}
	});
	private Bitmap placeholder;

	public void setPlaceholder(Bitmap bmp) {
		placeholder = bmp;
	}

	/**
	 * Shows the image at url in imageView, scaled to width x height (kept at its own size when
	 * either is 0 or less). Call it on the UI thread.
	 */
	public void loadBitmap(final String url, final ImageView imageView, final int width,
			final int height) {
		// Recorded before the cache check, so a later post for an older URL sees the mismatch and
		// is ignored.
		imageViews.put(imageView, url);
		// If setPlaceholder was never called this passes null, which clears the view.
		imageView.setImageBitmap(placeholder);
		Bitmap bitmap = getBitmapFromCache(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		pool.submit(new Runnable() {
			public void run() {
				final Bitmap bmp = downloadBitmap(url, width, height);
				// A failed download leaves the placeholder.
				if (bmp == null)
					return;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						// The view may have been recycled for another URL meanwhile.
						if (url.equals(imageViews.get(imageView)))
							imageView.setImageBitmap(bmp);
					}
				});
			}
		});
	}

	private Bitmap getBitmapFromCache(String url) {
		SoftReference<Bitmap> ref = cache.get(url);
		return ref != null ? ref.get() : null;
	}

	private Bitmap downloadBitmap(String url, int width, int height) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(Constants.CONNECTION_TIME_OUT);
			connection.setReadTimeout(Constants.SOCKET_TIME_OUT);
			// Error statuses give null without reading the body.
			if (connection.getResponseCode() >= 400)
				return null;
			InputStream in = connection.getInputStream();
			Bitmap bitmap;
			try {
				bitmap = BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
			if (bitmap == null)
				return null;
			// Scaling ignores the aspect ratio: an 800x600 image asked at 100x100 becomes 100x100.
			if (width > 0 && height > 0)
				bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
			// Cached after scaling under the URL alone, so a later call for the same URL gets this
			// size whatever width and height it asks for.
			cache.put(url, new SoftReference<Bitmap>(bitmap));
			return bitmap;
		} catch (IOException e) {
			Log.i("BitmapManager", "Exception for " + url + " => " + e);
			return null;
		} finally {
			if (connection != null)
				connection.disconnect();
		}
	}
}
