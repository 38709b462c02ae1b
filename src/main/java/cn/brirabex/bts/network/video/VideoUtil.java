/*
 * Fetches a page of video listings over HTTP GET and reports the outcome to an Android Handler as
 * a Message whose what code tells apart transport failure, parse error, no data, a first page and
 * a later page. The factory methods hand out one lazily created shared instance. getVideoTabData
 * appends the caller's parameter to the base URL, and its callback parses the "videos" array into
 * VideoPlayItemBean objects placed in the Message's Bundle under "videoInfos".
 */
package cn.brirabex.bts.network.video;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import cn.brirabex.bts.bean.video.videoplayitem.VideoPlayItemBean;
import cn.brirabex.bts.network.NetworkUtils;
import cn.brirabex.bts.utils.tools.Strings;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 发送数据请求的网络util类
 * 
 */
public class VideoUtil extends NetworkUtils {

	// 静态工厂方法
	public static NetworkUtils getNetWorkUtils(Context context) {
		// Delegates to getNetWorkUtils_2, so both factories return the same shared instance, typed
		// here as the base class.
		return  getNetWorkUtils_2(context);
	};

	public VideoUtil(Context context) {
		super(context);
	}
	/**
	 * Shared instance, created on the first factory call and reused afterwards with the Context
	 * from that first call.
	 */
	public static VideoUtil videoUtil ;
	
	public static VideoUtil getNetWorkUtils_2(Context context){
		// A new instance is built only while the field is null; later calls ignore their context
		// argument.
		if (videoUtil==null) {
			synchronized (VideoUtil.class) {
				videoUtil = new VideoUtil(context);
			}
		}
		return videoUtil;
	}
	
	public void getVideoTabData(final android.os.Handler mHandler,
			String parameter, final int pageCount) {
		// parameter is concatenated with no separator or encoding, so the caller must supply the
		// complete suffix.
		String url = "http://api.videoapp.example/Index/fetchVideos" + parameter;
		// One Message per request, filled and sent by whichever callback branch runs.
		final android.os.Message message = new Message();

		http_timely.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						// what 0 signals an HTTP failure; no data is attached.
						message.what = 0;
						mHandler.sendMessage(message);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result);

							// A missing "videos" key throws and is reported as code 3; an empty
							// array comes back as "[]", which is not empty, so it is parsed and
							// delivered as an empty list.
							String data = jsonObject.getString("videos");

							if (!Strings.isNullOrEmpty(data)) {
								JSONArray jsonArr = jsonObject
										.getJSONArray("videos");
								List<VideoPlayItemBean> videoInfos = new ArrayList<VideoPlayItemBean>();
								for (int i = 0; i < jsonArr.length(); i++) {
									VideoPlayItemBean videoInfo = new VideoPlayItemBean();
									JSONObject jsonData = jsonArr
											.getJSONObject(i);

									// Every field is required; one missing key in any item throws,
									// and the whole page is reported as code 3.
									videoInfo.setId(jsonData
											.getString("identifier"));
									videoInfo.setRelativeVideoTitle(jsonData
											.getString("title"));
									videoInfo.setRelativeVideoPic(jsonData
											.getString("imageurl"));
									videoInfo.setRelativeVideoHospital(jsonData
											.getString("affiliatedHospitalName"));
									videoInfo.setRelativeVideoDocName(jsonData
											.getString("real_name"));
									videoInfos.add(videoInfo);
								}

								// pageCount 2 or more sends code 1002, pageCount 1 or less sends
								// code 6; both carry the list under "videoInfos".
								if (pageCount > 1) {
									message.what = 1002;
									Bundle bundle = new Bundle();
									bundle.putSerializable("videoInfos",
											(Serializable) videoInfos);
									message.setData(bundle);
									mHandler.sendMessage(message);
								} else {
									message.what = 6;
									Bundle bundle = new Bundle();
									bundle.putSerializable("videoInfos",
											(Serializable) videoInfos);
									message.setData(bundle);
									mHandler.sendMessage(message);
								}
							} else {
								// what 1001 means no data; arg1 is -1 only when pageCount is below
								// 2, so an empty first page differs from an empty later page.
								message.what = 1001;
								if (pageCount < 2) {
									message.arg1 = -1;
								}
								mHandler.sendMessage(message);
							}
						} catch (Exception e) {
							// Malformed JSON or any other parsing exception is reported as code 3
							// and logged.
							message.what = 3;
							mHandler.sendMessage(message);
							LogUtils.e(e.toString());
						}
					}
				});
	}


	
}
