/*
 * Builds a top bar whose left button finishes the activity, then loads the page into a WebView
 * with JavaScript enabled. Links clicked in the page load in the same WebView, and the loading
 * view is hidden once a page finishes.
 */
package cn.brirabex.bts.ui.subject;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.brirabex.bts.R;
import cn.brirabex.bts.ui.base.BaseActivity;

/**
 * 网页：标题栏加一个WebView。Extras: "url"（要打开的网页）、"title"（标题）。
 * Views are found with findViewById (not injected) so that BaseWebOnlyActivity, a subclass, gets
 * them too.
 */
public class BaseWebActivity extends BaseActivity {

	private View basewebLoading;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_activity);
		((TextView) findViewById(R.id.topbar_title)).setText(getIntent().getStringExtra("title"));
		findViewById(R.id.topbar_leftbtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		basewebLoading = findViewById(R.id.baseweb_loading);
		webView = (WebView) findViewById(R.id.webviewactivity_webview);

		webView.getSettings().setJavaScriptEnabled(true);
		// 页面里的链接也在这里打开，加载完隐藏加载提示
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the url here and returning true keeps navigation inside this WebView
				// instead of handing the link to another app.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				basewebLoading.setVisibility(View.GONE);
			}
		});
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
