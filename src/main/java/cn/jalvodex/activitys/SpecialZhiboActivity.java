/*
 * Shows the page named by the intent's "url" extra in a WebView with JavaScript enabled and keeps
 * the viewer on that page. Navigation the page triggers is swallowed, script alerts are confirmed
 * without a dialog, and full-screen custom views are not shown. The back button closes the
 * activity.
 */
package cn.jalvodex.activitys;

import android.os.Bundle;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import cn.brirabex.bts.ui.base.BaseActivity;
import cn.brirabex.bts.R;

public class SpecialZhiboActivity extends BaseActivity{

	private WebView webView;
	private Button backBtn;
	
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_special_zhibo);
		String zhiBoUrl = getIntent().getStringExtra("url");
		webView = (WebView)findViewById(R.id.special_zhibo_webview);
		
		webView.setWebChromeClient(new WebChromeClient() {
			// Both custom-view callbacks are empty, so a view offered for full screen is never
			// displayed.
			@Override
			public void onHideCustomView() {
			}

			@Override
			public void onShowCustomView(View view, CustomViewCallback callback) {
			}

			@Override
			public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
				// Each alert is confirmed at once with no dialog, so page scripts waiting on
				// alert() carry on.
				result.confirm();
				return true;
			}
		});

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Returning true cancels navigation the page starts, and nothing here loads
					// the new URL, so the WebView stays on the first page.
					return true;
			}
				
		});

		WebSettings setting = webView.getSettings();
		setting.setJavaScriptEnabled(true);
		    
		webView.loadUrl(zhiBoUrl);
		
		backBtn = (Button)findViewById(R.id.special_zhibo_bt_back);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	
}
