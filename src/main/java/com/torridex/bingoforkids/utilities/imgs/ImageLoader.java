/*
 * DisplayImage records the url wanted for a view, then either shows a cached bitmap at once or
 * queues a download on a shared pool. The worker decodes the image, caches it and posts back to
 * the main looper. There, show checks that the view still wants that url before setting the bitmap
 * and calling the onImageShown hook. The pool and bitmap cache are static and shared by every
 * loader; the view-to-url map belongs to each instance.
 */
package com.torridex.bingoforkids.utilities.imgs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads images off the main thread and shows them on it, keeping the decoded bitmaps in
 * memory. An image view shows only the last url it was given.
 */
public class ImageLoader {

	/**
	 * Shared by all instances, so at most three downloads run at once across every loader.
	 */
	private static final ExecutorService executor = Executors.newFixedThreadPool(3);
	/**
	 * The key is the url followed by size, e.g. "a.png" with size 0 gives "a.png0", so one image
	 * decoded at two sizes is cached twice; entries are never removed.
	 */
	private static final Map<String, Bitmap> cache = Collections
			.synchronizedMap(new HashMap<String, Bitmap>());

	/**
	 * Weak keys let a discarded view drop out of the map; the value is the last url requested for
	 * that view.
	 */
	private final Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * The smallest side wanted, in pixels; 0 keeps the full size.
	 */
	private final int size;

	public ImageLoader(Context context, int size) {
		this.size = size;
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		imageViews.put(imageView, url);
		Bitmap bitmap = cache.get(url + size);
		if (bitmap != null) {
			show(url, imageView, bitmap);
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap loaded = download(url);
				// A failed download caches nothing and leaves the view unchanged; a later call
				// tries again.
				if (loaded == null)
					return;
				// Cached before posting, so a later request for the same url and size skips the
				// network even if this view has moved on.
				cache.put(url + size, loaded);
				handler.post(new Runnable() {
					@Override
					public void run() {
						show(url, imageView, loaded);
					}
				});
			}
		});
	}

	private void show(String url, ImageView imageView, Bitmap bitmap) {
		// A view asked for another url since this request ignores the stale result.
		if (!url.equals(imageViews.get(imageView)))
			return;
		imageView.setImageBitmap(bitmap);
		onImageShown();
	}

	protected void onImageShown() {
	}

	private Bitmap download(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// 30-second connect and read timeouts; any failure lands in the catch and yields null.
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(30000);
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			in.close();
			connection.disconnect();
			byte[] data = out.toByteArray();

			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass reads only the dimensions, so the sample size is chosen before any
			// pixels are decoded.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			int sample = 1;
			// Doubles the sample while one more halving still keeps both sides at least size. For
			// 1000x800 with size 200: 500x400 passes, so 2; 250x200 passes, so 4; 125x100 fails.
			// The bitmap comes out 250x200.
			while (size > 0 && options.outWidth / (sample * 2) >= size
					&& options.outHeight / (sample * 2) >= size) {
				sample *= 2;
			}
			// A fresh Options clears inJustDecodeBounds, so the second pass decodes pixels.
			options = new BitmapFactory.Options();
			options.inSampleSize = sample;
			return BitmapFactory.decodeByteArray(data, 0, data.length, options);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
