/*
 * Fetches the home screen's data in one GET request and turns the JSON reply into a single
 * HomeTabBean holding banners, an optional live conference, experts and lessons. Both static
 * getters hand out one shared instance built on first use. fetchSampleHome reports only through
 * the caller's Handler: what 1 carries the bean in obj, 3 means the reply could not be parsed, and
 * 0 means the request itself failed.
 */
package cn.brirabex.bts.network.home;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.brirabex.bts.bean.HomeTabBannersBean;
import cn.brirabex.bts.bean.HomeTabBean;
import cn.brirabex.bts.bean.HomeTabLiveConferenceBean;
import cn.brirabex.bts.bean.HomeTabSpecialistBean;
import cn.brirabex.bts.bean.LessonBean;
import cn.brirabex.bts.network.NetworkUtils;
import cn.brirabex.bts.network.video.videoplay.VideoPlayUtil;
import cn.brirabex.bts.utils.tools.Strings;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeNetWorkUtils extends NetworkUtils{
	/**
	 * Cached instance shared by both static getters; null until the first getter call.
	 */
	public static HomeNetWorkUtils homeNetWorkUtils;

	public static  NetworkUtils getNetWorkUtils(Context context) {
		return getNetWorkUtils_2(context);
	}
	
	public HomeNetWorkUtils(Context context) {
		super(context);
	}

	/**
	 * The first call builds the instance from the context passed then; later calls return that
	 * same object and ignore their context argument.
	 */
	public static HomeNetWorkUtils getNetWorkUtils_2(Context context) {
		if (homeNetWorkUtils == null) {
			synchronized (VideoPlayUtil.class) {
				homeNetWorkUtils = new HomeNetWorkUtils(context);
			}
		}
		return homeNetWorkUtils;
	}
	
	/**
	 * uid may be null or empty, which leaves the path without a user segment; with uid "42" the
	 * path ends in "/uid/42". The reply's status field is not read, so any JSON holding result,
	 * banners and experts counts as success.
	 */
	public void fetchSampleHome(final Handler handler,String uid) {
		String specialistHomePageURL = "http://api.lecturehub.example/Index/fetchPersonalHome";
		if(!Strings.isNullOrEmpty(uid)){
			specialistHomePageURL += "/uid/" + uid;
		}
		// One Message, captured by both callbacks, is sent once on whichever path ends the
		// request.
		final Message message = new Message();
		LogUtils.i("url=" + specialistHomePageURL);
		http.send(HttpRequest.HttpMethod.GET, specialistHomePageURL,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
								HomeTabBean homeTabBean = new HomeTabBean();
								// banners
								JSONObject jsonResult = jsonObject.getJSONObject("result");
								// result and banners are required; without either, the getter
								// throws and the handler gets what 3.
								JSONArray jsonBanner = jsonResult.getJSONArray("banners");
								List<HomeTabBannersBean> bannerList = new ArrayList<HomeTabBannersBean>();
								for (int i = 0; i < jsonBanner.length(); i++) {
									HomeTabBannersBean bannersBean = new HomeTabBannersBean();
									String type = jsonBanner.getJSONObject(i).getString("type");
									bannersBean.setType(type);
									bannersBean.setTitle(jsonBanner.getJSONObject(i).getString("title"));
									bannersBean.setImageurl(jsonBanner.getJSONObject(i).getString("imageurl"));
									// The type decides which key feeds conferenceID: type "1"
									// stores videoID, type "3" stores externalURL. A type outside
									// "0" to "4" leaves conferenceID unset, but the banner is
									// still added.
									switch (type) {
									case "0":
										bannersBean.setConferenceID(jsonBanner.getJSONObject(i).getString("conferenceID"));
										break;
									case "1":
										bannersBean.setConferenceID(jsonBanner.getJSONObject(i).getString("videoID"));
										break;
									case "2":
										bannersBean.setConferenceID(jsonBanner.getJSONObject(i).getString("featureURL"));
										break;
									case "3":
										bannersBean.setConferenceID(jsonBanner.getJSONObject(i).getString("externalURL"));
										break;
									case "4":
										bannersBean.setConferenceID(jsonBanner.getJSONObject(i).getString("lessonID"));
										break;

									default:
										break;
									}
									bannerList.add(bannersBean);
								}
								homeTabBean.setBannerList(bannerList);
								// liveConference is optional; when it is absent, no live
								// conference is set on the bean.
								if(jsonResult.has("liveConference")){
									 JSONObject jsonLiveConferece = jsonResult.getJSONObject("liveConference");
									 HomeTabLiveConferenceBean liveConferenceBean = new HomeTabLiveConferenceBean();
									 liveConferenceBean.setIdentifier(jsonLiveConferece.getString("identifier"));
									 liveConferenceBean.setTitle(jsonLiveConferece.getString("title"));
									 liveConferenceBean.setImageurl(jsonLiveConferece.getString("imageurl"));
									 homeTabBean.setLiveConference(liveConferenceBean);
								}
								// specialist
								JSONArray jsonSpecialistArray = jsonResult.getJSONArray("experts");
								// experts is required like banners, and each entry must carry all
								// four fields or the whole reply fails with what 3.
								List<HomeTabSpecialistBean> specialistList = new ArrayList<HomeTabSpecialistBean>();
								for (int j = 0; j < jsonSpecialistArray.length(); j++) {
									HomeTabSpecialistBean specialistBean = new HomeTabSpecialistBean();
									JSONObject jsonSpecialist = jsonSpecialistArray.getJSONObject(j);
									specialistBean.setSpeaker_id(jsonSpecialist.getString("speaker_id"));
									specialistBean.setReal_name(jsonSpecialist.getString("real_name"));
									specialistBean.setJs_title(jsonSpecialist.getString("js_title"));
									specialistBean.setAvatar(jsonSpecialist.getString("avatar"));
									specialistList.add(specialistBean);
								}
								homeTabBean.setSpecialistList(specialistList);
								// lesson
								List<LessonBean> lessonList;
								// Lessons are parsed only when the key exists and its text is
								// neither empty nor "null" in any case. A JSON null reads back as
								// "null", so it also falls to the empty list, which keeps
								// lessonList non-null.
								if(jsonResult.has("lessons") && !Strings.isNullOrEmpty(jsonResult.getString("lessons")) && !jsonResult.getString("lessons").toLowerCase().equals("null")){
									 JSONArray jsonTrendsArray = jsonResult.getJSONArray("lessons");
									 lessonList = parseLessonList(jsonTrendsArray);
								}else{
									lessonList = new ArrayList<LessonBean>();
								}
								homeTabBean.setLessonList(lessonList);
								message.what = 1;
								message.obj = homeTabBean;
								handler.sendMessage(message);
						} catch (JSONException e) {
							message.what = 3;
							handler.sendMessage(message);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// error and msg are not passed on, so the caller only learns that the
						// request failed.
						message.what = 0;
						handler.sendMessage(message);
					}
				});

	}
}
