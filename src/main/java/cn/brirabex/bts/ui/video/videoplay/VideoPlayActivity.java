/*
 * Plays one video above four tab pages (detail, related, speaker, comments) and handles buying,
 * downloading, collecting and resuming. onCreate reads the extras and starts a downloaded file at
 * once if one was given. It then asks the server for the video info; videoInfoHandler sets the
 * title and collection icon, and either plays the network address or shows the charge bar. A coin
 * purchase goes from showBuyDialog to buyHandler, which fetches the video info and user detail
 * again, so the play decision and the balance come from the server. playUrl is shared by play, the
 * two player listeners and onPause, which keep a resume position per address in DBhelper.
 */
package cn.brirabex.bts.ui.video.videoplay;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import cn.brirabex.bts.R;
import cn.brirabex.bts.bean.UserDetail;
import cn.brirabex.bts.bean.video.download.DownloadingVideoInfo;
import cn.brirabex.bts.bean.video.videoplay.VideoInfo;
import cn.brirabex.bts.bean.video.videoplay.VideoPlaySpeakerInformationBean;
import cn.brirabex.bts.bean.video.videoplay.WatchRecords;
import cn.brirabex.bts.network.personal.PersonalNetWorkUtils;
import cn.brirabex.bts.network.video.download.DownLoadUtil;
import cn.brirabex.bts.network.video.videoplay.VideoPlayUtil;
import cn.brirabex.bts.service.DownloadManagerServer;
import cn.brirabex.bts.ui.LoginActivity;
import cn.brirabex.bts.ui.base.BaseActivity;
import cn.brirabex.bts.utils.dbutils.DBhelper;
import cn.brirabex.bts.utils.tools.Strings;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 视频播放：上面播放视频，下面四个标签页（详情、相关、讲者、评论）。
 * Extras: "vid"; from the downloads list also "localurl", the path of the downloaded file,
 * which is then played instead of v_player_url.
 * A paid video (is_buy not "1") is not played: the server gives its address only after the user
 * has bought it with coins (VideoPlayUtil.buyVideo); downloading likewise (DownLoadUtil.buyVideo_download).
 */
public class VideoPlayActivity extends BaseActivity {

	/** The fragments read the current player from here (set in onCreate, before they are made). */
	public static VideoPlayActivity videoPlayActivity;

	@ViewInject(R.id.videoplay_topbar_title)
	private TextView tvTitle;
	@ViewInject(R.id.videoplay_topbar_collection)
	private ImageView ivCollection;
	@ViewInject(R.id.video_view)
	private VideoView videoView;
	/** 付费视频未购买时显示，点击购买 */
	@ViewInject(R.id.video_charge)
	private TextView tvCharge;
	@ViewInject(R.id.tv_video_play_detail)
	private TextView tvTabDetail;
	@ViewInject(R.id.tv_video_play_relative)
	private TextView tvTabRelative;
	@ViewInject(R.id.tv_video_play_speaker_information)
	private TextView tvTabSpeaker;
	@ViewInject(R.id.tv_video_play_comment)
	private TextView tvTabComment;
	@ViewInject(R.id.tv_video_play_detail_line)
	private View lineDetail;
	@ViewInject(R.id.tv_video_play_relative_line)
	private View lineRelative;
	@ViewInject(R.id.tv_video_play_speaker_information_line)
	private View lineSpeaker;
	@ViewInject(R.id.tv_video_play_comment_line)
	private View lineComment;

	/**
	 * Taken from the "vid" extra and sent with each server request this class makes; the tab pages
	 * read it through getVid.
	 */
	private String vid;
	/** 下载好的本地文件，为空时播放网络地址 */
	private String localUrl;
	/** 正在播放的地址，也是本地播放记录的键 */
	private String playUrl;
	/**
	 * Stays null until the first successful info reply. showBuyDialog reads it without a check,
	 * but it is only reached once this is set: the charge bar is shown from the handler, and
	 * download checks for null first.
	 */
	private VideoInfo videoInfo;
	private DBhelper dBhelper;
	/** 详情、相关、讲者、评论 */
	private Fragment[] fragments = new Fragment[4];
	/**
	 * Index into fragments of the page now shown; only selectTab writes it.
	 */
	private int currentTab;
	/** 已播放到结尾 */
	private boolean completed;

