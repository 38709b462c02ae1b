/*
 * Replacement for xUtils 2 (not served): loads images off the main thread from http(s) URLs, "assets/..."
 * paths and local files into views (ImageView bitmap, other views' background), with a loading and a
 * failed image, an in-memory LruCache, and pausing while a list scrolls (PauseOnScrollListener). A view
 * shows the image of the last URI it was asked for.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class BitmapUtils {
	private static final String TAG = "BitmapUtils";
	private static final String ASSETS_PREFIX = "assets/";
	private static final int TIMEOUT = 15 * 1000;

	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "BitmapUtils");
			thread.setDaemon(true);
			return thread;
		}
	});

	// 内存缓存：uri -> bitmap，占可用内存的 1/8
	private static final LruCache<String, Bitmap> MEMORY_CACHE = new LruCache<String, Bitmap>(
			(int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	// 每个 view 最后要显示的 uri（列表行复用时只显示最新的）
	private static final Map<View, String> VIEW_URIS = Collections.synchronizedMap(new WeakHashMap<View, String>());

	private final Context context;
	private int loadingImage;
	private int loadFailedImage;
	private boolean paused;
	private final List<Runnable> pending = new ArrayList<Runnable>();

	public BitmapUtils(Context context) {
		this.context = context.getApplicationContext();
	}

	public void configDefaultLoadingImage(int resId) {
		this.loadingImage = resId;
	}

	public void configDefaultLoadFailedImage(int resId) {
		this.loadFailedImage = resId;
	}

	public <T extends View> void display(final T container, final String uri) {
		VIEW_URIS.put(container, uri);
		if (uri == null || uri.length() == 0) {
			showResource(container, loadFailedImage);
			return;
		}
		Bitmap cached = MEMORY_CACHE.get(uri);
		if (cached != null) {
			showBitmap(container, cached);
			return;
		}
		showResource(container, loadingImage);
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		submit(new Runnable() {
			@Override
			public void run() {
				synchronized (BitmapUtils.this) {
					if (paused) {
						pending.add(this);
						return;
					}
				}
				if (!uri.equals(VIEW_URIS.get(container))) {
					return;
				}
				final Bitmap bitmap = load(uri);
				if (bitmap != null) {
					MEMORY_CACHE.put(uri, bitmap);
				}
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (!uri.equals(VIEW_URIS.get(container))) {
							return;
						}
						if (bitmap != null) {
							showBitmap(container, bitmap);
						} else {
							showResource(container, loadFailedImage);
						}
					}
				});
			}
		});
	}

	public void clearMemoryCache() {
		MEMORY_CACHE.evictAll();
	}

	/** Drops every cached image; this replacement keeps them in memory only. */
	public void clearCache() {
		MEMORY_CACHE.evictAll();
	}

	/** Holds back loads that have not started yet (PauseOnScrollListener). */
	public synchronized void pauseTasks() {
		paused = true;
	}

	/** Starts the loads held back since pauseTasks(). */
	public void resumeTasks() {
		List<Runnable> tasks;
		synchronized (this) {
			paused = false;
			tasks = new ArrayList<Runnable>(pending);
			pending.clear();
		}
		for (Runnable task : tasks) {
			EXECUTOR.execute(task);
		}
	}

	private void submit(Runnable task) {
		synchronized (this) {
			if (paused) {
				pending.add(task);
				return;
			}
		}
		EXECUTOR.execute(task);
	}

	private Bitmap load(String uri) {
		try {
			if (uri.startsWith("http://") || uri.startsWith("https://")) {
				HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
				conn.setConnectTimeout(TIMEOUT);
				conn.setReadTimeout(TIMEOUT);
				try {
					if (conn.getResponseCode() / 100 != 2) {
						Log.e(TAG, uri + ": HTTP " + conn.getResponseCode());
						return null;
					}
					return decode(conn.getInputStream());
				} finally {
					conn.disconnect();
				}
			}
			if (uri.startsWith(ASSETS_PREFIX)) {
				return decode(context.getAssets().open(uri.substring(ASSETS_PREFIX.length())));
			}
			return BitmapFactory.decodeFile(uri);
		} catch (IOException e) {
			Log.e(TAG, uri + ": " + e);
			return null;
		}
	}

	private static Bitmap decode(InputStream in) throws IOException {
		try {
			// Decodes the whole image at full size, whereas xUtils 2 scales images down to a
			// maximum size (by default the screen's), so large pictures take more memory here.
			return BitmapFactory.decodeStream(in);
		} finally {
			in.close();
		}
	}

	private void showBitmap(View view, Bitmap bitmap) {
		if (view instanceof ImageView) {
			((ImageView) view).setImageBitmap(bitmap);
		} else {
			view.setBackground(new BitmapDrawable(context.getResources(), bitmap));
		}
	}

	private static void showResource(View view, int resId) {
		if (resId == 0) {
			return;
		}
		if (view instanceof ImageView) {
			((ImageView) view).setImageResource(resId);
		} else {
			view.setBackgroundResource(resId);
		}
	}
}
