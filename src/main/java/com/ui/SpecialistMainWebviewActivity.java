/*
 * Shows a speaker's profile page in a WebView, titled from the intent's "title" extra. onResume
 * configures the WebView to fit the screen, loads the profile URL built from the "id" extra, and
 * installs a client. Navigating to that same profile URL stays in the WebView. Any other link
 * opens VideoPlayActivity with the link's last path segment as "vid". A load error replaces the
 * page with an HTML message that links back to the profile URL.
 */
package com.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brirabex.bts.R;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 专家个人信息详情
 */
public class SpecialistMainWebviewActivity extends BaseActivity {

	@ViewInject(R.id.btn_back)
	private ImageView btn_back;
	@ViewInject(R.id.wv_specialist_main_webview)
	private WebView wvWebview;
	@ViewInject(R.id.tv_specialist_main)
	private TextView tv_specialist_main;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.specialist_main_webview);
		ViewUtils.inject(this);
		// The title is set once; the WebView is set up and loaded in onResume, so it reloads each
		// time the activity comes back to the front.
		tv_specialist_main.setText(getIntent().getStringExtra("title"));
	}

	@Override
	public void onResume() {
		super.onResume();
		wvWebview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 设置文字只有这一列大小
		wvWebview.getSettings().setUseWideViewPort(true);//设置适应手机屏幕
		wvWebview.getSettings().setLoadWithOverviewMode(true);//加载页面到适应屏幕
		String url = "http://bts.example/index.php/Speaker/aboutinfo/id/"
				+ getIntent().getStringExtra("id");
		wvWebview.loadUrl(url);
		wvWebview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.equals("http://bts.example/index.php/Speaker/aboutinfo" 
						+ "/id/" + getIntent().getStringExtra("id"))) {
					view.loadUrl(url);
				}else {
					Intent intent = new Intent();
					intent.setClass(SpecialistMainWebviewActivity.this,
							VideoPlayActivity.class);
					// Takes the text after the last slash: a link ending in /abc/42 gives 42.
					// String.split drops trailing empty strings, so a trailing slash yields the
					// segment before it.
					String id = url.split("/")[url.split("/").length - 1];
					intent.putExtra("vid", id);
					startActivity(intent);
				}
				
				// Returning true: both branches above handle url themselves, so the WebView does
				// not navigate again.
				return true;
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl){
				// htmlEncode escapes the URL before it is placed inside the href attribute.
				String message = "页面加载失败请点击<a href='"
						+ TextUtils.htmlEncode("http://bts.example/index.php/Speaker/aboutinfo"
						+ "/id/" + getIntent().getStringExtra("id")) + "'>重新载入</a>";
	             // Tapping the link in this message reaches shouldOverrideUrlLoading with the
	             // profile URL, which takes the reload branch.
	             view.loadDataWithBaseURL(null, message, "text/html", "utf-8", null);
		    }
		});
	}

	@OnClick({ R.id.btn_back })
	private void btnOnclick(View button) {
		switch (button.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
	}

}
