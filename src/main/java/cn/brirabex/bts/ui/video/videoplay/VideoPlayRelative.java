/*
 * Shows the related videos and topic labels for the video open in the hosting VideoPlayActivity,
 * and sends taps on them to other screens. Each time its visibility hint is set, it reads the
 * current video id and user id from the activity. It then either replays a cached
 * VideoPlayRelativeBean from the local database or asks VideoPlayUtil to fetch one. Both paths end
 * in the same Handler, which fills up to four video slots and six label slots and writes the bean
 * back to the database when needed. The click handler reads relativeVideoList, the field that
 * Handler fills, so video taps do nothing until data has arrived.
 */
package cn.brirabex.bts.ui.video.videoplay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brirabex.bts.R;
import cn.brirabex.bts.bean.video.videoplay.VideoPlayRelativeBean;
import cn.brirabex.bts.bean.video.videoplayitem.VideoPlayItemBean;
import cn.brirabex.bts.network.video.videoplay.VideoPlayUtil;
import cn.brirabex.bts.ui.video.VideoTab;
import cn.brirabex.bts.utils.dbutils.DBhelper;
import cn.brirabex.bts.utils.tools.Strings;
import cn.brirabex.bts.utils.tools.Utils;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

/**
 * 视频详情相关视频
 */
public class VideoPlayRelative extends Fragment {
	/**
	 * The injected views stay null until onCreateView runs ViewUtils.inject, so nothing may touch
	 * them earlier.
	 */
	@ViewInject(value = R.id.ll_video_play_relative)
	private LinearLayout llVieoPlayRelative;
	@ViewInject(value = R.id.iv_video_play_relative_video1)
	private ImageView ivVideoPlayRelativeVideo1;
	@ViewInject(value = R.id.tv_video_play_relative_videoname1)
	private TextView tvVideoPlayRelativeVideoname1;
	@ViewInject(value = R.id.tv_video_play_relative_docname1)
	private TextView tvVideoPlayRelativeDocname1;
	@ViewInject(value = R.id.ll_video_play_relative_video2)
	private LinearLayout llRelative2;
	@ViewInject(value = R.id.iv_video_play_relative_video2)
	private ImageView ivVideoPlayRelativeVideo2;
	@ViewInject(value = R.id.tv_video_play_relative_videoname2)
	private TextView tvVideoPlayRelativeVideoname2;
	@ViewInject(value = R.id.tv_video_play_relative_docname2)
	private TextView tvVideoPlayRelativeDocname2;
	@ViewInject(value = R.id.ll_video_play_relative_video3)
	private LinearLayout llRelative3;
	@ViewInject(value = R.id.iv_video_play_relative_video3)
	private ImageView ivVideoPlayRelativeVideo3;
	@ViewInject(value = R.id.tv_video_play_relative_videoname3)
	private TextView tvVideoPlayRelativeVideoname3;
	@ViewInject(value = R.id.tv_video_play_relative_docname3)
	private TextView tvVideoPlayRelativeDocname3;
	@ViewInject(value = R.id.ll_video_play_relative_video4)
	private LinearLayout llRelative4;
	@ViewInject(value = R.id.iv_video_play_relative_video4)
	private ImageView ivVideoPlayRelativeVideo4;
	@ViewInject(value = R.id.tv_video_play_relative_videoname4)
	private TextView tvVideoPlayRelativeVideoname4;
	@ViewInject(value = R.id.tv_video_play_relative_docname4)
	private TextView tvVideoPlayRelativeDocname4;
	@ViewInject(value = R.id.tv_video_play_relative_no_video)
	private LinearLayout tvNoRelativeVideo;
	@ViewInject(value = R.id.ll_video_play_relative_label)
	private LinearLayout llVideoPlayRelativeLabel;
	@ViewInject(value = R.id.tv_video_play_relative_label1)
	private TextView tvVideoPlayRelativeLabel1;
	@ViewInject(value = R.id.ll_video_play_relative_label1)
	private LinearLayout llVideoPlayRelativeLabel1;
	@ViewInject(value = R.id.tv_video_play_relative_label2)
	private TextView tvVideoPlayRelativeLabel2;
	@ViewInject(value = R.id.ll_video_play_relative_label2)
	private LinearLayout llVideoPlayRelativeLabel2;
	@ViewInject(value = R.id.tv_video_play_relative_label3)
	private TextView tvVideoPlayRelativeLabel3;
	@ViewInject(value = R.id.ll_video_play_relative_label3)
	private LinearLayout llVideoPlayRelativeLabel3;
	@ViewInject(value = R.id.tv_video_play_relative_label4)
	private TextView tvVideoPlayRelativeLabel4;
	@ViewInject(value = R.id.ll_video_play_relative_label4)
	private LinearLayout llVideoPlayRelativeLabel4;
	@ViewInject(value = R.id.tv_video_play_relative_label5)
	private TextView tvVideoPlayRelativeLabel5;
	@ViewInject(value = R.id.ll_video_play_relative_label5)
	private LinearLayout llVideoPlayRelativeLabel5;

