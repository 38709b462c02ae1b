/*
 * Fetches conference lists and details by GET and maps each JSON reply into beans from the meet
 * package, passing them to a caller-supplied Handler. Each request builds one Message that both
 * callbacks capture and send once. The codes are: what 0 for a failed request; 3 when the status
 * field isn't 0 or a required key is missing or mistyped; and 1 (6 for the recorded-video list)
 * for success, with results placed in a Bundle under fixed keys. The getters share one lazily
 * built instance, and requests go through the HTTP client inherited from NetworkUtils.
 */
package cn.brirabex.bts.network.meet;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.brirabex.bts.bean.meet.BbsVideo;
import cn.brirabex.bts.bean.meet.Columns;
import cn.brirabex.bts.bean.meet.MeetingHomePageBean;
import cn.brirabex.bts.bean.meet.MeetingLiveDetailBean;
import cn.brirabex.bts.bean.meet.Venues;
import cn.brirabex.bts.network.NetworkUtils;
import cn.brirabex.bts.network.video.videoplay.VideoPlayUtil;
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
import org.json.JSONException;
import org.json.JSONObject;

public class MeetUtil extends NetworkUtils{
	/**
	 * Shared instance, null until the first getter call builds it.
	 */
	public static MeetUtil meetUtil;

	public static  NetworkUtils getNetWorkUtils(Context context) {
		return getNetWorkUtils_2(context);
	}
	
	public MeetUtil(Context context) {
		super(context);
	}

