/*
 * Downloads one file over HTTP in a single call that blocks its thread, writing 4 KB chunks to
 * disk while the progress dialog counts bytes.
 */
package cn.brirabex.bts.util;

import android.app.ProgressDialog;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载安装包
 */
public class DownloadApkUtil {

	/**
	 * 把 url 下载到 savepath/filename，进度（字节）显示在 pd 上，结束时关掉 pd；失败为 null
	 */
	public static File downloadApk(String url, String savepath, String filename, ProgressDialog pd) {
		File file = new File(savepath, filename);
		HttpURLConnection conn = null;
		InputStream in = null;
		FileOutputStream out = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(5000);
			// The bar's maximum is the Content-Length in bytes, so the running total fills it when
			// the transfer ends.
			pd.setMax(conn.getContentLength());
			in = conn.getInputStream();
			out = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int total = 0;
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				total += len;
				pd.setProgress(total);
			}
			// Closed here on success; the finally block closes them again quietly, which also
			// covers the exception path.
			out.close();
			in.close();
			return file;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// The dialog is dismissed on success and on failure alike.
			pd.dismiss();
			closeQuietly(out);
			closeQuietly(in);
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static void closeQuietly(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (IOException ignored) {
		}
	}
}
