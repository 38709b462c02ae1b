/*
 * Loads an image for a URL off the main thread through a file cache, using the cached file when it
 * decodes and otherwise downloading into it. Cache file names come from the URL, and avatar URLs
 * under a fixed prefix map to one name per user segment. bufferedFile is shared with
 * LoadCustomerImageTask and removes incomplete downloads, so a partial file is not later read as a
 * cache hit. The callback runs before the load and then receives the bitmap.
 */
package cn.brirabex.bts.util;

import cn.brirabex.bts.utils.tools.Utils;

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
	private File cacheDir;
	private Context context;

	public LoadImageAsyncTask(Context context, LoadImageAsyncTaskCallback callback) {
		this.callback = callback;
		this.context = context;
		if (Utils.isSDCardAvailable()) {
			cacheDir = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath(), ".BTS");
		} else {
			cacheDir = context.getCacheDir();
		}

		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
	}

	protected Bitmap doInBackground(String... params) {
		String path = params[0];

		String filename;
		// For avatar URLs, two trailing segments are dropped and the remaining last segment gets
		// .png; a path ending in /42/a/b, for example, becomes 42.png.
		if(path.contains("http://cellapi.medvideo.example/public/avator/uid/")){//用户头象统一命名
			filename = path.substring(0,path.lastIndexOf("/"));
			filename = filename.substring(0,filename.lastIndexOf("/"));
			filename = filename.substring(filename.lastIndexOf("/")+1)+".png";
		}else{			
			// Other URLs keep their last segment, so .../pics/cat.jpg becomes cat.jpg;
			// File.separator is "/" on Android.
			filename = path.substring(path.lastIndexOf(File.separator) + 1);
		}

		File file = new File(cacheDir, filename);
		// Touches the modification time on every request; for a file that is not yet cached the
		// call has no effect.
		file.setLastModified(System.currentTimeMillis());
		//获得图片
		Bitmap bitmap = decodeFile(file);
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
			// Only an exception during download or decode falls back to the bundled video_normal1
			// drawable; a download that succeeds but does not decode still returns null.
			bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.video_normal1);
		}
		return bitmap;
	}

	/** Downloads url into f; a download that does not complete deletes the partial file. */
	static void bufferedFile(File f, String url) throws Exception {
		// Opening the output creates or truncates f before the network is contacted, which is why
		// a failed download must delete it.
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
			// Closing inside the try flushes the buffer, so a failed final write leaves done false
			// and the file is deleted.
			bos.close();
			done = true;
		} finally {
			// The nested finally blocks make sure bis is closed and the delete runs even if
			// closing bos throws.
			try {
				bos.close();
			} finally {
				try {
					if (bis != null) {
						bis.close();
					}
				} finally {
					if (!done) {
						f.delete();
					}
				}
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
		// Sample size 3 subsamples each dimension to cut memory; decoding a missing file returns
		// null, which signals a cache miss.
		opt.inSampleSize = 3;
		opt.inPreferredConfig = Bitmap.Config.ARGB_4444;
		//分配内存空间，返回格式化后的图片
		Bitmap bmp = BitmapFactory.decodeFile(f.getAbsolutePath(), opt);
		return bmp;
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
		public void afterLoad(Bitmap bitmap);

		public void beforeLoad();
	}
}
