/*
 * A started service (onBind returns null) that reads "url", "pause" and "delete" extras and
 * forwards requests that are not deletes to the DownloadManager singleton. A connectivity receiver
 * is registered in onCreate and unregistered in onDestroy. When no network is available, it pauses
 * a running download; regaining a network is only logged.
 */
package com.gavin.download.manager;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.util.Log;

import com.example.multi_threadedHttp.DownFile;
import com.gavin.download.manager.bean.DownloadInfo;

public class DownloadManagerServer extends Service {

	private DownloadManager manager;
	
	private ConnectivityManager connectivityManager;
	private NetworkInfo info;

	
	public DownloadManagerServer() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		manager = DownloadManager.getDownloadManager(this);
		IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mReceiver, mFilter);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		DownloadInfo info = new DownloadInfo();
		if(intent != null){
			String path = intent.getStringExtra("url");
			boolean isPause = intent.getBooleanExtra("pause", false);
			boolean isDelete = intent.getBooleanExtra("delete", false);
			// Intents with delete set cause no action in this method.
			if(!isDelete){//判断是不是删除任务
				info.setPath(path);
				info.setPause(isPause);
				// Starts directly when nothing is running or the download is paused. Otherwise the
				// current download is paused first, and onStart then sees the paused service and
				// starts the new URL. For example, with A running, an intent for B pauses A and
				// starts B, while an intent for A only pauses it.
				if(DownFile.service==null || DownFile.service.isPause){
					Log.i("www", "start2 "+path);
					manager.onStart(path);
				}else{
					Log.i("DownloadManagerServer", "stop ["+path+"]");
					manager.pauseFileDown();
					Log.i("DownloadManagerServer", "["+DownFile.downloadUrl+"] == ["+path+"]");
					// downloadUrl is non-null here, because downLoadFile assigns it before the
					// task registers a service.
					if(!DownFile.downloadUrl.equals(path)){
						Log.i("www", "start1 "+path);
						manager.onStart(path);
					}
				}
			}
		}
		
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mReceiver);
	}

	
	/**
	 * 监听网络变化
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		  
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                Log.d("DownloadManagerServer", "网络状态已经改变");
                connectivityManager = (ConnectivityManager) getSystemService(
                        Context.CONNECTIVITY_SERVICE);
                info = connectivityManager.getActiveNetworkInfo();
                if (info != null && info.isAvailable()) {
                    String name = info.getTypeName();
                    Log.d("DownloadManagerServer", "当前网络名称：" + name);
                } else {
                    Log.d("DownloadManagerServer", "没有可用网络");
                    //启动停止下载任务
                    if(DownFile.service!=null && !DownFile.service.isPause){//正在下载任务
                    	Log.d("DownloadManagerServer", "没有可用网络-----" + "暂停下载");
                    	manager.pauseFileDown();
                    }
                }
            }
        }
    };
}
