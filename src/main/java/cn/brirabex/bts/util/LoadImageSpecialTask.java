/*
 * Loads an image for a URL off the main thread through the same external-or-internal .BTS file
 * cache as the other loaders, decoding at reduced resolution. URLs under a fixed image-host prefix
 * are named by their last path segment plus extension, and other URLs use their last segment. A
 * failed load returns null to the callback with no fallback image.
 */
package cn.brirabex.bts.util;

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

public class LoadImageSpecialTask extends AsyncTask<String, Void, Bitmap> {
	private LoadImageAsyncTaskCallback callback;
	private File cacheDir;
	private final String pathHeader = "http://im.medvideo.example/img/";

	public LoadImageSpecialTask(Context context, LoadImageAsyncTaskCallback callback) {
		this.callback = callback;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			cacheDir = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath(), ".BTS");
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
		// The extension is taken from the last dot and the name from the text between the last
		// slash and that dot, so .../img/ab.cd.png gives ab.cd.png.
		if(path.contains(pathHeader)){//取最后一段路径和扩展名作为缓存文件名
			
			// 15625d21b2084afd8c0ed4e3e53ece781348586573.7f6513f9a4e77fb8b2bda3a2d334516b.png
			int startIndex = path.lastIndexOf(".");
			String expandName = path.substring(startIndex);
			filename = path.substring(0,path.lastIndexOf("."));
			filename = filename.substring(filename.lastIndexOf("/")+1);
			filename = filename + expandName;
		}else{			
			filename = path.substring(path.lastIndexOf(File.separator) + 1);
		}

		File file = new File(cacheDir, filename);
		// decodeFile returns null for a missing file, which sends the request to the network.
		Bitmap bitmap = decodeFile(file);
		//获得图片
		if (bitmap == null) {//本地没有缓存时从网络下载
			Bitmap bbb = getBitmapFromWeb(file, path);
			bitmap = bbb;	
		}
		return bitmap;
	}

	private Bitmap getBitmapFromWeb(File f, String url) {

		Bitmap bitmap = null;
		try {
			// 将图片缓存到缓存文件夹中
			bufferedFile(f, url);

			// 获得并且将File类型转换成Bitmap类型
			bitmap = decodeFile(f);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	private void bufferedFile(File f, String url) throws Exception {
		// The output file is created or truncated before the URL is opened.
		BufferedOutputStream bos = new BufferedOutputStream(
				new FileOutputStream(f));
		BufferedInputStream bis = null;
		try {
			bis = new BufferedInputStream(new URL(url)
					.openStream());
			byte[] buff = new byte[1024];
			int len = 0;

			while ((len = bis.read(buff)) != -1) {
				bos.write(buff, 0, len);
			}
		} finally {
			// Both streams are closed whether or not the copy finishes, and bos.close also flushes
			// the last buffered bytes.
			bos.close();
			if (bis != null) {
				bis.close();
			}
		}

	}

	private Bitmap decodeFile(File f) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		//设置inJustDecodeBounds为true后，decodeFile并不分配空间，但可计算出原始图片的长度和宽度，即opt.width和opt.height
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(f.getAbsolutePath(), opt);
		//重新设置inJustDecodeBounds为false
		opt.inJustDecodeBounds = false;
		// Sample size 2 halves each dimension, so 800x600 decodes to 400x300, a quarter of the
		// pixels; ARGB_4444 then uses two bytes each, about 240,000 bytes.
		opt.inSampleSize = 2;
		opt.inPreferredConfig = Bitmap.Config.ARGB_4444;
		//分配内存空间，返回格式化后的图片
		Bitmap bmp = BitmapFactory.decodeFile(f.getAbsolutePath(), opt);
		return bmp;
	}

	@Override
	protected void onPreExecute() {
		// Runs on the main thread before doInBackground; afterLoad likewise runs there with the
		// result, which may be null.
		callback.beforeLoad();
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		callback.afterLoad(result);
		super.onPostExecute(result);
	}

	public interface LoadImageAsyncTaskCallback {
		public void afterLoad(Bitmap bitmap);

		public void beforeLoad();
	}
}
