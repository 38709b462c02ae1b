/*
 * A singleton that turns download callbacks into database updates and moves through the queue:
 * after a finish or a failure it starts a next item from the downloading list. Progress is stored
 * only when the callback URL matches the one DownFile is currently running. onStart picks between
 * starting, pausing, or pausing and then switching, based on the shared service's pause flag.
 */
package com.bradaLio;

import android.content.Context;
import android.util.Log;

import com.quavetec.DBhelper;
import com.model.DownloadingVideoInfo;

import java.util.ArrayList;

public class DownloadManager implements DownloadListener {
	private DBhelper dBhelper;
	 private DownFile downFile = new DownFile(this);

	@Override
	public void onDownload(int filesize, int downloaded_size,String url) {
		Log.i("DownloadManager", "onDownload" + "-------" + downloaded_size

		+ "/" + filesize);
		// Drops progress from a task that is no longer current, such as a paused one still
		// reporting after a new URL was started.
		if(url!=null&&url.equals(downFile.getDownloadUrl())){
			dBhelper.updateDone(downloaded_size, filesize, url);
		}else{
			Log.e("DownloadManager", "onDownload" + "-------回调url与正在下载url不符，不去更新数据库");
		}
		

	}

	public void pauseFileDown() {

		downFile.pauseDownLoadFile();

	}

	public static DownloadManager getDownloadManager(Context context) {
		// Created lazily with no locking, and the first caller's context is kept for all later
		// downloads.
		if (mDownloadManager == null) {
			mDownloadManager = new DownloadManager(context);
		}

		return mDownloadManager;
	}

	private DownloadManager(Context context) {
		this.context = context;
		 dBhelper = DBhelper.getdBhelper(context);

	}

	private Context context;

	private static DownloadManager mDownloadManager;

	@Override
	public void onDownloadFinish(String url) {
		Log.i("DownloadManager", "onDownloadFinish" + "-------");
		// 下载完毕，标记完成并启动下一个任务
		dBhelper.downloadDone(url);
		ArrayList<DownloadingVideoInfo> list = (ArrayList<DownloadingVideoInfo>) dBhelper
				.getDownloadingVideoInfos();

		if (list.size() > 0) {
			DownloadingVideoInfo downloadingVideoInfo = list.get(0);

			if (downloadingVideoInfo != null) {
				String path = downloadingVideoInfo.getV_download_url();

				// Cleared so that onStart, onDownloadFail and the network receiver treat the next
				// task as running; the check just after this line therefore always passes.
				DownFile.service.isPause = false;
				if (!DownFile.service.isPause) {
					downFile.downLoadFile(context, path);
				}

			}

		}

	}

	@Override
	public void onDownloadPause(String url) {
	Log.e("DownloadManager", "暂停成功");
	dBhelper.markState(url, 0);

	}

	@Override
	public void onDownloadFail(String url) {

		Log.e("DownloadManager", "onDownloadFail" + "--------"
				+ "下载任务出错，自动启动下一个");
		// 下载出错，重置这个任务的状态，并启动下一个 任务
		dBhelper.markState(url, 0);
		ArrayList<DownloadingVideoInfo> list = (ArrayList<DownloadingVideoInfo>) dBhelper
				.getDownloadingVideoInfos();

		if (list.size() > 0) {

			try {
				//停顿一秒再启动下一个任务
				Thread.sleep(1000);
			} catch (InterruptedException e) {
	
				e.printStackTrace();
			}
			//跳过刚刚出错的任务
			DownloadingVideoInfo downloadingVideoInfo = null;
			// Takes the first entry whose URL differs from the failed one; when url is null, the
			// first non-null entry is taken.
			for (DownloadingVideoInfo info : list) {
				if (info != null && (url == null || !url.equals(info.getV_download_url()))) {
					downloadingVideoInfo = info;
					break;
				}
			}

			if (downloadingVideoInfo != null) {
				String path = downloadingVideoInfo.getV_download_url();

				DownFile.service.isPause = false;
			
				downFile.downLoadFile(context, path);

			}

		}

	}

	public void onStart(final String path) {

		// With no service yet, nothing has run, so the path is started directly.
		if (DownFile.service == null) {

						downFile.downLoadFile(context, path);

		} else if (!DownFile.service.isPause) {

			// 先暂停正在进行的任务
			downFile.pauseDownLoadFile();

			// 要下载的不是当前任务时再启动新任务
			if (!path.equals(downFile.getDownloadUrl())) {

						downFile.downLoadFile(context, path);

			}

		} else {

					// The previous task is already paused, so the path is started even if it
					// equals the last URL.
					downFile.downLoadFile(context, path);

		}

	}
}
