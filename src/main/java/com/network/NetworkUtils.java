/*
 * Calls the app's HTTP endpoints, turns the JSON replies into model beans and reports each outcome
 * to the caller's Handler as a Message. One shared instance from getNetWorkUtils holds two
 * HttpUtils clients: http keeps GET replies for 10000 ms, and http_timely has an expiry of 0 for
 * data that must be current. Each request method builds its URL from path segments, a query string
 * or a POST body and sends it asynchronously. In the callback, most methods set Message.what to a
 * code the caller switches on: usually 0 for a transport failure, 3 for a parse error or a
 * rejected status, and method-specific codes such as 1, 4, 5, 6 or 1000 and above for results
 * placed in a Bundle or in obj. A few methods only log, show a Toast, or save the user to the
 * database and BaseApplication, and getConnectState reads Wi-Fi and mobile state from
 * ConnectivityManager.
 */
package com.network;

import android.content.Context;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import com.BaseApplication;
import com.quavetec.DBhelper;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.model.PersonalTabExchangePageBean;
import com.model.PersonalTabExchangePageItemBean;
import com.model.PersonalTabMoneyBean;
import com.model.UserBean;
import com.tools.CustomDialog;
import com.tools.Strings;
import com.ui.MyActivity;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.model.CompanySeries;
import com.model.CompanySeriesVideo;
import com.model.DrugCompany;
import com.model.Subject;
import com.model.VideoPlayCommentBean;
import com.model.VideoPlayCommentReturnBean;
import com.model.VideoPlayDetailBean;
import com.model.VideoPlayItemBean;
import com.model.VideoPlayRelativeBean;
import com.model.VideoPlaySpeakerInformationBean;
import com.model.HomeBanner;
import com.model.HomeConferences;
import com.model.HomeData;
import com.model.HomeDoctor;
import com.model.HomeKeyword;
import com.model.HomeLiveConference;
import com.model.HomeRecommendedVideo;
import com.model.Question;
import com.model.Questionnaire;
import android.widget.Toast;
import com.model.CommentMessage;
import com.model.Department_1;
import com.model.Department_2;
import com.model.SearchVideoInfo;
import com.model.VideoInfo;
import com.tools.Utils;
import java.io.File;
import com.model.BbsVideo;
import com.model.Columns;
import com.model.ConsultationRecordMessage;
import com.model.MeetingHomePageBean;
import com.model.MeetingLiveDetailBean;
import com.model.Modul;
import com.model.Topic;
import com.model.Venues;
import android.net.ConnectivityManager;
import com.model.ImageURL;
import com.model.TopicComment1;
import com.model.TopicComment2;
import com.model.City;
import com.model.Hospital;
import com.model.JobTitle;
import com.model.Province;
import com.model.SpeakerChannel;
import com.model.UserDetail;
import com.model.VideoCollect;
import com.model.VideoFavorites;
import com.model.VideoPlayHistory;
import com.model.InterviewDocumentBean;
import com.model.SpecialistHomepageRecommendedVideo;
import com.model.SpecialistMainBean;
import com.model.SpecialistMainModulBean;
import com.model.SpecialistTopicComment;
import com.model.SpecialistTopicCommentList;
import com.model.SpecialistVideoChoice;
import com.model.SpecialistVideoSetting;

/**
 * 网络工具类
 * NetworkUtils class, NetworkUtils类
 * HTTP请求
 * HTTP request methods that load conference, video, feedback and doctor data and pass
 * the results back through a Handler.
 */
@SuppressWarnings("deprecation")
public class NetworkUtils {
	/**
	 * Serves two roles: it is the zero cache expiry given to http_timely, and it is the status
	 * value that getRegisterUserData treats as a successful registration.
	 */
	private static final int VALID = 0;
	/**
	 * Both clients send requests asynchronously and only their cache expiry differs. Methods whose
	 * data changes after user actions, such as balances, comments and purchases, use http_timely,
	 * while lists that change rarely use http.
	 */
	public HttpUtils http,http_timely;
	/**
	 * Holds the single instance that getNetWorkUtils hands out, together with the Context it was
	 * first created with.
	 */
	public static NetworkUtils networkUtils;
	/**
	 * Last Wi-Fi state seen by getConnectState; it stays UNKNOWN until that method has run once.
	 */
	public NetworkInfo.State wifiState = NetworkInfo.State.UNKNOWN;
	/**
	 * Last mobile-data state seen by getConnectState, with the same UNKNOWN default as wifiState.
	 */
	public NetworkInfo.State mobileState = NetworkInfo.State.UNKNOWN;
	/**
	 * Used only by getConnectState to look up the ConnectivityManager. It is whatever context the
	 * first caller of getNetWorkUtils passed in.
	 */
	public Context mContext;
	public NetworkUtils(Context context) {
		mContext = context;
		http = new HttpUtils();
		http_timely = new HttpUtils();		
		// An expiry of 0 makes cached entries stale at once, so each GET through http_timely goes
		// to the server.
		http_timely.configCurrentHttpCacheExpiry(VALID);
		// GET replies through http may be answered from the xUtils cache for 10000 ms, so a
		// repeated request within ten seconds can return the earlier body.
		http.configCurrentHttpCacheExpiry(10000);
	}

	// NetworkUtils网络工具类的单例模式
	public static NetworkUtils getNetWorkUtils(Context context) {
		// Only the first call builds the instance. Later calls return it unchanged and ignore
		// their own context argument, so mContext stays the context from the first call.
		if (networkUtils == null) {
			synchronized (NetworkUtils.class) {
				networkUtils = new NetworkUtils(context);
			}
		}
		return networkUtils;
	}
	
