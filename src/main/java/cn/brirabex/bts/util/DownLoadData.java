/*
 * Fetches a user's profile synchronously: an AsyncTask downloads and parses the JSON off the main
 * thread, while the caller blocks in get() until the result is ready.
 */
package cn.brirabex.bts.util;

import cn.brirabex.bts.utils.tools.Utils;

import android.content.Context;
import android.os.AsyncTask;

import cn.brirabex.bts.R;
import cn.brirabex.bean.User;

import java.net.SocketTimeoutException;

/**
 * 下载数据
 */
public class DownLoadData {
    /**
     * 获取用户信息
     * 
     * @param context
     * @param useid 用户id
     * @return 用户信息，失败时为null
     */
    public static User getUserInfo(Context context,String useid) {
	User user = null;
	AsyncTask<String, Void, User> task = new AsyncTask<String, Void, User>() {
	    @Override
	    protected User doInBackground(String... params) {
		User u = null;
		try {
		    String json = Utils.getJson(params[0]);
		    // A null or empty response yields null rather than an empty User.
		    if (json != null && !"".equals(json)) {
			u = JsonUtil.parseUserJson(json);
		    } else {
			u = null;
		    }
		} catch (SocketTimeoutException e) {

		    e.printStackTrace();
		} catch (Exception e) {
		    e.printStackTrace();
		}

		return u;
	    }
	};
	// The uid is appended to the personcenter URL as given; uid 42, for example, gives
	// <personcenter>?uid=42.
	task.execute(context.getResources().getString(R.string.personcenter) + "?uid=" + useid);
	try {
	    // get() waits for doInBackground to finish; an interruption or execution failure is logged
	    // and the method returns null.
	    user = task.get();
	} catch (Exception e) {
	    e.printStackTrace();
	}
	return user;
    }
}
