/*
 * Loads a bitmap for a callback, using a per-URL file in a cache directory (".BTS" on mounted
 * external storage, otherwise the app cache directory) before going to the network. The file name
 * comes from the URL. A cached file is decoded directly, and otherwise the URL is downloaded into
 * that file and then decoded. A download that throws yields the bundled video_normal1 drawable
 * instead of null. Both decodes use a sample size of 3 and ARGB_4444.
 */
package cn.brirabex.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;

import cn.brirabex.bts.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;

public class LoadImageAsyncTask extends AsyncTask<String, Void, Bitmap> {

	private LoadImageAsyncTaskCallback callback;
	private Context context;

	private File cacheDir;

	public LoadImageAsyncTask(Context context,
			LoadImageAsyncTaskCallback callback) {
		this.callback = callback;
		this.context = context;

		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			cacheDir = new File(Environment.getExternalStorageDirectory(),
					".BTS");
		} else {
			cacheDir = context.getCacheDir();
		}

		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		String path = params[0];
		String filename;

		// Avatar URLs drop their last two path segments and use the next one as the name, e.g.
		// ".../uid/42/size/big" becomes ".../uid/42/size", then ".../uid/42", then "42.png".
		if(path.contains("http://cellapi.example/public/avator/uid/")){
			filename = path.substring(0, path.lastIndexOf("/"));
			filename = filename.substring(0, filename.lastIndexOf("/"));
			filename = filename.substring(filename.lastIndexOf("/") + 1) + ".png";
		} else {
			filename = path.substring(path.lastIndexOf(File.separator) + 1);
		}
		
		Utils.log("filename::" + filename);

		File file = new File(cacheDir, filename);
		// Stamps the current time on the cache file before it is read; for a file not yet
		// downloaded the call has no effect.
		file.setLastModified(System.currentTimeMillis());
		Bitmap bitmap = decodeFile(file);
		if (bitmap != null) {
			Utils.log("从本地取出");
		} else {
			// Reached both when no cached file exists and when the cached file cannot be decoded,
			// in which case it is overwritten.
			bitmap = getBitmapFromWeb(file, path);
		}

		return bitmap;
	}

	private Bitmap getBitmapFromWeb(File f, String url) {
		Bitmap bitmap = null;
		try {
			bufferedFile(f, url);// 下载图片

			bitmap = decodeFile(f);// 解码为bitmap

			Utils.log("从网上下载图片完成");

		} catch (Exception e) {
			e.printStackTrace();
			Utils.log("下载图片时出现异常");

			// Only an exception leads to the placeholder; a download that completes but decodes to
			// null still returns null.
			bitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.video_normal1);
		}
		return bitmap;
	}

	private void bufferedFile(File f, String url) throws Exception {
		Utils.log("读取数据流");
		BufferedOutputStream bos = new BufferedOutputStream(
				new FileOutputStream(f));
		// A download that does not complete deletes the partial file, so it is not decoded later.
		boolean done = false;
		try {
			BufferedInputStream bis = new BufferedInputStream(new URL(url)
					.openStream());
			// The inner finally closes the network stream even when a read or write throws, before
			// the outer block closes the file.
			try {
				byte[] buff = new byte[1024];
				int len = 0;
				while ((len = bis.read(buff)) != -1) {
					bos.write(buff, 0, len);
				}
			} finally {
				bis.close();
			}
			bos.close();
			done = true;
		} finally {
			try {
				bos.close();
			} finally {
				if (!done) {
					f.delete();
				}
			}
		}
	}

	private Bitmap decodeFile(File f) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;

		BitmapFactory.decodeFile(f.getAbsolutePath(), opt);

		opt.inJustDecodeBounds = false;
		// Decodes at a reduced size rather than full size, which cuts the memory each cached image
		// needs.
		opt.inSampleSize = 3;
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

	public interface LoadImageAsyncTaskCallback {
		void beforeLoad();

		void afterLoad(Bitmap bitmap);
	}
}
