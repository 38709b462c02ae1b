/*
 * Runs one download at a time on a new thread and keeps the current URL, service and listener in
 * static fields that the task sets and the other classes read.
 */
package com.bradaLio;

import android.content.Context;
import android.util.Log;

public class DownFile {


	public DownloadTask task;
	public static Boolean downloadTaskOver;
	public static DownloadListener downloadListener;
	public static DownloadService service;
	public static String downloadUrl;
	

	public void downLoadFile(Context context,String url) {
		try {
			 downloadUrl=url;
			Log.i("www", "downLoadFile:"+url);
			 task = null;

			 task = new DownloadTask(url,context);
			
			new Thread(task).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public DownFile(DownloadListener downloadListener) {
		super();
		// The field is static, so each new instance replaces the listener that every later task
		// reports to.
		DownFile.downloadListener = downloadListener;
	}


public  void pauseDownLoadFile(){
	
	if(service!=null){
		service.isPause=true;
	}
}



public static void setServcie(DownloadService servcie) {
	 DownFile.service = servcie;
}

public String getDownloadUrl(){
	return downloadUrl;
}

}
