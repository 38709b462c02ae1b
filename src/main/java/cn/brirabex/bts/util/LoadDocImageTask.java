/*
 * Downloads one image over HTTP on a background thread, decodes it and passes it through
 * ImageUtil.toRoundCorner, reporting the start and the result through the caller's callback.
 * Nothing is cached.
 */
package cn.brirabex.bts.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载图片并转换为圆角图片的异步任务
 */
public class LoadDocImageTask extends AsyncTask<String, Void, Bitmap> {
	private LoadDocImageCallback callback;

	
	public LoadDocImageTask(LoadDocImageCallback callback) {
		this.callback = callback;
	}

	protected Bitmap doInBackground(String... params) {
		Bitmap bitmap = null;
		String path = params[0];
		Bitmap temp;
		HttpURLConnection conn = null;
		try {
			URL url = new URL(path);

			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(5000);
			// Any status other than 200 returns null; the finally block still disconnects.
			if (conn.getResponseCode() != 200) {
				return bitmap;
			}
			InputStream in = conn.getInputStream();
			try {
				temp = BitmapFactory.decodeStream(in);
			} finally {
				// The stream is closed even if decoding throws, and the outer finally releases the
				// connection on every path.
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return bitmap;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		// Reached only after a 200 response with no exception; temp holds whatever decodeStream
		// returned.
		bitmap = ImageUtil.toRoundCorner(temp);
		return bitmap;
	}

	@Override
	protected void onPreExecute() {
		callback.beforeLoadImage();
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		callback.afterLoadImage(result);
		super.onPostExecute(result);
	}

	public interface LoadDocImageCallback {
		public void afterLoadImage(Bitmap bitmap);

		public void beforeLoadImage();
	}
}
