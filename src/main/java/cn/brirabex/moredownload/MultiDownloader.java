/*
 * Starts a download in two steps: a HEAD request learns the file length, which is stored for the
 * current user's entry, and then a SingleThreadDownload thread does the transfer.
 */
package cn.brirabex.moredownload;

import android.content.Context;

import cn.brirabex.bts.helper.DownloadDao;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载器：先问服务器文件长度记进下载列表，再由一个 SingleThreadDownload 线程（续传）下载。
 */
public class MultiDownloader {
	private String downloadpath;
	private Context context;

	public MultiDownloader(String downloadpath, Context context) {
		this.downloadpath = downloadpath;
		this.context = context;
	}

	/**
	 * The HEAD request runs on the calling thread and a network failure throws before any thread
	 * starts; a missing length arrives as -1 and is stored unchanged.
	 */
	public void download() throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(downloadpath).openConnection();
		conn.setConnectTimeout(5000);
		conn.setRequestMethod("HEAD");
		long totallength = conn.getContentLength();
		conn.disconnect();
		// The uid is read from the "user" preferences and falls back to an empty string.
		String uid = context.getSharedPreferences("user", Context.MODE_PRIVATE).getString("uid", "");
		new DownloadDao(context).updateDownloadInfoTotalLength(totallength, uid, downloadpath);
		new SingleThreadDownload(context, downloadpath).start();
	}
}