	/** VideoPlayComment 发来评论总数（arg1），显示在评论标签上 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case VideoPlayComment.ACCESS_PAGE_COMMENT_SUCCESS:
				tvTabComment.setText("评论(" + msg.arg1 + ")");
				break;
			}
		}
	};

	/** 视频主信息（VideoPlayUtil.getVideoPlayInfo） */
	private Handler videoInfoHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Replaced on each successful reply, including the one fetched again after a
				// purchase.
				videoInfo = (VideoInfo) msg.getData().getSerializable("videoInfo");
				tvTitle.setText(videoInfo.getTitle());
				// The icon is only switched to the collected state here and never back;
				// ivCollection is also handed to collectionVideo.
				if ("1".equals(videoInfo.getIs_collect())) {
					ivCollection.setBackgroundResource(R.drawable.personage_shoucang_hou);
				}
				// There are three cases. With a local file neither branch runs, so local playback
				// goes on and the bar is left as it is. Online and bought hides the bar and plays.
				// Online and not bought shows the price, e.g. fee_coin "20" gives
				// "付费视频：20代币，点击购买".
				if (localUrl == null && "1".equals(videoInfo.getIs_buy())) {
					tvCharge.setVisibility(View.GONE);
					// Keeps a repeated reply, such as the refresh after buying, from restarting a
					// video that is already playing.
					if (playUrl == null) {
						play(videoInfo.getV_player_url());
					}
				} else if (localUrl == null) {
					tvCharge.setText("付费视频：" + videoInfo.getFee_coin() + "代币，点击购买");
					tvCharge.setVisibility(View.VISIBLE);
				}
				break;
			// On failure only a toast is shown and videoInfo keeps its old value, so before any
			// success download() reports that the video cannot be downloaded.
			case 0:
				showShortToast(getResources().getString(R.string.network_handler_whats_fail));
				break;
			case 3:
				showShortToast(getResources().getString(R.string.network_handler_whats_dataerror));
				break;
			}
		}
	};

	/** 用户详情（PersonalNetWorkUtils.fetchUserDetail）：购买后记下服务器上的代币余额 */
	private Handler userHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Replies other than 1 are ignored without a message.
			if (msg.what == 1) {
				getBaseApplication().setUserDetailWithSync((UserDetail) msg.obj);
			}
		}
	};

	/** 代币购买的结果：是否买到、还剩多少代币以服务器为准，所以重新取视频信息和用户详情 */
	private Handler buyHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Only reply 4 triggers the refresh; the toast shows the server's own text whatever
			// the outcome.
			case 4:
				showShortToast(msg.getData().getString("msg"));
				// The new info goes through videoInfoHandler, which starts playback once is_buy
				// has become "1".
				VideoPlayUtil.getNetWorkUtils_2(VideoPlayActivity.this).getVideoPlayInfo(vid, currentUid(), videoInfoHandler);
				PersonalNetWorkUtils.getNetWorkUtils_2(VideoPlayActivity.this).fetchUserDetail(userHandler, "/userid/" + currentUid());
				break;
			case 5:
				showShortToast(getResources().getString(R.string.network_handler_whats_dataerror));
				break;
			// Covers every other code, including network failure.
			default:
				showShortToast(getResources().getString(R.string.network_handler_whats_fail));
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_play);
		ViewUtils.inject(this);
		videoPlayActivity = this;
		dBhelper = DBhelper.getdBhelper(this);

		vid = getIntent().getStringExtra("vid");
		// Absent unless opened from the downloads list; null selects network playback.
		localUrl = getIntent().getStringExtra("localurl");

		// Gives the standard play, pause and seek bar over the video.
		videoView.setMediaController(new MediaController(this));
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// 从上次看到的位置继续
				int lastPos = dBhelper.getLastPos(playUrl);
				if (lastPos > 0) {
					videoView.seekTo(lastPos);
				}
				// start is called only here, so each setVideoURI begins playing as soon as it is
				// prepared.
				videoView.start();
			}
		});
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// 看完了下次从头开始
				dBhelper.deleteWatchRecord(playUrl);
				completed = true;
			}
		});
		// Local playback starts before the info request, so a downloaded video plays without
		// waiting for the network; the handler then skips its play branch because localUrl is set.
		if (localUrl != null) {
			play(localUrl);
		}
		VideoPlayUtil.getNetWorkUtils_2(this).getVideoPlayInfo(vid, currentUid(), videoInfoHandler);

		// 四页都先加进来：除第一页外先隐藏。每页的setUserVisibleHint在加好之后再调，
		// 各页此时去取自己的数据（讲者页到第一次显示时才取），评论页也就先把评论数报上来
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		for (int i = 0; i < fragments.length; i++) {
			// Reuses pages the system restored under the same tag after recreation instead of
			// adding a second copy.
			fragments[i] = fm.findFragmentByTag("tab" + i);
			if (fragments[i] == null) {
				fragments[i] = newTab(i);
				ft.add(R.id.belowcontent, fragments[i], "tab" + i);
			}
			if (i == 0) {
				ft.show(fragments[i]);
			} else {
				ft.hide(fragments[i]);
			}
		}
		ft.commit();
		// commit alone runs later; executing the pending transactions now attaches the pages
		// before the hints below.
		fm.executePendingTransactions();
		for (int i = 0; i < fragments.length; i++) {
			fragments[i].setUserVisibleHint(i == 0);
		}
		// showTab(0) would return early because currentTab starts at 0, so selectTab styles the
		// first tab directly.
		selectTab(0);
	}

	/**
	 * Positions 0 to 3 follow the tab order; any other value yields the comment page.
	 */
	private Fragment newTab(int position) {
		switch (position) {
		case 0:
			return new VideoPlayDetail();
		case 1:
			return new VideoPlayRelative();
		case 2:
			return new VideoPlaySpeakerInformation();
		default:
			return new VideoPlayComment();
		}
	}

	public String getVid() {
		return vid;
	}

	/**
	 * playUrl is set before the source changes so the listeners and onPause key records by the new
	 * address; completed is cleared so the new video's position is saved again.
	 */
	private void play(String url) {
		playUrl = url;
		completed = false;
		videoView.setVideoURI(Uri.parse(url));
	}

	/**
	 * ViewUtils.inject in onCreate binds this method to every id listed here.
	 */
	@OnClick({ R.id.videoplay_topbar_leftbtn, R.id.videoplay_topbar_download, R.id.videoplay_topbar_collection,
			R.id.id_tab_video_play_detail, R.id.id_tab_video_play_relative,
			R.id.id_tab_video_play_speaker_information, R.id.id_tab_video_play_comment, R.id.video_charge })
	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.videoplay_topbar_leftbtn:
			finish();
			break;
		case R.id.videoplay_topbar_download:
			download();
			break;
		case R.id.videoplay_topbar_collection:
			// Collecting needs a logged-in user; with no uid the login screen opens instead.
			if (Strings.isNullOrEmpty(currentUid())) {
				startActivity(new Intent(this, LoginActivity.class));
			} else {
				VideoPlayUtil.getNetWorkUtils_2(this).collectionVideo(vid, currentUid(), this, ivCollection);
			}
			break;
		case R.id.id_tab_video_play_detail:
			showTab(0);
			break;
		case R.id.id_tab_video_play_relative:
			showTab(1);
			break;
		case R.id.id_tab_video_play_speaker_information:
			showTab(2);
			break;
		case R.id.id_tab_video_play_comment:
			showTab(3);
			break;
		case R.id.video_charge:
			showBuyDialog(false);
			break;
		}
	}

	/** 确认后用代币购买观看（download 为 false）或下载这个视频；未登录先去登录 */
	private void showBuyDialog(final boolean download) {
		if (Strings.isNullOrEmpty(currentUid())) {
			startActivity(new Intent(this, LoginActivity.class));
			return;
		}
		// Example: download with down_coin "10" shows "下载该视频需要10代币"; viewing uses fee_coin
		// instead.
		final String coin = download ? videoInfo.getDown_coin() : videoInfo.getFee_coin();
		final Dialog dialog = new Dialog(this, R.style.Dialog);
		dialog.setContentView(R.layout.dialog_buy);
		((TextView) dialog.findViewById(R.id.dialog_buy_msg1)).setText((download ? "下载" : "观看") + "该视频需要" + coin + "代币");
		((TextView) dialog.findViewById(R.id.dialog_buy_msg2)).setText("您的代币：" + getBaseApplication().userBean.getTianshiMoney());
		dialog.findViewById(R.id.dialog_buy_cancle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.dialog_buy_sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both kinds of purchase report to buyHandler, which refreshes the info and the
				// balance.
				dialog.dismiss();
				if (download) {
					DownLoadUtil.getNetWorkUtils_2(VideoPlayActivity.this).buyVideo_download(currentUid(), vid, coin, buyHandler);
				} else {
					VideoPlayUtil.getNetWorkUtils_2(VideoPlayActivity.this).buyVideo(currentUid(), vid, coin, buyHandler);
				}
			}
		});
		dialog.show();
	}

	/** 切换标签页：旧页隐藏，新页显示，两页都收到可见性变化 */
	private void showTab(int position) {
		// Without this return the same page would be hidden and shown again and would get a false
		// hint followed by a true one.
		if (position == currentTab) {
			return;
		}
		// The swap is committed first, then the old page is told it is hidden before the new one
		// is told it is visible.
		getSupportFragmentManager().beginTransaction().hide(fragments[currentTab]).show(fragments[position]).commit();
		fragments[currentTab].setUserVisibleHint(false);
		fragments[position].setUserVisibleHint(true);
		selectTab(position);
	}

	private void selectTab(int position) {
		currentTab = position;
		// Same order as fragments, so index i styles the tab of page i.
		TextView[] tabs = { tvTabDetail, tvTabRelative, tvTabSpeaker, tvTabComment };
		View[] lines = { lineDetail, lineRelative, lineSpeaker, lineComment };
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setTextColor(getResources().getColor(i == position ? R.color.blue_sky : R.color.black));
			lines[i].setVisibility(i == position ? View.VISIBLE : View.INVISIBLE);
		}
	}

	/**
	 * 加入下载队列：没有正在下载的任务就马上开始（状态1，交给DownloadManagerServer），否则排队等待（状态2）。
	 * 还没买下载的先用代币购买。
	 */
	private void download() {
		// Info is loaded but the download is not bought yet: the user buys first, and after the
		// refresh must tap download again.
		if (videoInfo != null && !"1".equals(videoInfo.getIs_down())) {
			showBuyDialog(true);
			return;
		}
		// Info not yet loaded, a failed request, or no download address.
		if (videoInfo == null || Strings.isNullOrEmpty(videoInfo.getV_download_url())) {
			showShortToast("该视频暂不能下载");
			return;
		}
		DownloadingVideoInfo info = new DownloadingVideoInfo();
		info.setId(videoInfo.getId());
		info.setSuid(videoInfo.getSuid());
		info.setTitle(videoInfo.getTitle());
		info.setPic(videoInfo.getPic());
		info.setFee_coin(videoInfo.getFee_coin());
		info.setIs_buy(videoInfo.getIs_buy());
		info.setV_player_url(videoInfo.getV_player_url());
		info.setV_download_url(videoInfo.getV_download_url());
		info.setVideo_front_ad(videoInfo.getVideo_front_ad());
		info.setVideo_logo(videoInfo.getVideo_logo());
		info.setVideo_pic_ad(videoInfo.getVideo_pic_ad());
		info.setComment_num(videoInfo.getComment_num());
		// 讲者名和医院取讲者页缓存的信息
		VideoPlaySpeakerInformationBean speaker = (VideoPlaySpeakerInformationBean) dBhelper.getObject(
				VideoPlaySpeakerInformationBean.class, "vid", "=", vid);
		if (speaker != null) {
			info.setSpeaker_name(speaker.getSpeakerName());
			info.setHospital(speaker.getSpeakerHospital());
		}
		// Decided before the insert: 1 starts now when no task is downloading, and 2 waits in the
		// queue.
		boolean start = dBhelper.getDownloadingVideoInfo() == null;
		info.setState(start ? 1 : 2);
		// A false result is treated as a duplicate, so nothing is started.
		if (!dBhelper.addDownloadToDB(info)) {
			showShortToast("该视频已在下载列表中");
			return;
		}
		if (start) {
			Intent intent = new Intent(this, DownloadManagerServer.class);
			Bundle bundle = new Bundle();
			bundle.putString("tag", "xin");
			bundle.putSerializable("download", info);
			intent.putExtras(bundle);
			// Only the task that starts immediately is handed to the service.
			startService(intent);
		}
		showShortToast("已加入下载列表");
	}

	/** 从别的播放页退回来时，各页又读这一页的 vid */
	@Override
	protected void onResume() {
		super.onResume();
		videoPlayActivity = this;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Nothing is recorded when no source was set or playback never moved past 0.
		if (playUrl != null && videoView.getCurrentPosition() > 0) {
			// 记下看到的位置；在线观看时提交观看时间（秒）
			if (!completed || videoView.isPlaying()) {
				WatchRecords watchRecords = new WatchRecords();
				watchRecords.setUrl(playUrl);
				watchRecords.setLastPos(videoView.getCurrentPosition());
				dBhelper.insert(watchRecords);
			}
			if (localUrl == null && !Strings.isNullOrEmpty(currentUid())) {
				// Only online playback by a logged-in user is reported; milliseconds become
				// seconds, e.g. 125400 ms is sent as 125.
				VideoPlayUtil.getNetWorkUtils_2(this).submitWatchTime(vid, currentUid(),
						videoView.getCurrentPosition() / 1000, videoView.getDuration() / 1000);
			}
		}
		// Paused last, after the position has been read.
		videoView.pause();
	}
}
