/*
 * Sends a download-purchase request for a video, with the video id, user id and coin amount placed
 * in the URL path, and reports the reply to an Android Handler. The factory methods return one
 * lazily created shared instance. On success the reply's "msg" text goes back as code 4 in the
 * Bundle; malformed JSON or a missing "msg" gives code 5, and an HTTP failure gives code 0.
 */
package cn.brirabex.bts.network.video.download;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import cn.brirabex.bts.network.NetworkUtils;
import cn.brirabex.bts.network.video.videoplay.VideoPlayUtil;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送数据请求的网络util类
 * 
 * 
 */
public class DownLoadUtil extends NetworkUtils {

	// 静态工厂方法
	public static NetworkUtils getNetWorkUtils(Context context) {
		// Both factories return the same shared instance.
		return getNetWorkUtils_2(context);
	};

	public DownLoadUtil(Context context) {
		super(context);
	}
	public static DownLoadUtil downLoadUtil;
	
	public static DownLoadUtil getNetWorkUtils_2(Context context){
		// The instance is created only while the field is null; contexts from later calls are
		// ignored.
		if (downLoadUtil==null) {
			synchronized (VideoPlayUtil.class) {
				downLoadUtil = new DownLoadUtil(context);
			}
		}
		return downLoadUtil;
	}
	//视频下载  
	public void buyVideo_download(String uid,String vid,String coin,
			final android.os.Handler handler) {
		// Values are inserted unencoded; vid 12, uid 7, coin 5 gives a path ending in
		// /vid/12/uid/7/coin/5.
		String url = "http://api.videoapp.example/video/addVideoDownload/vid/"+vid+"/uid/"+uid+"/coin/"+coin;
		LogUtils.i(url);
		final android.os.Message message = new Message(); 
		http_timely.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.i("buyVideo_download" + responseInfo.result);
						JSONObject jsonObject;
						new ArrayList<>();
						try {
							jsonObject = new JSONObject(responseInfo.result);
							// Only "msg" is read, and it is sent under key "msg" with code 4
							// whatever its content.
							String msg = jsonObject.getString("msg");
							message.what=4;
							Bundle bundle = new Bundle();
							bundle.putString("msg",msg);
							message.setData(bundle);
							handler.sendMessage(message);
						} catch (JSONException e) {
							e.printStackTrace();
							// Code 5 carries no data.
							message.what=5;
							handler.sendMessage(message);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// The error and its message are not forwarded to the handler.
						message.what = 0;
						handler.sendMessage(message);

					}
				});
	}


}
