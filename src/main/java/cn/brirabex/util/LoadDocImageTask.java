/*
 * Fetches an image with an HTTP GET and a 5-second connect timeout, decodes it straight from the
 * response stream with no disk cache, and rounds its corners with ImageUtil.toRoundCorner. A
 * response code other than 200, or any exception, makes the result null, which afterLoadImage then
 * receives; beforeLoadImage runs before the request.
 */
package cn.brirabex.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class LoadDocImageTask extends AsyncTask<String, Void, Bitmap> {

	private LoadDocImageCallback callback;

	public LoadDocImageTask(LoadDocImageCallback callback) {
		this.callback = callback;
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		Bitmap bitmap = null;

		String path = params[0];

		try {
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(5000);

			// Only a 200 response is decoded; redirects and errors return null before any stream
			// is read.
			if (conn.getResponseCode() == 200) {
				InputStream in = conn.getInputStream();

				try {
					bitmap = BitmapFactory.decodeStream(in);
				} finally {
					conn.disconnect();
					in.close();
				}
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		bitmap = ImageUtil.toRoundCorner(bitmap);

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

		void beforeLoadImage();

		void afterLoadImage(Bitmap bitmap);

	}
}
