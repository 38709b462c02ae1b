package com.network;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.model.BbsVideo;
import com.model.Columns;
import com.model.ConsultationRecordMessage;
import com.model.HomeDoctor;
import com.model.HomeRecommendedVideo;
import com.model.MeetingHomePageBean;
import com.model.MeetingLiveDetailBean;
import com.model.Modul;
import com.model.Topic;
import com.model.Venues;
import com.tools.Strings;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * HTTP request methods that load conference, video, feedback and doctor data and pass
 * the results back through a Handler.
 */
public class NetworkUtils {
	public HttpUtils_2 http;
	public HttpUtils_2 http_timely;
	/**
	 * 查询医学会议列表(GET)
	 * @param member_id 请求地址
	 * @param handler
	 */
	public void getConferences(String member_id, final Handler handler) {
		LogUtils.e(member_id);
		final Message message = new Message();
		http.send(HttpRequest.HttpMethod.GET, member_id,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						message.what = 0;
						handler.sendMessage(message);
					}

					@SuppressWarnings("unchecked")
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.i(responseInfo.result);
						List<MeetingHomePageBean> meetHomePageList = new ArrayList<MeetingHomePageBean>();
						try {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result);
							int status = jsonObject.getInt("status");
							if (status==0) {
								JSONObject result = jsonObject.getJSONObject("result");
								JSONArray array = result.getJSONArray("conferences");
								for (int i = 0, size = array.length(); i < size; i++) {
									MeetingHomePageBean pageBean = new MeetingHomePageBean();
									JSONObject object = array.getJSONObject(i);
									if (!object.isNull("identifier")) {
										pageBean.setIdentifier(object.getString("identifier"));
									}
									if (!object.isNull("title")) {
										pageBean.setTitle(object.getString("title"));
									}
									if (!object.isNull("imageURL")) {
										String url = object.getString("imageURL");
										if (url == null) {
											url = "http://www.example/upload/meetimagepic/a5d163054e7d5afce01d44a33f0bd79f.jpg";
										}
										pageBean.setImageURL(url);
									} else {
										String imageURL=object.getString("imageurl");
										pageBean.setImageURL(imageURL);
									}
									if (!object.isNull("videoType")) {
										pageBean.setVideoType(object.getInt("videoType"));
									}
									if (!object.isNull("sponsor")) {
										pageBean.setSponsor(object.getString("sponsor"));
									}
									if (!object.isNull("date")) {
										pageBean.setDate(object.getLong("date"));
									}
									if (!object.isNull("address")) {
										pageBean.setAddress(object.getString("address"));
									}

									if (!object.isNull("videos")) {
										JSONArray videos = object.getJSONArray("videos");
										if (videos != null) {
											List<MeetingHomePageBean.Video> doctors = new ArrayList<MeetingHomePageBean.Video>();
											for (int j = 0, doctorListSize = videos.length(); j < doctorListSize; j++) {
												JSONObject doctor = videos.getJSONObject(j);
												MeetingHomePageBean.Video video = pageBean.new Video();
												video.setSpeakername(doctor.getString("speakername"));
												video.setIdentifier(doctor.getInt("identifier"));
												doctors.add(video);
											}
											pageBean.setDoctors(doctors);
										}
									}
									meetHomePageList.add(pageBean);

								}
							}
							message.what = 1;
							Bundle bundle = new Bundle();
							bundle.putSerializable("meetingHomePageBean",(Serializable) meetHomePageList);
							message.setData(bundle);
							handler.sendMessage(message);

						} catch (JSONException e) {
							message.what = 3;
							handler.sendMessage(message);
							LogUtils.e(e.toString());
							e.printStackTrace();
						}
					}
				});
	}
	/**
	 * 获取会议详情 即将开始(GET)
	 *
	 * @param identifier
	 * @param mHandler
	 */
	public void getPrereleaseConferenceDetail(String identifier,final Handler mHandler) {
		String member_id = "http://api.example/" + "Conference/fetchPrereleaseConferenceDetail" + "/identifier/" + identifier;
		final Message message=new Message();
		http.send(HttpRequest.HttpMethod.GET, member_id, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				message.what=0;
				mHandler.sendMessage(message);
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.i(responseInfo.result);

				MeetingLiveDetailBean meetingLiveDetailBean = new MeetingLiveDetailBean();
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					int status = jsonObject.getInt("status");
					if (status == 0) {
						JSONObject object = jsonObject.getJSONObject("result");
						meetingLiveDetailBean.setImageUrl(object.getString("imageurl"));
						meetingLiveDetailBean.setIntroduction(object.getString("introduction"));
						if (!object.isNull("speakers")) {
							JSONArray jsonArray = object.getJSONArray("speakers");
							List<String> mJsonList = new ArrayList<String>();
							for (int i = 0; i < jsonArray.length(); i++) {
								mJsonList.add(jsonArray.getString(i));
							}
							meetingLiveDetailBean.setSpeakers(mJsonList);
						}
						if (!object.isNull("imageurls")) {
							JSONArray jsonArray = object.getJSONArray("imageurls");
							List<String> picList = new ArrayList<String>();
							for (int i = 0; i < jsonArray.length(); i++) {
								picList.add(jsonArray.getString(i));
							}
							meetingLiveDetailBean.setPics(picList);
						}
						if (!object.isNull("address")) {
							meetingLiveDetailBean.setAddress(object.getString("address"));
						}
						meetingLiveDetailBean.setTime(object.getLong("date"));
						message.what = 1;
						Bundle bundle = new Bundle();
						bundle.putSerializable("meetingLiveDetailBean",meetingLiveDetailBean);
						message.setData(bundle);
						mHandler.sendMessage(message);

					}
				} catch (JSONException e) {
					e.printStackTrace();

					message.what=3;
					mHandler.sendMessage(message);
					LogUtils.e(e.toString());

				}

			}
		});
	}
	/**
	 * 获取直播会议详情(GET)
	 * @param identifier
	 * @param mHandler
	 */
	public void getLiveConferenceDetail(String identifier,final Handler mHandler) {
		String member_id = "http://api.example/" + "Conference/fetchLiveConferenceDetail" + "/identifier/" + identifier;
		LogUtils.i(member_id);
		final Message message=new Message();
		http.send(HttpRequest.HttpMethod.GET, member_id, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				message.what=0;
				mHandler.sendMessage(message);
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.i(responseInfo.result);

				MeetingLiveDetailBean meetingLiveDetailBean = new MeetingLiveDetailBean();
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					int status = jsonObject.getInt("status");
					if (status == 0) {
						JSONObject object = jsonObject.getJSONObject("result");
						meetingLiveDetailBean.setImageUrl(object.getString("imageurls"));

						if (!object.isNull("pics")) {
							List<String> picList = new ArrayList<String>();
							JSONArray jsonArray = object.getJSONArray("pics");
							for (int i = 0; i < jsonArray.length(); i++) {
								picList.add(jsonArray.getString(i));
							}
							meetingLiveDetailBean.setPics(picList);
						}

						meetingLiveDetailBean.setIntroduction(object.getString("introduction"));
						List<Venues> venuesList = new ArrayList<Venues>();
						if (!object.isNull("venues")) {
							JSONArray jsonArray = object.getJSONArray("venues");
							for (int i = 0; i < jsonArray.length(); i++) {
								Venues venues = new Venues();
								venues.setTitle(jsonArray.getJSONObject(i).getString("title"));
								venues.setUrl(jsonArray.getJSONObject(i).getString("liveurl"));
								venuesList.add(venues);
							}
							meetingLiveDetailBean.setVenuesList(venuesList);
						}
						message.what = 1;
						Bundle bundle = new Bundle();
						bundle.putSerializable("meetingLiveDetailBean",meetingLiveDetailBean);
						message.setData(bundle);
						mHandler.sendMessage(message);

					}
				} catch (JSONException e) {
					e.printStackTrace();
					message.what=3;
					mHandler.sendMessage(message);
					LogUtils.e(e.toString());

				}

			}
		});
	}
	/**
	 * 获取录播会议详情和栏目列表(GET)
	 * @param identifier
	 * @param mHandler
	 */
	public void getRecordingConferenceSpeeches(String identifier,final Handler mHandler) {
		String member_id = "http://api.example/" + "Conference/fetchRecordingConferenceDetail" + "/identifier/" + identifier;
		final Message message=new Message();
		http.send(HttpRequest.HttpMethod.GET, member_id, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				message.what=0;
				mHandler.sendMessage(message);
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.i(responseInfo.result);

				MeetingLiveDetailBean meetingLiveDetailBean = new MeetingLiveDetailBean();
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					int status = jsonObject.getInt("status");
					if (status == 0) {
						JSONObject object = jsonObject.getJSONObject("result");

						meetingLiveDetailBean.setImageUrl(object.getString("imageURL"));
						meetingLiveDetailBean.setIntroduction(object.getString("introduction"));

						if (!object.isNull("columns")) {
							JSONArray jsonArray = object.getJSONArray("columns");

							List<Columns> columnsList = new ArrayList<Columns>();
							for (int i = 0; i < jsonArray.length(); i++) {
								Columns columns = new Columns();
								columns.setTitle(jsonArray.getJSONObject(i).getString("title"));
								columns.setIdentifier(jsonArray.getJSONObject(i).getString("identifier"));
								columnsList.add(columns);
							}
							meetingLiveDetailBean.setColumnsList(columnsList);
						}
						message.what = 1;
						Bundle bundle = new Bundle();
						bundle.putSerializable("meetingLiveDetailBean",meetingLiveDetailBean);
						message.setData(bundle);
						mHandler.sendMessage(message);

					}
				} catch (JSONException e) {
					e.printStackTrace();

					message.what=3;
					mHandler.sendMessage(message);
					LogUtils.e(e.toString());

				}

			}
		});
	}

	/**
	 * 获取会议视频列表 具体视频列表(GET)
	 * @param identifier
	 * @param temp
	 * @param mHandler
	 */
	public void getRecordingConferenceVideos(String identifier,final int temp,final Handler mHandler) {
		String member_id = "http://api.example/" + "Conference/fetchRecordingConferenceVideos" + "/identifier/" + identifier;
		LogUtils.e(member_id);
		final Message message=new Message();
		http.send(HttpRequest.HttpMethod.GET, member_id, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				message.what=0;
				mHandler.sendMessage(message);
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.i(responseInfo.result);

				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					int status = jsonObject.getInt("status");
					if (status == 0) {

						JSONObject resultjsonObject = jsonObject.getJSONObject("result");
						JSONArray jsonArray = resultjsonObject.getJSONArray("videos");

						List<BbsVideo> bbsVideos = new ArrayList<BbsVideo>();
						for (int i = 0; i < jsonArray.length(); i++) {
							BbsVideo bbsVideo = new BbsVideo();
							bbsVideo.setId(jsonArray.getJSONObject(i).getString("identifier"));
							bbsVideo.setTitle(jsonArray.getJSONObject(i).getString("title"));
							bbsVideo.setAffiliatedhospitalname(jsonArray.getJSONObject(i).getString("affiliatedhospitalname"));
							bbsVideo.setImgurl(jsonArray.getJSONObject(i).getString("imageurl"));
							bbsVideo.setReleasedate(jsonArray.getJSONObject(i).getLong("releasedate"));
							bbsVideo.setSpeakername(jsonArray.getJSONObject(i).getString("speakername"));
							bbsVideos.add(bbsVideo);
						}
						message.what = 6;
						Bundle bundle = new Bundle();
						bundle.putSerializable("bbsVideos", (Serializable) bbsVideos);
						bundle.putInt("temp", temp);
						message.setData(bundle);
						mHandler.sendMessage(message);

					}
				} catch (JSONException e) {
					e.printStackTrace();
					message.what=3;
					mHandler.sendMessage(message);
					LogUtils.e(e.toString());

				}

			}
		});
	}
	/**
	 * 获取反馈和回复列表(GET)
	 *
	 * @param _id 用户id
	 * @param p   页码
	 */
	public void getFeedbacks(String _id,final int p,final  Handler mHandler) {
		final String url = "http://api.example/" + "Personal/fetchFeedbacks/userid/" + _id + "/p/" + p;
		LogUtils.i(url);
		final Message message=new Message();
		http_timely.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				message.what = 0;
				mHandler.sendMessage(message);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.i(responseInfo.result);
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					int status = jsonObject.getInt("code");
					if (status == 1) {
						JSONArray jsonArray = jsonObject.getJSONArray("data");
						List<ConsultationRecordMessage> recordMessages = new ArrayList<ConsultationRecordMessage>();
						for (int i = 0; i < jsonArray.length(); i++) {
							ConsultationRecordMessage recordMessage = new ConsultationRecordMessage();
							recordMessage.setContent(jsonArray.getJSONObject(i).getString("content"));
							recordMessage.setHead(jsonArray.getJSONObject(i).getString("avatar"));
							recordMessage.setIfadmin(jsonArray.getJSONObject(i).getInt("ifadmin"));
							recordMessages.add(recordMessage);
						}
						message.what = 1;
						Bundle bundle = new Bundle();
						bundle.putSerializable("recordMessage",(Serializable) recordMessages);
						message.setData(bundle);
						mHandler.sendMessage(message);

					}
				} catch (JSONException e) {
					e.printStackTrace();
					message.what=3;
					mHandler.sendMessage(message);
					LogUtils.e(e.toString());

				}
			}
		});
	}
	/**
	 * 获取专家详情
	 *
	 * @param doctor_id
	 */
	public void getDoctorInfo(final String doctor_id,final Handler handler) {
		String url = "http://api.example/" + "Speaker/index/uid/" + doctor_id;
		LogUtils.i("url=" + url);
		final Message message=new Message();
		http_timely.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.i("getCertificationInfo"+ responseInfo.result);
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					int code = jsonObject.getInt("code");
					if (code == 1) {
						JSONObject data = jsonObject.getJSONObject("data");
						HomeDoctor doctor = new HomeDoctor();
						doctor.setIdentifier(doctor_id);
						doctor.setAvatarURL(data.getString("head"));
						doctor.setName(data.getString("real_name"));
						doctor.setBanner(data.getString("banner"));
						if (!Strings.isNullOrEmpty(data.getString("hospital"))) {
							doctor.setHospital(data.getString("hospital"));
						}
						if (!Strings.isNullOrEmpty(data.getString("desc"))) {
							doctor.setDesc(data.getString("desc"));
						}
						JSONArray jsonArray = data.getJSONArray("tag");
						List<String> tags = new ArrayList<String>();
						for (int i = 0; i < jsonArray.length(); i++) {
							tags.add(jsonArray.getString(i));
						}
						doctor.setTags(tags);
						Topic topic = new Topic();
						boolean ifNull = data.getString("topic").equals("null");
						boolean isEmpty = data.getString("topic").trim().equals("");
						if (!ifNull && !isEmpty) {
							JSONObject jsonObjectTopic = data.getJSONObject("topic");
							topic.setTopic_id(jsonObjectTopic.getString("topic_id"));
							topic.setTitle(jsonObjectTopic.getString("title"));
							topic.setDescription(jsonObjectTopic.getString("desp"));
							topic.setPrize(jsonObjectTopic.getString("prize"));
							doctor.setTopic(topic);
						}
						List<HomeRecommendedVideo> videos = new ArrayList<HomeRecommendedVideo>();
						boolean ifNull1 = data.getString("vlist").equals("null");
						boolean isEmpty1 = data.getString("vlist").trim().equals("");
						if (!ifNull1 && !isEmpty1) {
							JSONArray jsonArrayVlist = data.getJSONArray("vlist");
							for (int i = 0; i < jsonArrayVlist.length(); i++) {
								HomeRecommendedVideo recommendedVideo = new HomeRecommendedVideo();
								recommendedVideo.setIdentifier(jsonArrayVlist.getJSONObject(i).getString("video_id"));
								recommendedVideo.setTitle(jsonArrayVlist.getJSONObject(i).getString("title"));
								recommendedVideo.setImageURL(jsonArrayVlist.getJSONObject(i).getString("pic"));
								videos.add(recommendedVideo);
							}
						}
						List<Modul> moduls = new ArrayList<Modul>();
						boolean ifNull2 = data.getString("modul").equals("null");
						boolean isEmpty2 = data.getString("modul").trim().equals("");
						if (!ifNull2 && !isEmpty2) {
							JSONArray jsonArrayModul = data.getJSONArray("modul");
							for (int i = 0; i < jsonArrayModul.length(); i++) {
								Modul modul = new Modul();
								modul.setInfo_id(jsonArrayModul.getJSONObject(i).getString("info_id"));
								modul.setModul_id(jsonArrayModul.getJSONObject(i).getString("modul_id"));
								modul.setPic(jsonArrayModul.getJSONObject(i).getString("pic"));
								modul.setTitle(jsonArrayModul.getJSONObject(i).getString("title"));
								modul.setType(jsonArrayModul.getJSONObject(i).getString("type"));
								moduls.add(modul);
							}
							doctor.setModuls(moduls);
						}
						doctor.setVideos(videos);
						Bundle bundle = new Bundle();
						bundle.putSerializable("doctor", doctor);
						message.setData(bundle);
						message.what = 1;
						handler.sendMessage(message);
					} else {
						message.what = 3;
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
}
