/*
 * Sends a registration to the Personal API. When the server accepts it, the code goes straight on
 * to login through the inherited getLoginUserData, so the caller's Handler gets the login's
 * messages rather than a separate register success. The class also holds a lazily created shared
 * instance. It also has a profile fetch that reads the server's user record into a UserBean.
 */
package cn.brirabex.bts.network.userinfo;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.brirabex.bts.bean.UserBean;
import cn.brirabex.bts.network.NetworkUtils;
import cn.brirabex.bts.network.video.videoplay.VideoPlayUtil;
import cn.brirabex.bts.ui.base.BaseApplication;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**后台操作网络工具类
 * 
 */
public class RegisterUtil extends NetworkUtils {
	

	public RegisterUtil(Context context) {
		super(context);
	}

	/**
	 * Shared instance, set on the first getNetWorkUtils_2 call; nothing in this class resets it.
	 */
	public static RegisterUtil registerUtil;

	public static NetworkUtils getNetWorkUtils(Context context) {
		return getNetWorkUtils_2(context);
	}

	/**
	 * Creates the shared instance with the first caller's Context. Later calls return it and
	 * ignore their own Context.
	 */
	public static RegisterUtil getNetWorkUtils_2(Context context) {

		if (null == registerUtil) {
			synchronized (VideoPlayUtil.class) {
				registerUtil = new RegisterUtil(context);
			}
		}
		return registerUtil;
	}

	/**
	 * 获取用户信息
	 * 
	 * @param uid 用户id
	 */
	public void getUserDataById(String uid) {
		// This fetch takes no Handler, and a failure from the HTTP client is only logged.
		String url = "http://api.example/Personal/fetchUserDetail/userid/" + uid;
		final Message message = new Message();
		http_timely.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				LogUtils.e(arg1);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {

					JSONObject jsonobj = new JSONObject(arg0.result);
					JSONObject data = jsonobj.getJSONObject("data");
					// The fields sit two levels down, at data.userinfo. A missing level or field
					// throws and is logged in the catch.
					JSONObject userinfo = data.getJSONObject("userinfo");
					UserBean user = new UserBean();
					user.setTianshiMoney(userinfo.getString("amount"));
					user.setIsVIP(userinfo.getString("isVIP"));
					user.setDepartmentId(userinfo.getString("keshi_id"));
					user.setDepartmentName(userinfo.getString("department"));
					user.setUserImgUrl(userinfo.getString("avatar"));
					user.setUid(userinfo.getString("uid"));
					user.setUserName(userinfo.getString("username"));
					user.setRealName(userinfo.getString("real_name"));

					LogUtils.i("购买后将最新的个人信息保存至数据库");
				} catch (JSONException e) {
					LogUtils.e(e.toString());
				}
			}
		});
	}

	/**
	 * 用户注册，成功后自动登录
	 * 
	 * @param handler
	 * @param userName 用户名，
	 * @param password 密码
	 * @param phone 联系方式
	 * @param email  邮箱
	 * @param departmentId 科室id
	 * @param hospitalId 医院id，为null时不传
	 * @param RegID 登录时使用的注册id
	 */
	public void getRegisterUserData(final Handler handler, final String userName,
			final String password, String phone, String email,
			String departmentId, String hospitalId, final String RegID) {
			// The device id comes from the application's getImei and is sent with every
			// registration.
			String deviceID = BaseApplication.baseApplication.getImei();
		String url = "http://api.example/Personal/appRegister";
		RequestParams params = new RequestParams();
		// Fields are gathered as name-value pairs and added to the body in one call. hospitalID is
		// left out entirely when hospitalId is null, not sent empty.
		List<NameValuePair> mParams = new ArrayList<NameValuePair>();
		mParams.add(new BasicNameValuePair("username", userName));
		mParams.add(new BasicNameValuePair("password", password));
		mParams.add(new BasicNameValuePair("mobile", phone));
		mParams.add(new BasicNameValuePair("email", email));
		mParams.add(new BasicNameValuePair("departmentID", departmentId));
		if (hospitalId != null) {
			mParams.add(new BasicNameValuePair("hospitalID", hospitalId));
		}
		mParams.add(new BasicNameValuePair("deviceID", deviceID));
		params.addBodyParameter(mParams);
		final Message message = new Message();
		http_timely.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// A failure reported by the HTTP client gives what 0.
						message.what = 0;
						handler.sendMessage(message);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// The value -1 is never compared: either parsing sets res, or the catch
						// returns first.
						int res=-1;
						try {
							JSONObject jsonobj = new JSONObject(arg0.result);
							// Status and message are read from the nested result object, not from
							// the top level.
							JSONObject result = jsonobj.getJSONObject("result");
							res = result.getInt("status");
						} catch (JSONException e) {
							message.what = 3;
							handler.sendMessage(message);
							LogUtils.e(e.toString());
							// the message is already queued and must not be sent twice
							return;
						}

						// Status 0 means the registration was accepted, and no message is sent
						// from this branch. The same Handler, userName, password, "0" and RegID go
						// to getLoginUserData, so its messages reach the caller.
						if (res == 0) {
						   getLoginUserData(handler, userName, password, "0", RegID);
						} else {
							
							try {
								// Any other status gives what 1002, with the server's
								// result.message as obj. If parsing that message fails, what is
								// changed to 3 before the single send.
								message.what = 1002;
								JSONObject jsonobj = new JSONObject(arg0.result);
								JSONObject result = jsonobj.getJSONObject("result");
								String str=result.getString("message");
								message.obj = str;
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
