package com.network;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.BaseApplication;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.model.CommentMessage;
import com.model.Department_1;
import com.model.Department_2;
import com.model.SearchVideoInfo;
import com.model.UserBean;
import com.model.VideoInfo;
import com.tools.Utils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkUtils {
	public HttpUtils_2 http;
	public HttpUtils_2 http_timely;
	/**
	 * 获取到科室列表信息
	 */
	public void getDepartments(Boolean isfirst, final Handler handler) {
		String url = "http://api.videoclinic.example/Conference/fetchDepartments";
		if (isfirst) {
			url += "/module/1";
		}
		final Message message = new Message();
		LogUtils.i(url);
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.i("getDepartments" + responseInfo.result);
				List<Department_1> department_1List = new ArrayList<Department_1>();
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					int status = jsonObject.getInt("status");
					if (status == 0) {
						JSONArray jsonArray = jsonObject.getJSONObject("result")
								.getJSONArray("departments");
						for (int i = 0; i < jsonArray.length(); i++) {
							Department_1 department_1 = new Department_1();
							department_1.setIdentifier(jsonArray.getJSONObject(i)
									.getString("identifier"));
							department_1.setTitle(jsonArray.getJSONObject(i)
									.getString("title"));
							department_1.setChoosable(jsonArray.getJSONObject(i)
								.getBoolean("choosable"));
							JSONArray jsonArray2 = jsonArray.getJSONObject(i)
									.getJSONArray("departments");
							List<Department_2> department_2List = new ArrayList<Department_2>();
							for (int j = 0; j < jsonArray2.length(); j++) {
								Department_2 department_2 = new Department_2();
								department_2.setIdentifier(jsonArray2.getJSONObject(j)
										.getString("identifier"));
								department_2.setIdentifierfrom(department_1.getIdentifier());
								department_2.setTitle(jsonArray2.getJSONObject(j)
										.getString("title"));
								department_2.setChoosable(jsonArray2.getJSONObject(j)
										.getBoolean("choosable"));
								department_2.setIsFavorite(jsonArray2.getJSONObject(j)
										.getBoolean("isFavorite"));
								if(department_2.getIsFavorite()){
									department_1.setIsChoicedNum(department_1.getIsChoicedNum()+1);
								}
								department_2List.add(department_2);
							}
							department_1.setDepartment_2List(department_2List);
							department_1List.add(department_1);
						}
						if (isfirst) {
							message.what = 1;
						} else {
							message.what = 6;
						}
						Bundle bundle = new Bundle();
						bundle.putSerializable("department", (Serializable) department_1List);
						message.setData(bundle);
						handler.sendMessage(message);
					}
				} catch (JSONException e) {
					message.what = 3;
					handler.sendMessage(message);
					e.printStackTrace();
					LogUtils.e(e.toString());
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				message.what = 0;
				handler.sendMessage(message);
			}
		});
	}

	/**
	 * 修改科室信息
	 */
	public void changeDepartments(String imei, String myID, List<String> interestedIDs, final Handler handler) {
		String interestedID="";
		for(int i=0;i<interestedIDs.size();i++){
			if(i==interestedIDs.size()-1){
				interestedID=interestedID+interestedIDs.get(i);
			}else{
				interestedID=interestedID+interestedIDs.get(i)+",";
			}
		}
		String url = "http://api.videoclinic.example/Index/changeDepartments/imei/"+imei+"/myID/"+myID+"/interestedIDs/"+interestedID;
		LogUtils.i(url);
		final Message message = new Message();
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.i("changeDepartments" + responseInfo.result);
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					int status = jsonObject.getInt("status");
					if (status == 1) {
						message.what = 4;
						handler.sendMessage(message);
					}else{
						message.what = 5;
						handler.sendMessage(message);
					}
				} catch (JSONException e) {
					message.what = 3;
					handler.sendMessage(message);
					e.printStackTrace();
					LogUtils.e(e.toString());
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				message.what = 0;
				handler.sendMessage(message);
			}
		});
	}

	/**
	 * 获取个人认证信息
	 */
	public void getCertificationInfo(String userid, final Handler handler) {
		String url = "http://api.videoclinic.example/Personal/fetchCertificationInfo/userid/"+userid;
		LogUtils.i("url=" + url);
		final Message message = new Message();
		http_timely.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.i("getCertificationInfo" + responseInfo.result);
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					int status = jsonObject.getInt("status");
					if (status == 0) {
						int mstatus = jsonObject.getJSONObject("result").getInt("status");
						message.what = 6;
						message.arg1 = mstatus;						
						handler.sendMessage(message);
					}
				} catch (JSONException e) {
					message.what = 3;
					handler.sendMessage(message);
					e.printStackTrace();
					LogUtils.e(e.toString());
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				message.what = 0;
				handler.sendMessage(message);
			}
		});

	}	
	public void getReviews(String parameter, final Handler handler) {
		String url = "http://api.videoclinic.example/Personal/fetchReviews"+parameter;
		LogUtils.i("url=" + url);
		final Message message = new Message();
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.i("getReviews" + responseInfo.result);
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					int status = jsonObject.getInt("code");
					if (status == 1) {
						JSONArray jsonArray = jsonObject
								.getJSONArray("data");
						List<CommentMessage> commentMessages = new ArrayList<CommentMessage>();
						for (int i = 0; i < jsonArray.length(); i++) {
							CommentMessage coMessage = new CommentMessage();
							coMessage.setIdentifier(jsonArray
									.getJSONObject(i).getString("identifier"));
							coMessage.setContent(jsonArray.getJSONObject(i)
									.getString("content"));
							coMessage.setDate(Utils.getDate(jsonArray
									.getJSONObject(i).getString("date")));
							coMessage.setRealName(jsonArray
									.getJSONObject(i).getString("real_name"));
							coMessage.setHeadurl(jsonArray
									.getJSONObject(i).getString("avatar"));
							coMessage.setVideoId(jsonArray.getJSONObject(i).getString("video_id"));
							coMessage.setVideoName(jsonArray.getJSONObject(i).getString("video_name"));
							commentMessages.add(coMessage);
						}
						message.what = 1;
						Bundle bundle = new Bundle();
						bundle.putSerializable("commentMessages",
								(Serializable) commentMessages);
						message.setData(bundle);
						handler.sendMessage(message);
					}
				} catch (JSONException e) {
					message.what = 3;
					handler.sendMessage(message);
					e.printStackTrace();
					LogUtils.e(e.toString());
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				message.what = 0;
				handler.sendMessage(message);
			}
		});
	}
	/**
	 * 上传认证照片
	 */
	public void uploadauthenticationImg(String userid,String real_name,String hospital_name,String department, String department_phone, List<File> files,final Handler handler) {
		String url = "http://api.videoclinic.example/Personal/certificate";
		LogUtils.i(url);
		final Message message = new Message();
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", userid);
		params.addBodyParameter("real_name", real_name);
		params.addBodyParameter("hospital_name", hospital_name);
		params.addBodyParameter("department", department);
		params.addBodyParameter("department_phone", department_phone);
		for(int i=0;i<files.size();i++){
			params.addBodyParameter("image"+i+"1", files.get(i));
		}
		// 上传文件方法
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						LogUtils.i("conn...");
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						if (isUploading) {
							LogUtils.i("upload: " + current + "/" + total);
						} else {
							LogUtils.i("reply: " + current + "/" + total);
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.i("reply: " + responseInfo.result);
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							int status = jsonObject.getInt("status");
							if(status == 0){
								JSONObject jsonobj=jsonObject.getJSONObject("result");
								if(jsonobj.isNull("status")){
									LogUtils.e("2222");
									message.what = 4;
									message.arg1 = 999;
									handler.sendMessage(message);
								}else{	
									LogUtils.e("2222");
									message.what = 4;
									message.arg1 = jsonobj.getInt("status");
									handler.sendMessage(message);
								}
							}else{
								LogUtils.e("2222");
							}
						} catch (JSONException e) {
							message.what = 3;
							handler.sendMessage(message);
							e.printStackTrace();
							LogUtils.e(e.toString());
						}

					}
					@Override
					public void onFailure(HttpException error, String msg) {
						LogUtils.i(error.getExceptionCode()+":"+msg);
						message.what = 6;
						message.arg1=2;
						handler.sendMessage(message);
					}
				});
	}	
	/**
	 * 上传视频观看时间
	 */
	public void submitWatchTime(String vid, String uid, final long playtime, long totaltime) {
		String url = "http://api.videoclinic.example/Video/addVideoPlayTime/vid/"+vid+"/uid/"+uid+"/playtime/"+playtime+"/totaltime/"+totaltime+"/source/2";
		LogUtils.i(url);
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.i(responseInfo.result);
				LogUtils.i("上传观看时间" + playtime + "成功");
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtils.e(msg);
				LogUtils.i("上传观看时间" + playtime + "失败");
			}
		});
	}

	public void collectionVideo(String vid, String uid, final Context context) {
		String url = "http://api.videoclinic.example/Video/addVideoCollection";
		RequestParams params = new RequestParams();
	    params.addQueryStringParameter("vid",vid);
		params.addQueryStringParameter("uid", uid);
		http.send(HttpRequest.HttpMethod.GET, url,params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.i(responseInfo.result);
				Toast.makeText(context, "视频收藏成功", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtils.e(msg);
				Toast.makeText(context, "视频收藏失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
	/**
	 * 获取到视频播放信息
	 * 
	 * @param handler
	 */
	public void getVideoPlayInfo(String vid,String uid, final Handler handler) {
		String url = "http://api.videoclinic.example/Video/videoMain/vid/"+vid+"/uid/"+uid;
		LogUtils.i("url=" + url);
		http_timely.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.i("getVideoPlayInfo=" + responseInfo.result);
				Message message = new Message();
				VideoInfo videoInfo = new VideoInfo();
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					int status = jsonObject.getInt("code");
					if (status == 1) {						
						JSONObject jsonObject2=jsonObject.getJSONObject("data");
						videoInfo.setId(jsonObject2.getString("id"));
						videoInfo.setSuid(jsonObject2.getString("suid"));
						videoInfo.setTitle(jsonObject2.getString("title"));
						videoInfo.setPic(jsonObject2.getString("pic"));
						videoInfo.setFee_coin(jsonObject2.getString("fee_coin"));
						videoInfo.setDown_coin(jsonObject2.getString("down_coin"));
						videoInfo.setIs_buy(jsonObject2.getString("is_buy"));
						videoInfo.setIs_down(jsonObject2.getString("is_down"));
						videoInfo.setV_player_url(jsonObject2.getString("v_player_url"));
	     				videoInfo.setV_download_url(jsonObject2.getString("v_download_url"));
	     				videoInfo.setVideo_front_ad(jsonObject2.getString("video_front_ad"));
	     				videoInfo.setVideo_logo(jsonObject2.getString("video_logo"));
	     				videoInfo.setVideo_pic_ad(jsonObject2.getString("video_pic_ad"));
	     				videoInfo.setComment_num(jsonObject2.getString("comment_num"));
	     				videoInfo.setIs_company_video(jsonObject2.getString("is_company_video"));
	     				videoInfo.setIf_verify(jsonObject2.getString("if_verify"));
	     				videoInfo.setIs_answer(jsonObject2.getString("is_answer"));
						Bundle bundle = new Bundle();
						bundle.putSerializable("videoInfo", videoInfo);
						message.setData(bundle);
						message.what = 1;
						handler.sendMessage(message);
					}
				} catch (JSONException e) {
					message.what = 3;
					handler.sendMessage(message);
					e.printStackTrace();
					LogUtils.e(e.toString());
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtils.e(error + "\n" + msg);
			}
		});
	}	
	/**
	 * 获取搜索热词
	 */
	public void getSearchHotWords(final Handler handler) {
		String url = "http://api.videoclinic.example/Index/fetchSearchHotWords";
		final Message message = new Message();
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.i("获取搜索热词" + responseInfo.result);
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					int status = jsonObject.getInt("status");
					if (status == 1) {
						JSONArray jsonArray = jsonObject.getJSONObject("result")
								.getJSONArray("words");
						List<String> hotWords=new ArrayList<String>();
						for (int i = 0; i < jsonArray.length(); i++) {
							hotWords.add(jsonArray.getString(i));
						}
						message.what = 1;
						Bundle bundle=new Bundle();
						bundle.putStringArrayList("hotwords", (ArrayList<String>) hotWords);
						message.setData(bundle);
						handler.sendMessage(message);
					}
				} catch (JSONException e) {
					message.what = 3;
					handler.sendMessage(message);
					e.printStackTrace();
					LogUtils.e(e.toString());
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				message.what = 0;
				handler.sendMessage(message);
				
			}
		});		
	}
	//上传日志
	public void addDayOpenLog() {
		String imei=BaseApplication.baseApplication.getImei();
		UserBean userBean=BaseApplication.baseApplication.userBean;
		String uid="0";
		if(userBean!=null){
			uid=userBean.getUid();
		}
		String url = "http://api.videoclinic.example/app/addDayOpenLog/imei/"+imei+"/source/1/uid/"+uid;
		LogUtils.i("url="+url);
		Message message = new Message();;
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.i("addDayOpenLog" + responseInfo.result);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtils.i("addDayOpenLog"+msg);
			}
		});
	}
	/**     
	 * 搜索视频
	 * /Index/fetchVideos
	 */
	public void searchVideos(Boolean filterEnabled,
			Boolean filterKeywordEnabled, String filterKeyword,final Handler handler) {
		String url = "http://api.videoclinic.example/Index/fetchVideos";
		LogUtils.i(url);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("filterKeyword", filterKeyword);
		final Message message = new Message();;
		http.send(HttpRequest.HttpMethod.GET, url,params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.i(responseInfo.result);
				List<SearchVideoInfo> searchVideoInfoList=new ArrayList<SearchVideoInfo>();
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					int status = jsonObject.getInt("status");
					if (status == 0) {
						JSONArray jsonArray = jsonObject.getJSONArray("videos");
						int jsonobjJsonobjLen = jsonArray.length();
						for (int i = 0; i < jsonobjJsonobjLen; i++) {
							SearchVideoInfo searchVideoInfo = new SearchVideoInfo();
							searchVideoInfo.setIdentifier(jsonArray.getJSONObject(i).getString("identifier"));
							searchVideoInfo.setTitle(jsonArray.getJSONObject(i).getString("title"));
							searchVideoInfo.setImageurl(jsonArray.getJSONObject(i).getString("imageurl"));
							searchVideoInfo.setReal_name(jsonArray.getJSONObject(i).getString("real_name"));
							searchVideoInfo.setReleasedate(jsonArray.getJSONObject(i).getLong("releasedate"));
							searchVideoInfo.setPrice(jsonArray.getJSONObject(i).getInt("price"));
							searchVideoInfo.setAffiliatedHospitalName(jsonArray.getJSONObject(i).getString("affiliatedHospitalName"));
							searchVideoInfo.setVideoType(jsonArray.getJSONObject(i).getString("videoType"));
							searchVideoInfoList.add(searchVideoInfo);
						}
					}
					message.what = 6;
					Bundle bundle=new Bundle();
					bundle.putSerializable("searchVideoInfoList", (Serializable) searchVideoInfoList);
					message.setData(bundle);
					handler.sendMessage(message);
				} catch (JSONException e) {
					message.what = 3;
					handler.sendMessage(message);
					LogUtils.e(e.toString());
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtils.e(msg);
			}
		});
	}
}
