/*
 * Wraps the app's HTTP calls to several JSON back ends. Each public method builds a GET path, or a
 * POST form body, and sends it asynchronously through one of two xUtils HttpUtils clients. It then
 * parses the JSON reply into bean objects and reports the outcome by sending an android.os.Message
 * to the caller's Handler. The caller tells outcomes apart by Message.what and reads the result
 * either from message.obj or from a Bundle key set with setData; the codes differ per method, and
 * most methods send 0 from onFailure. getNetWorkUtils hands out one lazily created shared instance
 * that keeps the first Context it receives, and getConnectState uses that Context to record Wi-Fi
 * and mobile state in two public fields.
 */
package cn.brirabex.bts.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.brirabex.bts.bean.CaseDiscussBean;
import cn.brirabex.bts.bean.CaseOfIllnessCommentBean;
import cn.brirabex.bts.bean.CaseOfIllnessTitleBean;
import cn.brirabex.bts.bean.Department_1;
import cn.brirabex.bts.bean.Department_2;
import cn.brirabex.bts.bean.Hospital;
import cn.brirabex.bts.bean.LessonBean;
import cn.brirabex.bts.bean.MedicalTribuneBean;
import cn.brirabex.bts.bean.Province;
import cn.brirabex.bts.bean.Questionnaire;
import cn.brirabex.bts.bean.UserBean;
import cn.brirabex.bts.bean.lesson.LessonCatalogBean;
import cn.brirabex.bts.bean.lesson.LessonCatalogClassBean;
import cn.brirabex.bts.bean.lesson.LessonCitysBean;
import cn.brirabex.bts.bean.lesson.LessonCollectionBean;
import cn.brirabex.bts.bean.lesson.LessonCommentBean;
import cn.brirabex.bts.bean.lesson.LessonEnrollBean;
import cn.brirabex.bts.bean.lesson.LessonFieldsBean;
import cn.brirabex.bts.bean.lesson.LessonInfoBean;
import cn.brirabex.bts.bean.lesson.LessonInterfaceAfterLessonBean;
import cn.brirabex.bts.bean.lesson.LessonIntroductionBean;
import cn.brirabex.bts.bean.subject.Subject;
import cn.brirabex.bts.ui.LoginActivity;
import cn.brirabex.bts.ui.base.BaseApplication;
import cn.brirabex.bts.utils.tools.LocalDataUtils;
import cn.brirabex.bts.utils.tools.Strings;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.model.CompanySeries;
import com.model.CompanySeriesVideo;
import com.model.DrugCompany;
import com.model.HomeDoctor;
import com.model.HomeRecommendedVideo;
import com.model.InterviewDocumentBean;
import com.model.Modul;
import com.model.PersonalTabExchangePageBean;
import com.model.PersonalTabExchangePageItemBean;
import com.model.Question;
import com.model.SpecialistHomepageRecommendedVideo;
import com.model.SpecialistMainBean;
import com.model.SpecialistMainModulBean;
import com.model.SpecialistTopicComment;
import com.model.SpecialistTopicCommentList;
import com.model.SpecialistVideoChoice;
import com.model.SpecialistVideoSetting;
import com.model.VideoCollect;
import com.tools.CustomDialog;
import cn.brirabex.bts.bean.Topic;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All fields and the constructor are public. Code normally takes the shared instance from
 * getNetWorkUtils, but it can also build separate instances, each with its own pair of clients and
 * caches.
 */
public class NetworkUtils {

    /**
     * Shared instance set on the first getNetWorkUtils call. Because it is public and static, any
     * code can read it or overwrite it directly.
     */
    public static NetworkUtils networkUtils;
    /**
     * Context captured at construction. getConnectState asks it for the connectivity service, so
     * it has to stay usable for as long as this instance is used.
     */
    public Context mContext;
    protected static final int VALID = 0x00;
    /**
     * Last Wi-Fi state recorded by getConnectState. It stays UNKNOWN until that method runs, and
     * it is reset to UNKNOWN whenever the system reports no Wi-Fi network at all.
     */
    public NetworkInfo.State wifiState = NetworkInfo.State.UNKNOWN;
    /**
     * Last mobile-data state recorded by getConnectState, with the same UNKNOWN rules as
     * wifiState.
     */
    public NetworkInfo.State mobileState = NetworkInfo.State.UNKNOWN;
    /**
     * Client whose GET replies are cached for three hours (see the constructor). The company
     * lists, departments, cities, lesson cities and fields, hot words and several question calls
     * go through it, so repeating the same URL within that window can return an earlier reply.
     */
    public HttpUtils http;
    /**
     * Client with cache expiry 0, so every GET reaches the server. Logins, exchanges, per-user
     * lists and the GET-based writes such as comments, interest flags and collection changes go
     * through it.
     */
    public HttpUtils http_timely;
    public NetworkUtils(Context context) {
        mContext = context;
        http = new HttpUtils();
        http_timely = new HttpUtils();
        // The library reads the expiry in milliseconds. A value of 0 stops cached replies from
        // being reused on http_timely, while 10800000 ms keeps a reply on http for three hours
        // (10800000 / 1000 / 60 / 60 = 3).
        http_timely.configCurrentHttpCacheExpiry(0);
        http.configCurrentHttpCacheExpiry(10800000);
    }
    /**
     * Returns the shared instance, creating it on the first call with the given Context. Later
     * calls ignore their argument and return the same object, so the Context passed first is the
     * one getConnectState keeps using.
     */
    public static NetworkUtils getNetWorkUtils(Context context) {
        if (networkUtils == null) {
            synchronized (NetworkUtils.class) {
                networkUtils = new NetworkUtils(context);
            }
        }
        return networkUtils;
    }

    // ---- calls of the com.* screens (drug companies, questionnaires, specialist self-service, doctor page)