	/**
	 * The first call's context is the one the instance keeps; later calls return the cached object
	 * whatever context they pass.
	 */
	public static MeetUtil getNetWorkUtils_2(Context context) {
		if (meetUtil == null) {
			synchronized (VideoPlayUtil.class) {
				meetUtil = new MeetUtil(context);
			}
		}
		return meetUtil;
	}
	/**
	 * id is appended as is as the last path segment. temp is not used in the request; it is echoed
	 * back in the Bundle so the handler can tell which call a reply belongs to.
	 */
	public  void getRecordingConferenceVideos(
			String id,
			final int temp,
			final Handler mHandler) {
		String url = "http://api.lecturehub.example/Conference/fetchRecordingConferenceVideos/identifier/" + id;
		LogUtils.e(url);
		final Message message=new Message();
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				message.what = 0;
				mHandler.sendMessage(message);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.i(responseInfo.result);
				List<BbsVideo> bbsVideos = new ArrayList<BbsVideo>();
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(responseInfo.result);
					int status = jsonObject.getInt("status");
					// status 0 is the only success value; any other number goes to the what 3
					// branch without reading result.
					if (status == 0) {
						JSONObject result = jsonObject.getJSONObject("result");
						JSONArray jsonArray = result.getJSONArray("videos");
						// Every video must carry all six fields, with releasedate as a number; one
						// bad entry throws, and the whole list is dropped.
						for (int i = 0; i < jsonArray.length(); i++) {
							BbsVideo bbsVideo = new BbsVideo();
							bbsVideo.setId(jsonArray.getJSONObject(i).getString(
									"identifier"));
							bbsVideo.setTitle(jsonArray.getJSONObject(i).getString(
									"title"));
							bbsVideo.setAffiliatedhospitalname(jsonArray.getJSONObject(i).getString("affiliatedhospitalname"));
							bbsVideo.setImgurl(jsonArray.getJSONObject(i).getString(
									"imageurl"));
							bbsVideo.setReleasedate(jsonArray.getJSONObject(i).getLong("releasedate"));
							bbsVideo.setSpeakername(jsonArray.getJSONObject(i).getString("speakername"));
							bbsVideos.add(bbsVideo);
						}
						// This method alone answers with what 6 rather than 1, so a handler shared
						// with the detail methods can tell the replies apart.
						message.what = 6;
						
						Bundle bundle = new Bundle();
						// The cast relies on ArrayList being Serializable; the handler reads the
						// list back under "bbsVideos" and the echoed value under "temp".
						bundle.putSerializable("bbsVideos", (Serializable) bbsVideos);
						bundle.putInt("temp", temp);
						message.setData(bundle);

						mHandler.sendMessage(message);
					} else {
						message.what = 3;
						mHandler.sendMessage(message);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					message.what = 3;
					mHandler.sendMessage(message);
					LogUtils.e(e.toString());
				}

			}
		});


	}

	
	
	/**
	 * Loads details for a conference not yet released; imageurl, introduction and date are
	 * required, and the rest are optional.
	 */
	public void getPrereleaseConferenceDetail(String id,final 
			Handler mHandler) 
	{
		String createHospitalURL = "http://api.lecturehub.example/Conference/fetchPrereleaseConferenceDetail/identifier/" + id;
		final Message message = new Message();
		http.send(HttpRequest.HttpMethod.GET, createHospitalURL,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						message.what = 0;
						mHandler.sendMessage(message);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.i(responseInfo.result);
						final MeetingLiveDetailBean meetingLiveDetailBean=new MeetingLiveDetailBean();
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							int status = jsonObject.getInt("status");
							if (status == 0) {
								JSONObject object = jsonObject.getJSONObject("result");
								meetingLiveDetailBean.setImageUrl(object.getString("imageurl"));
								meetingLiveDetailBean.setIntroduction(object.getString("introduction"));
								// isNull is true both for a missing key and for a JSON null, so
								// either case leaves speakers unset on the bean rather than
								// setting an empty list.
								if(!object.isNull("speakers")){
									JSONArray array=object.getJSONArray("speakers");
									List<String> list=new ArrayList<String>();
									for(int i=0;i<array.length();i++){
										list.add(array.getString(i));
									}
									meetingLiveDetailBean.setSpeakers(list);
								}
								// The imageurls array fills the pics list; as with speakers,
								// nothing is set when it is missing.
								if(!object.isNull("imageurls")){
									JSONArray array=object.getJSONArray("imageurls");
									List<String> list=new ArrayList<String>();
									for(int i=0;i<array.length();i++){
										list.add(array.getString(i));
									}
									meetingLiveDetailBean.setPics(list);
								}
								
								if(!object.isNull("address")){
									meetingLiveDetailBean.setAddress(object.getString("address"));
								}
								// date is required; if it is missing, the exception discards the
								// optional fields already read, and the handler gets what 3.
								meetingLiveDetailBean.setTime(object.getLong("date"));
								message.what = 1;
								
								Bundle bundle = new Bundle();
								bundle.putSerializable("meetingLiveDetailBean", meetingLiveDetailBean);
								message.setData(bundle);

								mHandler.sendMessage(message);

								
							} else {
								message.what = 3;
								mHandler.sendMessage(message);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							message.what = 3;
							mHandler.sendMessage(message);
							LogUtils.e(e.toString());
						}
					}
				});


	}

	/**
	 * Live conference details: the single image comes from the "imageurls" key, and the bean also
	 * carries optional pictures and the venues with their stream URLs.
	 */
	public void getLiveConferenceDetail(String id,final Handler mHandler) {
		String url = "http://api.lecturehub.example/Conference/fetchLiveConferenceDetail/identifier/" + id;
		LogUtils.i(url);
		final Message message=new Message();
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				message.what = 0;
				mHandler.sendMessage(message);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.i(responseInfo.result);
				final MeetingLiveDetailBean meetingLiveDetailBean=new MeetingLiveDetailBean();
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					int status = jsonObject.getInt("status");
					if (status == 0) {
						JSONObject result = jsonObject.getJSONObject("result");
						meetingLiveDetailBean.setImageUrl(result.getString("imageurls"));

						List<String> picList;
						if (!result.isNull("pics")) {
							picList = new ArrayList<String>();
							JSONArray jsonArray = result.getJSONArray("pics");
							for (int i = 0; i < jsonArray.length(); i++) {
								picList.add(jsonArray.getString(i));
							}
							meetingLiveDetailBean.setPics(picList);
						}

						meetingLiveDetailBean.setIntroduction(result.getString("introduction"));

						List<Venues> venuesList = new ArrayList<Venues>();
						// When venues is missing or null, setVenuesList is never called, so the
						// bean's venue list is left unset; getRecordingConferenceSpeeches instead
						// always sets a list.
						if (!result.isNull("venues")) {
							JSONArray jsonArray = result.getJSONArray("venues");

							for (int i = 0; i < jsonArray.length(); i++) {
								Venues venues = new Venues();
								venues.setTitle(jsonArray.getJSONObject(i).getString("title"));
								// Each venue's liveurl is stored as its url; title and liveurl are
								// both required for every entry.
								venues.setUrl(jsonArray.getJSONObject(i).getString("liveurl"));

								venuesList.add(venues);
							}

							meetingLiveDetailBean.setVenuesList(venuesList);
						}						message.what = 1;
						Bundle bundle = new Bundle();
						bundle.putSerializable("meetingLiveDetailBean", meetingLiveDetailBean);
						message.setData(bundle);

						mHandler.sendMessage(message);
					} else {
						message.what = 3;
						mHandler.sendMessage(message);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					message.what = 3;
					mHandler.sendMessage(message);
					LogUtils.e(e.toString());
				}
			}
		});


	}

	/**
	 * Recorded conference details: the image (key imageURL, unlike the lowercase keys of the other
	 * detail replies), the introduction, and a list of columns, each with a title and identifier.
	 */
	public void getRecordingConferenceSpeeches(
			String id,
			final Handler mHandler) {
		String url = "http://api.lecturehub.example/Conference/fetchRecordingConferenceDetail/identifier/" + id;
		final Message message=new Message();
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				message.what = 0;
				mHandler.sendMessage(message);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.i(responseInfo.result);
				final MeetingLiveDetailBean meetingLiveDetailBean=new MeetingLiveDetailBean();
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					int status = jsonObject.getInt("status");
					if (status == 0) {
						JSONObject result = jsonObject.getJSONObject("result");
						meetingLiveDetailBean.setImageUrl(result.getString("imageURL"));
						meetingLiveDetailBean.setIntroduction(result.getString("introduction"));
						List<Columns> columnsList = new ArrayList<Columns>();
						// Columns are read only when the key is present, not JSON null, non-empty,
						// and not the text "null" in any case; for example, "columns": "" or
						// "NULL" yields an empty list.
						if (!result.isNull("columns") 
								&& !Strings.isNullOrEmpty(result.getString("columns"))
								&& !result.getString("columns").toLowerCase().equals("null")) {
							JSONArray jsonArray = result.getJSONArray("columns");

							for (int i = 0; i < jsonArray.length(); i++) {
								Columns columns = new Columns();
								columns.setTitle(jsonArray.getJSONObject(i).getString("title"));
								columns.setIdentifier(jsonArray.getJSONObject(i).getString("identifier"));
								columnsList.add(columns);
							}
						}
						// The list is always set here, so the handler can count on a non-null,
						// possibly empty, columns list.
						meetingLiveDetailBean.setColumnsList(columnsList);
						message.what = 1;
						Bundle bundle = new Bundle();
						bundle.putSerializable("meetingLiveDetailBean", meetingLiveDetailBean);
						message.setData(bundle);

						mHandler.sendMessage(message);
					} else {
						message.what = 3;
						mHandler.sendMessage(message);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					message.what = 3;
					mHandler.sendMessage(message);
					LogUtils.e(e.toString());
				}
			}
		});
	}

	/**
	 * url is the full request address built by the caller, so this one parser serves any endpoint
	 * whose reply carries result.conferences.
	 */
	public void getConferences(String url,
			final Handler handler) {
		LogUtils.e(url);
		final Message message = new Message();
		http.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						message.what = 0;
						handler.sendMessage(message);
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.i(responseInfo.result);
						final List<MeetingHomePageBean> meetHomePageList = new ArrayList<MeetingHomePageBean>();
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(responseInfo.result);
							int status = jsonObject.getInt("status");
							// For any status other than 0 the loop is skipped, and execution still
							// falls through to what 1 below, so the handler gets an empty list
							// rather than what 3.
							if (status == 0) {
								JSONObject result = jsonObject.getJSONObject("result");
								JSONArray array = result.getJSONArray("conferences");
								MeetingHomePageBean meetingHomePageBean;
								int length = array.length();
								for (int i = 0; i < length; i++) {
									meetingHomePageBean = new MeetingHomePageBean();
									JSONObject conferencesItem = array.getJSONObject(i);
									// Each field is copied only when present and non-null, so
									// absent fields are never set on the bean.
									if(!conferencesItem.isNull("identifier")){
										meetingHomePageBean.setIdentifier(conferencesItem.getString("identifier"));
									}
									if(!conferencesItem.isNull("title")){
										meetingHomePageBean.setTitle(conferencesItem.getString("title"));
									}
									// When imageURL is absent or null, the lowercase imageurl key
									// is read instead, and that key is then required: missing both
									// fails the whole reply with what 3.
									if(!conferencesItem.isNull("imageURL")){
										String imageURL = conferencesItem.getString("imageURL");
										if (imageURL == null) {
											imageURL = "http://www.lecturehub.example/upload/meetimagepic/a5d163054e7d5afce01d44a33f0bd79f.jpg";
										}
										meetingHomePageBean.setImageURL(imageURL);
									}else{
										String imageURL = conferencesItem.getString("imageurl");
										meetingHomePageBean.setImageURL(imageURL);
									}
									
									if(!conferencesItem.isNull("videoType")){
										meetingHomePageBean.setVideoType(conferencesItem.getInt("videoType"));
									}
									if(!conferencesItem.isNull("sponsor")){
										meetingHomePageBean.setSponsor(conferencesItem.getString("sponsor"));
									}
									if(!conferencesItem.isNull("date")){
										meetingHomePageBean.setDate(conferencesItem.getLong("date"));
									}
									if(!conferencesItem.isNull("address")){
										meetingHomePageBean.setAddress(conferencesItem.getString("address"));	
									}
									// Each video entry must have a speakername and an integer
									// identifier; Video is an inner class, so it is created
									// through its owning meetingHomePageBean.
									if(!conferencesItem.isNull("videos")){
										JSONArray videos = conferencesItem.getJSONArray("videos");
										if (videos != null) {
											MeetingHomePageBean.Video doctor;
											List<MeetingHomePageBean.Video> doctors = new ArrayList<MeetingHomePageBean.Video>();
											JSONObject doctorObject;
											int doctorListSize = videos.length();
											for (int j = 0; j < doctorListSize; j++) {
												doctorObject = videos.getJSONObject(j);
												doctor = meetingHomePageBean.new Video();
												doctor.setSpeakername(doctorObject.getString("speakername"));
												doctor.setIdentifier(doctorObject.getInt("identifier"));
												doctors.add(doctor);
											}
											meetingHomePageBean.setDoctors(doctors);
		
										}
									}
									meetHomePageList.add(meetingHomePageBean);
								}
							}
							message.what = 1;
							Bundle bundle = new Bundle();
							// The key is "meetingHomePageBean" even though it holds a whole list;
							// the handler must cast the value back to a List.
							bundle.putSerializable("meetingHomePageBean", (Serializable) meetHomePageList);
							message.setData(bundle);
							handler.sendMessage(message);

						} catch (JSONException e) {
							// Any parse error discards the partial list; the handler gets what 3
							// with no data.
							message.what = 3;
							handler.sendMessage(message);
							LogUtils.e(e.toString());
							e.printStackTrace();
						}

					}
				});
	}

}
