package com.network;
import android.os.Handler;
import android.os.Message;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.model.City;
import com.model.Hospital;
import com.model.JobTitle;
import com.model.Province;
import com.model.SpeakerChannel;
import com.model.UserDetail;
import com.model.VideoCollect;
import com.model.VideoFavorites;
import com.model.VideoPlayHistory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkUtils {
	public HttpUtils_2 http;
	public HttpUtils_2 http_timely;
	
	/**
	 * 获取用户账户资料
	 * @param mHandler 数据回传
	 * @param mRequestUrl 请求参数
	 */	
	public void fetchUserDetail(final Handler mHandler,String mRequestUrl) {
		String mUrl = "http://api.service.example//Personal/fetchUserDetail" + mRequestUrl;
		final Message message = new Message();
		http.send(HttpRequest.HttpMethod.GET, mUrl, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				message.what = 0;
				mHandler.sendMessage(message);
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result).getJSONObject("data").getJSONObject("userinfo");
					UserDetail userDetail = new UserDetail();
					userDetail.setUid(jsonObject.getString("uid").equals("null")?null:jsonObject.getString("uid"));
					userDetail.setUserImgUrl(jsonObject.getString("avatar").equals("null")?null:jsonObject.getString("avatar"));
					userDetail.setUserName(jsonObject.getString("username").equals("null")?null:jsonObject.getString("username"));
					userDetail.setRealName(jsonObject.getString("real_name").equals("null")?null:jsonObject.getString("real_name"));
					userDetail.setTel(jsonObject.getString("mobile").equals("null")?null:jsonObject.getString("mobile"));
					userDetail.setMail(jsonObject.getString("email").equals("null")?null:jsonObject.getString("email"));
					userDetail.setZhiCheng(jsonObject.getString("js_title").equals("null")?null:jsonObject.getString("js_title"));
					userDetail.setZhiChengId(jsonObject.getString("js_title_id").equals("null")?null:jsonObject.getString("js_title_id"));
					userDetail.setProvince_id(jsonObject.getString("province_id").equals("null")?null:jsonObject.getString("province_id"));
					userDetail.setProvinceName(jsonObject.getString("province_name").equals("null")?null:jsonObject.getString("province_name"));
					userDetail.setCity_id(jsonObject.getString("city_id").equals("null")?null:jsonObject.getString("city_id"));
					userDetail.setCity(jsonObject.getString("city_name").equals("null")?null:jsonObject.getString("city_name"));
					userDetail.setHospitalId(jsonObject.getString("hospital_id").equals("null")?null:jsonObject.getString("hospital_id"));
					userDetail.setHospital(jsonObject.getString("hospital_name").equals("null")?null:jsonObject.getString("hospital_name"));
					userDetail.setKeshiId(jsonObject.getString("keshi_id").equals("null")?null:jsonObject.getString("keshi_id"));
					userDetail.setDepartmentName(jsonObject.getString("department").equals("null")?null:jsonObject.getString("department"));
					if (jsonObject.getString("isSpeaker").equals("false")) {
						userDetail.setBeSpeaker(false);
					}else {
						userDetail.setBeSpeaker(true);
					}
					try {
						userDetail.setF_keshiId(jsonObject.getString("f_keshi_id").equals("null")?null:jsonObject.getString("f_keshi_id"));
						userDetail.setF_departmentName(jsonObject.getString("f_department").equals("null")?null:jsonObject.getString("f_department"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					message.what = 1;
					message.obj = userDetail;
					mHandler.sendMessage(message);
				} catch (JSONException e) {
					message.what = 3;
					mHandler.sendMessage(message);
					LogUtils.e(e.toString());
				}	
			}
		});
	}
	
	/**
	 * 获取省份列表
	 * @param mHandler 数据回传
	 */
	public void fetchCities(final Handler mHandler){
		String mUrl = "http://api.service.example//Personal/fetchCities";
		final Message message = new Message();
		http.send(HttpRequest.HttpMethod.GET, mUrl, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				message.what = 0;
				mHandler.sendMessage(message);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				ArrayList<Province> listProvince = new ArrayList<>();
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result).getJSONObject("result");
					JSONArray jProvince = jsonObject.getJSONArray("cities");
					for (int i = 0; i < jProvince.length(); i++) {
						Province province = new Province();
						JSONObject jsProvince = jProvince.getJSONObject(i);
						province.setIdentifier(jsProvince.getString("identifier"));
						province.setName(jsProvince.getString("name"));
						JSONArray jCitis = jsProvince.getJSONArray("citys");
						for (int j = 0; j < jCitis.length(); j++) {
							City city = new City();
							JSONObject jsCities = jCitis.getJSONObject(j);
							city.setIdentifier(jsCities.getString("identifier"));
							city.setName(jsCities.getString("name"));
							province.getCityList().add(city);
						}
						listProvince.add(province);
					}
					message.what = 1;
					message.obj = listProvince;
					mHandler.sendMessage(message);
				} catch (JSONException e) {
					message.what = 3;
					mHandler.sendMessage(message);
					LogUtils.e(e.toString());
				}
			}
		});
	}
	
	/**
	 * 修改用户信息
	 * @param mHandler 数据回传
	 * @param photo 新头像 
	 */
	public void updateUserInfo(final Handler mHandler,File photo, String userId, String name, String mobile, String email, String jobTitleID, String cityID, String hospitalID,String departmentID){
		String mUrl = "http://api.service.example/Personal/updateUserInfo";
		final Message message = new Message();
		RequestParams requestParams = new RequestParams();
		if (photo!=null) {
			requestParams.addBodyParameter("avatar", photo);
		}
		requestParams.addBodyParameter("userid", userId);
		requestParams.addBodyParameter("name", name);
		requestParams.addBodyParameter("mobile", mobile);
		requestParams.addBodyParameter("email", email);
		requestParams.addBodyParameter("jobTitleID", jobTitleID);
		requestParams.addBodyParameter("cityID", cityID);
		requestParams.addBodyParameter("hospitalID", hospitalID);
		requestParams.addBodyParameter("departmentID", departmentID);
		http.send(HttpRequest.HttpMethod.POST, mUrl,requestParams, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				message.what = 0;
				mHandler.sendMessage(message);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String result = jsonObject.getString("code");
					if (result.equals("1")) {
						message.what = 4;
					}else {
						message.what = 5;
					}
					message.obj = jsonObject.getString("msg");
					mHandler.sendMessage(message);	
				} catch (JSONException e) {
					message.what = 3;
					mHandler.sendMessage(message);
					LogUtils.e(e.toString());
				}		
			}
		});
	}
	
	/**
	 * 获取医院列表
	 * @param mHandler 数据回传
	 * @param mRequestUrl 请求参数
	 */
	public void fetchHospitals(final Handler mHandler,String mRequestUrl){
		String mUrl = "http://api.service.example/Personal/fetchHospitals" + mRequestUrl;
		final Message message = new Message();
		http.send(HttpRequest.HttpMethod.GET, mUrl, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				message.what = 0;
				mHandler.sendMessage(message);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				List<Hospital> listHospitals = new ArrayList<>();
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result).getJSONObject("result");
					JSONArray jArray = jsonObject.getJSONArray("hospitals");
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject jsHospital = jArray.getJSONObject(i);
						Hospital hospital = new Hospital();
						hospital.setIdentifier(jsHospital.getString("identifier"));
						hospital.setTitle(jsHospital.getString("title"));
						listHospitals.add(hospital);
					}
					message.what = 1;
					message.obj = listHospitals;
					mHandler.sendMessage(message);
				} catch (JSONException e) {
					message.what = 3;
					mHandler.sendMessage(message);
					LogUtils.e(e.toString());
				}
			}
		});
	}
	
	/**
	 * 获取职称列表
	 * @param mHandler 数据回传
	 */
	public void fetchJobTitles(final Handler mHandler){
		String mUrl = "http://api.service.example/Personal/fetchJobTitles";
		final Message message = new Message();
		http.send(HttpRequest.HttpMethod.GET, mUrl, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				message.what = 0;
				mHandler.sendMessage(message);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				List<JobTitle> listJobTitle = new ArrayList<>();
				try {
					JSONObject jsonObject =new JSONObject(responseInfo.result);
					JSONArray jArray = jsonObject.getJSONArray("data");
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject jsJobList = jArray.getJSONObject(i);
						JobTitle jobTitle = new JobTitle();
						jobTitle.setJs_id(jsJobList.getString("js_id"));
						jobTitle.setJs_title(jsJobList.getString("js_title"));
						listJobTitle.add(jobTitle);
					}
					message.what = 1;
					message.obj = listJobTitle;
					mHandler.sendMessage(message);
				} catch (JSONException e) {
					message.what = 3;
					mHandler.sendMessage(message);
					LogUtils.e(e.toString());
				}
			}
		});
	}
	
	/**
	 * 获取视频播放历史记录
	 * @param mHandler 数据回传
	 * @param userId 用户id
	 * @param page 获取第几页数据
	 */
	public void fetchWatchVideo(final Handler mHandler,String userId,int page){
		String mUrl = "http://api.service.example/Personal/fetchWatchVideo";
		final Message message = new Message();
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("userid", userId);
		requestParams.addBodyParameter("p", String.valueOf(page));
		http_timely.send(HttpRequest.HttpMethod.POST, mUrl,requestParams, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				message.what = 0;
				mHandler.sendMessage(message);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				List<VideoPlayHistory> list;
				list = new ArrayList<>();
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					JSONArray send = jsonObject.getJSONObject("data").getJSONArray("video_list");
					for (int i = 0; i < send.length(); i++) {
						JSONObject obj = send.getJSONObject(i);
						VideoPlayHistory videoPlayHistory = new VideoPlayHistory();
						videoPlayHistory.setIdentifier(obj.getString("identifier"));
						videoPlayHistory.setTitle(obj.getString("title"));
						videoPlayHistory.setPic(obj.getString("pic"));
						videoPlayHistory.setCtime(obj.getString("ctime"));
						videoPlayHistory.setReal_name(obj.getString("real_name"));
						videoPlayHistory.setHospital_name(obj.getString("hospital_name"));
						list.add(videoPlayHistory);
					}
					message.what = 1;
					message.obj = list;
					mHandler.sendMessage(message);
				} catch (JSONException e) {
					message.what = 3;
					mHandler.sendMessage(message);
					LogUtils.e(e.toString());
				}
			}
		});
	}
	
	/**
	 * 获取视频收藏列表
	 * @param mHandler 数据回传
	 * @param userId 用户id
	 * @param page 获取第几页数据
	 */
	public void fetchFavorites(final Handler mHandler,String userId,int page){
		String mUrl = "http://api.service.example/Personal/fetchFavorites/userid/"+userId+"/p/"+String.valueOf(page);
		final Message message = new Message();
		http_timely.send(HttpRequest.HttpMethod.GET, mUrl, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				message.what = 0;
				mHandler.sendMessage(message);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				List<VideoFavorites> list;
				list = new ArrayList<>();
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					JSONArray send = jsonObject.getJSONArray("favorites");
					for (int i= 0;i<send.length();i++){
						JSONObject obj = send.getJSONObject(i);
						VideoFavorites videoFavorites = new VideoFavorites();
						videoFavorites.setIdentifier(obj.getString("identifier"));
						videoFavorites.setDate(obj.getString("date"));
						videoFavorites.setVideoId(obj.getString("video_id"));
						videoFavorites.setTitle(obj.getString("title"));
						videoFavorites.setPic(obj.getString("pic"));
						videoFavorites.setRealName(obj.getString("real_name"));
						videoFavorites.setHospitalName(obj.getString("hospital_name"));
						list.add(videoFavorites);
					}
					message.what = 1;
					message.obj = list;
					mHandler.sendMessage(message);
				} catch (JSONException e) {
					message.what = 3;
					mHandler.sendMessage(message);
					LogUtils.e(e.toString());
				}
			}
		});
	}
	
	/**
	 * 清空视频播放历史记录
	 * @param mHandler 数据回传
	 * @param mRequestUrl 请求参数
	 */
	public void submitCleanWatchVideo(final Handler mHandler,String mRequestUrl){
		String mUrl = "http://api.service.example/Personal/submitCleanWatchVideo"+ mRequestUrl;
		final Message message = new Message();
		http.send(HttpRequest.HttpMethod.GET, mUrl, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				message.what = 0;
				mHandler.sendMessage(message);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String result = jsonObject.getString("code");
					String mMsg = jsonObject.getString("msg");
					if (result.equals("1")) {
						message.what = 4;
					}else {
						message.what = 5;
					}
					message.obj = mMsg;
					mHandler.sendMessage(message);
				} catch (JSONException e) {
					message.what = 3;
					mHandler.sendMessage(message);
					LogUtils.e(e.toString());
				}
			}
		});
	}

	/**
	 * 删除视频收藏信息
	 * @param mHandler 数据回传
	 * @param mRequestUrl 请求参数
	 */
	public void submitDeleteFavorites(final Handler mHandler,String mRequestUrl){
		String mUrl = "http://api.service.example/Personal/submitDeleteFavorites" + mRequestUrl;
		final Message message = new Message();
		http.send(HttpRequest.HttpMethod.GET, mUrl, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				message.what = 0;
				mHandler.sendMessage(message);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String result = jsonObject.getString("code");
					String mMsg = jsonObject.getString("msg");
					if (result.equals("1")) {
						message.what = 4;
					}else {
						message.what = 5;
					}
					message.obj = mMsg;
					mHandler.sendMessage(message);
				} catch (JSONException e) {
					message.what = 3;
					mHandler.sendMessage(message);
					LogUtils.e(e.toString());
				}
			}
		});	
	}
	
	/**
	 * 获取主讲分集基础信息
	 * @param mHandler 数据回传
	 * @param mRequestUrl 请求参数
	 */
	public void speakerChannel(final Handler mHandler,String mRequestUrl){
		String mUrl = "http://api.service.example/Speaker/speakerChannel" + mRequestUrl;
		final Message message = new Message();
		http_timely.send(HttpRequest.HttpMethod.GET, mUrl, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				message.what = 0;
				mHandler.sendMessage(message);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				SpeakerChannel speaker = new SpeakerChannel();
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					JSONObject jsonSpeaker = jsonObject.getJSONObject("data");
					speaker.setHeadUri(jsonSpeaker.getString("head"));
					speaker.setReal_name(jsonSpeaker.getString("real_name"));
					speaker.setCoin(jsonSpeaker.getString("coin"));
					speaker.setTopicComment(jsonSpeaker.getInt("topic_comment"));
					speaker.setVideoComment(jsonSpeaker.getInt("video_comment"));
					message.what = 1;
					message.obj = speaker;
					mHandler.sendMessage(message);
				} catch (JSONException e) {
					message.what = 3;
					mHandler.sendMessage(message);
					LogUtils.e(e.toString());
				}
			}
		});
	}

	/**
	 * 获取主讲视频分集
	 * @param mHandler 数据回传
	 * @param mRequestUrl 请求参数
	 */
	public void speakerVideoCollect(final Handler mHandler,String mRequestUrl){
		String mUrl = "http://api.service.example/Speaker/videoCollect" + mRequestUrl;
		final Message message = new Message();
		http_timely.send(HttpRequest.HttpMethod.GET, mUrl, new RequestCallBack<String>() {
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				message.what = 0;
				mHandler.sendMessage(message);
			}
	
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				List<VideoCollect> videoCollects = new ArrayList<>();
				JSONObject jsonObject = null;
				try {
					jsonObject = new JSONObject(responseInfo.result);
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonVideo = jsonArray.getJSONObject(i);
						VideoCollect videoCollect = new VideoCollect();
						videoCollect.setClass_id(jsonVideo.getString("class_id"));
						videoCollect.setClassname(jsonVideo.getString("classname"));
						videoCollect.setDesp(jsonVideo.getString("desp"));
						videoCollect.setVideoNum(jsonVideo.getString("video_num"));
						videoCollect.setVideoCommentNum(jsonVideo.getString("video_comment"));
						videoCollects.add(videoCollect);
					}
					message.what = 1;
					message.obj = videoCollects;
					mHandler.sendMessage(message);
				} catch (JSONException e) {
					// 无分集数据时回传服务端返回的提示信息
					try {
						String result = jsonObject.getString("msg");
						message.what = 4;
						message.obj = result;
						mHandler.sendMessage(message);
					} catch (Exception e1) {
						message.what = 3;
						mHandler.sendMessage(message);
						LogUtils.e(e.toString());
					}
				}
			}
		});
	}
	
	/**
	 * 获取主讲视频数据
	 * @param mHandler 数据回传
	 * @param mRequestUrl 请求参数
	 */
	public void speakerVideoManage(final Handler mHandler,String mRequestUrl){
		String mUrl = "http://api.service.example/Speaker/videoManage" + mRequestUrl;
		final Message message = new Message();
		http.send(HttpRequest.HttpMethod.GET, mUrl, new RequestCallBack<String>() {
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				message.what = 0;
				mHandler.sendMessage(message);
			}
	
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				List<VideoCollect> videoCollects = new ArrayList<>();
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonVideo = jsonArray.getJSONObject(i);
						VideoCollect videoCollect = new VideoCollect();
						videoCollect.setClass_id(jsonVideo.getString("class_id"));
						videoCollect.setClassname(jsonVideo.getString("classname"));
						videoCollect.setDesp(jsonVideo.getString("desp"));
						videoCollect.setVideoNum(jsonVideo.getString("video_num"));
						videoCollect.setVideoCommentNum("0");
						videoCollects.add(videoCollect);
					}
					message.what = 1;
					message.obj = videoCollects;
					mHandler.sendMessage(message);
				} catch (JSONException e) {
					message.what = 3;
					mHandler.sendMessage(message);
					LogUtils.e(e.toString());
				}
			}
		});
	}
	
}
