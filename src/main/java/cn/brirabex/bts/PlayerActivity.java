/*
 * Plays one video full screen, either a downloaded local file or a network address picked in init
 * by screen density, and offers WeChat sharing, a coin-checked offline download and volume
 * controls. init resolves the url, builds the views and registers the surface callback, and then
 * setListener wires the player and widgets. Playback only begins when surfaceCreated starts a
 * PlayMovie thread, which prepares asynchronously and hands off to Ok.onPrepared to start, seek
 * and launch the once-per-second progress updater. flag, postSize and mediaPlayer are shared by
 * the UI thread, the worker threads and both Handlers, which carry background results back to the
 * UI thread.
 */
package cn.brirabex.bts;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.brirabex.helper.DBDao;
import cn.brirabex.moredownload.MultiDownloader;
import cn.brirabex.util.SocketUtil;
import cn.brirabex.bts.utils.tools.Utils;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXVideoObject;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMSocialService;

import java.io.File;

import org.json.JSONObject;

/**
 *  网站视频的播放,可以分享到微信朋友圈和微信好友,以及离线视频的播放
 */
public class PlayerActivity extends Activity {
	/** 声明SurfaceView视图 */
	private SurfaceView surfaceView;
	/** 声明 MediaPlayer */
	private MediaPlayer mediaPlayer;
	/**
	 * Keeps the progress updater rescheduling itself; it is cleared on completion, on surface
	 * destruction or when mediaPlayer is found null, and set again when playback restarts.
	 */
	private boolean flag = true;
	/** 记录已播放视频的位置 */
	private int postSize;
	/** 该线程每一秒钟执行一次,用来更新视频的播放进度 */
	class upDateSeekBar implements Runnable{
		/**
		 * The first call runs on the thread started by Ok or the play button; each repost through
		 * mHandler.postDelayed then runs on the UI looper, so one chain ticks every 1000 ms until
		 * flag is false.
		 */
		public void run(){
			mHandler.sendMessage(Message.obtain());
			if(flag)
				mHandler.postDelayed(updateSeekBar, 1000);
		}
	}
	/**
	 * A single instance created in init and reused by every chain start.
	 */
	private upDateSeekBar updateSeekBar;
	/**
	 * Ignores msg.what; each tick formats the current position as mm:ss, shows it with totalTime
	 * and maps the position onto the seek bar scale. Example: position 65000 ms gives 65 s, minute
	 * 1, second 5, shown as "01:05"; with duration 200000 and max 100 the bar goes to
	 * 65000*100/200000 = 32.
	 */
	Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			// A released player stops the chain, because the runnable checks flag before
			// reposting.
			if(mediaPlayer == null){
				flag = false;
			}else{
				if(mediaPlayer.isPlaying()){
					flag = true;
					int position = mediaPlayer.getCurrentPosition();
					int second = position/1000;  //获取进度
					int minute = second/60;
					second = second%60;
					if(minute == 0){
						if(second < 10){
							currentTime = "00:0"+second;
						}else{
							currentTime = "00:"+second;
						}
					}else if(minute < 10){
						if(second < 10){
							currentTime = "0"+minute+":0"+second;
						}else{
							currentTime = "0"+minute+":"+second;
						}
					}else{
						// Ten or more minutes are shown unpadded, so 754 s becomes "12:34".
						if(second < 10){
							currentTime = minute+":0"+second;
						}else{
							currentTime = minute+":"+second;
						}
					}
					time.setText(currentTime+"/"+totalTime);
					int mMax = mediaPlayer.getDuration();
					int sMax = sb_vedio.getMax();
					sb_vedio.setProgress((position * sMax)/ mMax); 
				}
			}
		};
	};
	/** 视频已播放的时间 */
	private String currentTime;
	/** 视频播放的总时间 */
	private String totalTime;
	/** 显示播放时间的视图 */
	private TextView time;
	/**
	 * Worker thread that loads url into the reused player and starts asynchronous preparation;
	 * post is the resume position, passed on to Ok.
	 */
	class PlayMovie extends Thread{
		int post = 0;
		public PlayMovie(int post) {
			this.post = post;
		};
		public void run() {
			Message message = Message.obtain();
			try {
				Log.i("BTS", "run  " + url);
				// reset returns the player to idle, so setDataSource is accepted whatever state it
				// was left in.
				mediaPlayer.reset();
				mediaPlayer.setDataSource(url);
				mediaPlayer.setDisplay(surfaceView.getHolder());
				/** 要做的准备 */
				mediaPlayer.setOnPreparedListener(new Ok(post));
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				// Preparation continues off this thread; Ok.onPrepared, set just above and
				// replacing the empty listener from setListener, runs once the source is ready.
				mediaPlayer.prepareAsync();
			}catch(Exception e){
					// A failure in any of the setup calls is reported as what 2, which handler
					// turns into hiding the loading view and showing a replay toast.
					message.what = 2;
					e.printStackTrace();
					Log.e("BTS", e.toString());
					handler.sendMessage(message);
				}
			 super.run();
		}
	}
	/**
	 * Prepared callback: hides the overlays and loading view, enables play, share and download,
	 * builds totalTime in the same mm:ss form as the tick, then starts and optionally seeks.
	 */
	class Ok implements MediaPlayer.OnPreparedListener {
		int postSize;
		public Ok(int postSize) {
			this.postSize = postSize;
		}
		@Override
		public void onPrepared(MediaPlayer mp) {
			Log.i("BTS", "play");
			Log.i("BTS", "post " + postSize);
			view.setVisibility(View.GONE);
			bt_play.setVisibility(View.GONE);
			rl_vediocontrol.setVisibility(View.GONE);
			rl_volumn.setVisibility(View.GONE);
			// These buttons stay disabled from init until the first successful prepare.
			bt_play.setEnabled(true);
			ivShare.setEnabled(true);
			ivdownload.setEnabled(true);
			// display false matches the overlays just hidden, so the next surface tap shows them.
			display = false;
			if (mediaPlayer != null) {
				int duration = mediaPlayer.getDuration();  //获得视频的总时长
				// Example: a 605000 ms duration gives 605 s, maxMin 10 and maxSec 5, so totalTime
				// is "10:05".
				int totalseconds = duration/1000;
				int maxMin = totalseconds/60;
				int maxSec = totalseconds%60;
				if(maxMin == 0){
					if(maxSec < 10){
						totalTime = "00:0"+maxSec;
					}else{
						totalTime = "00:"+maxSec;
					}
				}else if(maxMin < 10){
					if(maxSec < 10){
						totalTime = "0"+maxMin+":0"+maxSec;
					}else{
						totalTime = "0"+maxMin+":"+maxSec;
					}
				}else{
					if(maxSec < 10){
						totalTime = maxMin+":0"+maxSec;
					}else{
						totalTime = maxMin+":"+maxSec;
					}
				}
				// Playback starts before the seek; a postSize of 0 plays from the beginning.
				mediaPlayer.start();
				if (postSize > 0) {
					Log.i("BTS", "seekTo ");
					mediaPlayer.seekTo(postSize);
				}
				// Starts a new tick chain for this prepare.
				new Thread(updateSeekBar).start();
			}
		}
	}
	/**
	 * 实现 SurfaceHolder.Callback 接口的类
	 */
	private class surFaceView implements SurfaceHolder.Callback {
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
		}
		/**
		 * Each time the surface appears, on first show or on return to the activity, playback is
		 * rebuilt with a new PlayMovie.
		 */
		public void surfaceCreated(SurfaceHolder holder) {
			if (postSize > 0 && url != null) {
				flag = true;
				/** 用来更新视频当前的播放进度 */
				int sMax = sb_vedio.getMax();
				// Restores the seek bar before preparing so the resume point shows; for example,
				// postSize 30000 ms, duration 120000 and max 100 give progress 25.
				int mMax = mediaPlayer.getDuration();
				sb_vedio.setProgress((postSize*sMax)/mMax);
				new PlayMovie(postSize).start();
				// Clearing postSize means a later surface with no newly saved position starts at
				// 0.
				postSize = 0;
				view.setVisibility(View.GONE);
			} else {
				new PlayMovie(0).start();
			}
		}
		/**
		 * Only a playing player saves its position here; a paused one keeps the position saved by
		 * the play button. The loading view stays visible until the next prepare hides it.
		 */
		public void surfaceDestroyed(SurfaceHolder holder) {
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				postSize = mediaPlayer.getCurrentPosition();
				mediaPlayer.stop();
				flag = false;
				view.setVisibility(View.VISIBLE);
			}
		}
	}

	private ImageView ivShare, ivdownload,iv_volumn;
	private Button bt_play;
	/**
	 * Whether the overlay controls are shown; toggled by surface taps and cleared in Ok.
	 */
	private boolean display;
	private MyApplication app;
	private RelativeLayout rl_vediocontrol,rl_volumn;
	/**
	 *  返回键
	 */
	private ImageView backButton;
	/**
	 *  启动该界面的Intent
	 */
	private Intent intent;
	/**
	 * The "user" preference file supplies uid and auth, both needed for downloading.
	 */
	private SharedPreferences sp;
	private String uid;
	private PopupWindow popwin;
	private LayoutInflater mInflater;

	/**
	 * 加载进度视图
	 */
	private View view;
	/**
	 * A local file path or a network address decided in init; IP_IS_RIGHT and IP_IS_ERROR messages
	 * can replace it later.
	 */
	private String url;
	private AudioManager audioManager;//声音管理器
	/**
	 * Mirrors whether the volume bar is at 0; it decides which way the mute button toggles.
	 */
	private boolean isVolumeZero=false;
	private SeekBar sb_vedio,sb_volumn;
	/**
	 * The level restored on unmute; it starts at 0.
	 */
	private int oldVolume=0;
	/**
	 * Maximum music stream volume, used to clamp the predicted level in onKeyDown.
	 */
	private int munCount=0;
	private boolean isVolumnScroll=false;//记录当前是否拖动了音量控件
	/**
	 * Keeps the volume bar in step with system volume changes made by other sources; registered in
	 * setListener and unregistered in onDestroy. The action and extra keys are platform broadcast
	 * strings matched by name.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// These zeros stand when an extra is absent.
			int streamtype = 0;
			int intVolume = 0;
			int intOldVolume = 0;
			/**
			 * 当有音量变化并且不是正在拖动音量控件时
			 */
			if(("android.media.VOLUME_CHANGED_ACTION".equals(intent.getAction()))&&!isVolumnScroll){
				/**
				 * 音频流类型
				 */
				streamtype = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE",0);
				/**
				 * 获取当前音频值
				 */
				intVolume = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_VALUE",0);
				/**
				 * 获取音频变化前的值
				 */
				intOldVolume = intent.getIntExtra("android.media.EXTRA_PREV_VOLUME_STREAM_VALUE",0);
				
				// Setting progress fires the bar's onProgressChanged, which writes the same level
				// back to the stream.
				sb_volumn.setProgress(intVolume);
				Log.e("TAG", "声音控件type="+streamtype+"   index="+intVolume+"    oldIndex="+intOldVolume);
			}
		}
	};
	/**
	 * 用于隐藏控制栏以及处理下载检查和地址请求的结果
	 */
	private Handler handler = new Handler() {
		// Runs on the UI thread, so worker threads post here instead of touching views; codes not
		// listed fall through to the default handling.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Sent 5000 ms after a tap shows the controls.
			case HINT_COMPONENT:
				rl_vediocontrol.setVisibility(View.GONE);
				bt_play.setVisibility(View.GONE);
				rl_volumn.setVisibility(View.GONE);
				break;
			case 2:
				/**
				 *  视频源设置或准备失败
				 */
				view.setVisibility(View.GONE);
				Utils.showTaost(PlayerActivity.this, "视频播放出错，请重新打开");
				break;
			case IP_IS_RIGHT:
				/**
				 *  局域网请求成功
				 */
				Utils.log("------the message is right------");
				// The reply body from the local lookup becomes the play address; it only takes
				// effect when a later PlayMovie starts.
				url = (String) msg.obj;
				Utils.log("url="+url);
				break;
			// Falls back to the high-resolution address from the shared video info.
			case IP_IS_ERROR:
				/**
				 *  局域网请求失败,此时播放应该请求外网数据
				 */
				url = app.videoinfo.getVideourl_h();
				break;
			case PLAYER_DOWNLOAD_SUCCESS:
				/**
				 * 表明检查成功，开始下载视频
				 */
				startDownload();
				break;
			case PLAYER_DOWNLOAD_FAIL:
				/**
				 * 表明检查失败，提示用户现在的天使币不足20
				 */
				showLackHint();
				break;
			case PLAYER_DOWNLOAD_ERROR:
				/**
				 * 网络错误
				 */
				Utils.showTaost(PlayerActivity.this, "下载出错，请重新下载");
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Message codes shared by handler and the worker threads; playback errors use the literal 2
	 * instead.
	 */
	private static final int HINT_COMPONENT = 0, IP_IS_RIGHT = 1504, IP_IS_ERROR = 1505,PLAYER_DOWNLOAD_SUCCESS=1502,PLAYER_DOWNLOAD_FAIL=1503,PLAYER_DOWNLOAD_ERROR=1501;
	/**
	 * Side length in pixels of the share thumbnail.
	 */
	private static final int THUMB_SIZE = 150;
	 private static final String APP_ID = "YOUR_WECHAT_APP_ID";
	 private IWXAPI  api;
	 private UMSocialService controller ;
	
	/**
	 * Window features must be requested before init calls setContentView; init must run before
	 * setListener because the listeners use the player and views it creates.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		init();
		setListener();
	}
	/**
	 * 初始化数据
	 */
	private void init() {
		app = (MyApplication) getApplication();
		sp = getSharedPreferences("user", MODE_PRIVATE);
		intent = getIntent();
		uid = sp.getString("uid", "");
		Utils.log("app.videoinfo is null::"+(app.videoinfo==null));
		
		mInflater = LayoutInflater.from(this);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int displaydpi = dm.densityDpi;
		Utils.log("---------------"+displaydpi+"-----------------------");
		// A launch from the download list passes fromdownload and videoname; the file is looked up
		// in the app's download directory and played locally.
		if("fromdownload".equals(intent.getStringExtra("fromdownload"))){//从我的下载列表中点过来的
			File file = new File(Utils.getBTSPath(PlayerActivity.this), intent.getStringExtra("videoname"));
			url = file.getAbsolutePath();
		}else{//从首页点击过来的
			Utils.log("-----url---"+app.videoinfo.getVideourl());
			Utils.log("-----url_h---"+app.videoinfo.getVideourl_h());
			Utils.log("-----displaydpi---"+displaydpi);
			// Screens at or below 240 dpi get the low-resolution address; denser screens get the
			// high-resolution one, except for the listed models.
			if(displaydpi<=240){//屏幕dpi不高于240的，取低分辨率视频
				url = app.videoinfo.getVideourl();
				Utils.log("低分辨率：：："+url);
			}else{//屏幕dpi在240以上的，取高分辨率视频，以下机型除外
				Build build = new Build();
				// Model names are compared lower-cased; a match falls back to the low-resolution
				// address.
				if("sch-i879".equals(Build.MODEL.toLowerCase())//samsung sch-i879
						||"7t-i9103".equals(Build.MODEL.toLowerCase())//飞利浦i9103
						||"7ti9103".equals(Build.MODEL.toLowerCase())//飞利浦i9103
						||"sch-i909".equals(Build.MODEL.toLowerCase())//三星sch-i909
						|| "gt-s7572".equals(Build.MODEL.toLowerCase())){//三星gt-s7572
					url = app.videoinfo.getVideourl();
				}else{
					url = app.videoinfo.getVideourl_h();
				}
				Utils.log("高分辨率：：："+url);
			}
			/**
			 * 将URL中最后一个冒号之前的部分替换为固定的主机地址
			 */
			url="http://203.0.113.9"+url.substring(url.lastIndexOf(":"));
			// The substitution above needs a colon in the address and keeps everything from the
			// last one, so an address like a:8080/v/x.mp4 keeps :8080/v/x.mp4, port and path,
			// under the fixed host.
			Utils.log("new url：：："+url);
		}
		// One player is created here and reused by every PlayMovie through reset.
		mediaPlayer = new MediaPlayer();
		updateSeekBar = new upDateSeekBar();
		setContentView(R.layout.videoplayer);
		backButton = (ImageView) findViewById(R.id.back);
		sb_vedio = (SeekBar) findViewById(R.id.seekbar);
		bt_play = (Button) findViewById(R.id.play);
		// Play, share and download start disabled and are enabled by Ok once the video is
		// prepared.
		bt_play.setEnabled(false);
		surfaceView = (SurfaceView) findViewById(R.id.mSurfaceView);
		surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceView.getHolder().setKeepScreenOn(true);
		// Registering this callback is what triggers playback: surfaceCreated starts the first
		// PlayMovie.
		surfaceView.getHolder().addCallback(new surFaceView());
		rl_vediocontrol = (RelativeLayout) findViewById(R.id.rl2);
		view = (View) findViewById(R.id.pb);
		time = (TextView) findViewById(R.id.time);
		ivShare = (ImageView) findViewById(R.id.iv_player_share);
		ivShare.setEnabled(false);
		ivdownload = (ImageView) findViewById(R.id.iv_player_download);
		ivdownload.setEnabled(false);
		rl_volumn = (RelativeLayout) findViewById(R.id.rl_volumn);
		iv_volumn = (ImageView) findViewById(R.id.iv_volumn);
		sb_volumn = (SeekBar) findViewById(R.id.sb_volumn);
		// The controls start invisible but keep their layout space until the first tap.
		rl_vediocontrol.setVisibility(View.INVISIBLE);
		rl_volumn.setVisibility(View.INVISIBLE);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		// The volume bar uses the stream's own scale, so its progress equals the stream index.
		int maxVolumn = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int currentVolumn = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		munCount = maxVolumn;
		sb_volumn.setMax(maxVolumn);
		sb_volumn.setProgress(currentVolumn);
		
		Log.i("TAG", "初始化声音：maxVolumn="+maxVolumn+"   currentVolumn="+currentVolumn);
		ivdownload.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Checks run in order: launched from the download list, then logged in (uid and
				// auth both non-empty), then already listed in DBDao under the high-resolution
				// address; only a video that passes all three reaches the confirmation dialog.
				if("fromdownload".equals(intent.getStringExtra("fromdownload"))){//是从离线中点击过来的，不需再次离线，防止重复下载
					Utils.showTaost(PlayerActivity.this, "该视频已经在你的下载列表中，无需重复下载");
				}else{
					/**
					 * 判断当前视频是否在该用户的下载列表中
					 */
					if("".equals(uid)||"".equals(sp.getString("auth", ""))){//没有登陆
						Utils.showTaost(PlayerActivity.this, "你还没有登录，请先登录后才能下载");
					}else{//已经登录了
						if(DBDao.getInstance(PlayerActivity.this).isHaveInList(uid, app.videoinfo.getVideourl_h())){//已经在下载列表中了
							Utils.showTaost(PlayerActivity.this, "该视频已经在你的下载列表中，无需重复下载");
						}else{//不在
							showDownloadHind();
						}
					}
				}
					
				
			}
		});
		ivShare.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A popup that already exists is left as it is; popwin is nulled on every
				// dismissal, so the next tap builds a fresh one.
				if (popwin == null) {
					View view = mInflater.inflate(R.layout.share_player, null);
					final LinearLayout  llsharewx = (LinearLayout) view.findViewById(R.id.ll_player_share_wx);
					final LinearLayout llsharewxpy = (LinearLayout) view.findViewById(R.id.ll_player_share_wxpy);
					final LinearLayout llsharecancel = (LinearLayout) view.findViewById(R.id.ll_player_share_cancel);
					// The constructor's true is overridden by setFocusable(false) below, before
					// the popup is shown.
					popwin = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
					//不允许被聚焦
					popwin.setFocusable(false);
					//允许外部点击消失
					popwin.setOutsideTouchable(true);
					popwin.setOnDismissListener(new PopupWindow.OnDismissListener() {
						@Override
						public void onDismiss() {
							popwin = null;
						}
					});
					DisplayMetrics dm = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(dm);
					popwin.setAnimationStyle(R.style.mypopwindow_scale_anim_style);
					popwin.showAtLocation(view, Gravity.CENTER, 0, 0);
					
					llsharecancel.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							popwin.dismiss();
							popwin = null;
						}
					});
					llsharewx.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Each share option sends first, then closes the popup.
							shareVideo("weixin");
							popwin.dismiss();
							popwin = null;
						}
					});
					llsharewxpy.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							shareVideo("weixinpengyou");
							popwin.dismiss();
							popwin = null;
						}
					});
				}
			}
		});
	}
	/**
	 * 检查是否够天使币
	 *
	 *参数为id,uid,auth.
	 */
	private void checkTianshiMoney() {
		// The request address is the downloadvideo resource plus id, uid and auth as query
		// parameters.
		final String checkmoneypath = getResources().getString(R.string.downloadvideo)+"?id="+app.videoinfo.getId()+"&uid="+uid+"&auth="+sp.getString("auth", "");
		// The network call runs off the UI thread, and each outcome goes back to handler as a
		// code.
		new Thread(){public void run() {
			try {
				String json = Utils.getJson(checkmoneypath);
				if(json!=null&&!"".equals(json)){
					// Only a status of "1" counts as success and any other status means too few
					// coins, while an empty reply, a missing field or a network error all map to
					// PLAYER_DOWNLOAD_ERROR.
					if("1".equals(new JSONObject(json).getString("status"))){//检查成功
						handler.sendEmptyMessage(PLAYER_DOWNLOAD_SUCCESS);
					}else{//检查失败
						handler.sendEmptyMessage(PLAYER_DOWNLOAD_FAIL);
					}
				}else{
					handler.sendEmptyMessage(PLAYER_DOWNLOAD_ERROR);
				}
			} catch (Exception e) {
				handler.sendEmptyMessage(PLAYER_DOWNLOAD_ERROR);
				e.printStackTrace();
			}
			
		};}.start();
		
	}
	/**
	 * 是否要下载视频的提示
	 */
	private void showDownloadHind() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("离线观看本视频需消耗20个天使币，是否确定离线");
		builder.setCancelable(true);
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Confirming only starts the server check; nothing is downloaded until it
					// answers.
					checkTianshiMoney();
					
				}
			});
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
            builder.create().show();
		
	}
	/**
	 * 天使币不足的提示
	 */
	private void showLackHint() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("离线观看本视频需消耗20个天使币，当前天使币不足");
		builder.setCancelable(true);
		builder.setPositiveButton("去做任务", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(PlayerActivity.this,TianshiMoneyActivity.class);
				intent.putExtra("tasks", "tasks");
				startActivity(intent);		
			}
		});
		builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.create().show();
	}
	
	/**
	 * Called on the UI thread after a successful check: it shows the toast at once, then does the
	 * database writes and the download on a worker thread.
	 */
	private void startDownload() {
			Utils.showTaost(PlayerActivity.this, "你的视频已经添加到缓存列表");
			
			new Thread(){public void run() {
				// The last addDomain argument is 1 when DBDao.isDownloading(uid, 0) returns true
				// and 0 otherwise, and the other fields are the same. The row stores the current
				// url, while the MD5 entry and the downloader use the high-resolution address.
				if (DBDao.getInstance(PlayerActivity.this).isDownloading(uid, 0)) {
					String imagename=Utils.getFileName(app.videoinfo.getImageurl());
					DBDao.getInstance(PlayerActivity.this).addDomain(uid, app.videoinfo.getTitle(), imagename, app.videoinfo.getVdes().getDocname(), app.videoinfo.getVdes().getHospital(), app.videoinfo.getVdes().getDepartment(), url, 1);
				} else {
					String imagename=Utils.getFileName(app.videoinfo.getImageurl());
					DBDao.getInstance(PlayerActivity.this).addDomain(uid, app.videoinfo.getTitle(),imagename,  app.videoinfo.getVdes().getDocname(), app.videoinfo.getVdes().getHospital(), app.videoinfo.getVdes().getDepartment(), url, 0);
				}
				DBDao.getInstance(PlayerActivity.this).addMD5(app.videoinfo.getVideourl_h(), app.videoinfo.getMd5_adh());
				Utils.log("启动下载器");
				
				Utils.log("下载器"+app.videoinfo.getVideourl());
				try {
					// Downloader failures are only printed; the records added above stay.
					MultiDownloader multiDownloader = new MultiDownloader(app.videoinfo.getVideourl_h(), PlayerActivity.this);
					multiDownloader.download();
				} catch (Exception e) {
					e.printStackTrace();
				}
				super.run();
			};}.start();
				
		
	}
	/**
	 * 分享该视频到微信好友或朋友圈
	 */
	private void shareVideo(String type){

		// The WeChat API object is created and registered again on every share.
		api = WXAPIFactory.createWXAPI(this, APP_ID, true);
		api.registerApp(APP_ID);
		WXVideoObject videoObj = new WXVideoObject();
	    videoObj.videoUrl = "http://www.video-share.example/opens/share/id/"+app.videoinfo.getId();
	    WXMediaMessage msg = new WXMediaMessage(videoObj);
	    msg.title=app.videoinfo.getTitle();
	    String imgpath = getResources().getString(R.string.httphead)+app.videobean.getImageurl();
    	// The thumbnail is looked up in the app directory under the last path segment of the image
    	// address; a file of 10 bytes or less counts as missing and the bundled logo is used.
    	File imgFile = new File(Utils.makedir(this),imgpath.substring(imgpath.lastIndexOf(File.separator)+1));
    	Bitmap thumb=null;
    	if(imgFile.exists()&&imgFile.length()>10){
    		thumb = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
    	}else{
    		thumb = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
    	}
        // The thumbnail is scaled to 150 by 150, and the original bitmap is recycled only when
        // scaling returned a new bitmap.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true);
        if (thumbBmp != thumb)
        	thumb.recycle();
        System.gc();
        msg.thumbData = Utils.bmpToByteArray(thumbBmp, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
       
        // The current time in milliseconds serves as the transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        // Any type other than "weixin" goes to the timeline.
        if("weixin".equals(type)){
        	req.scene=SendMessageToWX.Req.WXSceneSession;//发送到微信好友
        }else{
        	req.scene=SendMessageToWX.Req.WXSceneTimeline;//发送到朋友圈(WXSceneTimeline)
        }
        
        api.sendReq(req);
      
		
	}
	
	/**
	 * Wires the player callbacks, the play, seek and volume controls, the volume receiver, surface
	 * taps and the back button; it relies on init having created all of them.
	 */
	private void setListener() {
		
		mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener(){
			public void onBufferingUpdate(MediaPlayer mp, int percent){
			}
		});
		
		// On completion the tick chain stops and the button shows play; a later tap restarts both
		// through the flag check.
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				flag = false;
				bt_play.setBackgroundResource(R.drawable.movie_play_bt);
			}
		});
		// Each PlayMovie replaces this empty listener with Ok before preparing.
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			public void onPrepared(MediaPlayer mp) {
			}
		});
		bt_play.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Pausing records the position in postSize, so a surface recreation resumes there.
				if (mediaPlayer.isPlaying()) {
					bt_play.setBackgroundResource(R.drawable.movie_play_bt);
					mediaPlayer.pause();
					postSize = mediaPlayer.getCurrentPosition();
				} else {
					// A new tick chain starts only when the old one has stopped.
					if (flag == false) {
						flag = true;
						new Thread(updateSeekBar).start();
					}
					mediaPlayer.start();
					bt_play.setBackgroundResource(R.drawable.movie_stop_bt);
				}
			}
		});
		sb_vedio.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Only releasing the drag seeks; intermediate changes are ignored. Example:
				// progress 40 of max 100 on a 200000 ms video seeks to 80000 ms.
				int dest = sb_vedio.getProgress(); //获取进度条当前的位置
				int mMax = mediaPlayer.getDuration();  //获得视频的总时长
				int sMax = sb_vedio.getMax(); //获得进度条的总长度
				dest=(dest *mMax)/sMax;   //获得比例
				mediaPlayer.seekTo(dest);
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
			}
		});
		sb_volumn.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// While dragging, the receiver skips updates, so broadcasts caused by this drag
				// don't move the thumb.
				isVolumnScroll=true;
			}
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				isVolumnScroll=false;
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// This fires for user drags and for the setProgress calls from the mute button,
				// the receiver and onKeyDown, and each time it writes the level to the stream.
				if(progress==0){
					iv_volumn.setBackgroundResource(R.drawable.ic_volume_off);
					isVolumeZero=true;
				}else{
					iv_volumn.setBackgroundResource(R.drawable.ic_volume);
					isVolumeZero=false;
				}
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, AudioManager.FLAG_SHOW_UI);
				Log.i("TAG", "新设置的音量："+progress);
			}
		});
		IntentFilter filter = new IntentFilter("android.media.VOLUME_CHANGED_ACTION");
		// Unregistered in onDestroy.
		registerReceiver(receiver,filter);
		
		iv_volumn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.i("TAG", "点击声音按钮，原来的音量为："+oldVolume);
				// Muting goes through setProgress(0), so onProgressChanged sets isVolumeZero and
				// the stream level; unmuting restores oldVolume, which is still 0 if mute was
				// never used.
				if(isVolumeZero){//当前音量为0，按钮改为打开状态，音量调成oldVolume
					iv_volumn.setBackgroundResource(R.drawable.ic_volume);
					sb_volumn.setProgress(oldVolume);
				}else{//当前音量不为0，按钮改为关闭状态，音量调成0,保存当前值为oldVolume
					iv_volumn.setBackgroundResource(R.drawable.ic_volume_off);
					oldVolume=sb_volumn.getProgress();
					sb_volumn.setProgress(0);
				}
			}
		});
		surfaceView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Showing the controls schedules HINT_COMPONENT after 5000 ms to hide them again,
				// and the surface is reset to fill its parent each time.
				if (display) {
					bt_play.setVisibility(View.GONE);
					rl_vediocontrol.setVisibility(View.GONE);
					rl_volumn.setVisibility(View.GONE);
					
					display = false;
				}else{
					rl_vediocontrol.setVisibility(View.VISIBLE);
					bt_play.setVisibility(View.VISIBLE);
					surfaceView.setVisibility(View.VISIBLE);
					rl_volumn.setVisibility(View.VISIBLE);
					handler.sendEmptyMessageDelayed(HINT_COMPONENT, 5000);
					LayoutParams lp = surfaceView.getLayoutParams();
					lp.height = LayoutParams.MATCH_PARENT;
					lp.width = LayoutParams.MATCH_PARENT;
					surfaceView.setLayoutParams(lp);
					display = true;
				}
				Utils.log("点击了popwin外的区域");
				// A tap on the video also closes an open share popup.
				if(popwin!=null&&popwin.isShowing()){
					Utils.log("popwin消失了");
					popwin.dismiss();
					popwin = null;
				}
			}
		});
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The player is released and nulled before finish, so onDestroy skips its own
				// release and the tick chain stops at its next null check.
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
				}
				mediaPlayer.release();
				mediaPlayer = null;
				finish();
			}
		});
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases only if the back button has not already done so; the receiver registered in
		// setListener is then removed.
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		System.gc();
		unregisterReceiver(receiver);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result=true;
		// The level is read before adjusting, and the new value is predicted and clamped so the
		// bar updates at once. Example: at 15 with munCount 15, volume up keeps 15; at 0, volume
		// down keeps 0.
		int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		Log.i("TAG", "当前音量：："+currentVolume);
		if(keyCode==KeyEvent.KEYCODE_VOLUME_UP){
			currentVolume=currentVolume<munCount?(currentVolume+1):currentVolume;
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,AudioManager.ADJUST_RAISE,AudioManager.FLAG_SHOW_UI);
			sb_volumn.setProgress(currentVolume);
			/**
			 *    音量大于0，显示开的按钮
			 */
			if(currentVolume==0){
				isVolumeZero=true;
				iv_volumn.setBackgroundResource(R.drawable.ic_volume_off);
			}else{
				isVolumeZero=false;
				iv_volumn.setBackgroundResource(R.drawable.ic_volume);
			}
		}else if(keyCode==KeyEvent.KEYCODE_VOLUME_DOWN){
			currentVolume=currentVolume>0?(currentVolume-1):currentVolume;
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,AudioManager.ADJUST_LOWER,AudioManager.FLAG_SHOW_UI);
			sb_volumn.setProgress(currentVolume);
			/**
			 * 音量等于0，显示关的按钮
			 */
			if(currentVolume==0){
				isVolumeZero=true;
				iv_volumn.setBackgroundResource(R.drawable.ic_volume_off);
			}else{
				isVolumeZero=false;
				iv_volumn.setBackgroundResource(R.drawable.ic_volume);
			}
		}else{
			// Volume keys are consumed with result true; all other keys go to the default
			// handling.
			result =  super.onKeyDown(keyCode, event);
		}
		return result;
	}
	@Override
	protected void onResume() {
		super.onResume();
		 // Reports the page resume and pause to the analytics agent.
		 MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		 super.onPause();
		 MobclickAgent.onPause(this);
	}
	
	/**
	 * 从局域网中获取视频地址
	 */
	private void getVideoUrl_local(final String ip,final String path) {
		new Thread(){public void run() {
			Utils.log("ip="+ip);
			Utils.log("path="+path);
			// Keeps the part from the last colon, then from its first slash, leaving just the
			// path; for example h:80/v/a.mp4 gives /v/a.mp4, which is then prefixed with ip.
			String str = path.substring(path.lastIndexOf(":"));
			str = str.substring(str.indexOf("/"));
			Utils.log("str="+str);
			str=ip+str;
			Utils.log("str="+str);
			// The built address is sent over a socket connection, and the reply comes back as a
			// prefix and a body.
			SocketUtil socket = new SocketUtil("192.168.1.175", 10010);
			socket.createConnection();
			socket.sendMessage(str);
			String presixMessage = socket.getPresixMessage();
			String value = socket.getMessage();
			Utils.log("-----value------"+value);
			socket.shutDownConn();
			// The reply is accepted only when the prefix parses to the body's length, for example
			// prefix 12 with a 12-character body; otherwise IP_IS_ERROR is sent.
			int int_value = Integer.parseInt(presixMessage);
			if(int_value==value.length()){//ip正确
				Utils.log("-----ip is right------");
				Message msg = new Message();
				msg.what = IP_IS_RIGHT;
				msg.obj =value;
				handler.sendMessage(msg);
			}else{
				handler.sendEmptyMessage(IP_IS_ERROR);
			}
		};}.start();
		
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {	
		Utils.log("点击了popwin外的区域");
		if(popwin!=null&&popwin.isShowing()){
			Utils.log("popwin消失了");
			popwin.dismiss();
			popwin = null;
		}
		
		return super.onTouchEvent(event);
	}
	

	
	
}
