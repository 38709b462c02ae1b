/*
 * Loads one bitmap in the background for a callback: it first decodes a cached file, and only if
 * that gives null does it download the URL passed as the first parameter into that file and decode
 * it. The cache directory is picked once in the constructor: ".BTS" on external storage when it is
 * mounted, otherwise the app cache directory. Every call uses the same file name, so whatever
 * image is cached is returned for any URL. beforeLoad runs before the background work and
 * afterLoad receives the result, which may be null.
 */
package cn.brirabex.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;

public class LoadCustomerImageTask extends AsyncTask<String, Void, Bitmap> {
	private Context context;
	private LoadCustomerCallback callback;

	/**
	 * Set only in the constructor and used by every read and write, so each task instance reads
	 * and writes one directory.
	 */
	private File cacheDir;

	public LoadCustomerImageTask(Context context,
			LoadCustomerCallback callback) {
		this.context = context;
		this.callback = callback;

		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			cacheDir = new File(Environment.getExternalStorageDirectory(),
					".BTS");
		} else {
			cacheDir = context.getCacheDir();
		}

		// Created here so that the FileOutputStream opened in bufferedFile has a parent directory
		// to write into.
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		String path = params[0];
		String filename = "doctorimage.jpg";

		File file = new File(cacheDir, filename);

		// decodeFile returns null when the file is absent or not a decodable image; that null is
		// what triggers the download.
		Bitmap bitmap = decodeFile(file);
		if (bitmap == null) {
			bitmap = getBitmapFromWeb(file, path);
		}

		return bitmap;
	}

	private Bitmap getBitmapFromWeb(File f, String url) {
		Bitmap bitmap = null;
		// Any failure in download or decode is caught and printed, so afterLoad receives null
		// rather than an exception.
		try {
			bufferedFile(f, url);// 下载图片

			bitmap = decodeFile(f);// 解码为bitmap
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Copies the URL stream into the file in 1024-byte chunks; done turns true only after the
	 * whole stream is written and closed, so any failure deletes the partial file.
	 */
	private void bufferedFile(File f, String url) throws Exception {
		BufferedOutputStream bos = new BufferedOutputStream(
				new FileOutputStream(f));

		BufferedInputStream bis = null;
		boolean done = false;
		try {
			bis = new BufferedInputStream(new URL(url)
					.openStream());

			byte[] buff = new byte[1024];
			int len = 0;
			while ((len = bis.read(buff)) != -1) {
				bos.write(buff, 0, len);
			}
			bos.close();
			done = true;
		} finally {
			try {
				try {
					bos.close();
				} finally {
					if (bis != null) {
						bis.close();
					}
				}
			} finally {
				if (!done) {
					f.delete();
				}
			}
		}
	}

	/**
	 * The first pass with inJustDecodeBounds reads only the image size, and its result is not
	 * used; the second pass decodes at full size in ARGB_4444, two bytes per pixel, so a 200x300
	 * image takes 120,000 bytes.
	 */
	private Bitmap decodeFile(File f) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;

		BitmapFactory.decodeFile(f.getAbsolutePath(), opt);

		opt.inJustDecodeBounds = false;
		opt.inSampleSize = 1;
		opt.inPreferredConfig = Bitmap.Config.ARGB_4444;

		return BitmapFactory.decodeFile(f.getAbsolutePath(), opt);
	}

	@Override
	protected void onPreExecute() {
		callback.beforeLoad();
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		callback.afterLoad(result);
		super.onPostExecute(result);
	}

	public interface LoadCustomerCallback {
		void beforeLoad();

		void afterLoad(Bitmap bitmap);
	}

}
