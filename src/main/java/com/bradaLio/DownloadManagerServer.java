/*
 * An unbound Android service that receives download requests as a serialized DownloadingVideoInfo
 * under the key "download", updates row states in the database and passes URLs to the
 * DownloadManager singleton. A connectivity receiver pauses the running download when no network
 * is available. On destroy it pauses any running task and sets every row in the downloading list
 * back to state 0, which the code's own comment calls waiting. Before a URL is handed to onStart,
 * its row is marked 1.
 */
package com.bradaLio;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.quavetec.DBhelper;
import com.lidroid.xutils.util.LogUtils;
import com.model.DownloadingVideoInfo;

import java.util.List;

public class DownloadManagerServer extends Service {

	private DownloadManager manager;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can only be started, not bound.
		return null;
	}

	@Override
	public void onCreate() {
		manager = DownloadManager
				.getDownloadManager(DownloadManagerServer.this);
		
		//注册广播获得网络状态是否存在
    	IntentFilter mFilter = new IntentFilter();
    	// The string is the value of ConnectivityManager.CONNECTIVITY_ACTION, which onReceive
    	// checks again.
    	mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
    	this.registerReceiver(mReceiver, mFilter);
	}

	  private BroadcastReceiver mReceiver = new BroadcastReceiver() {

	       @Override
	       public void onReceive(Context context, Intent intent) {
	           if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
	               Log.d("DownloadManagerServer", "网络状态已经改变");
	               connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
	               info = connectivityManager.getActiveNetworkInfo();
	               // A null active network means no connection, and only that case or an
	               // unavailable network leads to a pause.
	               if(info != null && info.isAvailable()) {
	                   String name = info.getTypeName();
	                   Log.d("DownloadManagerServer", "当前网络名称：" + name);
	               } else {
	                   Log.d("DownloadManagerServer", "没有可用网络");
	                   if (DownFile.service != null && !DownFile.service.isPause) {
	                	   Log.d("DownloadManagerServer", "没有可用网络-----暂停下载");
							manager.pauseFileDown();
						}
	             
	               }
	           }
	       }
	   };
	    private ConnectivityManager connectivityManager;
	    private NetworkInfo info;
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		DownloadingVideoInfo down = new DownloadingVideoInfo();

		if (intent != null) {
			Bundle bundle = intent.getExtras();

			down = (DownloadingVideoInfo) bundle.getSerializable("download");
			String path = down.getV_download_url();
			// A running task is marked 0 and paused first, and the requested URL starts only if it
			// differs, so requesting the current URL just pauses it.
			if (DownFile.service != null && !DownFile.service.isPause) {
				Log.i("DownloadManagerServer", "去暂停当前进行任务--- [" + path + "]");
				
				if(DBhelper.getdBhelper(DownloadManagerServer.this) != null){
					DBhelper.getdBhelper(DownloadManagerServer.this).markState(DownFile.downloadUrl, 0);
				}

				
				manager.pauseFileDown();
				
				if(!DownFile.downloadUrl.equals(path)){
					Log.i("www", "暂停运行任务后再启动任务 "+path);
					if(DBhelper.getdBhelper(DownloadManagerServer.this) != null){
						DBhelper.getdBhelper(DownloadManagerServer.this).markState(path, 1);
					}
					// pauseFileDown has just set isPause, so onStart takes its paused branch and
					// starts the path directly.
					manager.onStart(path);				
				}

			} else {
				
				Log.i("www", "没有任何进行任务，开始下载 "+path);
				if(DBhelper.getdBhelper(DownloadManagerServer.this) != null){
					DBhelper.getdBhelper(DownloadManagerServer.this).markState(path, 1);
				}
				manager.onStart(path);
			}

		}

		return super.onStartCommand(intent, flags, startId);

	}

	@Override
	public void onDestroy() {
		LogUtils.e("下载服务关闭");
		
		
		// The receiver is unregistered first so that no network callback reaches the manager
		// during teardown.
		this.unregisterReceiver(mReceiver);
		
		if (DownFile.service != null && !DownFile.service.isPause) {
			manager.pauseFileDown();
		}
		
		List<DownloadingVideoInfo> datas = DBhelper.getdBhelper(DownloadManagerServer.this).getDownloadingVideoInfos();
		if(datas!=null){//将正在下载的设置为等待下载
			// Each row still listed as downloading is reset to 0, so none stays marked as in
			// progress after the service stops.
			for(int i=0;i<datas.size();i++){
				DBhelper.getdBhelper(DownloadManagerServer.this).markState(datas.get(i).getV_download_url(), 0);
				LogUtils.e("下载服务关闭,设置下载任务状态为等待下载"+datas.get(i).getV_download_url());
		}
		}

		super.onDestroy();
	}

}
