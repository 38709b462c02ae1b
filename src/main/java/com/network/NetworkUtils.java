package com.network;

import android.content.Context;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.BaseApplication;
import com.quavetec.DBhelper;
import com.lidroid.xutils.HttpUtils_2;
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

/**
 * 网络工具类
 */
public class NetworkUtils {
	private static final int VALID = 0;
	public HttpUtils_2 http,http_timely;
	public static NetworkUtils networkUtils;
	public NetworkInfo.State wifiState = NetworkInfo.State.UNKNOWN;
	public NetworkInfo.State mobileState = NetworkInfo.State.UNKNOWN;
	public Context mContext;
	public NetworkUtils(Context context) {
		mContext = context;
		http = new HttpUtils_2();
		http_timely = new HttpUtils_2();		
		http_timely.configCurrentHttpCacheExpiry(VALID);
		http.configCurrentHttpCacheExpiry(10000);
	}

	// NetworkUtils网络工具类的单例模式
	public static NetworkUtils getNetWorkUtils(Context context) {
		if (networkUtils == null) {
			synchronized (NetworkUtils.class) {
				networkUtils = new NetworkUtils(context);
			}
		}
		return networkUtils;
	}
	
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
		String exchangeCredit = String.valueOf(Integer.parseInt(etNumber)*Integer.parseInt(exchangePageItem.getExchangeCredit()));
		String url = "http://api.example/Company/addExchangeCredit/prize_id/"+exchangePageItem.getPrizeId()+"/uid/"+uid+"/companyId/"+exchangePageItem.getCompanyId()+"/exchange_number/"+etNumber+"/exchange_credit/"+exchangeCredit+"/mobile/"+etPhone+"/address/"+etAddress;
		final Message message = new Message();
		http_timely.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception, String errorMsg) {
						message.what = 1001;
						handler.sendMessage(message);
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						dialog.cancel();
						try {
							String msg = new JSONObject(response.result).getString("msg");
							if(msg.equals("兑换积分成功")){
								message.what = 1000;
								handler.sendMessage(message);
							}else{
								message.what = 1000;
								handler.sendMessage(message);
							}	
						} catch (JSONException e) {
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
							JSONObject jsonData = new JSONObject(response.result).getJSONObject("data");
							PersonalTabExchangePageBean exchangePageBean = new PersonalTabExchangePageBean();
							exchangePageBean.setRealName(jsonData.getString("real_name"));
							exchangePageBean.setCompanyCredit(jsonData.getString("company_credit"));
							JSONArray jsonArr = jsonData.getJSONArray("prize_list");
							List<PersonalTabExchangePageItemBean> exchangePageList = new ArrayList<PersonalTabExchangePageItemBean>();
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
	 * 获取最新版本号
	 * @param handler
	 */
	public void getVersionName(final Handler handler) {
		String url = "http://api.example/app/checkAppUpdates";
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
							JSONObject jsonData = new JSONObject(arg0.result).getJSONObject("data");
							String versionNumber = jsonData.getString("version");
							String upgradeLog = jsonData.getString("upgrade_log");	
							String b = versionNumber+"+"+upgradeLog;
							message.what = 1;
							message.obj = b;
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
	 * 获取道币交易记录
	 * @param handler
	 * @param uid
	 * @param p
	 */
	public void getDBJLData(final Handler handler, String uid,int p) {
		String url = "http://api.example/Personal/fetchAccountBook/userid/"+uid+"/p/"+p;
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
							JSONObject jsonData = new JSONObject(arg0.result).getJSONObject("result");
							List<PersonalTabMoneyBean> moneyDBJL = new ArrayList<PersonalTabMoneyBean>();
							if(!Strings.isNullOrEmpty(jsonData.getString("bills"))){
								JSONArray jsonArr = jsonData.getJSONArray("bills");
								for(int i=0;i<jsonArr.length();i++){
									JSONObject jsonMoney = jsonArr.getJSONObject(i);
									PersonalTabMoneyBean moneyBean = new PersonalTabMoneyBean();
									moneyBean.setFirst(jsonMoney.getString("description"));
									moneyBean.setSecond(jsonMoney.getString("amount"));
									moneyBean.setThree(jsonMoney.getString("date"));
									moneyDBJL.add(moneyBean);
								}			
							}							
							message.what = 1000;
							Bundle bundle = new Bundle();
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
							JSONArray jsonArr = new JSONObject(arg0.result).getJSONArray("data");
							List<PersonalTabMoneyBean> moneyJRRW = new ArrayList<PersonalTabMoneyBean>();
							for(int i=0;i<jsonArr.length();i++){
								JSONObject jsonMoney = jsonArr.getJSONObject(i);
								PersonalTabMoneyBean moneyBean = new PersonalTabMoneyBean();
								moneyBean.setFirst(jsonMoney.getString("task_name"));
								moneyBean.setSecond(jsonMoney.getString("task_coin"));
								moneyBean.setThree(jsonMoney.getString("complete"));
								moneyJRRW.add(moneyBean);
							}	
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
		String url = "http://api.example/Personal/fetchUserDetail/userid/"+userId;
		new Message();
		http_timely.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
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
							DBhelper.getdBhelper(MyActivity.myActivity).insertObject(userBean);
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
		String imei = MyActivity.myActivity.baseApplication.getImei();
		String url = "http://api.example/Personal/login/username/"+ userName+"/password/"+ password + "/deviceID/"
				+ imei;
		final Message message = new Message();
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
							userBean.setRememberPwd(rememberPwdStr);
							userBean.setUserPassword(passwordStr);
							message.what = 1;
							Bundle bundle = new Bundle();
							bundle.putSerializable("userBean", userBean);
							message.setData(bundle);
							handler.sendMessage(message);						
						} catch (JSONException e) {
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
						int  result = -1;
						try {
							JSONObject resultObj = new JSONObject(arg0.result).getJSONObject("result");
							result = resultObj.getInt("status");
						} catch (JSONException e1) {
							message.what = 3;
							handler.sendMessage(message);
							LogUtils.e(e1.toString());
							return;
						}
						if(result == VALID){
							getLoginUserData(handler, userName, password, "0");
						}else{
							try {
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
	
}
