/*
 * Replacement for xUtils 2 (not served): HTTP requests and downloads over HttpURLConnection, run off the
 * main thread, with the RequestCallBack called on the main thread. GET answers can be kept in memory for
 * the time configCurrentHttpCacheExpiry sets.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class HttpUtils {
	private static final int TIMEOUT = 15 * 1000;
	private static final int BUFFER_SIZE = 8 * 1024;
	// onLoading 的最小间隔
	private static final long LOADING_INTERVAL = 300;

	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "HttpUtils");
			thread.setDaemon(true);
			return thread;
		}
	});

	// GET 缓存：url -> 应答及其过期时间
	private final Map<String, CacheEntry> cache = new HashMap<String, CacheEntry>();
	/**
	 * Caching stays off until configCurrentHttpCacheExpiry sets a positive value, and the map
	 * belongs to this HttpUtils instance, unlike xUtils 2, which starts with a 60-second expiry
	 * and keeps GET answers in one cache shared by all HttpUtils instances.
	 */
	private long cacheExpiry = 0;

	public HttpUtils configCurrentHttpCacheExpiry(long currRequestExpiry) {
		this.cacheExpiry = currRequestExpiry;
		return this;
	}

	public <T> HttpHandler<T> send(HttpMethod method, String url, RequestCallBack<T> callBack) {
		return send(method, url, null, callBack);
	}

	public <T> HttpHandler<T> send(final HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<T> callBack) {
		final HttpHandler<T> handler = new HttpHandler<T>();
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				request(method, url, params, callBack, handler);
			}
		});
		return handler;
	}

	public HttpHandler<File> download(final String url, final String target, final boolean autoResume,
			final boolean autoRename, final RequestCallBack<File> callBack) {
		final HttpHandler<File> handler = new HttpHandler<File>();
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				download(url, new File(target), autoResume, autoRename, callBack, handler);
			}
		});
		return handler;
	}

	@SuppressWarnings("unchecked")
	private <T> void request(HttpMethod method, String url, RequestParams params, final RequestCallBack<T> callBack,
			HttpHandler<T> handler) {
		postStart(callBack, handler);
		HttpURLConnection conn = null;
		try {
			if (params != null && !params.getQueryStringParams().isEmpty()) {
				url += (url.contains("?") ? "&" : "?") + formEncode(params.getQueryStringParams());
			}
			// 像 xUtils 那样把地址里的非 ASCII 字符（如中文关键词）按 UTF-8 转成 %XX
			url = new URI(url).toASCIIString();
			boolean cacheable = method == HttpMethod.GET && cacheExpiry > 0;
			if (cacheable) {
				String cached = getCached(url);
				if (cached != null) {
					postSuccess(callBack, handler, (T) cached);
					return;
				}
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod(method.name());
			if (method == HttpMethod.POST && params != null) {
				writeBody(conn, params, callBack, handler);
			}
			int code = conn.getResponseCode();
			if (code < 200 || code >= 300) {
				postFailure(callBack, handler, new HttpException(code, statusMessage(conn, code)));
				return;
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			long total = conn.getContentLengthLong();
			InputStream in = conn.getInputStream();
			try {
				copy(in, body, total, 0, callBack, handler);
			} finally {
				in.close();
			}
			String text = body.toString("UTF-8");
			if (cacheable) {
				synchronized (cache) {
					cache.put(url, new CacheEntry(text, System.currentTimeMillis() + cacheExpiry));
				}
			}
			postSuccess(callBack, handler, (T) text);
		} catch (IOException | URISyntaxException e) {
			postFailure(callBack, handler, new HttpException(e));
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private void download(String url, File file, boolean autoResume, boolean autoRename,
			RequestCallBack<File> callBack, HttpHandler<File> handler) {
		postStart(callBack, handler);
		HttpURLConnection conn = null;
		try {
			long start = autoResume && file.exists() ? file.length() : 0;
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (start > 0) {
				conn.setRequestProperty("RANGE", "bytes=" + start + "-");
			}
			int code = conn.getResponseCode();
			if (code < 200 || code >= 300) {
				postFailure(callBack, handler, new HttpException(code, statusMessage(conn, code)));
				return;
			}
			// 206 时接着已有的部分写，否则从头重写
			boolean append = start > 0 && code == HttpURLConnection.HTTP_PARTIAL;
			long done = append ? start : 0;
			long length = conn.getContentLengthLong();
			long total = length < 0 ? -1 : done + length;
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file, append);
			try {
				if (!copy(in, out, total, done, callBack, handler)) {
					return;
				}
			} finally {
				out.close();
				in.close();
			}
			String name = dispositionFileName(conn.getHeaderField("Content-Disposition"));
			if (autoRename && name != null) {
				File renamed = new File(file.getParentFile(), name);
				if (file.renameTo(renamed)) {
					file = renamed;
				}
			}
			postSuccess(callBack, handler, file);
		} catch (IOException e) {
			postFailure(callBack, handler, new HttpException(e));
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** Copies in to out, reporting onLoading(total, current, false); false when cancelled. */
	private <T> boolean copy(InputStream in, OutputStream out, long total, long current, RequestCallBack<T> callBack,
			HttpHandler<T> handler) throws IOException {
		byte[] buffer = new byte[BUFFER_SIZE];
		long lastReport = 0;
		int n;
		while ((n = in.read(buffer)) != -1) {
			if (handler.isCancelled()) {
				return false;
			}
			out.write(buffer, 0, n);
			current += n;
			long now = System.currentTimeMillis();
			if (now - lastReport >= LOADING_INTERVAL) {
				lastReport = now;
				postLoading(callBack, handler, total, current, false);
			}
		}
		postLoading(callBack, handler, total, current, false);
		return true;
	}

	/** Form-encoded body without files, multipart/form-data with them; reports onLoading(.., true). */
	private <T> void writeBody(HttpURLConnection conn, RequestParams params, RequestCallBack<T> callBack,
			HttpHandler<T> handler) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		if (params.getFileParams().isEmpty()) {
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			body.write(formEncode(params.getBodyParams()).getBytes("UTF-8"));
		} else {
			String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			for (NameValuePair pair : params.getBodyParams()) {
				writeUtf8(body, "--" + boundary + "\r\n"
						+ "Content-Disposition: form-data; name=\"" + pair.getName() + "\"\r\n"
						+ "Content-Type: text/plain; charset=UTF-8\r\n\r\n"
						+ (pair.getValue() == null ? "" : pair.getValue()) + "\r\n");
			}
			for (Map.Entry<String, File> entry : params.getFileParams().entrySet()) {
				File file = entry.getValue();
				writeUtf8(body, "--" + boundary + "\r\n"
						+ "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\""
						+ file.getName() + "\"\r\n"
						+ "Content-Type: application/octet-stream\r\n\r\n");
				InputStream in = new FileInputStream(file);
				try {
					byte[] buffer = new byte[BUFFER_SIZE];
					int n;
					while ((n = in.read(buffer)) != -1) {
						body.write(buffer, 0, n);
					}
				} finally {
					in.close();
				}
				writeUtf8(body, "\r\n");
			}
			writeUtf8(body, "--" + boundary + "--\r\n");
		}
		byte[] bytes = body.toByteArray();
		conn.setDoOutput(true);
		conn.setFixedLengthStreamingMode(bytes.length);
		OutputStream out = conn.getOutputStream();
		try {
			long lastReport = 0;
			for (int off = 0; off < bytes.length; off += BUFFER_SIZE) {
				int n = Math.min(BUFFER_SIZE, bytes.length - off);
				out.write(bytes, off, n);
				long now = System.currentTimeMillis();
				if (now - lastReport >= LOADING_INTERVAL || off + n == bytes.length) {
					lastReport = now;
					postLoading(callBack, handler, bytes.length, off + n, true);
				}
			}
		} finally {
			out.close();
		}
	}

	private static void writeUtf8(OutputStream out, String text) throws IOException {
		out.write(text.getBytes("UTF-8"));
	}

	private static String formEncode(List<NameValuePair> pairs) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (NameValuePair pair : pairs) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=');
			if (pair.getValue() != null) {
				sb.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
			}
		}
		return sb.toString();
	}

	private static String statusMessage(HttpURLConnection conn, int code) throws IOException {
		String message = conn.getResponseMessage();
		return message != null ? code + " " + message : "HTTP " + code;
	}

	// Content-Disposition: attachment; filename="a.mp4"
	private static String dispositionFileName(String disposition) {
		if (disposition == null) {
			return null;
		}
		int i = disposition.indexOf("filename=");
		if (i < 0) {
			return null;
		}
		String name = disposition.substring(i + "filename=".length());
		int end = name.indexOf(';');
		if (end >= 0) {
			name = name.substring(0, end);
		}
		name = name.trim().replace("\"", "");
		return name.length() > 0 ? new File(name).getName() : null;
	}

	private String getCached(String url) {
		synchronized (cache) {
			CacheEntry entry = cache.get(url);
			if (entry == null) {
				return null;
			}
			if (entry.expires < System.currentTimeMillis()) {
				cache.remove(url);
				return null;
			}
			return entry.text;
		}
	}

	// callbacks, on the main thread, dropped once the handler is cancelled

	private static <T> void postStart(final RequestCallBack<T> callBack, HttpHandler<T> handler) {
		post(handler, new Runnable() {
			@Override
			public void run() {
				callBack.onStart();
			}
		});
	}

	private static <T> void postLoading(final RequestCallBack<T> callBack, HttpHandler<T> handler, final long total,
			final long current, final boolean isUploading) {
		post(handler, new Runnable() {
			@Override
			public void run() {
				callBack.onLoading(total, current, isUploading);
			}
		});
	}

	private static <T> void postSuccess(final RequestCallBack<T> callBack, HttpHandler<T> handler, final T result) {
		post(handler, new Runnable() {
			@Override
			public void run() {
				callBack.onSuccess(new ResponseInfo<T>(result));
			}
		});
	}

	private static <T> void postFailure(final RequestCallBack<T> callBack, HttpHandler<T> handler,
			final HttpException error) {
		final String msg = error.getCause() == null ? error.getMessage()
				: error.getCause().getMessage() != null ? error.getCause().getMessage() : error.getCause().toString();
		post(handler, new Runnable() {
			@Override
			public void run() {
				callBack.onFailure(error, msg);
			}
		});
	}

	private static void post(final HttpHandler<?> handler, final Runnable callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!handler.isCancelled()) {
					callback.run();
				}
			}
		});
	}

	private static class CacheEntry {
		final String text;
		final long expires;

		CacheEntry(String text, long expires) {
			this.text = text;
			this.expires = expires;
		}
	}
}
