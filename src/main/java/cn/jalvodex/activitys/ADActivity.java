/*
 * Shows a five-second countdown before opening VideoPlayActivity. tick reposts itself every
 * second, and both reaching zero and the skip button go through play, which cancels the tick,
 * opens the player and closes this screen.
 */
package cn.jalvodex.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import cn.brirabex.bts.R;
import cn.brirabex.bts.ui.video.videoplay.VideoPlayActivity;

/**
 * 带广告的视频播放前的广告页：倒数 5 秒（或点“跳过”）后打开播放页
 */
public class ADActivity extends Activity {
	private static final int SECONDS = 5;
	private TextView tvCountdown;
	private int left = SECONDS;
	private Handler handler = new Handler();
	private Runnable tick = new Runnable() {
		@Override
		public void run() {
			// The screen shows 5, 4, 3, 2 and 1 a second apart; on the sixth run left is 0, so the
			// player opens about five seconds after the start.
			if (left == 0) {
				play();
				return;
			}
			tvCountdown.setText(left + " 秒");
			left--;
			handler.postDelayed(this, 1000);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ad);
		tvCountdown = (TextView) findViewById(R.id.tv_ad_countdown);
		findViewById(R.id.bt_ad_skip).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				play();
			}
		});
		handler.post(tick);
	}

	private void play() {
		// Removing the tick first keeps a pending run from calling play a second time after skip.
		handler.removeCallbacks(tick);
		startActivity(new Intent(this, VideoPlayActivity.class));
		finish();
	}

	@Override
	protected void onDestroy() {
		// Leaving early, for example with back, cancels the countdown so the player does not open
		// afterwards.
		handler.removeCallbacks(tick);
		super.onDestroy();
	}
}
