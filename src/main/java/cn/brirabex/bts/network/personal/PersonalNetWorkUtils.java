/*
 * Sends the requests of the personal area (version check, feedback, account books, tasks, user
 * profile, departments, job titles, password change, reviews, favourites, watch history,
 * certification, recharge, share reward and reminders) and turns each JSON reply into beans or
 * status codes for a caller's Handler. Every method builds a URL from fixed path segments plus
 * caller values, or a POST body, and creates one Message that its anonymous RequestCallBack fills
 * in and sends. The replies share a code scheme: 0 for transport failure and most refused
 * statuses, 3 for JSON errors, 4 and 5 for accepted or refused actions, and 1, 6 or 1000 to 1002
 * for data. One static instance, made by getNetWorkUtils_2, is shared by all callers.
 */
package cn.brirabex.bts.network.personal;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.brirabex.bts.bean.CommentMessage;
import cn.brirabex.bts.bean.ConsultationRecordMessage;
import cn.brirabex.bts.bean.Department_1;
import cn.brirabex.bts.bean.Department_2;
import cn.brirabex.bts.bean.JobTitle;
import cn.brirabex.bts.bean.PersonalTabMoneyBean;
import cn.brirabex.bts.bean.UserBean;
import cn.brirabex.bts.bean.UserDetail;
import cn.brirabex.bts.bean.VideoFavorites;
import cn.brirabex.bts.bean.VideoPlayHistory;
import cn.brirabex.bts.network.NetworkUtils;
import cn.brirabex.bts.network.video.videoplay.VideoPlayUtil;
import cn.brirabex.bts.utils.tools.Strings;
import cn.brirabex.bts.utils.tools.Utils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless apart from the inherited HTTP clients; each call is independent and its outcome
 * reaches the caller only as a Message on the Handler passed in.
 */
public class PersonalNetWorkUtils extends NetworkUtils
{
	/**
	 * Returns the same shared instance as getNetWorkUtils_2, typed as the base class for callers
	 * that only need NetworkUtils.
	 */
	public static NetworkUtils getNetWorkUtils(Context context) {
		return getNetWorkUtils_2(context);
	}

	/**
	 * The http and http_timely clients used by the request methods are not declared here, so they
	 * come from NetworkUtils, which receives this context.
	 */
	public PersonalNetWorkUtils(Context context) {
		super(context);
	}

	//---------------------------------------------------------------------------------------------
	
	public static PersonalNetWorkUtils personalNetWorkUtils;
	
	/**
	 * Lazily creates the shared instance on first use and hands the same object back on every
	 * later call.
	 */
	public static PersonalNetWorkUtils getNetWorkUtils_2(Context context)
	{
		// Once the field is set this branch is skipped, so the Context given on the first call is
		// the one kept and contexts passed later are ignored.
		if(personalNetWorkUtils == null)
		{
			// Creation happens while holding the lock of the VideoPlayUtil class object rather
			// than this class.
			synchronized (VideoPlayUtil.class)
			{
				personalNetWorkUtils = new PersonalNetWorkUtils(context);
			}
		}
		return personalNetWorkUtils;
	}
	
	//---------------------------------------------------------------------------------------------
	
