/*
 * A Runnable that builds a DownloadService saving to the external storage root, with 3 as its
 * third argument, and registers it in DownFile; run then calls download with the shared listener.
 */
package com.bradaLio;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;

public final class DownloadTask implements Runnable  {
	private final String TAG = "DownloadTask";
	DownloadService servcie;
	
	public DownloadTask(String path,Context context) throws Exception {
		    if (Environment.getExternalStorageState().equals(
		            Environment.MEDIA_MOUNTED))
		            {
				File path2 =Environment.getExternalStorageDirectory();
				String str = path2.toString();
			    File savedDir = 
					new File(str);
			      servcie = new DownloadService(path, savedDir, 3, context);
			      DownFile.setServcie(servcie);
		            }
		    else{
		     // Without mounted storage, servcie stays null and run does nothing.
		     Toast.makeText(context, "SD卡不存在或写保护!",  
		       Toast.LENGTH_LONG).show();  
		    }  
	}

	@Override
	public void run() {
		try {
		
			Log.i(TAG, "--下载任务=="+servcie+"开始");
			if(servcie!=null){
			servcie.download(DownFile.downloadListener);//开始下载
			}
		} catch (Exception e) {
			// Exceptions from download are only printed, and no listener callback is made here.
			e.printStackTrace();
		}
	}
}
