/*
 * Shows a speaker's about page in a WebView and puts the intent's "title" extra in the top bar.
 * onCreate sets the title. onResume sets up the WebView, loads the page for the intent's "id"
 * extra and installs a client that keeps only that page inside the WebView. Any other link opens
 * VideoPlayActivity with the link's last path segment as "vid". A failed load is replaced by a
 * short HTML message whose link points back at the page.
 */
package cn.brirabex.bts.ui;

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
import cn.brirabex.bts.ui.base.BaseActivity;
import cn.brirabex.bts.ui.video.videoplay.VideoPlayActivity;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class SpecialistMainWebviewActivity extends BaseActivity{

	@ViewInject(R.id.topbar_leftbtn)
	private ImageView topbarLeftbtn;
	@ViewInject(R.id.topbar_title)
	private TextView topbarTitle;
	@ViewInject(R.id.wv_specialist_main_webview)
	private WebView wvWebview;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.specialist_main_webview);
		ViewUtils.inject(this);
		topbarTitle.setText(getIntent().getStringExtra("title"));
		
	}
	
	/**
	 * The xUtils annotation binds this to the back button, which closes the activity.
	 */
	@OnClick({R.id.topbar_leftbtn})
	private void btnOnclick(View v) {
		switch (v.getId()) {
		case R.id.topbar_leftbtn:
			finish();
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Single-column layout with wide viewport and overview mode fits the page to the screen
		// width; this runs on every resume, so the page is loaded again each time the activity
		// returns.
		wvWebview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		wvWebview.getSettings().setUseWideViewPort(true);
		wvWebview.getSettings().setLoadWithOverviewMode(true);
		wvWebview.loadUrl("http://www.clinic-video.example/index.php/Speaker/aboutinfo/id/"+getIntent().getStringExtra("id"));
		wvWebview.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Only the exact about-page URL is loaded here; returning true below stops the
				// WebView from loading any other URL itself.
				if (url.equals("http://www.clinic-video.example/index.php/Speaker/aboutinfo/id/"+getIntent().getStringExtra("id"))) {
					view.loadUrl(url);
				} else {
					Intent intent = new Intent();
					intent.setClass(SpecialistMainWebviewActivity.this, VideoPlayActivity.class);
					// The last "/" segment becomes the video id, e.g. a link ending in "/video/42"
					// gives vid "42"; String.split drops trailing empty strings, so a link ending
					// in "/42/" also gives "42".
					intent.putExtra("vid", url.split("/")[url.split("/").length-1]);
					startActivity(intent);
				}
				return true;
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				String reloadUrl = "http://www.clinic-video.example/index.php/Speaker/aboutinfo/id/"+getIntent().getStringExtra("id");
				// The URL is HTML-escaped to fit in the href; tapping the link goes back through
				// shouldOverrideUrlLoading, which matches the about URL and reloads it.
				String data = "页面加载失败请点击<a href='" + TextUtils.htmlEncode(reloadUrl) + "'>重新载入</a>";
				view.loadDataWithBaseURL(null, "<html><body>" + data + "</body></html>", "text/html", "utf-8", null);
			}
		});
	}
}
