/*
 * Shows the my-videos screen with two tabs, bought videos and own videos. Tapping a tab records it
 * in currentState and swaps text colours and underlines so only the chosen tab is highlighted. The
 * back button closes the screen. onCreate only inflates the layout and injects the views.
 */
package com.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import cn.brirabex.bts.R;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import cn.brirabex.bts.ui.base.BaseActivity;

// 我的视频里面的我拥有,我购买视频界面
public class PersonalTabMyVideoActivity extends BaseActivity {
	@ViewInject(R.id.listview_my_video)private ListView lvMyVideo;
	@ViewInject(R.id.btn_bought_video)private Button btnMyBoughtVideo;
	@ViewInject(R.id.bought_video_line)private View myBoughtVideoLine;
	@ViewInject(R.id.btn_my_video)private Button btnMyVideo;
	@ViewInject(R.id.my_video_line)private View myVideoLine;
	
	private final int STATE_MY_BOUGHT_VIDEO = 0;
	private final int STATE_MY_VIDEO = 1;
	
	/**
	 * Starts as the bought tab; only the tab clicks below change it.
	 */
	private int currentState = STATE_MY_BOUGHT_VIDEO;
	
	//视频界面点击事件响应
		@OnClick({R.id.my_video_back, R.id.btn_bought_video, R.id.btn_my_video})
		private void currentStateOnClick(View view) {
			switch (view.getId()) {
			case R.id.my_video_back:
				finish();
				break;
			case R.id.btn_bought_video:
				currentState = STATE_MY_BOUGHT_VIDEO;
				// Each branch sets all four views, so the two tabs stay exclusive whichever one
				// was selected before.
				btnMyBoughtVideo.setTextColor(getResources().getColor(R.color.blue_sky));
				myBoughtVideoLine.setVisibility(View.VISIBLE);
				btnMyVideo.setTextColor(getResources().getColor(R.color.silver_black));
				myVideoLine.setVisibility(View.INVISIBLE);
				break;
			case R.id.btn_my_video:
				currentState = STATE_MY_VIDEO;
				btnMyBoughtVideo.setTextColor(getResources().getColor(R.color.silver_black));
				myBoughtVideoLine.setVisibility(View.INVISIBLE);
				btnMyVideo.setTextColor(getResources().getColor(R.color.blue_sky));
				myVideoLine.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_tab_my_video);
		ViewUtils.inject(this);
		
	}
	
}
