/*
 * Builds a DownloadService that writes into a hidden ".BTS" directory on external storage and
 * registers it with DownFile. It then runs that service's download with DownFile's static listener
 * on the thread DownFile starts.
 */
package com.example.multi_threadedHttp;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;

public final class DownloadTask implements Runnable{
	private final String TAG = "DownloadTask";
	DownloadService servcie;
	/**
	 * When storage is not mounted, only a toast is shown and servcie stays null. DownFile.service
	 * keeps its previous value, and the call in run throws, which its catch just prints.
	 */
	public DownloadTask(String path,Context context) throws Exception{
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File sdSize = Environment.getExternalStorageDirectory();
			String dirPath = sdSize.toString() + "/.BTS";
			File file = new File(dirPath);
		servcie = new DownloadService(path, file, 3,context);
		DownFile.setServcie(servcie);
		}else {
			Toast.makeText(context, "SD卡不存在或写保护!", Toast.LENGTH_LONG).show();
		}
		
	}

	public void run() {
		try {
			Log.i(TAG, "--下载任务=="+servcie+"开始");
			servcie.download(DownFile.downloadListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
