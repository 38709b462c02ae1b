/*
 * Plays a lesson's stream in a VideoView. onCreate reads the LessonInfoBean extra, shows its
 * title, attaches a MediaController and sets the stream address. Playback starts only after the
 * player reports it is prepared, and that same callback hides the progress view. The back button
 * finishes the screen, and leaving the foreground pauses the video.
 */
package cn.brirabex.bts.ui;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import cn.brirabex.bts.R;
import cn.brirabex.bts.bean.lesson.LessonInfoBean;
import cn.brirabex.bts.ui.base.BaseActivity;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 学习班直播：显示课程标题，播放直播流。Extra: "lessonInfoBean"（LessonInfoBean）。
 * The bean's house_id (直播间) is the address the stream is played from.
 */
public class PlayerDemoActivity extends BaseActivity {

	@ViewInject(R.id.topbar_title)
	private TextView topbarTitle;
	@ViewInject(R.id.video_view)
	private VideoView videoView;
	@ViewInject(R.id.progress)
	private View progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.player_demo_layout);
		ViewUtils.inject(this);
		// The caller must pass this extra, because the title and the stream address are read from
		// it right away.
		LessonInfoBean lessonInfoBean = (LessonInfoBean) getIntent().getSerializableExtra("lessonInfoBean");
		topbarTitle.setText(lessonInfoBean.getTitle());

		videoView.setMediaController(new MediaController(this));
		// The listener is registered before setVideoURI starts preparing, so it is already in
		// place when preparation finishes.
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				progress.setVisibility(View.GONE);
				videoView.start();
			}
		});
		// The address is whatever getHouseId returns, parsed as-is into a URI.
		videoView.setVideoURI(Uri.parse(lessonInfoBean.getHouseId()));
	}

	@OnClick({ R.id.topbar_leftbtn })
	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.topbar_leftbtn:
			finish();
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The video is paused after the superclass call each time the screen leaves the
		// foreground.
		videoView.pause();
	}
}
