/*
 * Starts downloads on a new thread and keeps, in static fields, the current URL, the listener and
 * the service that the task registers, so other classes can read that state and set the service's
 * pause flag. The constructor must run before downLoadFile, because the task's run passes the
 * static listener to the service.
 */
package com.example.multi_threadedHttp;

import android.content.Context;
import android.util.Log;

public class DownFile {

	public DownloadTask task;
	public static String downloadUrl;
	public static DownloadListener downloadListener;
	public static Boolean downloadTaskOver; 
	public static DownloadService service;
	
	


	/**
	 * Each call replaces task and downloadUrl; the thread of an earlier task is not stopped here,
	 * only paused through the service flag. A constructor exception is caught and printed, and no
	 * thread starts.
	 */
	public void downLoadFile(Context context,String url){
		try {
			downloadUrl = url;
			Log.i("www", "downLoadFile:"+url);
			task = null;
			task = new DownloadTask(url,context);
			new Thread(task).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public DownFile(DownloadListener downloadListener){
		DownFile.downloadListener = downloadListener;
	}
	/**
	 * Only the most recently registered service is paused; before any task exists, this does
	 * nothing.
	 */
	public void pauseDownLoadFile(){
		if(service!=null)
		{
			service.isPause = true;
		}
	}
	public static void setServcie(DownloadService servcie1){
		service = servcie1;
	}
	
	public String getDownloadUrl(){
		return downloadUrl;
	}
}
