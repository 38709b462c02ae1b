/*
 * Base class for the app's screens. onCreate stores the application object in both mApplication
 * and app, fetches the shared NetworkUtils and records the screen width in pixels, so subclasses
 * must call super.onCreate before using them. Started as BaseActivity itself with a url extra, it
 * sets its own layout and shows that page. Because the check is on the exact class, subclasses
 * never take that path. It also owns one lazily built loading dialog that showLoading and
 * finishLoading share.
 */
package cn.brirabex.bts.ui.base;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import cn.brirabex.bts.MyApplication;
import cn.brirabex.bts.R;
import cn.brirabex.bts.network.NetworkUtils;

/**
 * 所有界面的基类：应用对象、网络工具、屏幕宽度、加载框、提示。
 * Started by itself (MeetInfoActivity, venue click) with the extras "url" and "title", it shows
 * that web page under that title.
 */
public class BaseActivity extends FragmentActivity {

	/**
	 * Hides the private Activity.mApplication; set in onCreate.
	 */
	public BaseApplication mApplication;

	/**
	 * The same application object, as the older screens (cn.brirabex.bts.*) name it.
	 */
	protected MyApplication app;

	protected NetworkUtils networkUtils;

	/**
	 * 屏幕宽度（像素）
	 */
	public int mScreenWidth;

	/**
	 * 推送注册 id。本应用没有接入推送服务，所以一直为 null，登录和注册请求里照样传过去。
	 */
	protected String registrationId;

	private ProgressDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast needs the manifest's application class to be BaseApplication or a subclass,
		// otherwise it throws ClassCastException.
		mApplication = (BaseApplication) getApplication();
		app = mApplication;
		networkUtils = NetworkUtils.getNetWorkUtils(this);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;

		// getClass() == BaseActivity.class is used instead of instanceof, so a subclass that
		// receives a url extra keeps its own layout.
		if (getClass() == BaseActivity.class && getIntent().hasExtra("url")) {
			showWebPage(getIntent().getStringExtra("url"), getIntent().getStringExtra("title"));
		}
	}

	/**
	 * 显示网页（会场直播等），左上角按钮关闭
	 */
	private void showWebPage(String url, String title) {
		setContentView(R.layout.specialist_main_webview);
		TextView topbarTitle = (TextView) findViewById(R.id.topbar_title);
		topbarTitle.setText(title);
		findViewById(R.id.topbar_leftbtn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		WebView webView = (WebView) findViewById(R.id.wv_specialist_main_webview);
		// Links open in this view, not in a browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(url);
	}

	public BaseApplication getBaseApplication() {
		return (BaseApplication) getApplication();
	}

	/** 未登录时为空串 */
	protected String currentUid() {
		// Guests get an empty string rather than null. For example, a request built with
		// currentUid() sends uid "" when nobody is logged in.
		return getBaseApplication().userBean != null ? getBaseApplication().userBean.getUid() : "";
	}

	/**
	 * 显示加载框，等请求结果调用 finishLoading。返回键可以关掉它（有的界面只在成功时才关），点框外不行。
	 */
	public void showLoading(Context context) {
		showLoading(context, false);
	}

	/**
	 * 显示加载框；cancelOnTouchOutside 为 true 时点框外也能关掉它。已在显示时只更新这一点。
	 */
	protected void showLoading(Context context, boolean cancelOnTouchOutside) {
		// The dialog is built once, with the first context passed, and then reused. Later calls
		// with another context show this same dialog.
		if (loadingDialog == null) {
			loadingDialog = new ProgressDialog(context);
			loadingDialog.setMessage("加载中...");
		}
		// This runs on every call, so a second call with true lets an already showing dialog be
		// closed by a tap outside.
		loadingDialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	/**
	 * 关闭加载框
	 */
	public void finishLoading() {
		// Calling this before any showLoading, or twice in a row, does nothing.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	public void showShortToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 带“确定”按钮的提示框
	 */
	public void showAlertDialog(String title, String message) {
		// A null listener on the positive button just closes the dialog.
		new AlertDialog.Builder(this).setTitle(title).setMessage(message)
				.setPositiveButton("确定", null).show();
	}
}
