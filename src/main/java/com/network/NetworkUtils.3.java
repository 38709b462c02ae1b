package com.network;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.model.DrugCompany;
import com.model.HomeBanner;
import com.model.HomeConferences;
import com.model.HomeData;
import com.model.HomeDoctor;
import com.model.HomeKeyword;
import com.model.HomeLiveConference;
import com.model.HomeRecommendedVideo;
import com.model.Question;
import com.model.Questionnaire;
import com.tools.Strings;
import com.ui.MyActivity;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * NetworkUtils class, NetworkUtils类
 * HTTP请求
 */
public class NetworkUtils {

	public HttpUtils_2 http;
	public HttpUtils_2 http_timely;
	
	//获取问卷列表
	public void getQuestionnaireList(String companyId,final Handler handler){
		String url = "http://api.example/Company/fetchQuestionnaireList/companyId/"+companyId;
		final Message message=new Message();
		LogUtils.i("url="+url);
		http_timely.send(HttpRequest.HttpMethod.GET,url,new RequestCallBack<String>(){
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.i("获取药企问卷列表"+responseInfo.result);
				List<Questionnaire> questionnaireList = new ArrayList<Questionnaire>();
				JSONObject json;
				try {
					json = new JSONObject(responseInfo.result);
					int code=json.getInt("code");
					if (code==1) {
						JSONArray jsonArray=json.getJSONArray("data");
						for (int i = 0; i < jsonArray.length(); i++) {
							Questionnaire questionnaire=new Questionnaire();
							questionnaire.setIdentifier(jsonArray.getJSONObject(i).getString("identifier"));
							questionnaire.setTitle(jsonArray.getJSONObject(i).getString("title"));
							questionnaire.setCompany_id(jsonArray.getJSONObject(i).getString("company_id"));
							questionnaire.setPoint(jsonArray.getJSONObject(i).getString("point"));
							questionnaire.setIs_complete(jsonArray.getJSONObject(i).getString("is_complete"));
							questionnaireList.add(questionnaire);
						}
						message.what=1;
						Bundle bundle=new Bundle();
						bundle.putSerializable("questionnaireList", (Serializable) questionnaireList);
						message.setData(bundle);
						handler.sendMessage(message);
					}else {
						message.what=3;
						handler.sendMessage(message);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					message.what=3;
					handler.sendMessage(message);
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				message.what=0;
				handler.sendMessage(message);
			}
			
		});
	};
	
	//获取问卷调查详情
	public void getQuestionnaireDetail(String qnId,String companyId,final Handler handler){
		String url = "http://api.example/Company/fetchQuestionnaireDetail/qnId/"+qnId+"/companyId/"+companyId;
		final Message message=new Message();
		LogUtils.i("url="+url);
		http.send(HttpRequest.HttpMethod.GET,url,new RequestCallBack<String>(){
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.i("获取问卷调查详情"+responseInfo.result);
				List<Question> questionList = new ArrayList<Question>();
				JSONObject json;
				try {
					json = new JSONObject(responseInfo.result);
					int code=json.getInt("code");
					if (code==1) {
						JSONArray jsonArray=json.getJSONArray("data");
						for (int i = 0; i < jsonArray.length(); i++) {
							Question questionnaire=new Question();
							questionnaire.setQuestion_id(jsonArray.getJSONObject(i).getString("identifier"));
							questionnaire.setCompany_id(jsonArray.getJSONObject(i).getString("company_id"));
							questionnaire.setQuestion_title(jsonArray.getJSONObject(i).getString("title"));
							questionnaire.setQuestion_type(jsonArray.getJSONObject(i).getString("qn_type"));
							JSONArray jsonitem=jsonArray.getJSONObject(i).getJSONArray("options");
							List<String> items=new ArrayList<>();
							for (int j = 0; j < jsonitem.length(); j++) {
								items.add(jsonitem.getString(j));
							}
							questionnaire.setOptions(items);
							questionList.add(questionnaire);
						}
						message.what=1;
						Bundle bundle=new Bundle();
						bundle.putSerializable("questionList", (Serializable) questionList);
						message.setData(bundle);
						handler.sendMessage(message);
					}else {
						String msg = json.getString("msg");
						message.what=7;
						Bundle bundle=new Bundle();
						bundle.putString("msg", msg);
						message.setData(bundle);
						handler.sendMessage(message);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				message.what=0;
				handler.sendMessage(message);
			}
		});
	};
	
	//获取系列课程视频问题列表
	public void getCompenySeriesVideoQuestionList(String uid,String vid,String companyId,final Handler handler){
		String url = "http://api.example/Company/fetchQuestionList/uid/"+uid+"/vid/"+vid+"/companyId/"+companyId;
		final Message message=new Message();
		LogUtils.i("url="+url);
		http.send(HttpRequest.HttpMethod.GET,url,new RequestCallBack<String>(){
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.i("获取视频问题列表"+responseInfo.result);
				List<Question> questionList = new ArrayList<Question>();
				JSONObject json;
				try {
					json = new JSONObject(responseInfo.result);
					int code=json.getInt("code");
					if (code==1) {
						JSONArray jsonArray=json.getJSONArray("data");
						for (int i = 0; i < jsonArray.length(); i++) {
							Question questionnaire=new Question();
							questionnaire.setQuestion_id(jsonArray.getJSONObject(i).getString("question_id"));
							questionnaire.setCompany_id(jsonArray.getJSONObject(i).getString("company_id"));
							questionnaire.setQuestion_title(jsonArray.getJSONObject(i).getString("question_title"));
							questionnaire.setQuestion_type(jsonArray.getJSONObject(i).getString("question_type"));
							JSONArray jsonitem=jsonArray.getJSONObject(i).getJSONArray("options");
							List<String> items=new ArrayList<>();
							for (int j = 0; j < jsonitem.length(); j++) {
								items.add(jsonitem.getString(j));
							}
							questionnaire.setOptions(items);
							questionList.add(questionnaire);
						}
						message.what=1;
						Bundle bundle=new Bundle();
						bundle.putSerializable("questionList", (Serializable) questionList);
						message.setData(bundle);
						handler.sendMessage(message);
					}else {
						String msg = json.getString("msg");
						message.what=7;
						Bundle bundle=new Bundle();
						bundle.putString("msg", msg);
						message.setData(bundle);
						handler.sendMessage(message);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				message.what=0;
				handler.sendMessage(message);
			}
		});
	};	
	
	//提交用户视频问题答案
	public  void submitVideoAnswer(String uid,String vid,String companyId,String answer,final Handler handler){
		String url = "http://api.example/Company/submitAnswer";
		RequestParams params=new RequestParams();
		params.addBodyParameter("uid", uid);
		params.addBodyParameter("vid", vid);
		params.addBodyParameter("companyId", companyId);
		params.addBodyParameter("answer", answer);

		final Message message=new Message();
		http.send(
				HttpRequest.HttpMethod.POST,
				url,params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						message.what=0;
						handler.sendMessage(message);
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.i("提交视频问题答案"+responseInfo.result);
						List<String> answerlist=new ArrayList<String>();
						JSONObject json;
						try {
							json = new JSONObject(responseInfo.result);
							int code=json.getInt("code");
							if (code==1) {
								JSONObject object=json.getJSONObject("data");
								int credit_total=object.getInt("credit_total");
								int right_number=object.getInt("right_number");
								int error_number=object.getInt("error_number");
								JSONArray jsonArray=object.getJSONArray("ok_answer");
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONArray yes = jsonArray.getJSONObject(i).getJSONArray("yes");
									// 正确选项以逗号拼接
									String answer = "";
									for (int j=0;j<yes.length();j++){
										answer += ((Strings.isNullOrEmpty(answer))?yes.getString(j):(","+yes.getString(j)));
									}
									answerlist.add(answer);
								}
								message.what=4;
								Bundle bundle=new Bundle();
								bundle.putSerializable("answer", (Serializable) answerlist);
								bundle.putInt("credit_total", credit_total);
								bundle.putInt("right_number", right_number);
								bundle.putInt("error_number", error_number);
								message.setData(bundle);
								handler.sendMessage(message);
							}else {
								String msg = json.getString("msg");
								message.what=7;
								Bundle bundle=new Bundle();
								bundle.putString("msg", msg);
								message.setData(bundle);
								handler.sendMessage(message);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}
	
	
	//提交问卷调查答案
	public void submitQuestionnareAnswer(String uid,String qnId,String companyId,String answer,final Handler handler){
		String url = "http://api.example/Company/submitQuestionnaireAnswer";
		String eee = "http://api.example/Company/submitQuestionnaireAnswer/uid/" + uid + "/qnId/" + qnId
				+ "/companyId/" + companyId + "/answer/" + answer;
		LogUtils.i(eee);
		RequestParams params=new RequestParams();
		params.addBodyParameter("uid", uid);
		params.addBodyParameter("qnId", qnId);
		params.addBodyParameter("companyId", companyId);
		params.addBodyParameter("answer", answer);
		final Message message=new Message();
		http.send(
				HttpRequest.HttpMethod.POST,
				url,params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						message.what=0;
						handler.sendMessage(message);
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.i("提交问卷调查答案"+responseInfo.result);
						List<String> answerlist=new ArrayList<String>();
						JSONObject json;
						try {
							json = new JSONObject(responseInfo.result);
							int code=json.getInt("code");
							if (code==1) {
								JSONObject object=json.getJSONObject("data");
								int point= object.getInt("point");
								message.what=4;
								Bundle bundle=new Bundle();
								bundle.putInt("point", point);
								message.setData(bundle);
								handler.sendMessage(message);
							}else {
								String msg = json.getString("msg");
								message.what=7;
								Bundle bundle=new Bundle();
								bundle.putString("msg", msg);
								message.setData(bundle);
								handler.sendMessage(message);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}

	public void buyVideo(String uid, String vid,String coin, final Handler handler){

		String url ="http://api.example/Video/addVideoCoinBuy/vid/"+vid+"/uid/"+uid+"/coin/"+coin;
		LogUtils.i(url);
		final Message message=new Message();
		http_timely.send(
				HttpRequest.HttpMethod.GET,
				url, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						message.what=0;
						handler.sendMessage(message);
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.i("buyVideo"+responseInfo.result);
						List<String> answerlist=new ArrayList<String>();
						JSONObject json;
						try {
							json = new JSONObject(responseInfo.result);
							String msg=json.getString("msg");
								message.what=4;
								Bundle bundle=new Bundle();
								bundle.putString("msg", msg);
								message.setData(bundle);
								handler.sendMessage(message);
						} catch (JSONException e) {
							e.printStackTrace();
							message.what=5;
							handler.sendMessage(message);
						}

					}
				});

	}

	public void buyVideo_download(String uid, String vid,String coin, final Handler handler){

		String url ="http://api.example/video/addVideoDownload/vid/"+vid+"/uid/"+uid+"/coin/"+coin;
		LogUtils.i(url);
		final Message message=new Message();
		http_timely.send(
				HttpRequest.HttpMethod.GET,
				url, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						message.what=0;
						handler.sendMessage(message);
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.i("buyVideo_download"+responseInfo.result);
						List<String> answerlist=new ArrayList<String>();
						JSONObject json;
						try {
							json = new JSONObject(responseInfo.result);
							String msg=json.getString("msg");
							message.what=4;
							Bundle bundle=new Bundle();
							bundle.putString("msg", msg);
							bundle.putString("downLoad", "downLoad");
							message.setData(bundle);
							handler.sendMessage(message);
						} catch (JSONException e) {
							e.printStackTrace();
							message.what=5;
							handler.sendMessage(message);
						}

					}
				});

	}

	//获取个人首页信息
	public void getHomeInfo(final Handler handler){

		String imei= MyActivity.myActivity.baseApplication.getImei();

		String url = "http://api.example/Index/fetchPersonalizedHome/"+"imei/"+imei;

		LogUtils.i(url);
		final Message message=new Message();
		http_timely.send(
				HttpRequest.HttpMethod.GET,
				url,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.i("getHomeInfo"+responseInfo.result);
						HomeData homeData = new HomeData();
						try {
							JSONObject json = new JSONObject(responseInfo.result);
							int status = json.getInt("status");
							if (status==1){
								JSONObject jsonResult =json.getJSONObject("result");
								//------------------------------------- 解析banners -------------------------------------------------
								{
									JSONArray jsonBanners = jsonResult.getJSONArray("banners");
									List<HomeBanner> homeBanners = new ArrayList<HomeBanner>();
									for (int i = 0;i < jsonBanners.length();i++) {
										HomeBanner homeBanner = new HomeBanner();
										int type = jsonBanners.getJSONObject(i).getInt("type");
										homeBanner.setType(type);
										if (type==0){
											homeBanner.setConferenceID(jsonBanners.getJSONObject(i).getString("conferenceID"));
										}else if (1==type){
											homeBanner.setVideoID(jsonBanners.getJSONObject(i).getString("videoID"));
										}else if (2==type){
											homeBanner.setFeatureURL(jsonBanners.getJSONObject(i).getString("featureURL"));
										}else if (3==type){
											homeBanner.setExternalURL(jsonBanners.getJSONObject(i).getString("externalURL"));
										}

										homeBanner.setImageURL(jsonBanners.getJSONObject(i).getString("imageurl"));
										homeBanners.add(homeBanner);
									}
									homeData.setHomeBanners(homeBanners);
								}
								//------------------------------------- 解析liveConference -------------------------------------------------
								if (jsonResult.has("liveConference")){
									JSONObject jsonLiveconference = jsonResult.getJSONObject("liveConference");
									HomeLiveConference homeLiveConference = new HomeLiveConference();
									homeLiveConference.setIdentifier(jsonLiveconference.getString("identifier"));
									homeLiveConference.setTitle(jsonLiveconference.getString("title"));
									homeLiveConference.setImageURL(jsonLiveconference.getString("imageurl"));
									homeData.setHomeLiveConference(homeLiveConference);
								}else {
									LogUtils.i("No  HomeLiveConference");
								}
								//------------------------------------- 解析videos -------------------------------------------------
								if (jsonResult.has("videos")) {
									JSONArray jsonVideos = jsonResult.getJSONArray("videos");
									List<HomeRecommendedVideo> homeRecommendedVideos = new ArrayList<HomeRecommendedVideo>();
									for (int i = 0; i < jsonVideos.length(); i++) {
										HomeRecommendedVideo homeRecommendedVideo = new HomeRecommendedVideo();
										homeRecommendedVideo.setIdentifier(jsonVideos.getJSONObject(i).getString("identifier"));
										homeRecommendedVideo.setTitle(jsonVideos.getJSONObject(i).getString("title"));
										homeRecommendedVideo.setImageURL(jsonVideos.getJSONObject(i).getString("imageURL"));
										homeRecommendedVideo.setSpeakerName(jsonVideos.getJSONObject(i).getString("speakerName"));
										homeRecommendedVideo.setAffiliatedHospitalName(jsonVideos.getJSONObject(i).getString("affiliatedHospitalName"));
										homeRecommendedVideo.setIsLatest(jsonVideos.getJSONObject(i).getBoolean("isLatest"));

										homeRecommendedVideos.add(homeRecommendedVideo);
									}
									homeData.setHomeRecommendedVideos(homeRecommendedVideos);
								}else {
									LogUtils.i("No  HomeVideos");
								}
								//------------------------------------- 解析features -------------------------------------------------
								if (jsonResult.has("features")) {
									JSONArray jsonFeature = jsonResult.getJSONArray("features");
									List<DrugCompany> homeIntegralProjects = new ArrayList<DrugCompany>();
									for (int i = 0; i < jsonFeature.length(); i++) {
										DrugCompany homeIntegralProject = new DrugCompany();
										homeIntegralProject.setTitle(jsonFeature.getJSONObject(i).getString("title"));
										homeIntegralProject.setImage_url(jsonFeature.getJSONObject(i).getString("imageurl"));
										homeIntegralProject.setId(jsonFeature.getJSONObject(i).getString("detailurl"));

										homeIntegralProjects.add(homeIntegralProject);
									}
									homeData.setHomeIntegralProjects(homeIntegralProjects);
								}else {
									LogUtils.i("No  features");
								}
								//------------------------------------- 解析doctors -------------------------------------------------
								if (jsonResult.has("doctors")) {
									JSONArray jsonDoctors = jsonResult.getJSONArray("doctors");
									List<HomeDoctor> homeDoctors = new ArrayList<HomeDoctor>();
									for (int i = 0; i < jsonDoctors.length(); i++) {
										HomeDoctor homeDoctor = new HomeDoctor();

										homeDoctor.setIdentifier(jsonDoctors.getJSONObject(i).getString("identifier"));
										homeDoctor.setName(jsonDoctors.getJSONObject(i).getString("name"));
										homeDoctor.setAvatarURL(jsonDoctors.getJSONObject(i).getString("avatarURL"));
										homeDoctor.setDepartmentName(jsonDoctors.getJSONObject(i).getString("departmentID"));

										homeDoctors.add(homeDoctor);
									}
									homeData.setHomeDoctors(homeDoctors);
								}else {
									LogUtils.i("No  doctors");
								}
								//------------------------------------- 解析keywords -------------------------------------------------
								if (jsonResult.has("keywords")) {
									JSONArray jsonKeywords = jsonResult.getJSONArray("keywords");
									List<HomeKeyword> homeKeywords = new ArrayList<HomeKeyword>();
									for (int i = 0; i < jsonKeywords.length(); i++) {
										HomeKeyword homeKeyword = new HomeKeyword();
										homeKeyword.setWord(jsonKeywords.getString(i));
										homeKeywords.add(homeKeyword);
									}
									homeData.setHomeKeywords(homeKeywords);
								}else {
									LogUtils.i("No  keywords");
								}
								//------------------------------------- 解析conferences -------------------------------------------------
								if (jsonResult.has("conferences")) {
									JSONArray jsonConferences = jsonResult.getJSONArray("conferences");
									List<HomeConferences> homeConferenceses = new ArrayList<HomeConferences>();
									for (int i = 0; i < jsonConferences.length(); i++) {
										HomeConferences conference = new HomeConferences();
										conference.setIdentifier(jsonConferences.getJSONObject(i).getString("identifier"));
										conference.setTitle(jsonConferences.getJSONObject(i).getString("title"));
										conference.setImageURL(jsonConferences.getJSONObject(i).getString("imageURL"));
										conference.setVideoType(jsonConferences.getJSONObject(i).getInt("videoType"));

										homeConferenceses.add(conference);
									}
									homeData.setHomeConferenceses(homeConferenceses);
								}else {
									LogUtils.i("No  conferences");
								}
								message.what=1;
								Bundle bundle=new Bundle();
								bundle.putSerializable("homedata",homeData);
								message.setData(bundle);
								handler.sendMessage(message);
							}
						} catch (JSONException e) {
							message.what=3;
							handler.sendMessage(message);
							LogUtils.e(e.toString());
						}
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						message.what=0;
						handler.sendMessage(message);
					}
				});


	};
}
