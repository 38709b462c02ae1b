/*
 * Singleton that owns one DownFile, acts as its listener and mirrors progress and state into the
 * database through dao. When a download finishes or fails, it picks another incomplete entry from
 * dao and starts it. onStart decides between starting, pausing and switching URLs.
 */
package com.gavin.download.manager;

import android.content.Context;
import android.util.Log;

import cn.brirabex.bts.bean.DLInfo;
import cn.brirabex.bts.helper.DBNewDao;

import com.example.multi_threadedHttp.DownFile;
import com.example.multi_threadedHttp.DownloadListener;

import java.util.ArrayList;

public class DownloadManager implements DownloadListener{
	
	private DownFile downFile;
	
	private static DownloadManager mDownloadManager;
	
	private DBNewDao dao;
	
	private Context context;
	
	private DownloadManager(Context context) {
		downFile = new DownFile(this);
		this.context = context;
		dao = DBNewDao.getDao(context);
	}

	@Override
	public void onDownload(int totalSize, int doneSize,String url) {
		Log.i("DownloadManager", "onDownload-------" + doneSize + "/" + totalSize);
		// Progress is written only for the URL most recently passed to downLoadFile, so late
		// callbacks from a replaced download do not overwrite the new download's row.
		if(url != null && url.equals(downFile.getDownloadUrl())){
			dao.updateDone(doneSize, totalSize, url);//更新下载进度
		}else{
			Log.e("DownloadManager", "onDownload-------回调url与正在下载url不符，不去更新数据库");
		}
	}
	/**
	 * 停止下载任务
	 */
	public void pauseFileDown() {
		downFile.pauseDownLoadFile();
	}

	@Override
	public void onDownloadFinish(String path) {
		Log.i("DownloadManager", "onDownloadFinish-------");
		// The finished row is updated before the incomplete list is queried.
		dao.updateFlag(1, path);
		//拿到数据库内未完成的下载任务
		ArrayList<DLInfo> incompleteDownloadList = dao.getIncompleteDownload();
		//如果数据库内有未完成的任务
		if (incompleteDownloadList.size() > 0) {
			//开始下载
			DLInfo dlInfo = incompleteDownloadList.get(0);
			if(dlInfo != null){
				String url = dlInfo.getUrl();
				// The flag is cleared on the old service before the next URL starts; the new task
				// then registers its own service.
				DownFile.service.isPause = false;
				if(!DownFile.service.isPause){
					//更新下载状态状态，显示正在下载
					dao.markDLInfoAsDownloading(url);
					downFile.downLoadFile(context,url);
				}
			}
		}
	}
	@Override
	public void onDownloadPause(String path) {
		Log.e("DownloadManager", "暂停成功");
		dao.markDLInfoAsDownloadPaused(path);
	}
	
	@Override
	public void onDownloadFail(String path) {
		Log.e("DownloadManager", "onDownloadFail--------下载任务出错，自动启动下一个");
		//拿到数据库内未完成的下载任务
		ArrayList<DLInfo> incompleteDownloadList = dao.getIncompleteDownload();
		//如果数据库内有未完成的任务
		if (incompleteDownloadList.size() > 0) {
			//开始下载（跳过刚刚出错的任务）
			DLInfo dlInfo = null;
			// Picks the first entry whose URL differs from the failed one. For a list of A and B
			// where A failed, B starts; with a null path, the first non-null entry is taken.
			for (DLInfo info : incompleteDownloadList) {
				if (info != null && (path == null || !path.equals(info.getUrl()))) {
					dlInfo = info;
					break;
				}
			}
			if(dlInfo != null){
				String url = dlInfo.getUrl();
				DownFile.service.isPause = false;
				if(!DownFile.service.isPause){
					downFile.downLoadFile(context,url);
				}
			}
		}
	}
	
	/**
	 * Covers three cases. With no service, or a paused one, path starts. With a running download,
	 * that download is paused, and path starts only if it differs from the current URL, so
	 * resending the running URL acts as a pause.
	 */
	public void onStart(String path) {
		cn.brirabex.bts.util.Log.multipLine(context, "path", "path=" + path);//多行打印
		if (DownFile.service == null) {
			downFile.downLoadFile(context,path);
		}else{
			if (DownFile.service.isPause) {
				downFile.downLoadFile(context,path);
			}else{
				downFile.pauseDownLoadFile();
				if(!path.equals(downFile.getDownloadUrl())){
					downFile.downLoadFile(context,path);
				}
			}
		}
	}
	
	
	/**
	 * The first context passed is kept; contexts in later calls are ignored.
	 */
	public static DownloadManager getDownloadManager(Context context){
		if (mDownloadManager == null) {
			mDownloadManager = new DownloadManager(context);
		}
		return mDownloadManager;
	}
	
}