	@ViewInject(value = R.id.tv_video_play_relative_label6)
	private TextView tvVideoPlayRelativeLabel6;
	@ViewInject(value = R.id.ll_video_play_relative_label6)
	private LinearLayout llVideoPlayRelativeLabel6;
	@ViewInject(value = R.id.ll_video_play_relative_2)
	private LinearLayout llVideoPlayRelative2;

	/**
	 * Taken from the static VideoPlayActivity.videoPlayActivity in setUserVisibleHint; every
	 * toast, loading indicator, intent and BitmapUtils in this class depends on it.
	 */
	private VideoPlayActivity videoPlayActivity;
	/**
	 * Id of the video whose related data is shown; read from the activity, and also used as the
	 * database key when deciding whether to store fetched data.
	 */
	String vid;
	String uid;
	DBhelper dBhelper;
	VideoPlayRelativeBean videoPlayRelative;
	/**
	 * Set only in the success branch of the Handler and null until then, which the click guards
	 * rely on.
	 */
	List<VideoPlayItemBean> relativeVideoList;

	/**
	 * Receives results from both the cache path and the network request; a no-argument Handler
	 * runs handleMessage on the Looper of the thread that created it.
	 */
	public Handler videoPlayRelativeHander = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Runs before the switch, so the loading indicator is dismissed for every message
			// code, including unknown ones.
			videoPlayActivity.finishLoading();
			switch (msg.what) {
			// Code 0 is shown as a request timeout and code 3 as a data error; code 1 is success
			// and carries the bean under the key "videoPlayRelative".
			case 0:
				videoPlayActivity.showShortToast("请求超时，请检查网络连接！");
				break;
			case 3:
				videoPlayActivity.showShortToast(videoPlayActivity.getResources().getString(
						R.string.network_handler_whats_dataerror));
				break;
			case 1:
				Bundle bundle = msg.getData();
				videoPlayRelative = (VideoPlayRelativeBean) bundle
						.getSerializable("videoPlayRelative");
				relativeVideoList = videoPlayRelative.getRelativeVideoList();

				// A null or empty list swaps the whole block for the no-related-video layout.
				if (relativeVideoList != null && relativeVideoList.size() > 0) {
					llVieoPlayRelative.setVisibility(View.VISIBLE);
					tvNoRelativeVideo.setVisibility(View.GONE);

					getBitmapUtils().display(ivVideoPlayRelativeVideo1,
							relativeVideoList.get(0).getRelativeVideoPic());
					tvVideoPlayRelativeVideoname1.setText(relativeVideoList
							.get(0).getRelativeVideoTitle());
					tvVideoPlayRelativeDocname1.setText(relativeVideoList
							.get(0).getRelativeVideoDocName());
					// Each later slot is filled only if the list is long enough; for a list of
					// two, slots 1 and 2 are filled and slots 3 and 4 are set to GONE.
					if (relativeVideoList.size() > 1) {
						getBitmapUtils().display(ivVideoPlayRelativeVideo2,
								relativeVideoList.get(1).getRelativeVideoPic());
						tvVideoPlayRelativeVideoname2
								.setText(relativeVideoList.get(1)
										.getRelativeVideoTitle());
						tvVideoPlayRelativeDocname2
								.setText(relativeVideoList.get(1)
										.getRelativeVideoDocName());
					} else {
						// Slot 2 uses INVISIBLE, which keeps its space in the layout, while slots
						// 3 and 4 use GONE and give their space up.
						llRelative2.setVisibility(View.INVISIBLE);
					}
					if (relativeVideoList.size() > 2) {
						getBitmapUtils().display(ivVideoPlayRelativeVideo3,
								relativeVideoList.get(2).getRelativeVideoPic());
						tvVideoPlayRelativeVideoname3
								.setText(relativeVideoList.get(2)
										.getRelativeVideoTitle());
						tvVideoPlayRelativeDocname3
								.setText(relativeVideoList.get(2)
										.getRelativeVideoDocName());
					} else {
						llRelative3.setVisibility(View.GONE);
					}
					if (relativeVideoList.size() > 3) {
						getBitmapUtils().display(ivVideoPlayRelativeVideo4,
								relativeVideoList.get(3).getRelativeVideoPic());
						tvVideoPlayRelativeVideoname4
								.setText(relativeVideoList.get(3)
										.getRelativeVideoTitle());
						tvVideoPlayRelativeDocname4
								.setText(relativeVideoList.get(3)
										.getRelativeVideoDocName());
					} else {
						llRelative4.setVisibility(View.GONE);
					}
				} else {
					llVieoPlayRelative.setVisibility(View.GONE);
					tvNoRelativeVideo.setVisibility(View.VISIBLE);
				}
				// Stores the bean when Utils.ifUpdate reports its cache time past the 2592000000L
				// threshold, or when no row exists yet for this vid. Cached data read back in
				// setUserVisibleHint that is not due and already stored is not written again.
				if (Utils.ifUpdate(videoPlayRelative.getCacheTime(), 2592000000L)||dBhelper.getObject(VideoPlayRelativeBean.class, "vid", "=", vid)==null ) {
				dBhelper.insertVideoPlayRelativeData(videoPlayRelative);
				}
				// Each label with text is filled in; an empty or null label hides its container
				// with INVISIBLE.
				if (!Strings.isNullOrEmpty(videoPlayRelative.getRelativeLabel1())) {
					tvVideoPlayRelativeLabel1.setText(videoPlayRelative
							.getRelativeLabel1());
				} else {
					llVideoPlayRelativeLabel1.setVisibility(View.INVISIBLE);
					// An empty first label also removes every child of the label row, clearing the
					// other labels' views whatever their values.
					llVideoPlayRelativeLabel.removeAllViews();
				}
				if (!Strings.isNullOrEmpty(videoPlayRelative.getRelativeLabel2())) {
					tvVideoPlayRelativeLabel2.setText(videoPlayRelative
							.getRelativeLabel2());
				} else {
					llVideoPlayRelativeLabel2.setVisibility(View.INVISIBLE);
				}
				if (!Strings.isNullOrEmpty(videoPlayRelative.getRelativeLabel3())) {
					tvVideoPlayRelativeLabel3.setText(videoPlayRelative
							.getRelativeLabel3());
				} else {
					llVideoPlayRelativeLabel3.setVisibility(View.INVISIBLE);
				}
				if (!Strings.isNullOrEmpty(videoPlayRelative.getRelativeLabel4())) {
					tvVideoPlayRelativeLabel4.setText(videoPlayRelative
							.getRelativeLabel4());
				} else {
					// An empty fourth label hides llVideoPlayRelative2 rather than that label's
					// own container.
					llVideoPlayRelative2.setVisibility(View.INVISIBLE);
				}
				if (!Strings.isNullOrEmpty(videoPlayRelative.getRelativeLabel5())) {
					tvVideoPlayRelativeLabel5.setText(videoPlayRelative
							.getRelativeLabel5());
				} else {
					llVideoPlayRelativeLabel5.setVisibility(View.INVISIBLE);
				}
				if (!Strings.isNullOrEmpty(videoPlayRelative
						.getRelativeLabel6())) {
					tvVideoPlayRelativeLabel6.setText(videoPlayRelative
							.getRelativeLabel6());
				} else {
					llVideoPlayRelativeLabel6.setVisibility(View.INVISIBLE);
				}
				break;
			default:
				break;

			}
		};
	};

	/**
	 * Label taps open the filtered video list; image taps open the matching related video.
	 */
	@OnClick(value = { R.id.tv_video_play_relative_label1,
			R.id.tv_video_play_relative_label2,
			R.id.tv_video_play_relative_label3,
			R.id.tv_video_play_relative_label4,
			R.id.tv_video_play_relative_label5,
			R.id.tv_video_play_relative_label6,
			R.id.iv_video_play_relative_video1,
			R.id.iv_video_play_relative_video2,
			R.id.iv_video_play_relative_video3,
			R.id.iv_video_play_relative_video4 })
	private void btnOnclick(View v) {
		switch (v.getId()) {
			case R.id.tv_video_play_relative_label1:
				toVideoTab(tvVideoPlayRelativeLabel1.getText().toString());
				break;
			case R.id.tv_video_play_relative_label2:
				toVideoTab(tvVideoPlayRelativeLabel2.getText().toString());
				break;
			case R.id.tv_video_play_relative_label3:
				toVideoTab(tvVideoPlayRelativeLabel3.getText().toString());
				break;
			case R.id.tv_video_play_relative_label4:
				toVideoTab(tvVideoPlayRelativeLabel4.getText().toString());
				break;
			case R.id.tv_video_play_relative_label5:
				toVideoTab(tvVideoPlayRelativeLabel5.getText().toString());
				break;
			case R.id.tv_video_play_relative_label6:
				toVideoTab(tvVideoPlayRelativeLabel6.getText().toString());
				break;
			case R.id.iv_video_play_relative_video1:
				// Each size guard matches its slot index, so a tap before data arrives, or on a
				// slot beyond the list, is ignored.
				if (relativeVideoList != null && relativeVideoList.size() > 0) {
					toVideoPlay(relativeVideoList.get(0).getId());
				}
				break;
			case R.id.iv_video_play_relative_video2:
				if (relativeVideoList != null && relativeVideoList.size() > 1) {
					toVideoPlay(relativeVideoList.get(1).getId());
				}
				break;
			case R.id.iv_video_play_relative_video3:
				if (relativeVideoList != null && relativeVideoList.size() > 2) {
					toVideoPlay(relativeVideoList.get(2).getId());
				}
				break;
			case R.id.iv_video_play_relative_video4:
				if (relativeVideoList != null && relativeVideoList.size() > 3) {
					toVideoPlay(relativeVideoList.get(3).getId());
				}
				break;

			default:
				break;
		}
	}

	/**
	 * Opens VideoTab with the tapped label as its filter keyword and department_id "-1".
	 */
	private void toVideoTab(String label) {
		Intent intent = new Intent(videoPlayActivity, VideoTab.class);
		intent.putExtra("filterKeyword", label);
		intent.putExtra("department_id", "-1");
		startActivity(intent);
	}

	/**
	 * Null or empty ids are ignored. Otherwise the current player activity is finished and a new
	 * VideoPlayActivity is started for the chosen vid, so it replaces this screen instead of
	 * stacking on it.
	 */
	private void toVideoPlay(String vid) {
		if (!Strings.isNullOrEmpty(vid)) {
			Intent intent = new Intent(videoPlayActivity,
					VideoPlayActivity.class);
			intent.putExtra("vid", vid);
			videoPlayActivity.finish();
			videoPlayActivity.startActivity(intent);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to its
		// container itself.
		View view = inflater
				.inflate(R.layout.video_play_relative, container, false);
		// Binds the @ViewInject fields and registers btnOnclick for the @OnClick ids; this must
		// run before the Handler can touch any view.
		ViewUtils.inject(this, view);

		return view;
	}

	/**
	 * Runs on every visibility change, true or false, so each call rebuilds the DBhelper and
	 * starts either a cache lookup or a new request.
	 */
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		videoPlayActivity = VideoPlayActivity.videoPlayActivity;
		dBhelper = new DBhelper(videoPlayActivity);
		// uid falls back to an empty string when userBean is null.
		uid = videoPlayActivity.getBaseApplication().userBean != null ? videoPlayActivity
				.getBaseApplication().userBean.getUid() : "";
		vid = videoPlayActivity.getVid();
		videoPlayActivity.showLoading(getActivity());
		// A cached bean is used only when it exists and Utils.ifUpdate says it is not due. It is
		// sent through the Handler as a what-1 message, so it takes the same display and storage
		// path as network data.
		videoPlayRelative = dBhelper.getVideoPlayRelativeData(vid);
		if (videoPlayRelative != null
				&& !Utils.ifUpdate(videoPlayRelative.getCacheTime(), 2592000000L)) {
			Message message = new Message();
			message.what = 1;
			Bundle bundle = new Bundle();
			bundle.putSerializable("videoPlayRelative", (videoPlayRelative));
			message.setData(bundle);
			videoPlayRelativeHander.sendMessage(message);

		} else {
			// Otherwise the request goes to VideoPlayUtil, which is given the Handler to report
			// back to with the codes handled above.
			VideoPlayUtil.getNetWorkUtils_2(getActivity())
					.getVideoPlayRelativeData(videoPlayRelativeHander, vid, uid);

		}
	}

	/**
	 * Creates a new BitmapUtils on each call, so every displayed picture gets its own instance.
	 */
	private BitmapUtils getBitmapUtils() {
		return new BitmapUtils(videoPlayActivity);
	}
}