	/**
	 * 获取最新版本号
	 * @param handler
	 */
	public void getVersionName(final Handler handler) {
		// Fetches the newest app version. The reply must hold data.version and data.upgrade_log.
		String url = "http://api.example/app/checkAppUpdates";
		// One Message object per request. Whichever callback runs fills it in and sends it to the
		// handler.
		final Message message = new Message();
		http_timely.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						message.what = 0;
						handler.sendMessage(message);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						try {							
							// Joins the two fields with a plus sign into obj under what 1. For
							// example, version "2.3" with log "bug fixes" gives "2.3+bug fixes",
							// so a receiver can split on the first "+".
							JSONObject jsonData = new JSONObject(arg0.result).getJSONObject("data");
							String versionNumber = jsonData.getString("version");
							String upgradeLog = jsonData.getString("upgrade_log");	
							String b = versionNumber+"+"+upgradeLog;
							message.what = 1;
							message.obj = b;
							handler.sendMessage(message);
						} catch (JSONException e) {
							// A missing data, version or upgrade_log key is reported as what 3. A
							// network failure is reported as what 0.
							message.what = 3;
							handler.sendMessage(message);
							LogUtils.e(e.toString());
						}
					}
				});
	}
	/**
	 * 获取道币交易记录
	 * @param handler
	 * @param uid
	 * @param p
	 */
	public void getDBJLData(final Handler handler, String uid,int p) {
		// Page p of the user's coin ledger, sent as path segments. For example, uid "42" and p 2
		// give .../fetchAccountBook/userid/42/p/2.
		String url = "http://api.example/Personal/fetchAccountBook/userid/"+uid+"/p/"+p;
		final Message message = new Message();
		// Sent through http_timely, so a page is fetched again after each purchase instead of
		// coming from the cache.
		http_timely.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						message.what = 0;
						handler.sendMessage(message);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						try {
							JSONObject jsonData = new JSONObject(arg0.result).getJSONObject("result");
							List<PersonalTabMoneyBean> moneyDBJL = new ArrayList<PersonalTabMoneyBean>();
							// Reads bills as a string first to test for emptiness. An empty string
							// skips parsing and an empty list is still sent under what 1000, while
							// a missing key throws and ends as what 3.
							if(!Strings.isNullOrEmpty(jsonData.getString("bills"))){
								JSONArray jsonArr = jsonData.getJSONArray("bills");
								for(int i=0;i<jsonArr.length();i++){
									JSONObject jsonMoney = jsonArr.getJSONObject(i);
									PersonalTabMoneyBean moneyBean = new PersonalTabMoneyBean();
									// Each bill entry maps description, amount and date onto the
									// bean's first, second and three fields, in that order.
									moneyBean.setFirst(jsonMoney.getString("description"));
									moneyBean.setSecond(jsonMoney.getString("amount"));
									moneyBean.setThree(jsonMoney.getString("date"));
									moneyDBJL.add(moneyBean);
								}			
							}							
							// Code 1000 and the bundle key "moneyDBJL" let one handler tell this
							// list apart from getYBJLData (1001) and getJRRWData (1002).
							message.what = 1000;
							Bundle bundle = new Bundle();
							// The list is built as an ArrayList, which is Serializable, so the
							// cast succeeds.
							bundle.putSerializable("moneyDBJL", (Serializable)moneyDBJL);
							message.setData(bundle);
							handler.sendMessage(message);
						} catch (JSONException e) {
							message.what = 3;
							handler.sendMessage(message);
							LogUtils.e(e.toString());
						}
					}
				});
	}

	/**
	 * 获取道币获得记录
	 * @param handler
	 * @param uid
	 * @param p
	 */
	public void getYBJLData(final Handler handler, String uid,int p) {
		// Same ledger endpoint with an extra /in/1 segment before the page. For example, uid "42"
		// and page 1 give .../userid/42/in/1/p/1. Unlike getDBJLData, it goes through the cached
		// client.
		String url = "http://api.example/Personal/fetchAccountBook/userid/"+uid+"/in/1"+"/p/"+p;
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
						try {
							JSONObject jsonData = new JSONObject(arg0.result).getJSONObject("result");
							List<PersonalTabMoneyBean> moneyYBJL = new ArrayList<PersonalTabMoneyBean>();
							// As in getDBJLData, an empty bills string yields an empty list under
							// what 1001, and a missing key yields what 3.
							if(!Strings.isNullOrEmpty(jsonData.getString("bills"))){
								JSONArray jsonArr = jsonData.getJSONArray("bills");
								for(int i=0;i<jsonArr.length();i++){
									JSONObject jsonMoney = jsonArr.getJSONObject(i);
									PersonalTabMoneyBean moneyBean = new PersonalTabMoneyBean();
									moneyBean.setFirst(jsonMoney.getString("description"));
									moneyBean.setSecond(jsonMoney.getString("amount"));
									moneyBean.setThree(jsonMoney.getString("date"));
									moneyYBJL.add(moneyBean);
								}				
							}
							
							// Sent as 1001 under the key "moneyYBJL" so it does not clash with the
							// 1000 result of getDBJLData.
							message.what = 1001;
							Bundle bundle = new Bundle();
							bundle.putSerializable("moneyYBJL", (Serializable)moneyYBJL);
							message.setData(bundle);
							handler.sendMessage(message);
						} catch (JSONException e) {
							message.what = 3;
							handler.sendMessage(message);
							LogUtils.e(e.toString());
						}
					}
				});
	}

	
	/**
	 * 获取今日任务列表
	 * @param handler
	 * @param uid
	 * @param p
	 */
	public void getJRRWData(final Handler handler, String uid,int p) {
		// Fetches the task list for the user and page. The reply's data must be an array at the
		// top level, not inside a result object.
		String url = "http://api.example/Personal/fetchTasks/userid/"+uid+"/p/"+p;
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
						try {
							// There is no emptiness check here, so a data value that is missing or
							// not an array ends as what 3 rather than as an empty list.
							JSONArray jsonArr = new JSONObject(arg0.result).getJSONArray("data");
							List<PersonalTabMoneyBean> moneyJRRW = new ArrayList<PersonalTabMoneyBean>();
							for(int i=0;i<jsonArr.length();i++){
								JSONObject jsonMoney = jsonArr.getJSONObject(i);
								PersonalTabMoneyBean moneyBean = new PersonalTabMoneyBean();
								// task_name, task_coin and complete are stored in the same three
								// generic bean slots that the ledger lists use.
								moneyBean.setFirst(jsonMoney.getString("task_name"));
								moneyBean.setSecond(jsonMoney.getString("task_coin"));
								moneyBean.setThree(jsonMoney.getString("complete"));
								moneyJRRW.add(moneyBean);
							}	
							// Code 1002 with the key "moneyJRRW" completes the set of three codes
							// shared with the two ledger methods.
							message.what = 1002;
							Bundle bundle = new Bundle();
							bundle.putSerializable("moneyJRRW", (Serializable)moneyJRRW);
							message.setData(bundle);
							handler.sendMessage(message);
						} catch (JSONException e) {
							message.what = 3;
							handler.sendMessage(message);
							LogUtils.e(e.toString());
						}
					}
				});
	}
	
	

	/**
	 * @Description: 通过用户ID得到用户信息
	 * @param handler 
	 * @param userId  用户ID
	 */
	public void getUserDataById(final Handler handler,String userId) {
		// Loads the user's profile and sends it back as a UserBean. Only the eight fields read
		// below are filled in.
		String url = "http://api.example/Personal/fetchUserDetail/userid/"+userId;
		final Message message = new Message();
		http_timely.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						message.what = 0;
						handler.sendMessage(message);
					}
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						try {
							// The profile sits two levels down, under data.userinfo. If either
							// level is missing, the method sends what 3.
							JSONObject userJsonData = new JSONObject(arg0.result).getJSONObject("data").getJSONObject("userinfo");
							UserBean userBean = new UserBean();
							userBean.setTianshiMoney(userJsonData.getString("amount"));
							userBean.setIsVIP(userJsonData.getString("isVIP"));
							userBean.setDepartmentId(userJsonData.getString("keshi_id"));
							userBean.setDepartmentName(userJsonData.getString("department"));
							userBean.setUserImgUrl(userJsonData.getString("avatar"));
							userBean.setUid(userJsonData.getString("uid"));
							userBean.setUserName(userJsonData.getString("username"));
							userBean.setRealName(userJsonData.getString("real_name"));
							// On success the handler gets what 1 with the bean in the bundle under
							// "userBean".
							message.what = 1;		
							Bundle bundle = new Bundle();
							bundle.putSerializable("userBean", userBean);
							message.setData(bundle);
							handler.sendMessage(message);
						} catch (JSONException e) {
							message.what = 3;
							handler.sendMessage(message);
							LogUtils.e(e.toString());
						}
					}
				});
	}
	
	/**
	 * @Description: 通过用户ID得到用户信息并保存至数据库
	 * @param userId  用户ID
	 */
	public void getUserDataById(final String userId) {
		// Overload without a handler: the fetched profile is stored instead of being sent back.
		String url = "http://api.example/Personal/fetchUserDetail/userid/"+userId;
		new Message();
		http_timely.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// A network failure is only logged, so no caller is told that the refresh
						// did not happen.
						LogUtils.e(arg1);
					}
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						try {
							JSONObject userJsonData = new JSONObject(arg0.result).getJSONObject("data").getJSONObject("userinfo");
							UserBean userBean = new UserBean();
							userBean.setTianshiMoney(userJsonData.getString("amount"));
							userBean.setIsVIP(userJsonData.getString("isVIP"));
							userBean.setDepartmentId(userJsonData.getString("keshi_id"));
							userBean.setDepartmentName(userJsonData.getString("department"));
							userBean.setUserImgUrl(userJsonData.getString("avatar"));
							userBean.setUid(userJsonData.getString("uid"));
							userBean.setUserName(userJsonData.getString("username"));
							userBean.setRealName(userJsonData.getString("real_name"));
							// Writes the bean through the database helper obtained with
							// MyActivity.myActivity, so that activity field must already be set
							// when the reply arrives.
							DBhelper.getdBhelper(MyActivity.myActivity).insertObject(userBean);
							// Replaces the in-memory current user so that later reads of
							// BaseApplication.baseApplication.userBean see the refreshed balance
							// and VIP flag.
							BaseApplication.baseApplication.userBean = userBean;
							LogUtils.i("购买后将最新的个人信息保存至数据库");
						} catch (JSONException e) {
							LogUtils.e(e.toString());
						}
					}
				});
	}
	
	
	/**
	 * 用户登录
	 * 
	 * @param handler
	 * @param userName
	 * @param password
	 * @param rememberPwd
	 */
	public void getLoginUserData(final Handler handler, String userName,final String password,final String rememberPwd) {
		// Reads the device IMEI through MyActivity.myActivity, so that activity must exist before
		// login is called.
		String imei = MyActivity.myActivity.baseApplication.getImei();
		// Only the password is passed through Uri.encode, so characters such as "/" or "?" are
		// escaped. For example, "a/b" becomes "a%2Fb" and stays one path segment. The user name
		// and IMEI are inserted as given.
		String url = "http://api.example/Personal/login/username/"+ userName+"/password/"+ Uri.encode(password) + "/deviceID/"
				+ imei;
		final Message message = new Message();
		// Final copies that the callback stores in the bean, because the server reply does not
		// echo them.
		final String passwordStr = password;
		final String rememberPwdStr = rememberPwd;
		http.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						message.what = 0;
						handler.sendMessage(message);
					}
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// Declared outside the try block so the catch block can tell a body that
						// is not JSON from a JSON reply without user data.
						JSONObject jsonObj = null;
						try {
							jsonObj = new JSONObject(arg0.result);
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
							// The remember flag and password come from the caller's arguments, not
							// from the server, so the saved bean holds what the user typed.
							userBean.setRememberPwd(rememberPwdStr);
							userBean.setUserPassword(passwordStr);
							message.what = 1;
							Bundle bundle = new Bundle();
							bundle.putSerializable("userBean", userBean);
							message.setData(bundle);
							handler.sendMessage(message);						
						} catch (JSONException e) {
							// Login errors arrive as what 3 with a text in obj. If the body is not
							// JSON, jsonObj is still null and the fixed wrong-credentials text is
							// used. A JSON body without data.userinfo supplies its own msg, and if
							// msg is missing too, the fixed text is used again.
							message.what = 3;
							try {
								if (jsonObj == null) {
									message.obj = "用户名或密码错误";
								} else {
									message.obj = jsonObj.getString("msg");
								}
							} catch (JSONException e1) {
								message.obj = "用户名或密码错误";
							}
							handler.sendMessage(message);
							LogUtils.e(e.toString());
						}
					}
				});
	}
	
	
	/**
	 * 用户注册，注册成功后自动登录
	 * @param handler
	 * @param userName
	 * @param password
	 * @param email
	 */
	public void getRegisterUserData(final Handler handler,final String userName,final String password,final String email) {
		// Registration is a form POST with username, password and email as body fields.
		String url = "http://api.example/Personal/register";
		RequestParams params = new RequestParams(); 
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();  
		nameValuePairs.add(new BasicNameValuePair("username", userName));  
		nameValuePairs.add(new BasicNameValuePair("password", password));  
		nameValuePairs.add(new BasicNameValuePair("email", email));
		params.addBodyParameter(nameValuePairs);
		final Message message = new Message();
		http_timely.send(HttpRequest.HttpMethod.POST, url,params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						message.what = 0;
						handler.sendMessage(message);
					}
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {	
						// Starts at -1 so that only a status actually read from result.status can
						// match VALID.
						int  result = -1;
						try {
							JSONObject resultObj = new JSONObject(arg0.result).getJSONObject("result");
							result = resultObj.getInt("status");
						} catch (JSONException e1) {
							// The early return keeps a reply that cannot be parsed from reaching
							// the status comparison below.
							message.what = 3;
							handler.sendMessage(message);
							LogUtils.e(e1.toString());
							return;
						}
						// Status 0 means the account was created. The method then logs in with the
						// same credentials and remember flag "0", reusing the handler, so the
						// caller receives the login codes (1, 3 or 0) rather than a separate
						// registration code.
						if(result == VALID){
							getLoginUserData(handler, userName, password, "0");
						}else{
							try {
								// Any other status is sent as what 1000 with the server's
								// result.message text in obj. If that text is missing, the method
								// sends what 3.
								message.what = 1000;
								JSONObject userData = new JSONObject(arg0.result).getJSONObject("result");					
								message.obj = userData.getString("message");
								handler.sendMessage(message);
							} catch (JSONException e) {
								message.what = 3;
								handler.sendMessage(message);
								LogUtils.e(e.toString());
							}
						}
						
					}
				});
	}	

    /**
     *拍摄视频播放相关推荐
     */
    public void getVideoPlayRelativeData(final Handler handler, final String vid, String uid){
        // Related-video data comes from a separate host, keyed by the video id and the user id.
        String url = "http://api.videohub.example/Video/videoRelated/vid/"+vid+"/uid/"+uid;
        final Message message = new Message();
        http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                message.what = 0;
                handler.sendMessage(message);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    JSONObject relativeLabelData = jsonObject.getJSONObject("data");
                    VideoPlayRelativeBean videoPlayRelative = new VideoPlayRelativeBean();
                    // Stays null when data has no tag array. The inner try swallows that case, so
                    // a video without tags still produces a related list.
                    JSONArray jsonArrayLabel = null;
                    try {
                        videoPlayRelative.setVid(vid);
                        jsonArrayLabel = relativeLabelData.getJSONArray("tag");
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    /**
                     * 相关视频6个标签
                     */
                    if (jsonArrayLabel != null&&jsonArrayLabel.length()>0) {
                        for(int i= 0;i<jsonArrayLabel.length();i++){
                            switch (i){
                                case 0:
                                    if (!Strings.isNullOrEmpty(jsonArrayLabel.getString(i))) {
                                        videoPlayRelative.setRelativeLabel1(jsonArrayLabel.getString(i));
                                    }
                                    break;
                                case 1:
                                    if (!Strings.isNullOrEmpty(jsonArrayLabel.getString(i))) {
                                        videoPlayRelative.setRelativeLabel2(jsonArrayLabel.getString(i));
                                    }
                                    break;
                                case 2:
                                    videoPlayRelative.setRelativeLabel3(jsonArrayLabel.getString(i));
                                    break;
                                case 3:
                                    videoPlayRelative.setRelativeLabel4(jsonArrayLabel.getString(i));
                                    break;
                                case 4:
                                    videoPlayRelative.setRelativeLabel5(jsonArrayLabel.getString(i));
                                    break;
                                case 5:
                                    videoPlayRelative.setRelativeLabel6(jsonArrayLabel.getString(i));
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                    // Unlike tag, videoRelated is required. If it is missing, the whole reply ends
                    // as what 3.
                    JSONArray jsonArrayVideo = relativeLabelData.getJSONArray("videoRelated");
                    List<VideoPlayItemBean> relativeVideoList = new ArrayList<VideoPlayItemBean>();
                    JSONObject jsonRelativeVideoItem;
                    VideoPlayItemBean relativeVideoItem;
                    /**
                     * 相关视频列表
                     */
                    for(int i =0;i<jsonArrayVideo.length();i++){
                        jsonRelativeVideoItem = jsonArrayVideo.getJSONObject(i);
                        relativeVideoItem = new VideoPlayItemBean();
                        relativeVideoItem.setId(jsonRelativeVideoItem.getString("id"));
                        relativeVideoItem.setRelativeVideoTitle(jsonRelativeVideoItem.getString("title"));
                        relativeVideoItem.setRelativeVideoPic(jsonRelativeVideoItem.getString("pic"));
                        relativeVideoItem.setRelativeVideoDocName(jsonRelativeVideoItem.getString("real_name"));
                        relativeVideoItem.setRelativeVideoHospital(jsonRelativeVideoItem.getString("hospital"));
                        relativeVideoItem.setRelativeVideoIsFee(jsonRelativeVideoItem.getString("is_fee"));
                        relativeVideoList.add(relativeVideoItem);
                    }
                    videoPlayRelative.setRelativeVideoList(relativeVideoList);
                    // Stamped with the device clock when parsed. This bean and the speaker bean
                    // carry this time so a caller can judge how old the data is.
                    videoPlayRelative.setCacheTime(System.currentTimeMillis());
                    message.what = 1;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("videoPlayRelative",videoPlayRelative);
                    message.setData(bundle);
                    handler.sendMessage(message);
                } catch (JSONException e) {
                    message.what = 3;
                    handler.sendMessage(message);
                    LogUtils.e(e.toString());
                }

            }

        });
    }

    /**
     * 拍摄视频播放讲者信息
     * @param handler
     * @param vid
     */
    public void getVideoPlaySpeakerInformationData(final Handler handler,final String vid){
        // Speaker profile plus the speaker's other videos for the given video id.
        String url = "http://api.videohub.example/Video/videoSpeaker/vid/"+vid;
        final Message message = new Message();
        http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                message.what = 0;
                handler.sendMessage(message);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    JSONObject jsonData = jsonObject.getJSONObject("data");
                    VideoPlaySpeakerInformationBean speakerInfo = new VideoPlaySpeakerInformationBean();
                    speakerInfo.setVid(vid);
                    // The profile fields use getString and must all be present. In the vlist
                    // entries below, only id is required and the other fields use optString, which
                    // gives an empty string when a key is missing.
                    speakerInfo.setSpeakerPic(jsonData.getString("head"));
                    speakerInfo.setSpeakerName(jsonData.getString("real_name"));
                    speakerInfo.setSpeakerJob(jsonData.getString("js_title"));
                    speakerInfo.setSpeakerKeshi(jsonData.getString("keshi"));
                    speakerInfo.setSpeakerHospital(jsonData.getString("hospital"));
                    speakerInfo.setSpeakerDesc(jsonData.getString("desc"));
                    speakerInfo.setSuid(jsonData.getString("suid"));
                    speakerInfo.setCacheTime(System.currentTimeMillis());
                    JSONArray jsonVlist = jsonData.getJSONArray("vlist");
                    JSONObject jsonVlistObj ;
                    VideoPlayItemBean videoItem;
                    for(int i=0;i<jsonVlist.length();i++){
                        jsonVlistObj = jsonVlist.getJSONObject(i);
                        videoItem = new VideoPlayItemBean();
                        videoItem.setId(jsonVlistObj.getString("id"));
                        videoItem.setRelativeVideoTitle(jsonVlistObj.optString("title"));
                        videoItem.setRelativeVideoHospital(jsonVlistObj.optString("hospital"));
                        videoItem.setRelativeVideoPic(jsonVlistObj.optString("pic"));
                        videoItem.setRelativeVideoDocName(jsonVlistObj.optString("real_name"));
                        videoItem.setRelativeVideoIsFee(jsonVlistObj.optString("is_fee"));
                        // Appends to the list that the bean's getter returns, so each parsed entry
                        // ends up inside speakerInfo.
                        speakerInfo.getSpeakerVideoList().add(videoItem);
                    }
                    message.what = 1;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("videoPlayspeakerInfo",speakerInfo);
                    message.setData(bundle);
                    handler.sendMessage(message);
                } catch (JSONException e) {
                    message.what = 3;
                    handler.sendMessage(message);
                    LogUtils.e(e.toString());
                }

            }

        });
    }

    /**
     * 添加评论内容
     *
     * @param handler
     * @param vid
     * @param uid
     * @param id
     * @param content
     * @param real_name
     */
    public void addVideoPlayComment(final Handler handler, String vid, final String uid, String id, String content, String real_name){
        // Posts a comment with the fields id, uid, vid, content, real_name and a fixed source of
        // "1".
        String url = "http://api.videohub.example/Video/addVideoComment";
        final Message message = new Message();
        RequestParams params = new RequestParams();
        List<NameValuePair> params_list = new ArrayList<NameValuePair>();
        params_list.add(new BasicNameValuePair("id",id));
        params_list.add(new BasicNameValuePair("uid",uid));
        params_list.add(new BasicNameValuePair("vid",vid));
        params_list.add(new BasicNameValuePair("source", "1"));
        params_list.add(new BasicNameValuePair("content",content));
        params_list.add(new BasicNameValuePair("real_name",real_name));
        params.addBodyParameter(params_list);
        http_timely.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                message.what = 0;
                handler.sendMessage(message);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // isCodeOne decides the result: code 1 sends 1002 and anything else, including a
                // body that is not JSON, sends 1003. Both are empty messages, and a network
                // failure still sends what 0.
                if (isCodeOne(responseInfo.result)) {
                    handler.sendEmptyMessage(1002);
                }else{
                    handler.sendEmptyMessage(1003);
                }
            }
        });
    }

    /**
     * 获取拍摄视频播放详情数据
     * @param handler
     * @param vid
     * @param uid
     */
    public void getVideoPlayDetailData(final Handler handler, final String vid, String uid){
        // Video detail is fetched through http_timely, so each call reflects the current server
        // state.
        String url = "http://api.videohub.example/Video/videoDetail/vid/"+vid+"/uid/"+uid;
        final Message message = new Message();
        http_timely.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                message.what = 0;
                handler.sendMessage(message);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    JSONObject jsonData = jsonObject.getJSONObject("data");
                    VideoPlayDetailBean videoPlayDetail = new VideoPlayDetailBean();
                    // Every field here uses getString, so one missing key, for example meeting_id,
                    // fails the whole detail with what 3.
                    videoPlayDetail.setDetailFkeshi(jsonData.getString("f_department"));
                    videoPlayDetail.setDetailKeshi(jsonData.getString("department"));
                    videoPlayDetail.setDetailMeeting(jsonData.getString("meeting_name"));
                    videoPlayDetail.setDetailMeetingId(jsonData.getString("meeting_id"));
                    videoPlayDetail.setDetailIntroduce(jsonData.getString("desp"));
                    videoPlayDetail.setDetailkeshiId(jsonData.getString("department_id"));;
                    // Records when the detail was parsed, using the device clock.
                    videoPlayDetail.setDateTime(System.currentTimeMillis());
                    videoPlayDetail.setVid(vid);
                    // pptpic must be an array of plain strings, which are copied in server order.
                    JSONArray jsonArray = jsonData.getJSONArray("pptpic");
                    List<String> pptPicList = new ArrayList<String>();
                    for(int i = 0;i<jsonArray.length();i++){
                        pptPicList.add(jsonArray.getString(i));
                    }
                    videoPlayDetail.setDetailpptPicList(pptPicList);
                    message.what = 1;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("videoPlayDetail",videoPlayDetail);
                    message.setData(bundle);
                    handler.sendMessage(message);
                } catch (JSONException e) {
                    message.what = 3;
                    handler.sendMessage(message);
                    LogUtils.e(e.toString());
                }

            }

        });
    }

    /**
     *查看更多评论
     * @param handler
     * @param vid
     * @param uid
     */
    public void getVideoPlayCommentData(final Handler handler, String vid, String uid,final String pageCount){
        // Page pageCount of a video's comments. For example, vid "9", uid "42" and page "2" give
        // .../vid/9/uid/42/page/2.
        String url = "http://api.videohub.example/Video/videoComment/vid/"+vid+"/uid/"+uid+"/page/"+pageCount;
        final Message message = new Message();
        http_timely.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                message.what = 0;
                handler.sendMessage(message);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                List<VideoPlayCommentBean> videoPlayCommentList = new ArrayList<VideoPlayCommentBean>();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    JSONObject jsonResult = jsonObject.getJSONObject("data");
                    JSONArray jsonArray = jsonResult.getJSONArray("comment");
                    // The total comment count is read once and copied into every comment bean on
                    // the page.
                    String commentNum = jsonResult.getString("commentNum");
                    for(int i = 0;i < jsonArray.length();i ++){
                        VideoPlayCommentBean videoPlayComment = new VideoPlayCommentBean();
                        videoPlayComment.setCommentImgPath(jsonArray.getJSONObject(i).getString("head"));
                        videoPlayComment.setCommentUserName(jsonArray.getJSONObject(i).getString("real_name"));
                        videoPlayComment.setCommentContent(jsonArray.getJSONObject(i).getString("content"));
                        videoPlayComment.setDateTime(jsonArray.getJSONObject(i).getString("ctime"));
                        videoPlayComment.setCommentNum(commentNum);
                        videoPlayComment.setCommentId(jsonArray.getJSONObject(i).getString("id"));
                        // Each comment must carry a history_content array, even an empty one,
                        // holding the replies attached under that comment.
                        JSONArray contentReturns = jsonArray.getJSONObject(i).getJSONArray("history_content");
                        for (int j = 0;j<contentReturns.length();j++){
                            VideoPlayCommentReturnBean commentReturn = new VideoPlayCommentReturnBean();
                            commentReturn.setUid(contentReturns.getJSONObject(j).getString("uid"));
                            commentReturn.setCommentUserName(contentReturns.getJSONObject(j).getString("real_name"));
                            commentReturn.setCommentContent(contentReturns.getJSONObject(j).getString("content"));
                            commentReturn.setDateTime(contentReturns.getJSONObject(j).getString("ctime"));
                            videoPlayComment.getCommentContentReturn().add(commentReturn);
                        }
                        videoPlayCommentList.add(videoPlayComment);
                    }
                    // pageCount must be a decimal integer string. Page "1" gives what 1 so the
                    // list can be replaced, and "3" gives 1000 so it can be appended.
                    if(Integer.parseInt(pageCount)>1){
                        message.what = 1000;
                    }else{
                        message.what = 1;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("videoPlayCommentList",(java.io.Serializable) videoPlayCommentList);
                    message.setData(bundle);
                    handler.sendMessage(message);
                } catch (JSONException e) {
                    message.what = 3;
                    handler.sendMessage(message);
                    LogUtils.e(e.toString());
                }

            }

        });
    }
    /**
     * Fetches the feature list. Each entry supplies detailURL, imageURL and title to a Subject.
     */
    public void getSubjectInfo(final Handler handler){
        String url = "http://api.videohub.example/Special/fetchFeatures";
        final Message message = new Message();
        LogUtils.i("url="+url);
        http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess( ResponseInfo<String> responseInfo) {
                LogUtils.i("专题数据"+responseInfo.result);
                List<Subject> subjectList= new ArrayList<Subject>();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    int status = jsonObject.getInt("status");
                    // This endpoint reports success as status 0, and any other status is sent as
                    // what 3.
                    if (status == 0){
                        JSONObject jsonObject1 = jsonObject.getJSONObject("result");
                        JSONArray jsonArray = jsonObject1.getJSONArray("features");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Subject subject = new Subject();
                            subject.setUrl(jsonArray.getJSONObject(i).getString("detailURL"));
                            subject.setImage(jsonArray.getJSONObject(i).getString("imageURL"));
                            subject.setDescribe(jsonArray.getJSONObject(i).getString("title"));
                            subjectList.add(subject);
                        }
                        message.what = 1;
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("subjectList", (java.io.Serializable) subjectList);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }else{
                        message.what = 3;
                        handler.sendMessage(message);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    message.what = 3;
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
	 * Buys playback of a video for the given coin amount. All three values are sent as path
	 * segments.
	 */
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
							// No status is read. Any JSON reply that has msg is sent as what 4
							// with that text under "msg", whether the purchase succeeded or not.
							String msg=json.getString("msg");
								message.what=4;
								Bundle bundle=new Bundle();
								bundle.putString("msg", msg);
								message.setData(bundle);
								handler.sendMessage(message);
						} catch (JSONException e) {
							e.printStackTrace();
							// What 5 here means the reply was not JSON or had no msg.
							message.what=5;
							handler.sendMessage(message);
						}

					}
				});

	}

	/**
	 * Buys the download right for a video using the same pattern as buyVideo, on a different path.
	 */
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
							// Both purchase methods send what 4. The extra "downLoad" key lets a
							// shared handler tell a download purchase from a playback purchase.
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

		// Fetches the personalised home page, keyed by the device IMEI read through
		// MyActivity.myActivity.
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
							// This endpoint signals success with status 1. For any other status
							// nothing is sent, so the handler gets no message for that request.
							if (status==1){
								JSONObject jsonResult =json.getJSONObject("result");
								//------------------------------------- 解析banners -------------------------------------------------
								{
									// banners is the one required section. If it is missing, the
									// whole home page ends as what 3.
									JSONArray jsonBanners = jsonResult.getJSONArray("banners");
									List<HomeBanner> homeBanners = new ArrayList<HomeBanner>();
									for (int i = 0;i < jsonBanners.length();i++) {
										HomeBanner homeBanner = new HomeBanner();
										// type selects which link field is read: 0 conferenceID, 1
										// videoID, 2 featureURL, 3 externalURL. Any other type
										// stores only the type and the image.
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

										// The banner image key is lowercase imageurl, while the
										// video and conference sections below use imageURL.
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
										// isLatest must be a JSON boolean or a string that
										// getBoolean accepts, otherwise the page ends as what 3.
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
										// The feature's detailurl is stored in the DrugCompany id
										// field, so consumers read the link from getId.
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
										// The server's departmentID is stored as the doctor's
										// department name.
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
										// keywords is a plain string array, and each string
										// becomes one HomeKeyword.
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
										// videoType is read as an int for each conference.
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

	/**
	 * 获取到科室列表信息
	 */
	public void getDepartments(Boolean isfirst, final Handler handler) {
		// Loads the two-level department tree.
		String url = "http://api.videoclinic.example/Conference/fetchDepartments";
		// isfirst is a boxed Boolean and is unboxed here and again in the callback, so it must not
		// be null. True adds /module/1 to the URL.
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
					// Success is status 0. Any other status sends nothing to the handler.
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
								// Each child keeps its parent's identifier so that a selection can
								// be traced back to the top-level department.
								department_2.setIdentifierfrom(department_1.getIdentifier());
								department_2.setTitle(jsonArray2.getJSONObject(j)
										.getString("title"));
								department_2.setChoosable(jsonArray2.getJSONObject(j)
										.getBoolean("choosable"));
								department_2.setIsFavorite(jsonArray2.getJSONObject(j)
										.getBoolean("isFavorite"));
								// Adds one to the parent's counter for each favourite child. For
								// example, three children of which two are favourites raise the
								// count by 2.
								if(department_2.getIsFavorite()){
									department_1.setIsChoicedNum(department_1.getIsChoicedNum()+1);
								}
								department_2List.add(department_2);
							}
							department_1.setDepartment_2List(department_2List);
							department_1List.add(department_1);
						}
						// The same parsed tree is sent as what 1 when isfirst is true and as what
						// 6 otherwise, so one handler can keep the two uses apart.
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
	 * 获取个人认证信息
	 */
	public void getCertificationInfo(String userid, final Handler handler) {
		// Checks the user's certification state.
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
					// A non-zero outer status is sent as what 3. Otherwise the inner result.status
					// is passed in arg1 under what 6, and its values are the server's to define.
					if (status != 0) {
						message.what = 3;
						handler.sendMessage(message);
					} else {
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
	/**
	 * parameter is appended to the path unchanged, so it must already be in the "/key/value" form.
	 */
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
					// This endpoint uses code 1 for success. Any other code sends no message at
					// all.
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
							// The raw date string is passed through Utils.getDate before it is
							// stored.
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
		// Certification upload as a multipart POST: text fields first, then one part per image
		// file.
		String url = "http://api.videoclinic.example/Personal/certificate";
		LogUtils.i(url);
		final Message message = new Message();
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", userid);
		params.addBodyParameter("real_name", real_name);
		params.addBodyParameter("hospital_name", hospital_name);
		params.addBodyParameter("department", department);
		params.addBodyParameter("department_phone", department_phone);
		// Each file's part name is "image", then the index, then a literal "1". For example, three
		// files give image01, image11 and image21.
		for(int i=0;i<files.size();i++){
			params.addBodyParameter("image"+i+"1", files.get(i));
		}
		// 上传文件方法
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					// onStart and onLoading only log. Progress is written to the log and is not
					// passed on to the handler.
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
							// Outer status 0 leads to what 4. arg1 holds the inner result.status,
							// or 999 when that value is missing or null, since isNull is true in
							// both cases.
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
								// A non-zero outer status is sent as what 3.
								LogUtils.e("2222");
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
						LogUtils.i(error.getExceptionCode()+":"+msg);
						// A transport failure here is sent as what 6 with arg1 set to 2, not as
						// the usual what 0.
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
		// Reports watch progress as path segments with a fixed source of 2. The result is only
		// logged and nothing is sent back to a caller.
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

	/**
	 * Returns true only when the body is JSON whose code field reads as 1. A body that cannot be
	 * parsed, or has no code key, gives false instead of an exception.
	 */
	private static boolean isCodeOne(String result) {
		try {
			return new JSONObject(result).getInt("code") == 1;
		} catch (JSONException e) {
			return false;
		}
	}

	/**
	 * Adds a video to the user's collection, with vid and uid passed as query-string parameters.
	 * The outcome is shown as a Toast on the given context, so that context must still be usable
	 * when the reply arrives.
	 */
	public void collectionVideo(String vid, String uid, final Context context) {
		String url = "http://api.videoclinic.example/Video/addVideoCollection";
		RequestParams params = new RequestParams();
	    params.addQueryStringParameter("vid",vid);
		params.addQueryStringParameter("uid", uid);
		http.send(HttpRequest.HttpMethod.GET, url,params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.i(responseInfo.result);
				// A reply whose code is not 1, or that cannot be parsed, is treated the same as a
				// network failure and shows the failure text.
				if (!isCodeOne(responseInfo.result)) {
					Toast.makeText(context, "视频收藏失败", Toast.LENGTH_SHORT).show();
					return;
				}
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
		// Loads the player data for a video, including prices, purchase flags and URLs.
		String url = "http://api.videoclinic.example/Video/videoMain/vid/"+vid+"/uid/"+uid;
		LogUtils.i("url=" + url);
		http_timely.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.i("getVideoPlayInfo=" + responseInfo.result);
				// The Message is created inside the callback here. A network failure sends an
				// empty what 0 instead.
				Message message = new Message();
				VideoInfo videoInfo = new VideoInfo();
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					int status = jsonObject.getInt("code");
					// Code 1 is success. Every field below uses getString, so a reply with any of
					// the seventeen keys missing ends as what 3.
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
				LogUtils.e(error + "\n" + msg);
				handler.sendEmptyMessage(0);
			}
		});
	}	
	/**
	 * 获取搜索热词
	 */
	public void getSearchHotWords(final Handler handler) {
		// Fetches the hot search words through the cached client.
		String url = "http://api.videoclinic.example/Index/fetchSearchHotWords";
		final Message message = new Message();
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.i("获取搜索热词" + responseInfo.result);
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					int status = jsonObject.getInt("status");
					// Status 1 is success here. Any other status sends nothing.
					if (status == 1) {
						JSONArray jsonArray = jsonObject.getJSONObject("result")
								.getJSONArray("words");
						List<String> hotWords=new ArrayList<String>();
						for (int i = 0; i < jsonArray.length(); i++) {
							hotWords.add(jsonArray.getString(i));
						}
						message.what = 1;
						Bundle bundle=new Bundle();
						// hotWords is built as an ArrayList, so the cast for putStringArrayList
						// holds.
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
		// Sends the daily open log. uid falls back to "0" when no user is stored in
		// BaseApplication, so the visit is still recorded.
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
		// Video search. Only filterKeyword is sent, as a query-string parameter, and the two
		// Boolean arguments do not change the request.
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
					// A reply with a non-zero status skips parsing, but what 6 is still sent with
					// an empty list, so the receiver sees "no results" rather than an error.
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
				message.what = 0;
				handler.sendMessage(message);
			}
		});
	}

	/**
	 * 查询医学会议列表(GET)
	 * @param member_id 请求地址
	 * @param handler
	 */
	public void getConferences(String member_id, final Handler handler) {
		// member_id is used as the complete request URL, so the caller must pass a full address.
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
							// A non-zero status skips parsing but still sends what 1 with an empty
							// list.
							if (status==0) {
								JSONObject result = jsonObject.getJSONObject("result");
								JSONArray array = result.getJSONArray("conferences");
								for (int i = 0, size = array.length(); i < size; i++) {
									MeetingHomePageBean pageBean = new MeetingHomePageBean();
									JSONObject object = array.getJSONObject(i);
									// Each conference field is read only when present and not
									// null, so partial records are kept.
									if (!object.isNull("identifier")) {
										pageBean.setIdentifier(object.getString("identifier"));
									}
									if (!object.isNull("title")) {
										pageBean.setTitle(object.getString("title"));
									}
									// The image is taken from imageURL when present, otherwise
									// from lowercase imageurl. If neither key exists, getString
									// throws and the whole list ends as what 3.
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
												// Video is an inner class of MeetingHomePageBean, so
												// each instance is created through the owning
												// pageBean.
												MeetingHomePageBean.Video video = pageBean.new Video();
												video.setSpeakername(doctor.getString("speakername"));
												// Inside videos the identifier is read as an int,
												// while the conference identifier above is a string.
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
		// Detail of a conference that has not started yet.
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
						// imageurl, introduction and the date read below are required. speakers,
						// imageurls and address are optional.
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
						// date must be numeric, because getLong is used. A missing or non-numeric
						// date fails the whole detail with what 3.
						meetingLiveDetailBean.setTime(object.getLong("date"));
						message.what = 1;
						Bundle bundle = new Bundle();
						bundle.putSerializable("meetingLiveDetailBean",meetingLiveDetailBean);
						message.setData(bundle);
						mHandler.sendMessage(message);

					} else {
						message.what = 3;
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
		// Detail of a conference that is being streamed now.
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
						// The imageurls key is read as one string into the image URL, while pics
						// below supplies the picture list.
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
						// The venue list is set on the bean only when venues is present. Each
						// venue's liveurl becomes its URL.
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

					} else {
						message.what = 3;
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
		// Detail of a recorded conference together with its columns.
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

						// The key here is imageURL in camel case, not the lowercase imageurl used
						// by the upcoming-conference detail.
						meetingLiveDetailBean.setImageUrl(object.getString("imageURL"));
						meetingLiveDetailBean.setIntroduction(object.getString("introduction"));

						// columns is optional. Each column supplies the identifier that a later
						// call to getRecordingConferenceVideos can use.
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

					} else {
						message.what = 3;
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
		// Videos of one recorded conference or column.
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
						// temp is returned unchanged beside the list, so a caller running several
						// requests can tell which request a reply answers.
						bundle.putInt("temp", temp);
						message.setData(bundle);
						mHandler.sendMessage(message);

					} else {
						message.what = 3;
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
		// Page p of the user's feedback thread, fetched fresh through http_timely.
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
					// Code 1 is success. Any other code sends nothing to the handler.
					if (status == 1) {
						JSONArray jsonArray = jsonObject.getJSONArray("data");
						List<ConsultationRecordMessage> recordMessages = new ArrayList<ConsultationRecordMessage>();
						for (int i = 0; i < jsonArray.length(); i++) {
							ConsultationRecordMessage recordMessage = new ConsultationRecordMessage();
							recordMessage.setContent(jsonArray.getJSONObject(i).getString("content"));
							recordMessage.setHead(jsonArray.getJSONObject(i).getString("avatar"));
							// ifadmin is read as an int, and the receiver can use it to tell staff
							// replies from the user's own messages.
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
	 * 获取话题信息
	 * 
	 * @param topic_id
	 *            话题id
	 * @param page
	 *            分页
	 * @param handler
	 */
	public void getTopicInfo(String topic_id, final int page, final Handler handler) {
		// Loads a topic with one page of comments.
		String url = "http://api.example/Speaker/topicInfo/topic_id/" + topic_id
				+ "/page/" + page;
		LogUtils.i("url=" + url);
		final Message message = new Message();
		http_timely.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.i("getTopicInfo" + responseInfo.result);
						try {
							JSONObject jobj = new JSONObject(
									responseInfo.result);
							int code = jobj.getInt("code");
							if (code == 1) {
								JSONObject job = jobj.getJSONObject("data");
								Topic topic = new Topic();
								topic.setTopic_id(job.getString("topic_id"));
								topic.setTitle(job.getString("title"));
								topic.setDescription(job.getString("desp"));
								topic.setPrize(job.getString("prize"));
								topic.setBanner(job.getString("banner"));
								// 海报
								JSONArray jsonArray = job
										.getJSONArray("infopic");
								// infopic must be an array of strings. If it is missing, the topic
								// ends as what 3.
								List<String> list = new ArrayList<String>();
								for (int i = 0; i < jsonArray.length(); i++) {
									list.add(jsonArray.getString(i));
								}
								topic.setInfopic(list);
								// 讲评
								JSONArray jsonArray2 = job
										.getJSONArray("comment");
								List<TopicComment1> topicComment1List = new ArrayList<TopicComment1>();
								for (int i = 0; i < jsonArray2.length(); i++) {
									TopicComment1 topicComment1 = new TopicComment1();
									topicComment1
											.setComment_id(jsonArray2
													.getJSONObject(i)
													.getString("comment_id"));
									topicComment1.setUid(jsonArray2
											.getJSONObject(i).getString("uid"));
									topicComment1
											.setContent(jsonArray2
													.getJSONObject(i)
													.getString("content"));
									topicComment1.setCtime(jsonArray2
											.getJSONObject(i).getLong("ctime"));
									topicComment1.setHead(jsonArray2
											.getJSONObject(i).getString("head"));
									topicComment1
											.setReal_name(jsonArray2
													.getJSONObject(i)
													.getString("real_name"));
									
									// pics is optional for each comment, and each picture supplies
									// a big and a thumb URL.
									if (!jsonArray2.getJSONObject(i).isNull("pics")) {
										JSONArray jsonArray3 = jsonArray2
												.getJSONObject(i).getJSONArray(
														"pics");
										List<ImageURL> strings = new ArrayList<ImageURL>();
										for (int j = 0; j < jsonArray3.length(); j++) {
											ImageURL imageURL = new ImageURL();
											imageURL.setBig(jsonArray3
													.getJSONObject(j).getString(
															"big"));
											imageURL.setThumb(jsonArray3
													.getJSONObject(j).getString(
															"thumb"));
											strings.add(imageURL);
										}
										topicComment1.setPics(strings);
									}
									// more is a required int for each comment, and son, the nested
									// reply array, is optional.
									topicComment1.setMore(jsonArray2
											.getJSONObject(i).getInt("more"));
									if (!jsonArray2.getJSONObject(i).isNull(
											"son")) {
										JSONArray jsonArray3 = jsonArray2
												.getJSONObject(i).getJSONArray(
														"son");
										List<TopicComment2> topicComment2List = new ArrayList<TopicComment2>();
										for (int j = 0; j < jsonArray3.length(); j++) {
											TopicComment2 topicComment2 = new TopicComment2();
											topicComment2
													.setName(jsonArray3
															.getJSONObject(j)
															.getString(
																	"real_name"));
											topicComment2
													.setContent(jsonArray3
															.getJSONObject(j)
															.getString(
																	"content"));
											topicComment2List
													.add(topicComment2);
										}
										topicComment1
												.setTopicComment2List(topicComment2List);
									}
									topicComment1List.add(topicComment1);
								}
								// A page after the first that has no comments is sent as what 3,
								// so a scrolling list can stop. For example, page 3 with zero
								// comments gives 3, while page 1 with zero comments still gives
								// the topic with an empty list.
								if(jsonArray2.length()<1&&page>1){
									message.what = 3;
									handler.sendMessage(message);
									return;
								}
								topic.setTopicComment1List(topicComment1List);
								Bundle bundle = new Bundle();
								bundle.putSerializable("topic", topic);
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
	 * 获取话题的评论详情
	 * 
	 * @param comment_id
	 *            评论id
	 * @param handler
	 */
	public void getCommentInfo(String comment_id, final Handler handler) {
		// Loads a single top-level comment with its pictures and replies.
		String url = "http://api.example/Speaker/commentInfo/comment_id/"
				+ comment_id;
		LogUtils.i("url=" + url);
		final Message message = new Message();
		http_timely.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.i("getCommentInfo" + responseInfo.result);
						try {
							JSONObject jobjson = new JSONObject(
									responseInfo.result);
							int code = jobjson.getInt("code");
							if (code == 1) {
								TopicComment1 comment1 = new TopicComment1();
								JSONObject jobj = jobjson.getJSONObject("data");
								comment1.setComment_id(jobj
										.getString("comment_id"));
								comment1.setUid(jobj.getString("uid"));
								comment1.setContent(jobj.getString("content"));
								comment1.setCtime(jobj.getLong("ctime"));
								comment1.setHead(jobj.getString("head"));
								comment1
										.setReal_name(jobj
												.getString("real_name"));
								if (!jobj.isNull("pics")) {
									JSONArray jsonArray3 = jobj
											.getJSONArray("pics");
									List<ImageURL> strings = new ArrayList<ImageURL>();
									for (int j = 0; j < jsonArray3.length(); j++) {
										ImageURL imageURL = new ImageURL();
										imageURL.setBig(jsonArray3
												.getJSONObject(j).getString(
														"big"));
										imageURL.setThumb(jsonArray3
												.getJSONObject(j).getString(
														"thumb"));
										strings.add(imageURL);
									}
									comment1
											.setPics(strings);
								}

								// Replies are under comment here, while getTopicInfo reads them
								// from son. Both fill the same TopicComment2 list.
								if (!jobj.isNull("comment")) {
									JSONArray jsonArray = jobj
											.getJSONArray("comment");
									List<TopicComment2> topicComment2List = new ArrayList<TopicComment2>();
									for (int j = 0; j < jsonArray.length(); j++) {
										TopicComment2 topicComment2 = new TopicComment2();
										topicComment2.setName(jsonArray
												.getJSONObject(j).getString(
														"real_name"));
										topicComment2.setContent(jsonArray
												.getJSONObject(j).getString(
														"content"));
										topicComment2List.add(topicComment2);
									}
									comment1
											.setTopicComment2List(topicComment2List);
								}

								Bundle bundle = new Bundle();
								bundle.putSerializable("comment1", comment1);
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
	 * 添加话题评论
	 * 
	 * @param topic_id
	 *            话题id
	 * @param content
	 *            评论内容
	 * @param uid
	 *            用户id
	 * @param pics
	 *            要上传的图片，可为null
	 * @param mHandler
	 */
	public void addComment1(String topic_id, String content, String uid,
			List<File> pics, final Handler mHandler) {
		// Posts a top-level topic comment as multipart.
		String url = "http://api.example/Speaker/addComment";
		RequestParams params = new RequestParams();
		params.addBodyParameter("topic_id", topic_id);
		params.addBodyParameter("content", content);
		params.addBodyParameter("uid", uid);
		LogUtils.i(url + "/topic_id/" + topic_id + "/content/" + content
				+ "/uid/" + uid);

		// pics may be null. Files use the same part names as the certification upload, for example
		// image01 and image11.
		if (pics != null)
			for (int i = 0; i < pics.size(); i++) {
				params.addBodyParameter("image" + i + "1", pics.get(i));
				LogUtils.i("发送图片" + (i + 1));
			}

		final Message message = new Message();
		http_timely.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						// Keeps the base class progress handling before logging the byte counts.
						super.onLoading(total, current, isUploading);
						LogUtils.i("isUploading" + current + "/" + total);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.i(responseInfo.result);
						try {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result);
							int code = jsonObject.getInt("code");
							// Code 1 sends what 4 and any other code sends what 5. A transport
							// failure sends what 0.
							if (code == 1) {
								message.what = 4;
								mHandler.sendMessage(message);
							} else {
								message.what = 5;
								mHandler.sendMessage(message);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							message.what = 5;
							mHandler.sendMessage(message);
							LogUtils.e(e.toString());
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						LogUtils.e(error + "");
						LogUtils.e(msg + "");
						message.what = 0;
						mHandler.sendMessage(message);
					}
				});

	}

	/**
	 * 添加2级评论
	 * 
	 * @param topic_id
	 *            话题id
	 * @param content
	 *            评论内容
	 * @param uid
	 *            用户id
	 * @param comment_id
	 *            评论id
	 * @param mHandler
	 */
	public void addComment2(String topic_id, String content, String uid,
			String comment_id, final Handler mHandler) {
		// Posts a reply under an existing comment, identified by comment_id.
		String url = "http://api.example/Speaker/addCommentson";
		RequestParams params = new RequestParams();
		params.addBodyParameter("topic_id", topic_id);
		params.addBodyParameter("content", content);
		params.addBodyParameter("uid", uid);
		params.addBodyParameter("comment_id", comment_id);
		final Message message = new Message();
		http_timely.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.i(responseInfo.result);
						try {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result);
							int code = jsonObject.getInt("code");
							if (code == 1) {
								message.what = 4;
								mHandler.sendMessage(message);
							} else {
								message.what = 5;
								mHandler.sendMessage(message);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							message.what = 5;
							mHandler.sendMessage(message);
							LogUtils.e(e.toString());
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Unlike addComment1, a transport failure here is sent as what 5, the same
						// as a rejected reply.
						message.what = 5;
						mHandler.sendMessage(message);
					}
				});
	}

	/**
	 * 提交反馈信息
	 * 
	 * @param userid
	 *            用户id
	 * @param content
	 *            内容
	 * @param mHandler
	 */
	public void submitFeedfack(String userid, String content, final Handler mHandler) {
		// Sends feedback in the URL path. Only content goes through Uri.encode, which turns spaces
		// and slashes into percent escapes. platform is fixed at 0.
		String url = "http://api.example/Personal/submitFeedback"
				+ "/userid/" + userid +"/content/"+Uri.encode(content)+"/platform/0";
		LogUtils.i(url);
		final Message message = new Message();
		http_timely.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.i(responseInfo.result);
						try {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result);
							int code = jsonObject.getInt("code");
							if (code == 1) {
								message.what = 4;
								mHandler.sendMessage(message);
							} else {
								message.what = 5;
								mHandler.sendMessage(message);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							message.what = 5;
							mHandler.sendMessage(message);
							LogUtils.e(e.toString());
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A transport failure is also sent as what 5, so the receiver cannot tell
						// it from a rejected submission.
						message.what = 5;
						mHandler.sendMessage(message);
					}
				});
	}

	/**
	 * 获取网络连接状态
	 */
	@SuppressWarnings("static-access")
	public NetworkConstants.NetWorkState getConnectState() {
		// Works out the current connection type and stores both raw states in wifiState and
		// mobileState.
		NetworkConstants.NetWorkState stateCode = NetworkConstants.NetWorkState.NONE;
		ConnectivityManager cm = (ConnectivityManager) mContext
				.getSystemService(mContext.CONNECTIVITY_SERVICE);
		cm.getActiveNetworkInfo();
		NetworkInfo wifiInfo = cm.getNetworkInfo(cm.TYPE_WIFI);
		NetworkInfo mobileInfo = cm.getNetworkInfo(cm.TYPE_MOBILE);
		// If the device has no network of a type, getNetworkInfo returns null and the state is
		// treated as UNKNOWN.
		wifiState = wifiInfo != null ? wifiInfo.getState() : NetworkInfo.State.UNKNOWN;
		mobileState = mobileInfo != null ? mobileInfo.getState() : NetworkInfo.State.UNKNOWN;
		// Wi-Fi wins when both are up. For example, Wi-Fi CONNECTED and mobile CONNECTED fail the
		// first two tests and reach WIFI, Wi-Fi DISCONNECTED with mobile CONNECTED gives MOBILE,
		// and neither connected gives NONE.
		if (wifiState != NetworkInfo.State.CONNECTED
				&& mobileState == NetworkInfo.State.CONNECTED) {
			stateCode = NetworkConstants.NetWorkState.MOBILE;
		} else if (wifiState != NetworkInfo.State.CONNECTED
				&& mobileState != NetworkInfo.State.CONNECTED) {
			stateCode = NetworkConstants.NetWorkState.NONE;
		} else if (wifiState == NetworkInfo.State.CONNECTED) {
			stateCode = NetworkConstants.NetWorkState.WIFI;
		}
		return stateCode;
	}

	/**
	 * 获取视频Tab数据
	 */
	public void getVideoTabData(final Handler mHandler, String parameter,
			final int pageCount) {
		// Video tab listing. parameter is appended to the path as given, and pageCount decides
		// which code is sent.
		String url = "http://api.example/Index/fetchVideos" + parameter;
		final Message message = new Message();
		http_timely.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jObject = new JSONObject(
									responseInfo.result);
							// videos is read as a string first to test for emptiness. A missing
							// key throws and ends as what 3.
							String data = jObject.getString("videos");
							if (!Strings.isNullOrEmpty(data)) {
								JSONArray jsonArr = jObject
										.getJSONArray("videos");
								List<VideoPlayItemBean> videoInfos = new ArrayList<VideoPlayItemBean>();
								for (int i = 0; i < jsonArr.length(); i++) {
									VideoPlayItemBean videoInfo = new VideoPlayItemBean();
									JSONObject jsonData = jsonArr
											.getJSONObject(i);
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
								
								// Pages after the first are sent as 1002 for appending, and the
								// first page as 6. Both put the list under "videoInfos".
								if (pageCount > 1) {
									message.what = 1002;
									Bundle bundle = new Bundle();
									bundle.putSerializable("videoInfos",
											(Serializable) videoInfos);
									message.setData(bundle);
									mHandler.sendMessage(message);
									return;
								} else {
									message.what = 6;
									Bundle bundle = new Bundle();
									bundle.putSerializable("videoInfos",
											(Serializable) videoInfos);
									message.setData(bundle);
									mHandler.sendMessage(message);
									return;
								}
								
								
							} else {
								// An empty list is sent as what 1001. arg1 is -1 only when
								// pageCount is below 2, so a receiver can tell "nothing at all"
								// from "no further pages", where arg1 stays 0.
								message.what = 1001;
								if(pageCount < 2) {
									message.arg1 = -1;
								}
								mHandler.sendMessage(message);
								return;
							}
						} catch (Exception e) {
							// This catch takes any Exception, not just JSONException, so a bad
							// element type also ends as what 3.
							message.what = 3;
							mHandler.sendMessage(message);
							LogUtils.e(e.toString());
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						message.what = 0;
						mHandler.sendMessage(message);
					}
				});
	}

	/**
	 * 发送邮件
	 */
	public void sendEmail(final Handler mHandler, String parameter) {
		// Sends an email request with the given path parameters. result.status 0 gives what 1 and
		// anything else gives what 3.
		String url = "http://api.example//Personal/sendEmail" + parameter;
		final Message message = new Message();
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					JSONObject result = json.getJSONObject("result");
					int status = result.getInt("status");
					if (status == 0) {
						message.what = 1;
						mHandler.sendMessage(message);
					} else {
						message.what = 3;
						mHandler.sendMessage(message);
					}
				} catch (JSONException e) {
					message.what = 3;
					mHandler.sendMessage(message);
					LogUtils.e(e.toString());
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				message.what = 0;
				mHandler.sendMessage(message);
			}
		});
	}

	/**
	 * 忘记密码
	 * 
	 * @param mHandler
	 * @param parameter
	 */
	public void retrievePassword(final Handler mHandler, String parameter) {
		// Starts password recovery. Status 0 sends what 4 with the user id in obj, and any other
		// status sends what 5 with the server message.
		String url = "http://api.example//Personal/retrievePassword" + parameter;
		final Message message = new Message();
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					JSONObject result = json.getJSONObject("result");

					int status = result.getInt("status");
					if (status == 0) {
						message.what = 4;
						message.obj = result.getString("userid");
						mHandler.sendMessage(message);
					} else {
						message.what = 5;
						message.obj = result.getString("msg");
						mHandler.sendMessage(message);
					}
				} catch (JSONException e) {
					message.what = 3;
					mHandler.sendMessage(message);
					LogUtils.e(e.toString());
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				message.what = 0;
				mHandler.sendMessage(message);
			}
		});
	}

	/**
	 * 修改密码
	 * 
	 * @param parameter
	 */
	public void changePassword(final Handler mHandler, String parameter) {
		// Both outcomes carry the server's msg in obj: what 4 on status 0, what 5 otherwise.
		String url = "http://api.example//Personal/changePassword" + parameter;
		final Message message = new Message();
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					JSONObject result = json.getJSONObject("result");
					int status = result.getInt("status");
					if (status == 0) {
						message.what = 4;
						message.obj = result.getString("msg");
						mHandler.sendMessage(message);
					} else {
						message.what = 5;
						message.obj = result.getString("msg");
						mHandler.sendMessage(message);
					}
				} catch (JSONException e) {
					message.what = 3;
					mHandler.sendMessage(message);
					LogUtils.e(e.toString());
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				message.what = 0;
				mHandler.sendMessage(message);
			}

		});

	}

	/**
	 * 修改旧密码
	 * 
	 * @param mHandler
	 * @param parameter
	 */
	public void changeOldPassword(final Handler mHandler, String parameter) {
		// Changes the password given the old one. Outcomes are sent like changePassword, with one
		// extra fallback below.
		String url = "http://api.example//Personal/changeOldPassword"
				+ parameter;
		final Message message = new Message();
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				JSONObject json = null;
				try {
					json = new JSONObject(responseInfo.result);
					JSONObject result = json.getJSONObject("result");
					int status = result.getInt("status");
					if (status == 0) {
						message.what = 4;
						message.obj = result.getString("msg");
						mHandler.sendMessage(message);
					} else {
						message.what = 5;
						message.obj = result.getString("msg");
						mHandler.sendMessage(message);
					}
				} catch (JSONException e) {
					// 没有"result"时，尝试从"msg"中读取错误信息
					try {
						// When there is no result object, msg is read as an object that holds its
						// own msg. If the body was not JSON, json is null and the resulting
						// exception falls through to what 3.
						JSONObject resultmsg = json.getJSONObject("msg");
						message.what = 5;
						message.obj = resultmsg.getString("msg");
						mHandler.sendMessage(message);
					} catch (Exception e2) {
						message.what = 3;
						mHandler.sendMessage(message);
						LogUtils.e(e.toString());
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				message.what = 0;
				mHandler.sendMessage(message);
			}
		});
	}

	/**
	 * 获取用户账户资料
	 * @param mHandler 数据回传
	 * @param mRequestUrl 请求参数
	 */	
	public void fetchUserDetail(final Handler mHandler,String mRequestUrl) {
		// Loads the full editable profile. Unlike getUserDataById, it returns a UserDetail in obj.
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
					// org.json turns a JSON null into the string "null", so each field maps that
					// text back to a Java null. For example, "mobile": null leaves the phone
					// number null.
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
					// Only the exact string "false" clears the flag. Any other value, including
					// "0" or a missing-value text, sets it true.
					if (jsonObject.getString("isSpeaker").equals("false")) {
						userDetail.setBeSpeaker(false);
					}else {
						userDetail.setBeSpeaker(true);
					}
					// The two parent-department fields are optional. If f_keshi_id is missing, the
					// exception also skips f_department, and both stay unset.
					try {
						userDetail.setF_keshiId(jsonObject.getString("f_keshi_id").equals("null")?null:jsonObject.getString("f_keshi_id"));
						userDetail.setF_departmentName(jsonObject.getString("f_department").equals("null")?null:jsonObject.getString("f_department"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					message.what = 1;
					// The result goes in obj, not in a Bundle.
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
		// Province and city tree. The reply spells the nested array "citys".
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
							// Cities are appended to the list the province's getter returns, in
							// server order.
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
		// Profile update as a multipart POST. The avatar part is added only when a photo file is
		// given, and the other fields are always sent.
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
					// code is read as a string, so a numeric 1 and the text "1" both compare equal
					// to "1".
					String result = jsonObject.getString("code");
					if (result.equals("1")) {
						message.what = 4;
					}else {
						message.what = 5;
					}
					// msg is required for both outcomes. If it is missing, the exception turns
					// even a success code into what 3.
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
		// Hospital list. mRequestUrl is appended as a path suffix, and each entry supplies
		// identifier and title.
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
		// Job-title list, read from a top-level data array.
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
		// Watch history is requested by POST, with userid and page number p as body fields.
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
					// Entries are under data.video_list, and each must carry all six keys read
					// below.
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
		// Page of saved videos, fetched fresh, with user id and page as path segments.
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
					// favorites is read at the top level of the reply, not under data or result.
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
		// Clears the watch history. Both outcomes carry msg, and a missing msg gives what 3.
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
		// Removes saved videos. It follows the same code and msg rule as submitCleanWatchVideo.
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
		// Speaker channel header: avatar, name, coins and two comment counts.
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
					// topic_comment and video_comment must be ints or numeric strings, otherwise
					// the header ends as what 3.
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
	 * 专家接口	专家推荐视频
	 *
	 * @param mHandler
	 * @param parameter
	 */
	public void speakerVideoRecommend(final Handler mHandler, String parameter) {
		// Recommended video groups for a speaker's home page. Each group holds a vlist of videos.
		String url = "http://api.example/Speaker/videoRecommend" + parameter;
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
				List<SpecialistHomepageRecommendedVideo> list = new ArrayList<SpecialistHomepageRecommendedVideo>();
				try {
					jsonObject = new JSONObject(responseInfo.result);
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject json = jsonArray.getJSONObject(i);
						SpecialistHomepageRecommendedVideo bean = new SpecialistHomepageRecommendedVideo();
						bean.setClassId(json.getString("class_id"));
						bean.setClassName(json.getString("classname"));
						bean.setDesp(json.getString("desp"));
						bean.setMore(json.getString("more"));
						JSONArray jsonArray1 = json.getJSONArray("vlist");
						for (int j = 0; j < jsonArray1.length(); j++) {
							JSONObject json1 = jsonArray1.getJSONObject(j);
							// video is an inner class of SpecialistHomepageRecommendedVideo, so
							// each instance is created through the owning bean.
							SpecialistHomepageRecommendedVideo.video v = bean.new video();
							v.setVideo_id(json1.getString("video_id"));
							v.setTitle(json1.getString("title"));
							v.setPic(json1.getString("pic"));
							bean.getVlist().add(v);
						}
						list.add(bean);
					}
					message.what = 1;
					message.obj = list;
					mHandler.sendMessage(message);
				} catch (JSONException e1) {
					// When data is not a usable array, the server's msg is sent as what 4. If the
					// body was not JSON, jsonObject is null, the read fails, and what 3 is sent.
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
	 * 提交充值申请
	 *
	 * @param mHandler
	 * @param parameter
	 */
	public void submitRechargeApp(final Handler mHandler, String parameter) {
		// Submits a recharge request. Any JSON reply with msg is sent as what 4 with that text.
		String url = "http://api.example/personal/submitRechargeApp" + parameter;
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
					// This local Message hides the field-level one, which is used only by
					// onFailure.
					Message message = new Message();
					message.what = 4;
					message.obj = msg;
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
}
