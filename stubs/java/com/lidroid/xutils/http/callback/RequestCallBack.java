/* Replacement for xUtils 2 (not served): callbacks of HttpUtils, all called on the main thread. */
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

	// 请求开始前
	public void onStart() {
	}

	// 上传(isUploading)或接收的进度；total 未知时为 -1
	public void onLoading(long total, long current, boolean isUploading) {
	}

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(HttpException error, String msg);
}
