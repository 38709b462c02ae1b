/*
 * Loads one avatar bitmap off the main thread, reading a cached file first and downloading into
 * that file only when it cannot be decoded. The constructor chooses the cache directory: a .BTS
 * folder on external storage when mounted, otherwise the app cache directory. The caller's
 * callback runs before the load and then receives the result, which is null if both cache and
 * download fail.
 */
package cn.brirabex.bts.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;

/**
 * 终端头像下载异步任务
 * 
 */
public class LoadCustomerImageTask extends AsyncTask<String, Void, Bitmap> {
    private LoadCustomerCallback callback;
    private File cacheDir;

    /**
     * 必要的初始化
     * 
     * @param context
     * @param callback
     */
    public LoadCustomerImageTask(Context context, LoadCustomerCallback callback) {
        this.callback = callback;
        // Choosing the directory and calling mkdirs run on the thread that constructs the task,
        // not in the background.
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

        // The cache name is fixed, so once this file decodes, the URL passed in is not used and
        // every instance gets the same cached image.
        String filename = "doctorimage.jpg";
        File file = new File(cacheDir, filename);
        // 获得图片
        Bitmap bitmap = decodeFile(file);
        if (bitmap == null) {// 本地没有缓存时从网络下载
            // The download goes through LoadImageAsyncTask.bufferedFile, which deletes a partly
            // written file; any exception here yields null with no fallback image.
            bitmap = getBitmapFromWeb(file, path);
        }
        return bitmap;
    }

    /**
     * 网路下载获取图片
     * 
     * @param f
     * @param url
     * @return
     */
    private Bitmap getBitmapFromWeb(File f, String url) {

        Bitmap bitmap = null;
        try {
            // 将图片缓存到缓存文件夹中
            LoadImageAsyncTask.bufferedFile(f, url);

            // 获得并且将File类型转换成Bitmap类型
            bitmap = decodeFile(f);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    private Bitmap decodeFile(File f) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // 设置inJustDecodeBounds为true后，decodeFile并不分配空间，但可计算出原始图片的长度和宽度，即opt.width和opt.height
        opt.inJustDecodeBounds = true;
        // This bounds-only pass fills opt.outWidth and opt.outHeight without allocating pixel
        // memory.
        BitmapFactory.decodeFile(f.getAbsolutePath(), opt);
        // 重新设置inJustDecodeBounds为false
        opt.inJustDecodeBounds = false;
        // Sample size 1 decodes at full resolution, and ARGB_4444 stores two bytes per pixel, so a
        // 200x200 image takes about 80,000 bytes. A missing or undecodable file makes decodeFile
        // return null, which doInBackground treats as a cache miss.
        opt.inSampleSize = 1;
        opt.inPreferredConfig = Bitmap.Config.ARGB_4444;
        // 分配内存空间，返回格式化后的图片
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

    public interface LoadCustomerCallback {
        public void afterLoad(Bitmap bitmap);

        public void beforeLoad();
    }
}