	/**
	 * 检查APP版本
	 * @param handler
	 */
	public void getVersionName(final Handler handler)
	{
		// Takes no user parameters; the reply is expected under a top-level data object.
		String url = "http://api.example/app/checkAppUpdates";
		
		// The Message is created up front and captured by both callbacks, so whichever one runs
		// fills it in and sends it once.
		final Message message = new Message();
		http_timely.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				// A transport failure gives what 0 with no payload.
				message.what = 0;
				handler.sendMessage(message);
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					JSONObject jsonData = jsonObject.getJSONObject("data");
					String version = jsonData.getString("version");
					String upgradeLog = jsonData.getString("upgrade_log");
					String ifUpdate = jsonData.getString("is_force_upgrade");
					// Version and upgrade log are joined with a plus sign into one string, e.g.
					// version 2.1 and log fixes become 2.1+fixes, so the receiver must split on
					// the first plus sign.
					String result = version + "+" + upgradeLog;
					message.what = 1;
					message.obj = result;
					// arg1 carries is_force_upgrade parsed as an int, e.g. text 1 gives arg1 1;
					// only JSONException is caught here, so text that is not a number is not
					// routed to what 3.
					message.arg1 = Integer.parseInt(ifUpdate);
					handler.sendMessage(message);
				} catch (JSONException e) {
					// A reply that is not JSON or lacks data, version, upgrade_log or
					// is_force_upgrade gives what 3.
					message.what = 3;
					handler.sendMessage(message);
					LogUtils.e(e.toString());
				}
			}
		});
	}
	
	/**
	 * 提交意见反馈
	 * @param userid
	 * @param content
	 * @param mHandler
	 */
	public void submitFeedfack(final String userid, final String content, final Handler mHandler)
	{
		// Only content is percent-encoded, so spaces or slashes in the feedback text cannot split
		// the path; userid goes in as given and the platform segment is fixed at 0.
		String url = "http://api.example/Personal/submitFeedback" + "/userid/" + userid + "/content/" + Uri.encode(content) + "/platform/0";
		LogUtils.i(url);
		
		final Message message = new Message();
		http_timely.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String responseInfo) {
				message.what = 5;
				mHandler.sendMessage(message);
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.i(responseInfo.result);
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					// Success here is a top-level numeric code of 1; any other value is reported
					// as what 5, the same as a failed request.
					int status = jsonObject.getInt("code");
					if(status == 1)
					{
						message.what = 4;
						mHandler.sendMessage(message);
					}
					else
					{
						message.what = 5;
						mHandler.sendMessage(message);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A parse error also gives what 5, so the caller sees only sent (4) or not
					// sent (5).
					message.what = 5;
					mHandler.sendMessage(message);
					LogUtils.e(e.toString());
				}

			}
		});
	}
	
	public void getFeedbacks(final String userid, final int page, final Handler mHandler)
	{
		// Pages the feedback thread with a p segment, e.g. userid 42 and page 2 give the path tail
		// /userid/42/p/2.
		String url = "http://api.example/Personal/fetchFeedbacks" + "/userid/" + userid + "/p/" + page;
		LogUtils.i(url);

		final Message message = new Message();
		http_timely.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String responseInfo) {
				message.what = 0;
				mHandler.sendMessage(message);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.i(responseInfo.result);
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);

					int status = jsonObject.getInt("code");

					// Only code 1 is read as data; any other code is passed on as what 0, the same
					// as a network failure.
					if (status == 1)
					{
						JSONArray jsonArray = jsonObject.getJSONArray("data");

						List<ConsultationRecordMessage> recordMessages = new ArrayList<ConsultationRecordMessage>();

						for (int i = 0; i < jsonArray.length(); i++) {
							ConsultationRecordMessage recordMessage = new ConsultationRecordMessage();
							recordMessage.setContent(jsonArray.getJSONObject(i).getString("content"));
							recordMessage.setHead(jsonArray.getJSONObject(i).getString("avatar"));
							// ifadmin is read as an int per entry; a missing content, avatar or
							// ifadmin in any entry aborts the whole page with what 3.
							recordMessage.setIfadmin(jsonArray.getJSONObject(i).getInt("ifadmin"));
							recordMessages.add(recordMessage);
						}

						message.what = 1;
						Bundle bundle = new Bundle();
						// ArrayList is Serializable, so the cast holds; the receiver reads the
						// list from the Bundle under the key recordMessage.
						bundle.putSerializable("recordMessage", (Serializable) recordMessages);
						message.setData(bundle);

						mHandler.sendMessage(message);
					}
					else
					{
						message.what = 0;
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
	 * 获取点币记录
	 * @param handler
	 * @param uid
	 * @param page
	 */
	public void getDBJLData(final Handler handler, String uid, int page)
	{
		// Fetches every account-book entry for the user; getYBJLData calls the same endpoint with
		// an extra in filter.
		String url = "http://api.example/Personal/fetchAccountBook/userid/" + uid + "/p/" + page;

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
					JSONObject jsonData = jsonObject.getJSONObject("result");
					List<PersonalTabMoneyBean> moneyDBJL = new ArrayList<PersonalTabMoneyBean>();
					// getString throws when bills is missing, giving what 3; when its text is null
					// or empty by Strings.isNullOrEmpty, the loop is skipped and an empty list is
					// still sent.
					if(!Strings.isNullOrEmpty(jsonData.getString("bills"))){
						JSONArray jsonArr = jsonData.getJSONArray("bills");
						for(int i = 0; i<jsonArr.length(); i++){
							JSONObject jsonMoney = jsonArr.getJSONObject(i);
							PersonalTabMoneyBean moneyBean = new PersonalTabMoneyBean();
							// The generic bean holds description, amount and date in its first,
							// second and three slots, in that order.
							moneyBean.setFirst(jsonMoney.getString("description"));
							moneyBean.setSecond(jsonMoney.getString("amount"));
							moneyBean.setThree(jsonMoney.getString("date"));
							moneyDBJL.add(moneyBean);
						}
					}
					
					// what 1000 marks this list apart from the income list (1001) and the task
					// list (1002), so one Handler can receive all three.
					message.what = 1000;
					Bundle bundle = new Bundle();
					bundle.putSerializable("moneyDBJL", (Serializable) moneyDBJL);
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
	 * 获取收入记录
	 * @param handler
	 * @param uid
	 * @param page
	 */
	public void getYBJLData(final Handler handler, String uid, int page)
	{
		// Same endpoint as getDBJLData with an in segment set to 1 inserted before the page, e.g.
		// uid 42 and page 3 give the path tail /userid/42/in/1/p/3.
		String url = "http://api.example/Personal/fetchAccountBook/userid/" + uid + "/in/1/" + "p/" + page;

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
					JSONObject jsonData = jsonObject.getJSONObject("result");
					List<PersonalTabMoneyBean> moneyYBJL = new ArrayList<PersonalTabMoneyBean>();
					// Same empty-bills rule as getDBJLData: an empty bills value yields an empty
					// list under what 1001, not an error.
					if(!Strings.isNullOrEmpty(jsonData.getString("bills"))){
						JSONArray jsonArr = jsonData.getJSONArray("bills");
						for(int i = 0; i<jsonArr.length(); i++){
							JSONObject jsonMoney = jsonArr.getJSONObject(i);
							PersonalTabMoneyBean moneyBean = new PersonalTabMoneyBean();
							moneyBean.setFirst(jsonMoney.getString("description"));
							moneyBean.setSecond(jsonMoney.getString("amount"));
							moneyBean.setThree(jsonMoney.getString("date"));
							moneyYBJL.add(moneyBean);
						}
					}
					// Reply code 1001 with the list under the key moneyYBJL.
					message.what = 1001;
					Bundle bundle = new Bundle();
					bundle.putSerializable("moneyYBJL", (Serializable) moneyYBJL);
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
	 * 获取任务列表
	 * @param handler
	 * @param uid
	 * @param page
	 */
	public void getJRRWData(final Handler handler, String uid, int page)
	{
		// Task list for one user and page; the reply holds a top-level data array with no status
		// check.
		String url = "http://api.example/Personal/fetchTasks/userid/" + uid + "/p/" + page;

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
					JSONArray jsonArr = jsonObject.getJSONArray("data");
					List<PersonalTabMoneyBean> moneyJRRW = new ArrayList<PersonalTabMoneyBean>();
					for(int i = 0; i<jsonArr.length(); i++){
						JSONObject jsonMoney = jsonArr.getJSONObject(i);
						PersonalTabMoneyBean moneyBean = new PersonalTabMoneyBean();
						// Tasks reuse the money bean: task name in first, coin reward in second,
						// complete flag text in three.
						moneyBean.setFirst(jsonMoney.getString("task_name"));
						moneyBean.setSecond(jsonMoney.getString("task_coin"));
						moneyBean.setThree(jsonMoney.getString("complete"));
						moneyJRRW.add(moneyBean);
					}
					// Reply code 1002 with the list under the key moneyJRRW; an empty data array
					// gives an empty list.
					message.what = 1002;
					Bundle bundle = new Bundle();
					bundle.putSerializable("moneyJRRW", (Serializable) moneyJRRW);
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
	 * 个人中心，获取用户详细数据
	 * @param mHandler
	 * @param parameter
	 */
	public void fetchUserDetail(final Handler mHandler, String parameter)
	{
		// parameter is appended with no separator, so it must start with its own slash and path
		// segments, e.g. /userid/42.
		String url = "http://api.example/Personal/fetchUserDetail" + parameter;
		
		final Message message = new Message();
		http_timely.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				message.what = 0;
				mHandler.sendMessage(message);
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					JSONObject jsonData = jsonObject.getJSONObject("data");
					// The whole profile comes from data.userinfo; if either object is missing, no
					// partial UserDetail is sent and the reply is what 3.
					JSONObject jsonUserinfo = jsonData.getJSONObject("userinfo");
					
					UserDetail userDetail = new UserDetail();
					// Android's getString returns the text null for a JSON null, so each ternary
					// turns that text back into a Java null; a key that is absent still throws and
					// ends in what 3.
					userDetail.setUid(jsonUserinfo.getString("uid").equals("null")?null:jsonUserinfo.getString("uid"));
					userDetail.setUserImgUrl(jsonUserinfo.getString("avatar").equals("null")?null:jsonUserinfo.getString("avatar"));
					userDetail.setUserName(jsonUserinfo.getString("username").equals("null")?null:jsonUserinfo.getString("username"));
					userDetail.setRealName(jsonUserinfo.getString("real_name").equals("null")?null:jsonUserinfo.getString("real_name"));
					userDetail.setTel(jsonUserinfo.getString("mobile").equals("null")?null:jsonUserinfo.getString("mobile"));
					userDetail.setMail(jsonUserinfo.getString("email").equals("null")?null:jsonUserinfo.getString("email"));
					userDetail.setZhiCheng(jsonUserinfo.getString("js_title").equals("null")?null:jsonUserinfo.getString("js_title"));
					userDetail.setZhiChengId(jsonUserinfo.getString("js_title_id").equals("null")?null:jsonUserinfo.getString("js_title_id"));
					userDetail.setProvince_id(jsonUserinfo.getString("province_id").equals("null")?null:jsonUserinfo.getString("province_id"));
					userDetail.setProvinceName(jsonUserinfo.getString("province_name").equals("null")?null:jsonUserinfo.getString("province_name"));
					userDetail.setCity_id(jsonUserinfo.getString("city_id").equals("null")?null:jsonUserinfo.getString("city_id"));
					userDetail.setCity(jsonUserinfo.getString("city_name").equals("null")?null:jsonUserinfo.getString("city_name"));
					userDetail.setHospitalId(jsonUserinfo.getString("hospital_id").equals("null")?null:jsonUserinfo.getString("hospital_id"));
					userDetail.setHospital(jsonUserinfo.getString("hospital_name").equals("null")?null:jsonUserinfo.getString("hospital_name"));
					userDetail.setKeshiId(jsonUserinfo.getString("keshi_id").equals("null")?null:jsonUserinfo.getString("keshi_id"));
					userDetail.setDepartmentName(jsonUserinfo.getString("department").equals("null")?null:jsonUserinfo.getString("department"));
					userDetail.setTianshiMoney(jsonUserinfo.getString("amount").equals("null")?null:jsonUserinfo.getString("amount"));
				    userDetail.setIsVIP(jsonUserinfo.getString("isVIP").equals("null")?null:jsonUserinfo.getString("isVIP"));

				    // remind and end_time are optional: an absent key gives null here instead of
				    // failing the whole parse.
				    userDetail.setRemind(jsonUserinfo.has("remind")?jsonUserinfo.getString("remind"):null);
				    userDetail.setEnd_time(jsonUserinfo.has("end_time")?jsonUserinfo.getString("end_time"):null);

				    userDetail.setIfverify(jsonUserinfo.getString("ifverify").equals("null")?null:jsonUserinfo.getString("ifverify"));
				    userDetail.setNew_msg(jsonUserinfo.getString("new_msg").equals("null")?null:jsonUserinfo.getString("new_msg"));
				    
				    // Only the exact text false clears the speaker flag; any other value, such as
				    // true, 0 or null, sets it.
				    if(jsonUserinfo.getString("isSpeaker").equals("false")){
					    userDetail.setBeSpeaker(false);
				    }else {
				    	userDetail.setBeSpeaker(true);
				    }
				    
				    // The parent department fields sit in their own try, so their absence only
				    // logs; if f_keshi_id fails, f_department is not read.
				    try{
					    userDetail.setF_keshiId(jsonUserinfo.getString("f_keshi_id").equals("null")?null:jsonUserinfo.getString("f_keshi_id"));
					    userDetail.setF_departmentName(jsonUserinfo.getString("f_department").equals("null")?null:jsonUserinfo.getString("f_department"));
				    }catch (Exception e) {
						e.printStackTrace();
					}
				    
					// The filled UserDetail goes out directly as obj with what 1, not in a Bundle.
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
	 * 科室数据查询
	 */
	public void getDepartments(final Boolean isfirst, final Handler handler)
	{
		// isfirst is unboxed here, so it must not be null; true adds a module segment set to 1 and
		// later gives reply code 1, false gives 6.
		String url;
		if (isfirst)
		{
			url = "http://api.example/Conference/fetchDepartments" + "/module/1";
		}
		else
		{
			url = "http://api.example/Conference/fetchDepartments";
		}
		LogUtils.i(url);
		final Message message = new Message();
		http_timely.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.i("getDepartments" + responseInfo.result);
				List<Department_1> department1List = new ArrayList<Department_1>();
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					// This endpoint signals success with status 0, not code 1 as the personal
					// endpoints do; any other status gives what 0.
					int status = jsonObject.getInt("status");
					if (status == 0) {
						
						JSONArray jsonArray = jsonObject.getJSONObject("result")
								.getJSONArray("departments");
						for (int i = 0; i < jsonArray.length(); i++) {
							Department_1 department_1 = new Department_1();
							department_1.setIdentifier(jsonArray.getJSONObject(i).getString("identifier"));
							department_1.setTitle(jsonArray.getJSONObject(i).getString("title"));
							department_1.setChoosable(jsonArray.getJSONObject(i).getBoolean("choosable"));
							// Each first-level department must carry its own departments array,
							// even if empty, or parsing stops with what 3.
							JSONArray array = jsonArray.getJSONObject(i).getJSONArray("departments");
							
							List<Department_2> department2List = new ArrayList<Department_2>();
							for (int j = 0; j < array.length(); j++) {
								Department_2 department_2 = new Department_2();
								department_2.setIdentifier(array.getJSONObject(j).getString("identifier"));
								// Each child records its parent's identifier so the receiver can
								// map a chosen child back to its group.
								department_2.setIdentifierfrom(department_1.getIdentifier());
								department_2.setTitle(array.getJSONObject(j).getString("title"));
								department_2.setChoosable(array.getJSONObject(j).getBoolean("choosable"));
								department_2.setIsFavorite(array.getJSONObject(j).getBoolean("isFavorite"));
								// Counts favourite children on the parent, e.g. three children of
								// which two have isFavorite true raise the count by 2 from its
								// starting value.
								if(department_2.getIsFavorite()){
									department_1.setIsChoicedNum(department_1.getIsChoicedNum()+1);
								}
								department2List.add(department_2);
							}
							department_1.setDepartment_2List(department2List);
							department1List.add(department_1);
						}
						if (isfirst) {
							message.what = 1;
						}
						else
						{
							message.what = 6;
						}
						Bundle bundle = new Bundle();
						// The two-level list goes in the Bundle under the key department for both
						// reply codes 1 and 6.
						bundle.putSerializable("department", (Serializable) department1List);
						message.setData(bundle);
						handler.sendMessage(message);
					}
					else
					{
						message.what = 0;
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
	 * 获取所有职称列表
	 * @param mHandler
	 */
	public void fetchJobTitles(final Handler mHandler)
	{
		// The only request here sent through the inherited http client rather than http_timely.
		String url = "http://api.example/Personal/fetchJobTitles";
		
		final Message message = new Message();
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				message.what = 0;
				mHandler.sendMessage(message);
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The list is created before parsing; on a JSON error it is dropped and only what
				// 3 is sent.
				List<JobTitle> listJobTitle = new ArrayList<JobTitle>();
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					for(int i = 0; i<jsonArray.length(); i++){
						JSONObject jsonJs = jsonArray.getJSONObject(i);
						JobTitle jobTitle = new JobTitle();
						jobTitle.setJs_id(jsonJs.getString("js_id"));
						jobTitle.setJs_title(jsonJs.getString("js_title"));
						listJobTitle.add(jobTitle);
					}
					message.what = 1;
					// Job titles are sent as obj with what 1, each holding the js_id and js_title
					// text.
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
	 * 更新用户数据
	 * @param mHandler
	 * @param photo
	 * @param userId
	 * @param name
	 * @param mobile
	 * @param email
	 * @param jobTitleID
	 * @param cityID
	 * @param hospitalID
	 * @param departmentID
	 */
	public void updateUserInfo(final Handler mHandler, File photo, String userId, String name, String mobile, String email, String jobTitleID, String cityID, String hospitalID, String departmentID)
	{
		String url = "http://api.example/Personal/updateUserInfo";
		
		final Message message = new Message();
		// Sent as a multipart POST so the optional avatar file can travel in the same request as
		// the text fields.
		RequestParams params = new RequestParams();
		// Without a photo the avatar part is left out, so only the text fields are sent.
		if(photo!=null){
			params.addBodyParameter("avatar", photo);
		}
		params.addBodyParameter("userid", userId);
		params.addBodyParameter("name", name);
		params.addBodyParameter("mobile", mobile);
		params.addBodyParameter("email", email);
		params.addBodyParameter("jobTitleID", jobTitleID);
		params.addBodyParameter("cityID", cityID);
		params.addBodyParameter("hospitalID", hospitalID);
		params.addBodyParameter("departmentID", departmentID);
		http_timely.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				message.what = 0;
				mHandler.sendMessage(message);
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(responseInfo.result);
					// Android's getString turns a numeric code into text, so both 1 and the string
					// 1 match and give what 4; any other code gives 5.
					if(jsonObject.getString("code").equals("1")){
						message.what = 4;
					}else {
						message.what = 5;
					}
					// The server msg is forwarded as obj in both the 4 and 5 cases; if msg is
					// absent the reply becomes what 3 even when code was 1.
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
	 * 修改密码
	 * @param mHandler
	 * @param parameter
	 */
	public void changeOldPassword(final Handler mHandler, String parameter)
	{
		// parameter is appended raw and must supply its own leading slash and segments.
		String url = "http://api.example/Personal/changeOldPassword" + parameter;
		
		final Message message = new Message();
		http_timely.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				message.what = 0;
				mHandler.sendMessage(message);
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Declared outside the try so the catch below can still reach the parsed reply
				// when only the result lookup failed.
				JSONObject jsonObject = null;
				try {
					jsonObject = new JSONObject(responseInfo.result);
					JSONObject jsonResult = jsonObject.getJSONObject("result");
					int result = jsonResult.getInt("status");
					// Success is result.status of 0; its msg goes out as obj with what 4, any
					// other status sends the same field with what 5.
					if(result==0){
						message.what = 4;
						message.obj = jsonResult.getString("msg");
						mHandler.sendMessage(message);
					}else{
						message.what = 5;
						message.obj = jsonResult.getString("msg");
						mHandler.sendMessage(message);
					}
				} catch (JSONException e) {
					try {
						// Fallback when result is absent or not an object: a top-level msg object
						// whose own msg text is sent as a refusal with what 5.
						JSONObject jsonMsg = jsonObject.getJSONObject("msg");
						
						message.what = 5;
						message.obj = jsonMsg.getString("msg");
						mHandler.sendMessage(message);
					} catch (Exception e2) {
						// Reached when the fallback shape is absent too, or when the reply was not
						// JSON, because jsonObject is then still null and the lookup throws; only
						// the first parse error is logged.
						message.what = 3;
						mHandler.sendMessage(message);
						LogUtils.e(e.toString());
					}
				}
			}
		});
	}
	
	/**
	 * 获取评论消息
	 * @param parameter
	 * @param handler
	 */
	public void getReviews(final String parameter, final Handler handler) 
	{
		// parameter is appended raw to the reviews path and must start with a slash.
		String url = "http://api.example/Personal/fetchReviews" + parameter;
		LogUtils.i("url=" + url);
		final Message message = new Message();
		
		http_timely.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.i("getReviews" + responseInfo.result);
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);

					int code = jsonObject.getInt("code");

					// Only code 1 yields data; other codes give what 0.
					if (code == 1)
					{
						JSONArray jsonArray = jsonObject.getJSONArray("data");
						
						List<CommentMessage> commentMessages = new ArrayList<CommentMessage>();
						
						for (int i = 0; i < jsonArray.length(); i++) {
							CommentMessage commentMessage = new CommentMessage();
							commentMessage.setIdentifier(jsonArray.getJSONObject(i).getString("identifier"));
							commentMessage.setContent(jsonArray.getJSONObject(i).getString("content"));
							// The raw date text passes through Utils.getDate before it is stored
							// on the comment.
							commentMessage.setDate(Utils.getDate(jsonArray.getJSONObject(i).getString("date")));
							commentMessage.setRealName(jsonArray.getJSONObject(i).getString("real_name"));
							commentMessage.setHeadurl(jsonArray.getJSONObject(i).getString("avatar"));
							commentMessage.setVideoId(jsonArray.getJSONObject(i).getString("video_id"));
							commentMessage.setVideoName(jsonArray.getJSONObject(i).getString("video_name"));
							commentMessages.add(commentMessage);
						}
						
						message.what = 1;
						Bundle bundle = new Bundle();
						// Sent in the Bundle under the key commentMessages with what 1.
						bundle.putSerializable("commentMessages", (Serializable) commentMessages);
						message.setData(bundle);
						handler.sendMessage(message);
					}
					else
					{
						message.what = 0;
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
	 * 获取视频收藏列表
	 * @param mHandler
	 * @param userid
	 * @param page
	 */
	public void fetchFavorites(final Handler mHandler, final String userid, final int page)
	{
		// The page goes in as a path segment, e.g. userid 42 and page 1 give the path tail
		// /userid/42/p/1.
		String url = "http://api.example/Personal/fetchFavorites/userid/" + userid + "/p/" + String.valueOf(page);
		
		final Message message = new Message();
		http_timely.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				message.what = 0;
				mHandler.sendMessage(message);
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				List<VideoFavorites> list = new ArrayList<VideoFavorites>();
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					// No status field is checked; a reply without a top-level favorites array is
					// treated as a parse error, what 3.
					JSONArray jsonArray = jsonObject.getJSONArray("favorites");
					for(int i = 0; i<jsonArray.length(); i++){
						JSONObject jsonV = jsonArray.getJSONObject(i);
						VideoFavorites videoFavorites = new VideoFavorites();
						videoFavorites.setIdentifier(jsonV.getString("identifier"));
						videoFavorites.setDate(jsonV.getString("date"));
						videoFavorites.setVideoId(jsonV.getString("video_id"));
						videoFavorites.setTitle(jsonV.getString("title"));
						videoFavorites.setPic(jsonV.getString("pic"));
						videoFavorites.setRealName(jsonV.getString("real_name"));
						videoFavorites.setHospitalName(jsonV.getString("hospital_name"));
						list.add(videoFavorites);
					}
					message.what = 1;
					// An empty favorites array still gives what 1 with an empty list, so an empty
					// page shows up as a list of size 0.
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
	 * 删除视频收藏
	 * @param mHandler
	 * @param parameter
	 */
	public void submitDeleteFavorites(final Handler mHandler, String parameter)
	{
		// parameter is appended raw and must carry its own leading slash and segments.
		String url = "http://api.example/Personal/submitDeleteFavorites" + parameter;
		
		final Message message = new Message();
		http_timely.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				message.what = 0;
				mHandler.sendMessage(message);
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String result = jsonObject.getString("code");
					// msg is read before the code is tested, so a reply without msg gives what 3
					// even when code is 1.
					String msg = jsonObject.getString("msg");
					if(result.equals("1")){
						message.what = 4;
					}else {
						message.what = 5;
					}
					// The server message goes out as obj for both outcomes, what 4 for code 1 and
					// what 5 otherwise.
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
	 * 清空视频历史数据
	 * @param mHandler
	 * @param parameter
	 */
	public void submitCleanWatchVideo(final Handler mHandler, String parameter)
	{
		// Same reply handling as submitDeleteFavorites: code 1 gives what 4, anything else 5, with
		// msg as obj.
		String url = "http://api.example/Personal/submitCleanWatchVideo" + parameter;
		
		final Message message = new Message();
		http_timely.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				message.what = 0;
				mHandler.sendMessage(message);
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String result = jsonObject.getString("code");
					// As in submitDeleteFavorites, a missing msg gives what 3 before the code is
					// looked at.
					String msg = jsonObject.getString("msg");
					if(result.equals("1")){
						message.what = 4;
					}else {
						message.what = 5;
					}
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
	 * 获取观看视频历史
	 * @param mHandler
	 * @param userid
	 * @param page
	 */
	public void fetchWatchVideo(final Handler mHandler, final String userid, final int page)
	{
		// History is requested by POST with userid and page as form fields instead of path
		// segments.
		String url = "http://api.example/Personal/fetchWatchVideo";
		
		final Message message = new Message();
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", userid);
		// The page number is sent as its decimal text, e.g. page 3 becomes the field p with the
		// value 3.
		params.addBodyParameter("p", String.valueOf(page));
		http_timely.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				message.what = 0;
				mHandler.sendMessage(message);
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				List<VideoPlayHistory> list = new ArrayList<VideoPlayHistory>();
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					// The list sits two levels down under data.video_list; either level missing
					// gives what 3.
					JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("video_list");
					for(int i = 0; i<jsonArray.length(); i++){
						JSONObject jsonV = jsonArray.getJSONObject(i);
						VideoPlayHistory videoPlayHistory = new VideoPlayHistory();
						videoPlayHistory.setIdentifier(jsonV.getString("identifier"));
						videoPlayHistory.setTitle(jsonV.getString("title"));
						videoPlayHistory.setPic(jsonV.getString("pic"));
						videoPlayHistory.setCtime(jsonV.getString("ctime"));
						videoPlayHistory.setReal_name(jsonV.getString("real_name"));
						videoPlayHistory.setHospital_name(jsonV.getString("hospital_name"));
						list.add(videoPlayHistory);
					}
					message.what = 1;
					// Sent as obj with what 1; an empty video_list yields an empty list.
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
	 * 获取认证信息
	 * @param userid
	 * @param handler
	 */
	public void getCertificationInfo(final String userid, final Handler handler) 
	{
		String url = "http://api.example/Personal/fetchCertificationInfo/userid/" + userid;
		LogUtils.i("url=" + url);
		
		final Message message = new Message();
		http_timely.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>(){
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.i("getCertificationInfo" + responseInfo.result);
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);

					// The outer status of 0 only means the request was handled; the certification
					// state itself is the inner result.status.
					int status = jsonObject.getInt("status");

					if (status == 0)
					{
						int state = jsonObject.getJSONObject("result").getInt("status");
						
						// Reply code 6 with the certification state in arg1; the int values are
						// passed through as they come.
						message.what = 6;
						message.arg1 = state;
						handler.sendMessage(message);
					}
					else
					{
						message.what = 0;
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
	 * 上传认证
	 * @param userid
	 * @param real_name
	 * @param hospital_name
	 * @param department
	 * @param department_phone
	 * @param files
	 * @param handler
	 */
	public void uploadauthenticationImg(final String userid, final String real_name, 
			   final String hospital_name, final String department, final String department_phone, final List<File> files, final Handler handler) {
				// Sends the certification text fields and the image files in one multipart POST.
				String url = "http://api.example/Personal/certificate";
				LogUtils.i(url);
				final Message message = new Message();
				RequestParams params = new RequestParams();
				params.addBodyParameter("userid", userid);
				params.addBodyParameter("real_name", real_name);
				params.addBodyParameter("hospital_name", hospital_name);
				params.addBodyParameter("department", department);
				params.addBodyParameter("department_phone", department_phone);
				
				// files must be non-null because its size is read directly; an empty list sends
				// the text fields only.
				for (int i = 0; i < files.size(); i++) 
				{
					// String concatenation runs left to right, so the keys read image01 for i 0,
					// image11 for i 1 and image101 for i 10, not image1, image2, image11.
					params.addBodyParameter("image" + i + 1 + "", files.get(i));
				}
				
				http_timely.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
					// onStart and onLoading only log progress; no Message is sent from them.
					@Override
					public void onStart() {
						LogUtils.i("conn...");
					}
					
					@Override
					public void onLoading(long total, long current, boolean isUploading) {
						if(isUploading){
							LogUtils.i("upload: " + current + "/" + total);
						}else{
							LogUtils.i("reply: " + current + "/" + total);
						}
					}
					
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.i("reply: " + responseInfo.result);
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							int status = jsonObject.getInt("status");
							// An outer status of 0 is the only path that gives what 4.
							if (status == 0)
							{
								JSONObject object = jsonObject.getJSONObject("result");
								
								// isNull also returns true when status is absent, so either case
								// reports arg1 999 in place of a server status.
								if(object.isNull("status"))
								{
									LogUtils.e("2222");
									message.what = 4;
									message.arg1 = 999;
									handler.sendMessage(message);
								}
								else
								{
									LogUtils.e("2222");
									message.what = 4;
									// Otherwise the server's result.status goes through as arg1
									// with what 4.
									message.arg1 = object.getInt("status");
									handler.sendMessage(message);
								}
							}
							else 
							{
								LogUtils.e("2222");
								// A refused upload gives what 6 with arg1 2, the same pair
								// onFailure sends, so the receiver cannot tell a network failure
								// from a refusal.
								message.what = 6;
								message.arg1 = 2;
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
						LogUtils.i(error.getExceptionCode() + ":" + msg);
						message.what = 6;
						message.arg1 = 2;
						handler.sendMessage(message);
					}
				});		 
		}

	/**
	 * 充值
	 * @param mHandler
	 * @param parameter
	 */
	public void submitRechargeApp(final Handler mHandler, String parameter)
	{
		// The path segment is lowercase personal here, unlike the other personal endpoints;
		// parameter is appended raw.
		String url = "http://api.example/personal/submitRechargeApp" + parameter;
		
		final Message message = new Message();
		http_timely.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				message.what = 0;
				mHandler.sendMessage(message);
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String msg = jsonObject.getString("msg");
					
					// A fresh local Message hides the outer one, so the outer Message is sent only
					// from onFailure.
					Message message = new Message();
					// The code field is not examined: any JSON reply with a msg field yields what
					// 4 with that text as obj.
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
	
	/**
	 * 通过网络，获取用户数据
	 * @param handler
	 * @param uid
	 */
	public void getUserDataById(final Handler handler, String uid)
	{
		// Same endpoint as fetchUserDetail with the userid segment built here, but it fills a
		// smaller UserBean.
		String url = "http://api.example/Personal/fetchUserDetail/userid/" + uid;
		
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
					JSONObject userJsonData = jsonObject.getJSONObject("data").getJSONObject("userinfo");
					UserBean userBean = new UserBean();
					// Unlike fetchUserDetail, JSON nulls are not mapped back, so a null field
					// arrives as the text null.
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
					// putSerializable needs a Serializable value, so UserBean must implement it;
					// the receiver reads it under the key userBean with what 1.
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
	 * APP分享获点币
	 * @param mHandler
	 * @param parameter
	 */
	public void addShareAppCoin(final Handler mHandler, String parameter)
	{
		// parameter is appended raw to the share-reward path and must begin with a slash.
		String url = "http://api.example/App/addShareAppCoin" + parameter;
		
		final Message message = new Message();
		http_timely.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				message.what = 0;
				mHandler.sendMessage(message);
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String code = jsonObject.getString("code");
					
					// A fresh local Message is sent here; code 1, whether number or text, gives
					// what 4, any other code 5, with no payload.
					Message message = new Message();
					if (code.equals("1"))
					{
						message.what = 4;
					}
					else
					{
						message.what = 5;
					}
					mHandler.sendMessage(message);
				} catch (JSONException e) {
					// A reply that is not JSON or lacks code gives what 3 through another fresh
					// Message.
					Message message = new Message();
					message.what = 3;
					mHandler.sendMessage(message);
					LogUtils.e(e.toString());
				}
			}
		});
	}
	
	/**
	 * 用户提醒
	 * @param mHandler
	 * @param parameter
	 */
	public void personal_remind_Add(final Handler mHandler, String parameter)
	{
		// parameter is appended raw to the reminder path and must begin with a slash.
		String url = "http://api.example/Personal/remindAdd" + parameter;
		
		final Message message = new Message();
		http_timely.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				message.what = 0;
				mHandler.sendMessage(message);
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String code = jsonObject.getString("code");
					
					// Same result mapping as addShareAppCoin: code 1 gives what 4, anything else
					// 5, and no message text is forwarded.
					Message message = new Message();
					if (code.equals("1"))
					{
						message.what = 4;
					}
					else
					{
						message.what = 5;
					}
					mHandler.sendMessage(message);
				} catch (JSONException e) {
					// A parse failure or missing code gives what 3 with no payload.
					Message message = new Message();
					message.what = 3;
					mHandler.sendMessage(message);
					LogUtils.e(e.toString());
				}
			}
		});
	}
}
