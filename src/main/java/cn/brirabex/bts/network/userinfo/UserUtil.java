/*
 * Gives out a lazily created shared instance and fetches a user's profile from the Personal API.
 * The fetch reads the record at data.userinfo of the reply into a UserBean. Parse errors and
 * failures from the HTTP client are only logged, since the fetch takes no Handler.
 */
package cn.brirabex.bts.network.userinfo;

import android.content.Context;
import android.os.Message;

import cn.brirabex.bts.bean.UserBean;
import cn.brirabex.bts.network.NetworkUtils;
import cn.brirabex.bts.network.video.videoplay.VideoPlayUtil;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**后台操作网络工具类
 * 
 */
public class UserUtil extends NetworkUtils {
	

	public UserUtil(Context context) {
		super(context);
	}

	/**
	 * Shared instance, set on the first getNetWorkUtils_2 call; nothing in this class resets it.
	 */
	public static UserUtil userUtil;

	public static NetworkUtils getNetWorkUtils(Context context) {
		return getNetWorkUtils_2(context);
	}

	/**
	 * Creates the shared instance with the first caller's Context. Later calls return it and
	 * ignore their own Context.
	 */
	public static UserUtil getNetWorkUtils_2(Context context) {

		if (null == userUtil) {
			synchronized (VideoPlayUtil.class) {
				userUtil = new UserUtil(context);
			}
		}
		return userUtil;
	}

	/**
	 * 获取用户信息
	 * 
	 * @param uid 用户id
	 */
	public void getUserDataById(String uid) {
		// The user id goes into the path, e.g. uid 7 gives .../fetchUserDetail/userid/7.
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
					// All fields are required. A missing data, userinfo or field throws and is
					// logged in the catch.
					JSONObject userinfo = data.getJSONObject("userinfo");
					UserBean user = new UserBean();
					user.setTianshiMoney(userinfo.getString("amount"));
					user.setIsVIP(userinfo.getString("isVIP"));
					// The server's keshi_id is stored as the department id.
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
}