	/**
	 * 兑换奖品，提交兑换积分请求
	 * @param handler
	 * @param exchangePageItem
	 * @param uid
	 * @param etNumber
	 * @param etPhone
	 * @param etAddress
	 * @param dialog
	 */
	public void getCompanyPrizeList(final Handler handler,PersonalTabExchangePageItemBean exchangePageItem,final String uid,final String etNumber,final String etPhone,final String etAddress,final CustomDialog dialog) {
		// The total credit is the quantity times the unit price, both parsed as int: etNumber "3"
		// with an exchange_credit of "50" gives "150". A quantity or price that is not an integer
		// throws NumberFormatException here, before any request is sent, and the handler receives
		// nothing.
		String exchangeCredit = String.valueOf(Integer.parseInt(etNumber)*Integer.parseInt(exchangePageItem.getExchangeCredit()));
		// Prize, company, quantity, total, phone and address all travel as path segments of a GET
		// on the uncached client, so each exchange reaches the server.
		String url = "http://api.example/Company/addExchangeCredit/prize_id/"+exchangePageItem.getPrizeId()+"/uid/"+uid+"/companyId/"+exchangePageItem.getCompanyId()+"/exchange_number/"+etNumber+"/exchange_credit/"+exchangeCredit+"/mobile/"+etPhone+"/address/"+etAddress;
		// One Message is created per call, and whichever callback the library runs fills in its
		// what field and sends it.
		final Message message = new Message();
		http_timely.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception, String errorMsg) {
						// A transport failure reports 1001, the same code as a refused exchange,
						// so the caller gets a single failure code for both cases.
						message.what = 1001;
						handler.sendMessage(message);
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						// The dialog is cancelled as soon as any reply arrives, before the body is
						// examined. A transport failure does not touch it.
						dialog.cancel();
						try {
							String msg = new JSONObject(response.result).getString("msg");
							// Success is decided by comparing the server's msg text with a fixed
							// success string, not by a status code. Only an exact match sends
							// 1000; any other text sends 1001.
							if(msg.equals("兑换积分成功")){
								message.what = 1000;
								handler.sendMessage(message);
							}else{
								message.what = 1001;
								handler.sendMessage(message);
							}	
						} catch (JSONException e) {
							// A body that is not JSON, or that has no msg, also ends as 1001.
							message.what = 1001;
							handler.sendMessage(message);
						}						
					}
				});
	}

	/**
	 * 积分兑换界面数据初始化
	 * @param handler
	 * @param drugCompanyId
	 * @param uid
	 */
	public void getCompanyPrizeList(final Handler handler,String drugCompanyId,String uid) {
		// This overload loads the exchange page data instead of submitting an exchange. It reads
		// fresh from the server for the given company and user, so the credit balance shown is
		// current.
		String url = "http://api.example/Company/fetchCompanyPrizeList/companyId/"+drugCompanyId+"/uid/"+uid;
		final Message message = new Message();
		http_timely.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception, String errorMsg) {
						message.what = 0;
						handler.sendMessage(message);
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						try {
							// Reads data.real_name, data.company_credit and the prize_list array.
							// A missing key throws, and the catch below turns that into what 3.
							JSONObject jsonData = new JSONObject(response.result).getJSONObject("data");
							PersonalTabExchangePageBean exchangePageBean = new PersonalTabExchangePageBean();
							exchangePageBean.setRealName(jsonData.getString("real_name"));
							exchangePageBean.setCompanyCredit(jsonData.getString("company_credit"));
							JSONArray jsonArr = jsonData.getJSONArray("prize_list");
							List<PersonalTabExchangePageItemBean> exchangePageList = new ArrayList<PersonalTabExchangePageItemBean>();
							// Each prize keeps its own prize_id, company_id and exchange_credit.
							// The submitting overload later reads these back from the bean to
							// build its URL and compute the credit total.
							for(int i=0;i<jsonArr.length();i++){
								PersonalTabExchangePageItemBean exchangePageItem = new PersonalTabExchangePageItemBean();
								JSONObject jsonMoney = jsonArr.getJSONObject(i);
								exchangePageItem.setPrizeId(jsonMoney.getString("prize_id"));
								exchangePageItem.setCompanyId(jsonMoney.getString("company_id"));
								exchangePageItem.setPicUrl(jsonMoney.getString("pic"));
								exchangePageItem.setExchangeCredit(jsonMoney.getString("exchange_credit"));
								exchangePageList.add(exchangePageItem);
							}
							exchangePageBean.setPrizeList(exchangePageList);
							message.what = 1;
							Bundle bundle = new Bundle();
							// The page bean travels in the Bundle under exchangePageBean with what
							// 1. putSerializable only accepts it because the bean type is
							// Serializable.
							bundle.putSerializable("exchangePageBean", exchangePageBean);
							message.setData(bundle);
							handler.sendMessage(message);
						}catch(Exception e){
							message.what = 3;
							handler.sendMessage(message);
							LogUtils.e(e.toString());
						}
					}
				});
		
	}

    /**
     * Loads the drug company list through the cached client. what 1 carries a List<DrugCompany> in
     * the Bundle under drugCompanies. A server code other than 1, a parse error and a network
     * failure each send 0.
     */
    public void getCompenyList(final Handler handler){
        String url = "http://api.videohub.example/Company/fetchCompanyList";
        final Message message = new Message();
        LogUtils.i("url="+url);
        http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess( ResponseInfo<String> responseInfo) {
                LogUtils.i("药企列表"+responseInfo.result);
                List<DrugCompany> drugCompanies= new ArrayList<DrugCompany>();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    int code = jsonObject.getInt("code");
                    // This API family marks success with code 1; the department and feature
                    // endpoints further down use status 0 instead.
                    if (code == 1){
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            DrugCompany drugCompany = new DrugCompany();
                            // Each entry's company_id, company_name and pic become the bean's id,
                            // title and image_url.
                            drugCompany.setId(jsonArray.getJSONObject(i).getString("company_id"));
                            drugCompany.setTitle(jsonArray.getJSONObject(i).getString("company_name"));
                            drugCompany.setImage_url(jsonArray.getJSONObject(i).getString("pic"));
                            drugCompanies.add(drugCompany);
                        }
                        message.what = 1;
                        Bundle bundle = new Bundle();
                        // The list was created as an ArrayList, which is Serializable, so the cast
                        // holds at runtime.
                        bundle.putSerializable("drugCompanies", (java.io.Serializable) drugCompanies);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }else {
                        message.what = 0;
                        handler.sendMessage(message);
                    }

                } catch (JSONException e) {
                    // A reply that fails to parse is treated like a refused request and sends 0.
                    e.printStackTrace();
                    message.what = 0;
                    handler.sendMessage(message);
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
     * Loads the course series of one company through the cached client. The parser does not read a
     * company id from the reply items, so companyId from the argument is copied into every
     * CompanySeries. With code 1, the list goes under companySerieses with what 1.
     */
    public void getCompenySeries(final String companyId,final Handler handler){
        String url = "http://api.videohub.example/Company/fetchCompanySeries/companyId/"+companyId;
        final Message message = new Message();
        LogUtils.i("url="+url);
        http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess( ResponseInfo<String> responseInfo) {
                LogUtils.i("药企课程列表"+responseInfo.result);
                List<CompanySeries> companySerieses= new ArrayList<CompanySeries>();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    int code = jsonObject.getInt("code");
                    if (code == 1){
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            CompanySeries companySeries = new CompanySeries();
                            // series_id, series_name and pic become the bean's id, name and
                            // pic_url. The speaker and count fields are kept as strings, exactly
                            // as the server sends them.
                            companySeries.setId(jsonArray.getJSONObject(i).getString("series_id"));
                            companySeries.setCompanyId(companyId);
                            companySeries.setName(jsonArray.getJSONObject(i).getString("series_name"));
                            companySeries.setPic_url(jsonArray.getJSONObject(i).getString("pic"));
                            companySeries.setSpeaker_name(jsonArray.getJSONObject(i).getString("speaker_name"));
                            companySeries.setSpeaker_hospital(jsonArray.getJSONObject(i).getString("speaker_hospital"));
                            companySeries.setSeries_total(jsonArray.getJSONObject(i).getString("series_total"));
                            companySeries.setQuestion_total(jsonArray.getJSONObject(i).getString("question_total"));
                            companySeries.setAnswer_total(jsonArray.getJSONObject(i).getString("answer_total"));
                            companySerieses.add(companySeries);
                        }
                        message.what = 1;
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("companySerieses", (java.io.Serializable) companySerieses);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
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
     * Loads the videos of one series. Only series_id goes into the URL; company_id is never sent
     * and is copied from the argument into each CompanySeriesVideo, so every item carries the
     * company it belongs to.
     */
    public void getCompenySeriesVideoList(final String series_id,final String company_id,final Handler handler){
        String url = "http://api.videohub.example/Company/fetchSeriesList/series_id/"+series_id;
        final Message message = new Message();
        LogUtils.i("url="+url);
        http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess( ResponseInfo<String> responseInfo) {
                LogUtils.i("药企课时视频列表"+responseInfo.result);
                List<CompanySeriesVideo> companySeriesVideos= new ArrayList<CompanySeriesVideo>();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    int code = jsonObject.getInt("code");
                    if (code == 1){
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            CompanySeriesVideo companySeriesVideo = new CompanySeriesVideo();
                            companySeriesVideo.setVideo_id(jsonArray.getJSONObject(i).getString("video_id"));
                            companySeriesVideo.setCompanyId(company_id);
                            companySeriesVideo.setTitle(jsonArray.getJSONObject(i).getString("title"));
                            companySeriesVideo.setPic_url(jsonArray.getJSONObject(i).getString("pic"));
                            companySeriesVideo.setQuestion_total(jsonArray.getJSONObject(i).getString("question_total"));
                            // The reply's answer_status is stored through setAnswer_state.
                            companySeriesVideo.setAnswer_state(jsonArray.getJSONObject(i).getString("answer_status"));
                            companySeriesVideos.add(companySeriesVideo);
                        }
                        message.what = 1;
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("companySeriesVideos", (java.io.Serializable) companySeriesVideos);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                message.what = 0;
                handler.sendMessage(message);
            }
        });
    }

	//获取问卷列表
	public void getQuestionnaireList(String companyId,final Handler handler){
		// Fetches a company's questionnaires through the uncached client, so the is_complete flags
		// and points reflect the server at call time. Outcomes are 1 with questionnaireList in the
		// Bundle, 3 for a code other than 1 or an unparsable body, and 0 for a transport failure.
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
							// The questionnaire's identifier is what getQuestionnaireDetail and
							// submitQuestionnareAnswer later take as qnId.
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
		// Loads the questions of one questionnaire through the cached client, so a repeat of the
		// same qnId and companyId within three hours can come from the cache. Outcomes are 1 with
		// questionList, 7 with the server msg when code is not 1, 3 on a parse error and 0 on
		// transport failure.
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
							// Questionnaire items map identifier, title and qn_type onto the
							// Question fields. The video question parser below fills the same
							// fields from question_id, question_title and question_type, so both
							// lists share one bean shape and one Bundle key.
							questionnaire.setQuestion_id(jsonArray.getJSONObject(i).getString("identifier"));
							questionnaire.setCompany_id(jsonArray.getJSONObject(i).getString("company_id"));
							questionnaire.setQuestion_title(jsonArray.getJSONObject(i).getString("title"));
							questionnaire.setQuestion_type(jsonArray.getJSONObject(i).getString("qn_type"));
							// options has to be an array. Its entries are copied in order, so
							// position j in the list matches position j in the reply.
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

	//获取系列课程视频问题列表
	public void getCompenySeriesVideoQuestionList(String uid,String vid,String companyId,final Handler handler){
		// Fetches the quiz questions attached to one company video for one user, through the
		// cached client. It uses the same Question bean and questionList key as
		// getQuestionnaireDetail.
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
						// When code is not 1, the server's msg goes back with what 7 for the
						// caller to show.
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
		// Unlike most calls in this class, the answer is sent as a POST form body with the fields
		// uid, vid, companyId and answer.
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
								// ok_answer holds one entry per question, each with a yes array of
								// correct options. Every entry becomes one comma-joined string,
								// and the strings keep the reply's order.
								JSONArray jsonArray=object.getJSONArray("ok_answer");
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONArray yes = jsonArray.getJSONObject(i).getJSONArray("yes");
									// 正确选项以逗号拼接
									String answer = "";
									for (int j=0;j<yes.length();j++){
										// The first option is added bare and each later one with a
										// leading comma. For example, yes ["A","C"] gives "A,C",
										// and ["B"] gives "B".
										answer += ((Strings.isNullOrEmpty(answer))?yes.getString(j):(","+yes.getString(j)));
									}
									answerlist.add(answer);
								}
								// Success uses what 4. The Bundle carries the answer list under
								// answer, plus credit_total, right_number and error_number read as
								// ints, so a non-integer value in any of them ends in the catch
								// and sends 3.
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
							message.what=3;
							handler.sendMessage(message);
						}

					}
				});
	}

	//提交问卷调查答案
	public void submitQuestionnareAnswer(String uid,String qnId,String companyId,String answer,final Handler handler){
		// Submits questionnaire answers. The path-style string assembled next goes only to the
		// log; the request itself is a POST.
		String url = "http://api.example/Company/submitQuestionnaireAnswer";
		String eee = "http://api.example/Company/submitQuestionnaireAnswer/uid/" + uid + "/qnId/" + qnId
				+ "/companyId/" + companyId + "/answer/" + answer;
		LogUtils.i(eee);
		// The request carries uid, qnId, companyId and answer as form fields in the body.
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
								// With code 1, the points earned are read from data.point as an
								// int and sent under point with what 4. Any other code sends 7
								// with the server's msg.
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

	/**
	 * 修改科室信息
	 */
	public void changeDepartments(String imei, String myID, List<String> interestedIDs, final Handler handler) {
		// Joins interestedIDs with commas and no trailing comma: ["3","7","12"] becomes "3,7,12".
		// An empty list leaves the segment empty, so the path ends right after interestedIDs/.
		String interestedID="";
		for(int i=0;i<interestedIDs.size();i++){
			if(i==interestedIDs.size()-1){
				interestedID=interestedID+interestedIDs.get(i);
			}else{
				interestedID=interestedID+interestedIDs.get(i)+",";
			}
		}
		// imei, myID and the joined list go into the path of a GET on the uncached client.
		String url = "http://api.videoclinic.example/Index/changeDepartments/imei/"+imei+"/myID/"+myID+"/interestedIDs/"+interestedID;
		LogUtils.i(url);
		final Message message = new Message();
		http_timely.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.i("changeDepartments" + responseInfo.result);
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					// This endpoint reports through status rather than code. Status 1 sends 4, any
					// other status sends 5, an unparsable body sends 3 and a transport failure
					// sends 0, none of them with a payload.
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
	 * 获取专家详情
	 *
	 * @param doctor_id
	 */
	public void getDoctorInfo(final String doctor_id,final Handler handler) {
		// Loads a speaker's profile fresh from the server. The header fields, tags, an optional
		// topic, optional recommended videos and optional modules are assembled into one
		// HomeDoctor, sent under doctor with what 1.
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
						// The identifier comes from the argument, not from the reply.
						doctor.setIdentifier(doctor_id);
						doctor.setAvatarURL(data.getString("head"));
						doctor.setName(data.getString("real_name"));
						doctor.setBanner(data.getString("banner"));
						// hospital and desc are set only when non-empty. getString still throws if
						// either key is missing, which ends the whole call as what 3.
						if (!Strings.isNullOrEmpty(data.getString("hospital"))) {
							doctor.setHospital(data.getString("hospital"));
						}
						if (!Strings.isNullOrEmpty(data.getString("desc"))) {
							doctor.setDesc(data.getString("desc"));
						}
						// tag has to be an array of strings; an empty array gives an empty tag
						// list.
						JSONArray jsonArray = data.getJSONArray("tag");
						List<String> tags = new ArrayList<String>();
						for (int i = 0; i < jsonArray.length(); i++) {
							tags.add(jsonArray.getString(i));
						}
						doctor.setTags(tags);
						Topic topic = new Topic();
						// topic, vlist and modul may arrive as JSON null or as a blank string
						// instead of an object or array. getString turns JSON null into the text
						// null, so checking for that text and for blank skips parsing in both
						// cases. For example, "topic": null leaves the doctor's topic unset.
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
						// videos is always set, as an empty list when vlist is null or blank.
						// moduls is set only when modul has content.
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

	/**
	 * 获取话题列表
	 * 
	 * @param uid
	 *            用户id
	 * @param handler
	 */
	public void getTopicList(String uid, final Handler handler) {
		// Fetches a user's topics fresh. When data is JSON null, an empty topicList is still sent
		// with what 1, so the caller sees the same code for no topics as for a filled list.
		String url = "http://api.example/Speaker/topicList/uid/" + uid;
		LogUtils.i("url=" + url);
		final Message message = new Message();
		http_timely.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.i("getTopicList" + responseInfo.result);
						try {
							JSONObject jobj = new JSONObject(
									responseInfo.result);
							int code = jobj.getInt("code");
							if (code == 1) {
								List<Topic> topicList = new ArrayList<Topic>();
								// JSON null reads back through getString as the text null, which
								// is what this check compares against.
								if (!jobj.getString("data").equals("null")) {
									JSONArray jsonArray = jobj
											.getJSONArray("data");
									for (int i = 0; i < jsonArray.length(); i++) {
										Topic topic = new Topic();
										topic.setTopic_id(jsonArray
												.getJSONObject(i).getString(
														"topic_id"));
										topic.setTitle(jsonArray
												.getJSONObject(i).getString(
														"title"));
										topic.setDescription(jsonArray
												.getJSONObject(i).getString(
														"desp"));
										topic.setPic(jsonArray.getJSONObject(i)
												.getString("pic"));
										topic.setPrize(jsonArray
												.getJSONObject(i).getString(
														"prize"));

										// count is read as an int, so a non-numeric value throws
										// and the whole reply ends as 3. pic_num is read as a
										// string.
										topic.setCount(jsonArray
												.getJSONObject(i).getInt("count"));
										topic.setPic_num(jsonArray
												.getJSONObject(i).getString(
														"pic_num"));
										topicList.add(topic);
									}
								}
								Bundle bundle = new Bundle();
								bundle.putSerializable("topicList",
										(Serializable) topicList);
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

	/**
	 * 获取主讲视频分集
	 * @param mHandler 数据回传
	 * @param mRequestUrl 请求参数
	 */
	public void speakerVideoCollect(final Handler mHandler,String mRequestUrl){
		// mRequestUrl is appended with nothing inserted between, so the caller's string has to
		// supply its own leading separator. Results go in message.obj rather than a Bundle: what 1
		// with a List<VideoCollect>, 4 with the server's msg, 3 when even msg is missing, and 0 on
		// a transport failure.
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
				// Declared outside the try so that the catch can still read msg from a reply that
				// parsed but had no usable data array.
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
						// If the body itself was not JSON, jsonObject is still null, so this
						// lookup throws and the inner catch sends 3.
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
		// Produces the same list shape as speakerVideoCollect but through the cached client. The
		// reply has no comment count, so each item gets "0". There is no msg fallback here: any
		// parse error sends 3.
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

	/**
	 * 专家接口	视频选择
	 *
	 * @param mHandler
	 * @param parameter
	 */
	public void speakerVideoChoice(final Handler mHandler, String parameter) {
		// A data field that is an empty string gives an empty list, still sent with what 1.
		// Otherwise data has to be an array of video objects, or the catch sends 3.
		String url = "http://api.example/Speaker/videoChoice" + parameter;
		final Message message = new Message();
		http_timely.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				message.what = 0;
				mHandler.sendMessage(message);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				List<SpecialistVideoChoice> list = new ArrayList<SpecialistVideoChoice>();
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					if (!jsonObject.getString("data")
							.equals("")) {
						JSONArray jsonArray = jsonObject.getJSONArray("data");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject json = jsonArray.getJSONObject(i);
							SpecialistVideoChoice bean = new SpecialistVideoChoice();
							bean.setVideoId(json.getString("video_id"));
							bean.setTitle(json.getString("title"));
							bean.setPic(json.getString("pic"));
							bean.setDesp(json.getString("desp"));
							bean.setViewNum(json.getString("viewnum"));
							bean.setVideoCommentNum(json.getString("video_comment"));
							bean.setNewCommentNum(json.getString("new_comment"));
							list.add(bean);
						}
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
	 * 专家接口	视频设置
	 *
	 * @param mHandler
	 * @param parameter
	 */
	public void speakerVideoSetting(final Handler mHandler, String parameter) {
		// Lists videos with their view, comment and fee_coin values in obj with what 1. When data
		// is not a usable array, the server's msg goes back with what 4, and 3 is sent only if msg
		// is missing too.
		String url = "http://api.example/Speaker/videoSetting" + parameter;
		final Message message = new Message();
		http_timely.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				message.what = 0;
				mHandler.sendMessage(message);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Kept outside the try so the catch can still reach msg.
				JSONObject jsonObject = null;
				List<SpecialistVideoSetting> list = new ArrayList<SpecialistVideoSetting>();
				try {
					jsonObject = new JSONObject(responseInfo.result);
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject json = jsonArray.getJSONObject(i);
						SpecialistVideoSetting bean = new SpecialistVideoSetting();
						bean.setVideoId(json.getString("video_id"));
						bean.setTitle(json.getString("title"));
						bean.setPic(json.getString("pic"));
						bean.setDesp(json.getString("desp"));
						bean.setViewNum(json.getString("viewnum"));
						bean.setVideoCommentNum(json.getString("video_comment"));
						bean.setFeeCoin(json.getString("fee_coin"));
						list.add(bean);
					}
					message.what = 1;
					message.obj = list;
					mHandler.sendMessage(message);
				} catch (JSONException e) {
					try {
						String msg = jsonObject.getString("msg");
						message.what = 4;
						message.obj = msg;
						mHandler.sendMessage(message);
					} catch (Exception e2) {
						message.what = 3;
						mHandler.sendMessage(message);
						LogUtils.e(e.toString());
					}

				}
			}
		});
	}

	/**
	 * 专家接口	执行设置
	 *
	 * @param mHandler
	 * @param parameter
	 */
	public void speakerDoSetting(final Handler mHandler, String parameter) {
		// Sends a setting change described entirely by parameter. The reply's msg goes back with
		// what 4 without checking a success code, so the text is all the caller receives.
		String url = "http://api.example/Speaker/doSetting" + parameter;
		final Message message = new Message();
		http_timely.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				message.what = 0;
				mHandler.sendMessage(message);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject j = new JSONObject(responseInfo.result);
					String msg = j.getString("msg");
					message.what = 4;
					message.obj = msg;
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
	 * 专家接口	专题评论
	 *
	 * @param mHandler
	 * @param parameter
	 */
	public void speakerTopicComment(final Handler mHandler, String parameter) {
		// Lists topics with view, comment and new-comment counts. Outcomes follow the same
		// list-or-msg pattern as speakerVideoSetting: 1 with the list, 4 with msg, 3 if msg is
		// absent, and 0 on failure.
		String url = "http://api.example/Speaker/topicComment" + parameter;
		final Message message = new Message();
		http_timely.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				message.what = 0;
				mHandler.sendMessage(message);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				JSONObject jsonObject = null;
				List<SpecialistTopicComment> list = new ArrayList<SpecialistTopicComment>();
				try {
					jsonObject = new JSONObject(responseInfo.result);
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject json = jsonArray.getJSONObject(i);
						SpecialistTopicComment bean = new SpecialistTopicComment();
						bean.setTopicId(json.getString("topic_id"));
						bean.setTitle(json.getString("title"));
						bean.setPic(json.getString("pic"));
						bean.setViewNum(json.getString("viewnum"));
						bean.setTopicCommentNum(json.getString("topic_comment"));
						bean.setNewCommentNum(json.getString("new_comment"));
						list.add(bean);
					}
					message.what = 1;
					message.obj = list;
					mHandler.sendMessage(message);
				} catch (JSONException e1) {
					try {
						String msg = jsonObject.getString("msg");
						message.what = 4;
						message.obj = msg;
						mHandler.sendMessage(message);
					} catch (Exception e) {
						message.what = 3;
						mHandler.sendMessage(message);
						LogUtils.e(e1.toString());
					}
				}
			}
		});
	}

	/**
	 * 专家接口	删除评论
	 *
	 * @param mHandler
	 * @param parameter
	 */
	public void speakerDeleteComment(final Handler mHandler, String parameter) {
		// Sends the request described by parameter to the dtComment path and returns the reply's
		// msg with what 4. The result is 3 on an unparsable body and 0 on failure.
		String url = "http://api.example/Speaker/dtComment" + parameter;
		final Message message = new Message();
		http_timely.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				message.what = 0;
				mHandler.sendMessage(message);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject j = new JSONObject(responseInfo.result);
					String msg = j.getString("msg");
					message.what = 4;
					message.obj = msg;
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
	 * 专家接口	专题评论列表
	 *
	 * @param mHandler
	 * @param parameter
	 */
	public void speakerTopicCommentList(final Handler mHandler, String parameter) {
		// Loads the comments of a topic. Each comment carries three nested arrays: pics, mine and
		// son. A comment missing any one of them makes getJSONArray throw, and the whole reply
		// falls back to the msg route or to 3.
		String url = "http://api.example/Speaker/tcList" + parameter;
		final Message message = new Message();
		http_timely.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				message.what = 0;
				mHandler.sendMessage(message);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				JSONObject jsonObject = null;
				List<SpecialistTopicCommentList> list = new ArrayList<SpecialistTopicCommentList>();
				try {
					jsonObject = new JSONObject(responseInfo.result);
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject json = jsonArray.getJSONObject(i);
						SpecialistTopicCommentList bean = new SpecialistTopicCommentList();
						bean.setCommentId(json.getString("comment_id"));
						bean.setContent(json.getString("content"));
						bean.setUid(json.getString("uid"));
						bean.setCtime(json.getString("ctime"));
						bean.setHead(json.getString("head"));
						bean.setRealName(json.getString("real_name"));
						bean.setMore(json.getString("more"));

						// getJSONArray throws rather than returning null, so reaching the next
						// step means the array exists.
						JSONArray jsonArray1 = json.getJSONArray("pics");
						if (jsonArray1 != null) {
							List<String> p_list = new ArrayList<String>();
							for (int j = 0; j < jsonArray1.length(); j++) {
								// get(j).toString() also accepts non-string entries and keeps
								// their text form; a number 5, for example, becomes "5".
								String p = jsonArray1.get(j).toString();
								p_list.add(p);
							}
							bean.setPics(p_list);
						}

						JSONArray jsonArray2 = json.getJSONArray("mine");
						if (jsonArray2 != null) {
							List<String> m_list = new ArrayList<String>();
							for (int k = 0; k < jsonArray2.length(); k++) {
								// Only the content field of each mine object is kept.
								JSONObject jsonObject3 = jsonArray2.getJSONObject(k);
								String m = jsonObject3.getString("content");
								m_list.add(m);
							}
							bean.setMine(m_list);
						}

						JSONArray jsonArray3 = json.getJSONArray("son");
						if (jsonArray3 != null) {
							List<SpecialistTopicCommentList.Son> s_list = new ArrayList<>();
							for (int l = 0; l < jsonArray3.length(); l++) {
								JSONObject j = jsonArray3.getJSONObject(l);
								// Son is an inner class, so each reply object is created through
								// its parent bean.
								SpecialistTopicCommentList.Son son = bean.new Son();
								son.setContent(j.getString("content"));
								son.setReal_name(j.getString("real_name"));
								s_list.add(son);
							}
							bean.setSons(s_list);
						}

						list.add(bean);
					}
					message.what = 1;
					message.obj = list;
					mHandler.sendMessage(message);

				} catch (JSONException e1) {
					try {
						String msg = jsonObject.getString("msg");
						message.what = 4;
						message.obj = msg;
						mHandler.sendMessage(message);
					} catch (Exception e) {
						message.what = 3;
						mHandler.sendMessage(message);
						LogUtils.e(e1.toString());
					}
				}
			}
		});
	}

	/**
	 * 专家接口	视频删除评论
	 *
	 * @param mHandler
	 * @param parameter
	 */
	public void speakerVideoDeleteComment(final Handler mHandler, String parameter) {
		// Sends a video comment deletion described by parameter. As with speakerDeleteComment, it
		// returns msg with what 4, 3 on a parse error and 0 on failure.
		String url = "http://api.example/Speaker/deleteComment" + parameter;
		final Message message = new Message();
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				message.what = 0;
				mHandler.sendMessage(message);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject j = new JSONObject(responseInfo.result);
					String msg = j.getString("msg");
					message.what = 4;
					message.obj = msg;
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
	 * 专家接口	专家主页
	 *
	 * @param mHandler
	 * @param uid
	 */
	public void getSpecialistMainData(final Handler mHandler, String uid) {
		// Builds a SpecialistMainBean from data.desc and the data.modul array and sends it in obj
		// with what 1. A parse error and a transport failure both send 0.
		String url = "http://api.example/Speaker/speakerModul/uid/" + uid;
		final Message message = new Message();
		http_timely.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				message.what = 0;
				mHandler.sendMessage(message);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
					JSONObject jsonObject = new JSONObject(arg0.result);
					// jsonObject is reused to hold first the whole reply, then data, then each
					// module in turn. desc and modul are read from data before the loop overwrites
					// the variable.
					jsonObject = jsonObject.getJSONObject("data");

					SpecialistMainBean specialistMainBean = new SpecialistMainBean();
					specialistMainBean.setDesc(jsonObject.getString("desc"));
					List<SpecialistMainModulBean> moduls = new ArrayList<>();
					JSONArray jsonArray = jsonObject.getJSONArray("modul");
					for (int i = 0; i < jsonArray.length(); i++) {
						SpecialistMainModulBean modulBean = new SpecialistMainModulBean();
						jsonObject = jsonArray.getJSONObject(i);
						modulBean.setUid(jsonObject.getString("uid"));
						modulBean.setTitle(jsonObject.getString("title"));
						modulBean.setPic(jsonObject.getString("pic"));
						modulBean.setType(jsonObject.getString("type"));
						modulBean.setModulId(jsonObject.getString("modul_id"));
						modulBean.setInfoId(jsonObject.getString("info_id"));
						moduls.add(modulBean);
					}
					specialistMainBean.setModul(moduls);
					message.what = 1;
					message.obj = specialistMainBean;
					mHandler.sendMessage(message);
				} catch (JSONException e) {
					message.what = 0;
					mHandler.sendMessage(message);
				}
			}
		});
	}

	/**
	 * 专家接口	视频列表
	 *
	 * @param classId
	 * @param mHandler
	 * @param page
	 * @param uid
	 */
	public void getSpecialistVideoMore(final String classId, final Handler mHandler, final String page, String uid) {
		// Pages through the videos of one class for a speaker. Page "1" sends what 1 and any other
		// page sends 1000, both with a SpecialistHomepageRecommendedVideo in obj, so the caller
		// can tell the first page from later ones.
		String url = "http://api.example/Speaker/videoList/uid/" + uid + "/class_id/" + classId + "/page/" + page;
		final Message message = new Message();
		http_timely.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				message.what = 0;
				mHandler.sendMessage(message);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
					JSONObject jsonObject = new JSONObject(arg0.result);
					jsonObject = jsonObject.getJSONObject("data");

					SpecialistHomepageRecommendedVideo specialistVideo = new SpecialistHomepageRecommendedVideo();
					// classname and desp describe the class as a whole and come from data, not
					// from the individual videos.
					specialistVideo.setClassName(jsonObject.getString("classname"));
					specialistVideo.setDesp(jsonObject.getString("desp"));

					JSONArray jsonArray = jsonObject.getJSONArray("vlist");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject j = jsonArray.getJSONObject(i);
						// video is an inner class, so each item is created through the parent bean
						// and added to the list returned by its getVlist().
						SpecialistHomepageRecommendedVideo.video v = specialistVideo.new video();
						v.setVideo_id(j.getString("video_id"));
						v.setTitle(j.getString("title"));
						v.setPic(j.getString("pic"));
						v.setDesc(j.getString("desp"));
						v.setRealName(j.getString("real_name"));
						v.setJsTitle(j.getString("js_title"));
						specialistVideo.getVlist().add(v);
					}

					if (page.equals("1")) {
						message.what = 1;
						message.obj = specialistVideo;
						mHandler.sendMessage(message);
					} else {
						message.what = 1000;
						message.obj = specialistVideo;
						mHandler.sendMessage(message);
					}
				} catch (JSONException e) {
					message.what = 0;
					mHandler.sendMessage(message);
				}
			}
		});
	}

    /**
     * 获取访谈文档列表
	 *
     * @param mHandler
     * @param parameter
     */
    public void fetchInterviewDocumentList(final Handler mHandler, String parameter) {
        // The reply's ctime is stored through setCdate. Outcomes follow the speaker list pattern:
        // 1 with the list, 4 with msg when data is not a usable array, 3 if msg is missing too,
        // and 0 on transport failure.
        String url = "http://api.example/Speaker/fetchInterviewDocumentList" + parameter;
        final Message message = new Message();
		http_timely.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                message.what = 0;
                mHandler.sendMessage(message);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                JSONObject jsonObject = null;
                List<InterviewDocumentBean> list = new ArrayList<InterviewDocumentBean>();
                try {
                    jsonObject = new JSONObject(responseInfo.result);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject json = jsonArray.getJSONObject(i);
                        InterviewDocumentBean bean = new InterviewDocumentBean();
                        bean.setId(json.getString("id"));
                        bean.setTitle(json.getString("title"));
						bean.setType(json.getString("type"));
						bean.setCdate(json.getString("ctime"));
                        list.add(bean);
                    }
                    message.what = 1;
                    message.obj = list;
                    mHandler.sendMessage(message);
                } catch (JSONException e1) {
                    try {
                        String msg = jsonObject.getString("msg");
                        message.what = 4;
                        message.obj = msg;
                        mHandler.sendMessage(message);
                    } catch (Exception e) {
                        message.what = 3;
                        mHandler.sendMessage(message);
                        LogUtils.e(e1.toString());
                    }
                }
            }
        });
    }

    /**
     * Reads the Wi-Fi and mobile states from ConnectivityManager, stores them in the public fields
     * and maps them to a NetWorkState. Mobile connected while Wi-Fi is not gives MOBILE. Otherwise
     * any connected link, which at that point can only be Wi-Fi, gives WIFI. Nothing connected
     * gives NONE.
     */
    public NetworkConstants.NetWorkState getConnectState() {
        NetworkConstants.NetWorkState state = NetworkConstants.NetWorkState.NONE;
        ConnectivityManager manager = (ConnectivityManager)
                mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        @SuppressWarnings("unused")
        NetworkInfo info = manager.getActiveNetworkInfo();
        NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // getNetworkInfo can return null when the device has no network of that type. The state
        // then becomes UNKNOWN, which counts as not connected below.
        wifiState = (wifiInfo != null) ? wifiInfo.getState() : NetworkInfo.State.UNKNOWN;
        NetworkInfo mobileInfo = manager.getNetworkInfo(
                ConnectivityManager.TYPE_MOBILE);
        mobileState = (mobileInfo != null) ? mobileInfo.getState() : NetworkInfo.State.UNKNOWN;
        // For example, Wi-Fi DISCONNECTED with mobile CONNECTED gives MOBILE. Wi-Fi CONNECTED with
        // mobile CONNECTED gives WIFI, because the first test needs Wi-Fi to be down.
        if (NetworkInfo.State.CONNECTED != wifiState
                && NetworkInfo.State.CONNECTED == mobileState) {
            state = NetworkConstants.NetWorkState.MOBILE;
        } else if (NetworkInfo.State.CONNECTED == wifiState
                || NetworkInfo.State.CONNECTED == mobileState) {
            state = NetworkConstants.NetWorkState.WIFI;
        } else {
            state = NetworkConstants.NetWorkState.NONE;
        }
        return state;
    }



    /**
     * Loads the two-level department tree through the cached client; this API reports success as
     * status 0. Each top-level Department_1 holds its Department_2 children and counts how many of
     * them are marked isFavorite. The result is what 6 with the tree in the Bundle under
     * department.
     */
    public void getDepartments(final Handler handler){
        String url = "http://api.courses.example/Conference/fetchDepartments";
        final Message message = new Message();
        http.send(HttpRequest.HttpMethod.GET, url,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        message.what = 0;
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        List<Department_1> department1List = new ArrayList<Department_1>();
                        try {
                            JSONObject jsonObject = new JSONObject(arg0.result);
                            int status = jsonObject.getInt("status");
                            if (status == 0) {
                                JSONObject jsonObject2 = jsonObject
                                        .getJSONObject("result");
                                JSONArray jsonArray = jsonObject2
                                        .getJSONArray("departments");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    Department_1 department_1 = new Department_1();
                                    department_1.setIdentifier(jsonArray
                                            .getJSONObject(i).getString(
                                                    "identifier"));
                                    department_1.setTitle(jsonArray
                                            .getJSONObject(i).getString("title"));
                                    // choosable and isFavorite are read with getBoolean, so they
                                    // must be JSON booleans or the strings true or false; anything
                                    // else throws and the call ends as 3.
                                    department_1.setChoosable(jsonArray
                                            .getJSONObject(i).getBoolean(
                                                    "choosable"));
                                    JSONArray jsonArray2 = jsonArray
                                            .getJSONObject(i).getJSONArray(
                                                    "departments");
                                    List<Department_2> department2List = new ArrayList<Department_2>();
                                    for (int j = 0; j < jsonArray2.length(); j++) {
                                        Department_2 department_2 = new Department_2();
                                        department_2.setIdentifier(jsonArray2
                                                .getJSONObject(j).getString(
                                                        "identifier"));
                                        // Each child records its parent's identifier, so a child
                                        // taken out of the tree still names its group.
                                        department_2.setIdentifierfrom(department_1
                                                .getIdentifier());
                                        department_2.setTitle(jsonArray2
                                                .getJSONObject(j).getString(
                                                        "title"));
                                        department_2.setChoosable(jsonArray2
                                                .getJSONObject(j).getBoolean(
                                                        "choosable"));
                                        department_2.setIsFavorite(jsonArray2.getJSONObject(j).getBoolean(
                                                        "isFavorite"));
                                        // Adds one per favourite child: three children flagged
                                        // true, false and true raise the parent's count by two.
                                        if( department_2.getIsFavorite() ){
                                            department_1.setIsChoicedNum(department_1.getIsChoicedNum()+1);
                                        }
                                        department2List.add(department_2);
                                    }
                                    department_1.setDepartment_2List(department2List);
                                    department1List.add(department_1);
                                }
                                message.what = 6;
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("department", (Serializable) department1List);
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
                });
    }

    /**
     * Loads the province and city data through the cached client.
     */
    public void fetchCities(final Handler mHandler) {
        String url =  "http://api.courses.example/Personal/fetchCities";
        final Message message = new Message();
        http.send(HttpRequest.HttpMethod.GET, url,new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                message.what = 0;
                mHandler.sendMessage(message);
            }
            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                ArrayList<Province> listProvince = new ArrayList<Province>();
                try {
                    JSONObject jsonObject = new JSONObject(arg0.result);
                    // Parsing is delegated to LocalDataUtils.dealWithCitiesJsonData. Whatever it
                    // adds to listProvince is sent in obj with what 1000, and a JSONException from
                    // it ends as 3.
                    LocalDataUtils.dealWithCitiesJsonData(listProvince,jsonObject);
                    message.what = 1000;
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
     * param is appended to the path as given. The reply's result.hospitals array becomes Hospital
     * beans holding identifier and title, sent in obj with what 1001.
     */
    public void fetchHospitals(final Handler mHandler, String param) {
        String url = "http://api.courses.example/Personal/fetchHospitals" + param;
        final Message message = new Message();
        http.send(HttpRequest.HttpMethod.GET, url,new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                message.what = 0;
                mHandler.sendMessage(message);
            }
            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                List<Hospital> listHospitals = new ArrayList<Hospital>();
                try {
                    JSONObject jsonObject = new JSONObject(arg0.result);
                    JSONObject jsonResult = jsonObject.getJSONObject("result");
                    JSONArray jsonArray = jsonResult.getJSONArray("hospitals");
                    for( int i =0 ;i<jsonArray.length();i++ ){
                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                        Hospital hospital = new Hospital();
                        hospital.setIdentifier(jsonObject2.getString("identifier"));
                        hospital.setTitle(jsonObject2.getString("title"));
                        listHospitals.add(hospital);
                    }
                    message.what = 1001;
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
     * Builds the path of a paged lesson list. The speaker_id and uid segments are added only when
     * non-empty. For example, page 2 with speaker_id null and uid "9" gives p/2/uid/9 after the
     * endpoint.
     */
    public void getInterfaceData(final Handler mHandler,String speaker_id,String uid,int current_page) {

        String url= "http://api.courses.example/Lesson/fetchLessonList/p/"
                + String.valueOf(current_page);
        if( !Strings.isNullOrEmpty(speaker_id) ){
            url += "/speaker_id/" +speaker_id;
        }
        if( !Strings.isNullOrEmpty(uid) ){
            url += "/uid/" +uid;
        }

        final Message message = new Message();
        http_timely.send(HttpRequest.HttpMethod.GET, url,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        message.what = 0;
                        mHandler.sendMessage(message);
                    }
                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        List<LessonBean> listTrendFragment = null;
                        try {
                            JSONObject jsonObject = new JSONObject(arg0.result);
                            JSONObject result = jsonObject.getJSONObject("result");
                            // A lessons value that is missing, empty or the text null gives an
                            // empty list, which is still sent with what 1.
                            if (result.has("lessons") && !Strings.isNullOrEmpty(result.getString("lessons"))
                                    && !result.getString("lessons").equals("null")) {
                                JSONArray jsonLessons = result.getJSONArray("lessons");
                                listTrendFragment = parseLessonList(jsonLessons);

                            } else {
                                listTrendFragment = new ArrayList<LessonBean>();
                            }
                            message.obj = listTrendFragment;
                            message.what = 1;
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
     * Turns each lesson object into a LessonBean; getInterfaceData and fetchLessonAll both use it.
     * Every field read with getString is required, and a missing one throws JSONException for the
     * caller's catch to turn into what 3.
     */
    protected List<LessonBean> parseLessonList(
            JSONArray jsonLessons) throws JSONException {
        List<LessonBean> listTrendFragment = new ArrayList<LessonBean>();
        for( int i=0; i<jsonLessons.length(); i++ ){
            LessonBean lessonBean = new LessonBean();
            JSONObject jsontrend = jsonLessons.getJSONObject(i);
            lessonBean.setLesson_id(jsontrend.getString("lesson_id"));
            lessonBean.setSpeaker_id(jsontrend.getString("speaker_id"));
            lessonBean.setTitle(jsontrend.getString("title"));
            lessonBean.setAmount(jsontrend.getString("amount"));
            lessonBean.setIs_free(jsontrend.getString("is_free"));
            lessonBean.setStart_time(jsontrend.getString("start_time"));
            lessonBean.setReal_name(jsontrend.getString("real_name"));
            lessonBean.setImage(jsontrend.getString("image"));
            lessonBean.setHospital_name(jsontrend.getString("hospital_name"));
            lessonBean.setDepartment_name(jsontrend.getString("department_name"));
            lessonBean.setEnroll_total(jsontrend.getString("enroll_total"));
            lessonBean.setCategory(jsontrend.getString("category"));
            lessonBean.setLuboStatus(jsontrend.getString("lubo_status"));
            lessonBean.setInterestedNum(jsontrend.getString("interested_num"));
            lessonBean.setIsInterest(jsontrend.getString("is_interest"));
            // new is optional and defaults to "2" when absent.
            lessonBean.setIsNew(jsontrend.optString("new", "2"));

            List<String> tagList = new ArrayList<String>();
            // tag may be an array, empty, or JSON null, which reads as the text null. Only a real
            // array is walked; otherwise the bean gets an empty tag list, never null.
            String temp = jsontrend.getString("tag");
            if( ! Strings.isNullOrEmpty(temp) && !temp.equals("null")){
                JSONArray tagJsonArray= jsontrend.getJSONArray("tag");
                for( int m=0; m<tagJsonArray.length(); m++ ){
                    tagList.add(tagJsonArray.getString(m));
                }
            }
            lessonBean.setTagList(tagList);

            listTrendFragment.add(lessonBean);
        }
        return listTrendFragment;
    }

    /**
     * Reports one app open to the server with the device IMEI, source fixed at 1 and the user's
     * uid, or "0" when no user is logged in. The callbacks only log the outcome; no Handler is
     * told.
     */
    public void addDayOpenLog() {
        String imei = BaseApplication.baseApplication.getImei();
        // The logged-in user is read from the application object, and null there means nobody is
        // logged in.
        UserBean userBean = BaseApplication.baseApplication.userBean;
        String uid="0";
        if(userBean!=null){
            uid = userBean.getUid();
        }
        String url = "http://api.courses.example/app/addDayOpenLog/imei/"+ imei+"/source/1/uid/"+uid;
        LogUtils.i("url="+url);
        Message message = new Message();
        http.send(HttpRequest.HttpMethod.GET, url,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        LogUtils.i("addDayOpenLog"+arg1);
                    }
                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        LogUtils.i("addDayOpenLog"+arg0.result);
                    }
                });
    }

    /**
     * Logs in with a GET. Reading the IMEI requires LoginActivity.mActivity to be set, otherwise
     * this throws before any request is made.
     */
    public void getLoginUserData(final Handler handler, String username, String password,String rememberPwd, String registrationId){
        String imei = LoginActivity.mActivity.baseApplication.getImei();
        // Uri.encode escapes the password, so characters such as / or ? cannot split the path.
        // username, the IMEI and registrationId are inserted as given.
        String url = "http://api.courses.example/Personal/login/" +
                "username/"+username+"/password/"+ Uri.encode(password)+
                "/deviceID/"+imei+
                "/registrationId/"+registrationId;
        final Message message = new Message();
        // password and rememberPwd are copied into final locals so the callback can store them in
        // the UserBean. The saved password is therefore the one the user typed, not one taken from
        // the reply.
        final String passwordStr = password;
        final String rememberPwdStr = rememberPwd;
        http_timely.send(HttpRequest.HttpMethod.GET, url,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        message.what = 0;
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {


                        JSONObject jsonObj = null;

                        try {
                            jsonObj = new JSONObject(arg0.result);

                            // Success is recognised by the presence of data.userinfo, not by a
                            // status code. A reply without it lands in the catch.
                            JSONObject userJsonData = jsonObj.getJSONObject("data").getJSONObject("userinfo");
                            UserBean userBean = new UserBean();
                            userBean.setTianshiMoney(userJsonData.getString("amount"));
                            userBean.setIsVIP(userJsonData.getString("isVIP"));
                            userBean.setDepartmentId(userJsonData.getString("keshi_id"));
                            userBean.setDepartmentName(userJsonData.getString("department"));
                            userBean.setUserImgUrl(userJsonData.getString("avatar"));
                            userBean.setUid(userJsonData.getString("uid"));
                            userBean.setUserName(userJsonData.getString("username"));
                            userBean.setRealName(userJsonData.getString("real_name"));
                            userBean.setRememberPwd(rememberPwdStr);
                            userBean.setUserPassword(passwordStr);

                            message.what = 1;
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("userBean", userBean);
                            message.setData(bundle);
                            handler.sendMessage(message);
                        } catch (JSONException e) {

                            message.what = 3;

                            // The catch sends 3, with obj holding the server's msg when the reply
                            // was JSON with a msg, and otherwise a fixed
                            // wrong-username-or-password text. A jsonObj that is still null is
                            // turned into a JSONException so that it takes the fallback.
                            try{
                                // the response body itself may not be JSON
                                if (jsonObj == null) {
                                    throw new JSONException("no response object");
                                }
                                message.obj = jsonObj.getString("msg");
                            }catch (JSONException e1){
                                message.obj = "用户名或密码错误";
                            }

                            handler.sendMessage(message);
                            LogUtils.e(e.toString());
                        }
                    }
                });
    }




    /**
     * Loads feature topics through the cached client. Status 0 means success and sends what 1 with
     * subjectList in the Bundle; any other status, or a parse error, sends 3.
     */
    public void getSubjectInfo(final Handler handler){
        String url = "http://api.courses.example/Special/fetchFeatures";
        final Message message = new Message();
        LogUtils.i("url="+url);
        http.send(HttpRequest.HttpMethod.GET, url,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        message.what = 0;
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        LogUtils.i("专题数据"+arg0.result);
                        List<Subject> subjectList = new ArrayList<Subject>();
                        try {
                            JSONObject jsonObject = new JSONObject(arg0.result);
                            int status = jsonObject.getInt("status");
                            if (status == 0){
                                JSONObject jsonObject2 = jsonObject.getJSONObject("result");
                                JSONArray jsonArray = jsonObject2.getJSONArray("features");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    Subject subject = new Subject();
                                    // detailURL, imageURL and title become the Subject's url,
                                    // image and describe.
                                    subject.setUrl(jsonArray.getJSONObject(i).getString("detailURL"));
                                    subject.setImage(jsonArray.getJSONObject(i).getString("imageURL"));
                                    subject.setDescribe(jsonArray.getJSONObject(i).getString("title"));
                                    subjectList.add(subject);
                                }
                                message.what = 1;
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("subjectList", (Serializable) subjectList);
                                message.setData(bundle);
                                handler.sendMessage(message);
                            }else {
                                message.what = 3;
                                handler.sendMessage(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            message.what = 3;
                            handler.sendMessage(message);
                        }
                    }
                });
    }


    /**
     * The caller passes the complete URL, and it is sent through the uncached client. code is
     * compared as text, so both a numeric 1 and the string "1" count as success, because getString
     * turns the number into "1".
     */
    public void getMedicalTribuneData(final Handler handler, String url){
        final Message message = new Message();
        LogUtils.i("url="+url);
        http_timely.send(HttpRequest.HttpMethod.GET, url,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        message.what =0;
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        try{
                            JSONObject jsonObject = new JSONObject(arg0.result);
                            List<MedicalTribuneBean> beans = new ArrayList<MedicalTribuneBean>();
                            if (jsonObject.getString("code").equals("1")){
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    MedicalTribuneBean bean = new MedicalTribuneBean();
                                    bean.setTopic_id(jsonArray.getJSONObject(i).getString("topic_id"));
                                    bean.setUid(jsonArray.getJSONObject(i).getString("uid"));
                                    bean.setTitle(jsonArray.getJSONObject(i).getString("title"));
                                    // pic has to be an array. Its entries are copied into a
                                    // String[] of the same length, and an empty array gives a
                                    // zero-length array.
                                    JSONArray jsonArray2 = jsonArray.getJSONObject(i).getJSONArray("pic");
                                    String[] str = new String[jsonArray2.length()];
                                    for (int j = 0; j < jsonArray2.length(); j++) {
                                        str[j] = jsonArray2.getString(j);
                                    }
                                    bean.setPic(str);
                                    bean.setDesp(jsonArray.getJSONObject(i).getString("desp"));
                                    bean.setPrize(jsonArray.getJSONObject(i).getString("prize"));
                                    // count is read as an int; a non-numeric value throws and the
                                    // whole call sends 0.
                                    bean.setCount(jsonArray.getJSONObject(i).getInt("count"));
                                    bean.setCtime(jsonArray.getJSONObject(i).getString("ctime"));
                                    if (!jsonArray.getJSONObject(i).has("pic_num")||jsonArray.getJSONObject(i).getString("pic_num")==null){
                                        bean.setPic_num("");
                                    }else {
                                        bean.setPic_num(jsonArray.getJSONObject(i).getString("pic_num"));
                                    }
                                    bean.setHead(jsonArray.getJSONObject(i).getString("head"));
                                    bean.setReal_name(jsonArray.getJSONObject(i).getString("real_name"));
                                    beans.add(bean);
                                }
                                message.what =1;
                                message.obj = beans;
                                handler.sendMessage(message);
                            }else {
                                message.what =0;
                                handler.sendMessage(message);
                            }
                        }catch (JSONException e){
                            message.what =0;
                            handler.sendMessage(message);
                        }
                    }
                });

    }

    /**
     * Has the same shape as getMedicalTribuneData: a caller-supplied URL, code compared as text,
     * what 1 with the beans in obj, and 0 for any other code, a parse error or a failure.
     */
    public void getCaseDiscussData(final Handler handler, String url){
        final Message message = new Message();
        http_timely.send(HttpRequest.HttpMethod.GET, url,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        message.what =0;
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        try{
                            JSONObject jsonObject = new JSONObject(arg0.result);
                            List<CaseDiscussBean> beans = new ArrayList<CaseDiscussBean>();
                            if (jsonObject.getString("code").equals("1")){
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    CaseDiscussBean bean = new CaseDiscussBean();
                                    bean.setId(jsonArray.getJSONObject(i).getString("id"));
                                    bean.setUid(jsonArray.getJSONObject(i).getString("uid"));
                                    bean.setTitle(jsonArray.getJSONObject(i).getString("title"));
                                    bean.setPatient_id(jsonArray.getJSONObject(i).getString("patient_id"));
                                    bean.setSex(jsonArray.getJSONObject(i).getString("sex"));
                                    // isNull is true for a missing key as well as for JSON null,
                                    // and such fields become an empty string. The remaining fields
                                    // are required.
                                    bean.setAge(jsonArray.getJSONObject(i).isNull("age")?"":jsonArray.getJSONObject(i).getString("age"));
                                    bean.setDesp(jsonArray.getJSONObject(i).getString("desp"));
                                    JSONArray jsonArray2 = jsonArray.getJSONObject(i).getJSONArray("pics");
                                    String[] str = new String[jsonArray2.length()];
                                    for (int j = 0; j < jsonArray2.length(); j++) {
                                        str[j] = jsonArray2.getString(j);
                                    }
                                    bean.setPics(str);
                                    bean.setSpeaker_id(jsonArray.getJSONObject(i).getString("speaker_id"));
                                    bean.setCount(jsonArray.getJSONObject(i).getInt("count"));
                                    bean.setHead(jsonArray.getJSONObject(i).getString("head"));
                                    bean.setReal_name(jsonArray.getJSONObject(i).isNull("real_name")?"":jsonArray.getJSONObject(i).getString("real_name"));
                                    bean.setHospital_name(jsonArray.getJSONObject(i).isNull("hospital_name")?"":jsonArray.getJSONObject(i).getString("hospital_name"));
                                    bean.setKeshi_name(jsonArray.getJSONObject(i).isNull("keshi_name")?"":jsonArray.getJSONObject(i).getString("keshi_name"));
                                    bean.setCtime(jsonArray.getJSONObject(i).getString("ctime"));
                                    bean.setViewnum(jsonArray.getJSONObject(i).getString("viewnum"));
                                    bean.setZan(jsonArray.getJSONObject(i).getString("zan"));
                                    beans.add(bean);
                                }
                                message.what =1;
                                message.obj = beans;
                                handler.sendMessage(message);
                            }else {
                                message.what =0;
                                handler.sendMessage(message);
                            }


                        }catch (JSONException e){
                            message.what =0;
                            handler.sendMessage(message);
                        }

                    }
                });
    }



    /**
     * Fetches one case together with one page of its comments. The case bean, with its comment
     * list attached, goes in obj.
     */
    public void getCaseInfoData(final Handler handler, final String id, String page){
        final Message message = new Message();
        String url = "http://api.courses.example/Case/caseInfo/case_id/" + id +"/page/"+page;
        http_timely.send(HttpRequest.HttpMethod.GET, url,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        message.what = 0;
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        try{
                            CaseOfIllnessTitleBean bean = new CaseOfIllnessTitleBean();
                            JSONObject jsonObject = new JSONObject(arg0.result);
                            JSONObject jsonObject2 = jsonObject.getJSONObject("data");
                            bean.setId(jsonObject2.getString("id"));
                            bean.setUid(jsonObject2.getString("uid"));
                            bean.setTitle(jsonObject2.getString("title"));
                            bean.setPatient_id(jsonObject2.getString("patient_id"));
                            bean.setSex(jsonObject2.getString("sex"));
                            bean.setAge(jsonObject2.getString("age"));
                            // pics of the case and of each comment are copied into String arrays
                            // the size of their JSON arrays.
                            JSONArray jsonArray = jsonObject2.getJSONArray("pics");
                            String[] pics = new String[jsonArray.length()];
                            for (int i = 0; i < jsonArray.length(); i++) {
                                pics[i] = jsonArray.getString(i);
                            }
                            bean.setPics(pics);
                            bean.setDesp(jsonObject2.getString("desp"));
                            bean.setCtime(jsonObject2.getString("ctime"));
                            bean.setViewnum(jsonObject2.getString("viewnum"));
                            bean.setZan(jsonObject2.getString("zan"));
                            bean.setSpeaker_id(jsonObject2.getString("speaker_id"));
                            List<CaseOfIllnessCommentBean> listBeans = new ArrayList<CaseOfIllnessCommentBean>();
                            JSONArray jsonArray2 = jsonObject2.getJSONArray("comment");
                            for (int i= 0;i<jsonArray2.length();i++){
                                CaseOfIllnessCommentBean bean1 = new CaseOfIllnessCommentBean();
                                bean1.setComment_id(jsonArray2.getJSONObject(i).getString("comment_id"));
                                bean1.setUid(jsonArray2.getJSONObject(i).getString("uid"));
                                bean1.setContent(jsonArray2.getJSONObject(i).getString("content"));
                                JSONArray jsonArray3 = jsonArray2.getJSONObject(i).getJSONArray("pics");
                                String[] str = new String[jsonArray3.length()];
                                for (int j = 0; j < jsonArray3.length(); j++) {
                                    str[j] = jsonArray3.getString(j);
                                }
                                bean1.setPics(str);
                                bean1.setThumb_pic((jsonArray2.getJSONObject(i).getString("thumb_pic")==null)?"":jsonArray2.getJSONObject(i).getString("thumb_pic"));
                                bean1.setCtime(jsonArray2.getJSONObject(i).getString("ctime"));
                                bean1.setHead(jsonArray2.getJSONObject(i).getString("head"));
                                bean1.setReal_name(jsonArray2.getJSONObject(i).getString("real_name"));
                                // more is read as an int, so a non-numeric value throws and the
                                // call ends with 0.
                                bean1.setMore(jsonArray2.getJSONObject(i).getInt("more"));
                                JSONArray jsonArray4 = jsonArray2.getJSONObject(i).getJSONArray("son");
                                String[] str2 = new String[jsonArray4.length()];
                                for (int j = 0; j < jsonArray4.length(); j++) {
                                    str2[j] = jsonArray4.getString(j);
                                }
                                bean1.setSon(str2);
                                listBeans.add(bean1);
                            }
                            bean.setComment(listBeans);
                            // Page "1", or a smaller number, gives what 1, and larger pages give
                            // 1001. A page that is not a number throws NumberFormatException,
                            // which the catch-all below turns into 0.
                            if (Integer.parseInt(page)>1){
                                message.what = 1001;
                            }else{
                                message.what = 1;
                            }
                            message.obj = bean;
                            handler.sendMessage(message);

                        }catch (Exception e){
                            message.what = 0;
                            handler.sendMessage(message);
                        }
                    }
                });
    }


    /**
     * content is Uri-encoded before it enters the path, so spaces and slashes in a comment stay
     * inside one segment. id and uid are inserted as given.
     */
    public void sendCaseComment(final Handler handler,String content,String id,String uid){
        final Message message = new Message();
        String url = "http://api.courses.example/Case/addComment/case_id/" + id +"/content/"+Uri.encode(content)+"/uid/"+uid;
        http_timely.send(HttpRequest.HttpMethod.GET, url,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        message.what = 0;
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        try{
                            // The reply is parsed only to check that it is a JSON object. Any such
                            // reply counts as success and sends 1000 without reading its content.
                            JSONObject jsonObject = new JSONObject(arg0.result);
                            message.what =1000;
                            handler.sendMessage(message);
                        }catch (JSONException e){
                            e.printStackTrace();
                            message.what = 0;
                            handler.sendMessage(message);
                        }
                    }
                });

    }




    /**
     * Loads search hot words through the cached client. Status 1 is success here: the words array
     * becomes a string list sent under hotwords with what 1.
     */
    public void getSearchHotWords(final Handler handler){
        String url = "http://api.courses.example/Index/fetchSearchHotWords";
        final Message message = new Message();
        http.send(HttpRequest.HttpMethod.GET, url,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        message.what = 0;
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        LogUtils.i("获取搜索热词"+arg0.result);
                        try {
                            JSONObject jsonObject = new JSONObject(arg0.result);
                            int status = jsonObject.getInt("status");
                            if (status == 1) {
                                JSONObject jsonObject2 = jsonObject.getJSONObject("result");
                                JSONArray jsonArray = jsonObject2.getJSONArray("words");
                                List<String> hotwordsList = new ArrayList<String>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    hotwordsList.add(jsonArray.getString(i));
                                }
                                message.what = 1;
                                Bundle bundle = new Bundle();
                                // The cast holds because hotwordsList was created as an ArrayList
                                // just above, and putStringArrayList needs that type.
                                bundle.putStringArrayList("hotwords", (ArrayList<String>) hotwordsList);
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
                });


    }







    /**
     * parameter is appended directly to the path, and the request bypasses the cache. Every key
     * read from data is required. tag follows the same array-or-null rule as parseLessonList. The
     * result is what 1 with a LessonInfoBean in obj, 3 on a parse error and 0 on failure.
     */
    public void fetchLessonDetail(final Handler mHandler,String parameter) {

        String url = "http://api.courses.example/Lesson/fetchLessonDetail" +parameter;
        final Message message = new Message();
        http_timely.send(HttpRequest.HttpMethod.GET, url,new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                message.what = 0;
                mHandler.sendMessage(message);
            }
            @Override
            public void onSuccess(
                    ResponseInfo<String> arg0) {
                try {
                    LessonInfoBean lessonInfoBean = new LessonInfoBean();
                    JSONObject jsonObject = new JSONObject(arg0.result);

                    JSONObject jsonObject2 = jsonObject.getJSONObject("data");
                    lessonInfoBean.setLesson_id(jsonObject2.getString("lesson_id"));
                    lessonInfoBean.setTitle(jsonObject2.getString("title"));
                    lessonInfoBean.setImage(jsonObject2.getString("image"));
                    lessonInfoBean.setEnroll_total(jsonObject2.getString("enroll_total"));
                    lessonInfoBean.setIs_live(jsonObject2.getString("is_live"));
                    lessonInfoBean.setHouseId(jsonObject2.getString("house_id"));
                    lessonInfoBean.setIs_enroll(jsonObject2.getString("is_enroll"));
                    lessonInfoBean.setCategory(jsonObject2.getString("category"));
                    lessonInfoBean.setIntro(jsonObject2.getString("intro"));
                    lessonInfoBean.setField(jsonObject2.getString("field"));
                    lessonInfoBean.setTel(jsonObject2.getString("tel"));
                    lessonInfoBean.setSponsor(jsonObject2.getString("sponsor"));
                    lessonInfoBean.setSchedule(jsonObject2.getString("schedule"));
                    lessonInfoBean.setCity(jsonObject2.getString("city"));
                    lessonInfoBean.setStart_time(jsonObject2.getString("start_time"));
                    lessonInfoBean.setIs_interest(jsonObject2.getString("is_interest"));
                    lessonInfoBean.setInterested_num(jsonObject2.getString("interested_num"));
                    lessonInfoBean.setIs_live(jsonObject2.getString("is_live"));
                    lessonInfoBean.setIs_collect(jsonObject2.getString("is_collect"));

                    List<String> tagList = new ArrayList<String>();
                    String temp = jsonObject2.getString("tag");
                    if( ! Strings.isNullOrEmpty(temp) && !temp.equals("null")){
                        JSONArray tagJsonArray= jsonObject2.getJSONArray("tag");
                        for( int m=0; m<tagJsonArray.length(); m++ ){
                            tagList.add(tagJsonArray.getString(m));
                        }
                    }
                    lessonInfoBean.setTagList(tagList);

                    message.what = 1;
                    message.obj = lessonInfoBean;
                    mHandler.sendMessage(message);
                } catch (JSONException e) {
                    Message message = new Message();
                    message.what = 3;
                    mHandler.sendMessage(message);
                    LogUtils.e(e.toString());
                }

            }
        });
    }
    /**
     * Reads the lesson's speaker introduction (intro, name, avatar, description, hospital) into a
     * LessonIntroductionBean sent with what 1. Every field is required, so any missing key sends
     * 3.
     */
    public void fetchLessonBrief(final Handler mHandler,String parameter) {
        String url = "http://api.courses.example/Lesson/fetchLessonBrief" +parameter;
        final Message message = new Message();
        http_timely.send(HttpRequest.HttpMethod.GET, url,new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                message.what = 0;
                mHandler.sendMessage(message);
            }
            @Override
            public void onSuccess(
                    ResponseInfo<String> arg0) {
                try {
                    LessonIntroductionBean lessonIntroductionBean = new LessonIntroductionBean();
                    JSONObject jsonObject = new JSONObject(arg0.result);

                    JSONObject jsonObject2 = jsonObject.getJSONObject("data");
                    lessonIntroductionBean.setLesson_id(jsonObject2.getString("lesson_id"));
                    lessonIntroductionBean.setSpeaker_id(jsonObject2.getString("speaker_id"));
                    lessonIntroductionBean.setIntro(jsonObject2.getString("intro"));
                    lessonIntroductionBean.setReal_name(jsonObject2.getString("real_name"));
                    lessonIntroductionBean.setAvatar(jsonObject2.getString("avatar"));
                    lessonIntroductionBean.setDesc(jsonObject2.getString("desc"));
                    lessonIntroductionBean.setHospital_name(jsonObject2.getString("hospital_name"));
                    message.what = 1;
                    message.obj = lessonIntroductionBean;
                    mHandler.sendMessage(message);
                } catch (JSONException e) {
                    Message message = new Message();
                    message.what = 3;
                    mHandler.sendMessage(message);
                    LogUtils.e(e.toString());
                }

            }
        });
    }

    /**
     * Builds a two-level catalog in which each data entry is a section with lesson_title and an
     * items array of id and title pairs. A data or items value that is empty or the text null
     * gives an empty list at that level, still sent with what 1.
     */
    public void fetchLessonCatalog(final Handler mHandler,String parameter) {
        String url = "http://api.courses.example/Lesson/fetchLessonContents" +parameter;
        final Message message = new Message();
        http_timely.send(HttpRequest.HttpMethod.GET, url,new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                message.what = 0;
                mHandler.sendMessage(message);
            }
            @Override
            public void onSuccess(
                    ResponseInfo<String> arg0) {
                try {
                    JSONObject jsonObject = new JSONObject(arg0.result);
                    List<LessonCatalogClassBean> listLessonClassCatalogBean = new ArrayList<LessonCatalogClassBean>();
                    if( Strings.isNullOrEmpty(jsonObject.getString("data")) || jsonObject.getString("data").equals("null") ){
                    }else{
                        JSONArray lessonCatalogArray = jsonObject.getJSONArray("data");
                        for( int i=0; i<lessonCatalogArray.length(); i++ ){
                            JSONObject lessonClassCatalogJson = lessonCatalogArray.getJSONObject(i);
                            LessonCatalogClassBean lessonCatalogClassBean = new LessonCatalogClassBean();
                            lessonCatalogClassBean.setLessonTitle(lessonClassCatalogJson.getString("lesson_title"));

                            List<LessonCatalogBean> listLessonCatalogBean = new ArrayList<LessonCatalogBean>();

                            if( Strings.isNullOrEmpty(lessonClassCatalogJson.getString("items")) || lessonClassCatalogJson.getString("items").equals("null") ){
                            }else{
                                JSONArray lessonCatalogJsonArray = lessonClassCatalogJson.getJSONArray("items");
                                for(int j=0; j<lessonCatalogJsonArray.length(); j++ ){
                                    JSONObject lessonCatalogJson = lessonCatalogJsonArray.getJSONObject(j);
                                    LessonCatalogBean bean = new LessonCatalogBean();
                                    bean.setId(lessonCatalogJson.getString("id"));
                                    bean.setTitle(lessonCatalogJson.getString("title"));
                                    listLessonCatalogBean.add(bean);
                                }
                            }

                            lessonCatalogClassBean.setListLessonCatalog(listLessonCatalogBean);
                            listLessonClassCatalogBean.add(lessonCatalogClassBean);
                        }
                    }
                    message.what = 1;
                    message.obj = listLessonClassCatalogBean;
                    mHandler.sendMessage(message);
                } catch (JSONException e) {
                    Message message = new Message();
                    message.what = 3;
                    mHandler.sendMessage(message);
                    LogUtils.e(e.toString());
                }

            }
        });
    }

    /**
     * Loads after-lesson exchange posts into LessonInterfaceAfterLessonBean objects, sent with
     * what 1.
     */
    public void fetchLessonExchanges(final Handler mHandler,String parameter) {
        String url = "http://api.courses.example/Lesson/fetchLessonExchanges" +parameter;
        final Message message = new Message();
        http_timely.send(HttpRequest.HttpMethod.GET, url,new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                message.what = 0;
                mHandler.sendMessage(message);
            }
            @Override
            public void onSuccess(
                    ResponseInfo<String> arg0) {
                try {
                    JSONObject jsonObject = new JSONObject(arg0.result);
                    List<LessonInterfaceAfterLessonBean> listLessonInterfaceAfterLessonBean = new ArrayList<LessonInterfaceAfterLessonBean>();
                    // This inner try catches every Exception. A bad item stops the loop, but the
                    // items parsed before it are still sent with what 1; only an unparsable body
                    // reaches the outer catch and sends 3.
                    try{
                        JSONArray lessonExchangeJsonArray = jsonObject.getJSONArray("data");
                        for( int i=0; i<lessonExchangeJsonArray.length(); i++ ){
                            JSONObject lessExchangeJson =  lessonExchangeJsonArray.getJSONObject(i);
                            LessonInterfaceAfterLessonBean bean = new LessonInterfaceAfterLessonBean();
                            bean.setId(lessExchangeJson.getString("id"));
                            bean.setUid(lessExchangeJson.getString("uid"));
                            bean.setTitle(lessExchangeJson.getString("title"));
                            bean.setCtime(lessExchangeJson.getString("ctime"));
                            bean.setTrend_type(lessExchangeJson.getString("trend_type"));
                            bean.setReal_name(lessExchangeJson.getString("real_name"));
                            bean.setIntro(lessExchangeJson.getString("intro"));
                            List<String> desps = new ArrayList<String>();
                            // trend_type decides how desp is read: 4 reads an array of strings, 1
                            // reads a single string, and any other type leaves desp empty. For
                            // example, type "4" with desp ["x","y"] gives two entries. A
                            // non-numeric trend_type throws NumberFormatException, which the inner
                            // catch absorbs.
                            switch (Integer.parseInt(bean.getTrend_type())) {
                                case 4:
                                    JSONArray despArray = lessExchangeJson.getJSONArray("desp");
                                    for( int m = 0; m<despArray.length(); m++ ){
                                        desps.add(despArray.getString(m));
                                    }
                                    break;
                                case 1:
                                    desps.add(lessExchangeJson.getString("desp"));
                                    break;
                            }
                            bean.setDesp(desps);
                            listLessonInterfaceAfterLessonBean.add(bean);
                        }
                    }catch(Exception e ){
                    }
                    message.what = 1;
                    message.obj = listLessonInterfaceAfterLessonBean;
                    mHandler.sendMessage(message);
                } catch (JSONException e) {
                    Message message = new Message();
                    message.what = 3;
                    mHandler.sendMessage(message);
                    LogUtils.e(e.toString());
                }

            }
        });
    }

    /**
     * Follows the same partial-list rule as fetchLessonExchanges. Each comment needs content,
     * created_at, username and avatar, and an error keeps the comments parsed before it.
     */
    public void fetchLessonComments(final Handler mHandler,String parameter) {
        String url = "http://api.courses.example/Lesson/fetchLessonComments" +parameter;
        final Message message = new Message();
        http_timely.send(HttpRequest.HttpMethod.GET, url,new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                message.what = 0;
                mHandler.sendMessage(message);
            }
            @Override
            public void onSuccess(
                    ResponseInfo<String> arg0) {
                try {
                    JSONObject jsonObject = new JSONObject(arg0.result);
                    List<LessonCommentBean> listLessonInterfaceAfterLessonBean = new ArrayList<LessonCommentBean>();
                    try{
                        JSONArray lessonExchangeJsonArray = jsonObject.getJSONArray("data");
                        for( int i=0; i<lessonExchangeJsonArray.length(); i++ ){
                            JSONObject lessExchangeJson = lessonExchangeJsonArray.getJSONObject(i);
                            LessonCommentBean bean = new LessonCommentBean();
                            bean.setContent(lessExchangeJson.getString("content"));
                            bean.setCreated_at(lessExchangeJson.getString("created_at"));
                            bean.setUsername(lessExchangeJson.getString("username"));
                            bean.setAvatar(lessExchangeJson.getString("avatar"));
                            listLessonInterfaceAfterLessonBean.add(bean);
                        }
                    }catch(Exception e ){
                    }
                    message.what = 1;
                    message.obj = listLessonInterfaceAfterLessonBean;
                    mHandler.sendMessage(message);
                } catch (JSONException e) {
                    Message message = new Message();
                    message.what = 3;
                    mHandler.sendMessage(message);
                    LogUtils.e(e.toString());
                }

            }
        });
    }

    /**
     * Sends a comment with GET, the comment being part of parameter, and passes the server's msg
     * back with what 1 without checking any status.
     */
    public void addLessonComment(final Handler mHandler,String parameter) {
        String url = "http://api.courses.example/Lesson/addLessonComment" +parameter;
        final Message message = new Message();
        http_timely.send(HttpRequest.HttpMethod.GET, url,new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                message.what = 0;
                mHandler.sendMessage(message);
            }
            @Override
            public void onSuccess(
                    ResponseInfo<String> arg0) {
                try {
                    JSONObject jsonObject = new JSONObject(arg0.result);
                    String temp = jsonObject.getString("msg");
                    message.what = 1;
                    message.obj = temp;
                    mHandler.sendMessage(message);
                } catch (JSONException e) {
                    Message message = new Message();
                    message.what = 3;
                    mHandler.sendMessage(message);
                    LogUtils.e(e.toString());
                }

            }
        });
    }























    /**
     * The status sits inside result. Status 0 sends what 1 with no payload; any other status sends
     * 7 with result.msg in obj.
     */
    public void sendEmail(final Handler mHandler,String parameter) {
        String url = "http://api.courses.example/Personal/sendEmail" +parameter;
        final Message message = new Message();
        http_timely.send(HttpRequest.HttpMethod.GET, url,new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                message.what = 0;
                mHandler.sendMessage(message);
            }
            @Override
            public void onSuccess(
                    ResponseInfo<String> arg0) {
                try {
                    JSONObject jsonObject = new JSONObject(arg0.result);
                    JSONObject jsonResult = jsonObject.getJSONObject("result");
                    int result = jsonResult.getInt("status");
                    if( result == 0 ){
                        message.what = 1;
                        mHandler.sendMessage(message);
                    }else{
                        String temp = jsonResult.getString("msg");
                        message.what = 7;
                        message.obj = temp;
                        mHandler.sendMessage(message);
                    }
                } catch (JSONException e) {
                    message.what = 3;
                    mHandler.sendMessage(message);
                    LogUtils.e(e.toString());
                }

            }
        });
    }
    /**
     * Status 0 sends 4 with result.userid in obj. Other statuses send 5 with result.msg.
     */
    public void retrievePassword(final Handler mHandler,String parameter) {
        String url = "http://api.courses.example/Personal/retrievePassword" +parameter;
        final Message message = new Message();
        http_timely.send(HttpRequest.HttpMethod.GET, url,new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                message.what = 0;
                mHandler.sendMessage(message);
            }
            @Override
            public void onSuccess(
                    ResponseInfo<String> arg0) {
                try {
                    JSONObject jsonObject = new JSONObject(arg0.result);
                    JSONObject jsonResult = jsonObject.getJSONObject("result");
                    int result = jsonResult.getInt("status");
                    if( result == 0 ){
                        message.what = 4;
                        message.obj = jsonResult.getString("userid");
                        mHandler.sendMessage(message);
                    }else{
                        message.what = 5;
                        message.obj = jsonResult.getString("msg");
                        mHandler.sendMessage(message);
                    }
                } catch (JSONException e) {
                    message.what = 3;
                    mHandler.sendMessage(message);
                    LogUtils.e(e.toString());
                }

            }
        });
    }


    /**
     * Both outcomes carry result.msg in obj: what 4 for status 0 and 5 for any other status.
     */
    public void changePassword(final Handler mHandler,String parameter) {
        String url = "http://api.courses.example/Personal/changePassword" +parameter;
        final Message message = new Message();
        http_timely.send(HttpRequest.HttpMethod.GET, url,new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                message.what = 0;
                mHandler.sendMessage(message);
            }
            @Override
            public void onSuccess(
                    ResponseInfo<String> arg0) {
                try {
                    JSONObject jsonObject = new JSONObject(arg0.result);
                    JSONObject jsonResult = jsonObject.getJSONObject("result");
                    int result = jsonResult.getInt("status");
                    if( result == 0 ){
                        message.what = 4;
                        message.obj = jsonResult.getString("msg");
                        mHandler.sendMessage(message);
                    }else{
                        message.what = 5;
                        message.obj = jsonResult.getString("msg");
                        mHandler.sendMessage(message);
                    }
                } catch (JSONException e) {
                    message.what = 3;
                    mHandler.sendMessage(message);
                    LogUtils.e(e.toString());
                }

            }
        });
    }


    /**
     * Enrols a user in a lesson by POSTing form pairs built from the LessonEnrollBean. orderid and
     * key decide both the action_type sent and the reply codes. Both are read inside the callback,
     * which Java allows only because they are never reassigned.
     */
    public void addLessonEnroll(final Handler mHandler,LessonEnrollBean lesson,String uid,String orderid,String key) {
        String url = "http://api.courses.example/Lesson/addLessonEnroll";
        RequestParams params = new RequestParams();
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("lesson_id", lesson.getLessonId()));
        nameValuePairs.add(new BasicNameValuePair("uid", uid));
        nameValuePairs.add(new BasicNameValuePair("real_name", lesson.getRealName()));
        nameValuePairs.add(new BasicNameValuePair("hospital_id", lesson.getHospitalId()));
        nameValuePairs.add(new BasicNameValuePair("department_id", lesson.getDepartmentId()));
        nameValuePairs.add(new BasicNameValuePair("mobile", lesson.getMobile()));
        nameValuePairs.add(new BasicNameValuePair("email", lesson.getEmail()));
        // action_type is 0 when an order id is given or no key is given. It is 1 only when orderid
        // is null and key is set, and then key is also sent as activation_code. For example,
        // orderid "T1" with key "K" gives 0 with no activation code; orderid null with key "K"
        // gives 1; both null gives 0.
        if( orderid != null || key == null ){
            nameValuePairs.add(new BasicNameValuePair("action_type", "0"));
        }else{
            nameValuePairs.add(new BasicNameValuePair("action_type", "1"));
            nameValuePairs.add(new BasicNameValuePair("activation_code", key));
        }
        // pay_source is fixed at 1 and amount is the lesson price. trade_no is added only when an
        // order id is given.
        nameValuePairs.add(new BasicNameValuePair("pay_source", "1"));
        nameValuePairs.add(new BasicNameValuePair("amount", lesson.getLessonPrice()));
        if( orderid != null ){
            nameValuePairs.add(new BasicNameValuePair("trade_no",orderid));
        }
        params.addBodyParameter(nameValuePairs);
        final Message message = new Message();
        http_timely.send(HttpRequest.HttpMethod.POST, url ,params,new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                message.what = 0;
                mHandler.sendMessage(message);
            }
            @Override
            public void onSuccess(
                    ResponseInfo<String> arg0) {
                try {
                    JSONObject jsonObject = new JSONObject(arg0.result);
                    String temp = jsonObject.getString("msg");
                    // With both orderid and key null, success sends 10000 and a parse error 10001.
                    // Otherwise success sends 1 and a parse error 3. The server's msg travels in
                    // obj on success.
                    if( orderid == null && key == null ){
                        message.what = 10000;
                    }else{
                        message.what = 1;
                    }
                    message.obj = temp;
                    mHandler.sendMessage(message);
                } catch (JSONException e) {
                    if( orderid == null && key == null ){
                        message.what = 10001;
                    }else{
                        message.what = 3;
                    }
                    mHandler.sendMessage(message);
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * parameter follows the slash already in the path. This add variant and lessonInterestedCancel
     * call the same path and differ only in the code sent with the reply's msg: 4 here and 1
     * there. What the server changes is decided entirely by parameter.
     */
    public void lessonInterestedAdd(final Handler mHandler,String parameter) {
        String url = "http://api.courses.example/Lesson/lessonInterested/" + parameter;
        final Message message = new Message();
        http_timely.send(HttpRequest.HttpMethod.GET, url,new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                message.what = 0;
                mHandler.sendMessage(message);
            }
            @Override
            public void onSuccess(
                    ResponseInfo<String> arg0) {
                try {
                    JSONObject jsonObject = new JSONObject(arg0.result);
                    message.what = 4;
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
     * Same request as lessonInterestedAdd, but the reply's msg goes back with what 1; the result
     * is 3 on a parse error and 0 on failure.
     */
    public void lessonInterestedCancel(final Handler mHandler,String parameter) {
        String url = "http://api.courses.example/Lesson/lessonInterested/" + parameter;
        final Message message = new Message();
        http_timely.send(HttpRequest.HttpMethod.GET, url,new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                message.what = 0;
                mHandler.sendMessage(message);
            }
            @Override
            public void onSuccess(
                    ResponseInfo<String> arg0) {
                try {
                    JSONObject jsonObject = new JSONObject(arg0.result);
                    message.what = 1;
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
     * Loads the lesson city list through the cached client. city_id and name become
     * LessonCitysBean objects sent in obj with what 5001.
     */
    public void fetchLessonCitys(final Handler handler){
        final Message message = new Message();
        String url = "http://api.courses.example/Lesson/fetchLessonCitys";
        http.send(HttpRequest.HttpMethod.GET, url,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        try {
                            JSONObject jsonObject = new JSONObject(arg0.result);
                            List<LessonCitysBean> beans = new ArrayList<LessonCitysBean>();
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                LessonCitysBean bean = new LessonCitysBean();
                                bean.setCityId(jsonArray.getJSONObject(i).getString("city_id"));
                                bean.setName(jsonArray.getJSONObject(i).getString("name"));
                                beans.add(bean);
                            }
                            message.what = 5001;
                            message.obj = beans;
                            handler.sendMessage(message);

                        } catch (JSONException e) {
                            message.what = 3;
                            handler.sendMessage(message);
                        }
                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        message.what = 0;
                        handler.sendMessage(message);

                    }
                });
    }

    /**
     * Loads the lesson field list through the cached client. field_id and name become
     * LessonFieldsBean objects sent in obj with what 5002.
     */
    public void fetchLessonFields(final Handler handler){
        final Message message = new Message();
        String url = "http://api.courses.example/Lesson/fetchLessonFields";
        http.send(HttpRequest.HttpMethod.GET, url,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        try {
                            JSONObject jsonObject = new JSONObject(arg0.result);
                            List<LessonFieldsBean> beans = new ArrayList<LessonFieldsBean>();
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                LessonFieldsBean bean = new LessonFieldsBean();
                                bean.setFieldId(jsonArray.getJSONObject(i).getString("field_id"));
                                bean.setName(jsonArray.getJSONObject(i).getString("name"));
                                beans.add(bean);
                            }
                            message.what = 5002;
                            message.obj = beans;
                            handler.sendMessage(message);

                        } catch (JSONException e) {
                            message.what = 3;
                            handler.sendMessage(message);
                        }
                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        message.what = 0;
                        handler.sendMessage(message);

                    }
                });
    }



    /**
     * Fetches a lesson list for the given filter parameter. currentItem picks the success code: 0
     * sends what 1 and 1 sends 6, both with the same lesson list in obj.
     */
    public void fetchLessonAll(final Handler mHandler,String parameter,final int currentItem) {

        String url = "http://api.courses.example/Lesson/fetchLessonAll" + parameter;

        final Message message = new Message();
        http_timely.send(HttpRequest.HttpMethod.GET, url,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        message.what = 0;
                        mHandler.sendMessage(message);
                    }
                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        List<LessonBean> listTrendFragment = null;
                        try {
                            JSONObject jsonObject = new JSONObject(arg0.result);
                            JSONObject result = jsonObject.getJSONObject("result");
                            if (result.has("lessons") && !Strings.isNullOrEmpty(result.getString("lessons"))
                                    && !result.getString("lessons").toLowerCase().equals("null")) {
                                JSONArray jsonLessons = result.getJSONArray("lessons");
                                listTrendFragment = parseLessonList(jsonLessons);

                            } else {
                                listTrendFragment = new ArrayList<LessonBean>();
                            }
                            message.obj = listTrendFragment;
                            switch (currentItem) {
                                case 0:
                                    message.what = 1;
                                    break;
                                case 1:
                                    message.what = 6;
                                    break;
                            }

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
     * Reads one questionnaire entry (link, image_url and status) from data, through the cached
     * client. It sends what 6 with a Questionnaire in obj, 3 on a parse error and 0 on failure.
     */
    public void fetchQuestionnaire(final Handler handler){
        final Message message = new Message();
        String url =  "http://api.courses.example/index/fetchQuestionnaire/source/android";
        http.send(HttpRequest.HttpMethod.GET, url,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        try {
                            JSONObject jsonObject = new JSONObject(arg0.result);
                            List<Object> beans = new ArrayList<Object>();
                            JSONObject object = jsonObject.getJSONObject("data");
                            Questionnaire question = new Questionnaire();
                            question.setLink(object.getString("link"));
                            question.setImage_url(object.getString("image_url"));
                            question.setStatus(object.getString("status"));
                            message.what = 6;
                            message.obj = question;
                            handler.sendMessage(message);

                        } catch (JSONException e) {
                            message.what = 3;
                            handler.sendMessage(message);
                        }
                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        message.what = 0;
                        handler.sendMessage(message);

                    }
                });
    }



    /**
     * Passes the reply's code back as a string in obj with what 1. optString returns an empty
     * string when code is absent instead of throwing, so only an unparsable body sends 3.
     */
    public void openMember(final Handler mHandler,String parameter) {
        String url = "http://api.courses.example/Personal/openMember" +parameter;
        final Message message = new Message();
        http_timely.send(HttpRequest.HttpMethod.GET, url,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        message.what = 0;
                        mHandler.sendMessage(message);
                    }
                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        try {
                            JSONObject jsonObject = new JSONObject(arg0.result);
                            String code = jsonObject.optString("code");
                            message.obj = code;
                            message.what = 1;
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
     * Loads a user's lesson collection fresh. id, lesson_id and title are required and category is
     * optional via optString; the result is what 1 with the list in obj.
     */
    public void lessonCollectionList(final Handler mHandler,String parameter) {
        String url = "http://api.courses.example/Lesson/collectionList" +parameter;
        final Message message = new Message();
        http_timely.send(HttpRequest.HttpMethod.GET, url,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        message.what = 0;
                        mHandler.sendMessage(message);
                    }
                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        try {
                            JSONObject jsonObject = new JSONObject(arg0.result);
                            JSONArray collectionsArray = jsonObject.getJSONArray("data");
                            List<LessonCollectionBean> listLessonCollectionBean = new ArrayList<LessonCollectionBean>();
                            for( int i=0;i<collectionsArray.length();i++ ){
                                LessonCollectionBean bean = new LessonCollectionBean();
                                JSONObject lessonJson = collectionsArray.getJSONObject(i);
                                bean.setId(lessonJson.getString("id"));
                                bean.setLesson_id(lessonJson.getString("lesson_id"));
                                bean.setTitle(lessonJson.getString("title"));
                                bean.setCategory(lessonJson.optString("category"));
                                listLessonCollectionBean.add(bean);
                            }
                            message.obj = listLessonCollectionBean;
                            message.what = 1;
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
     * Sends the server's msg back with what 10001 whatever the reply's status, 3 when the body is
     * not JSON with a msg, and 0 on failure.
     */
    public void lessonCollectionAdd(final Handler mHandler,String parameter) {
        String url = "http://api.courses.example/Lesson/collectionAdd" +parameter;
        final Message message = new Message();
        http_timely.send(HttpRequest.HttpMethod.GET, url,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        message.what = 0;
                        mHandler.sendMessage(message);
                    }
                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        try {
                            JSONObject jsonObject = new JSONObject(arg0.result);
                            String temp = jsonObject.getString("msg");
                            message.obj = temp;
                            message.what = 10001;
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
