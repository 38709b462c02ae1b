/*
 * Builds the recommendation page: an auto-advancing poster ViewPager with five indicator dots, up
 * to four recommended videos, up to four special topics, up to four symposium entries, and a
 * button that opens CaptureActivity. fillData1 uses a timestamp in the "dowmTime" preferences to
 * choose between two paths. One path reads two cached JSON files on plain threads. The other
 * starts two AsyncTasks that download, cache and parse the JSON. Results reach the main thread
 * through mHandler or onPostExecute, which call setUI for posters, videos and topics, or the
 * symposium methods. onStart schedules a 3-second Timer that posts PAGER_CHANGE; onStop cancels it
 * together with a running recommendation load, which the next onStart restarts.
 */
package cn.brirabex.bts;

import cn.brirabex.bts.ui.base.BaseActivity;
import cn.brirabex.bts.ui.MainActivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.AsyncTask.Status;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brirabex.bts.adapter.HomePagerAdapter;
import cn.brirabex.bts.bean.SpecialBean;
import cn.brirabex.bts.bean.SymposiumBean;
import cn.brirabex.bts.bean.VideoBean;
import cn.brirabex.bts.bean.ViewPagerBean;
import cn.brirabex.bts.util.ActivityTaskManager;
import cn.brirabex.bts.util.ImageUtil;
import cn.brirabex.bts.util.JsonUtil;
import cn.brirabex.bts.util.LoadImageAsyncTask;
import cn.brirabex.bts.util.LoadImageAsyncTask.LoadImageAsyncTaskCallback;
import cn.brirabex.bts.utils.tools.Utils;
import cn.brirabex.bts.view.MyScrollView;
import cn.jalvodex.activitys.SpecialTopicActivity;
import cn.jalvodex.activitys.SymposiumActivity;
import cn.jalvodex.activitys.SymposiumMoreActivity;

import cn.brirabex.bts.ui.scan.CaptureActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 
 * 推荐主页
 */
public class RecomActivity extends BaseActivity {
	private ImageView ivTopRecomMore; // 推荐视频-更多图标

	private LinearLayout llTop1;
	private ImageView ivTop1;
	private TextView tvTopTitle1;
	private TextView tvTopDoc1;
	private LinearLayout llTop2;
	private ImageView ivTop2;
	private TextView tvTopTitle2;
	private TextView tvTopDoc2;
	private LinearLayout llTop3;
	private ImageView ivTop3;
	private TextView tvTopTitle3;
	private TextView tvTopDoc3;
	private LinearLayout llTop4;
	private ImageView ivTop4;
	private TextView tvTopTitle4;
	private TextView tvTopDoc4;

	private ImageView ivSpeRecomMore; // 特别推荐-更多图标
	private LinearLayout llSpe1;
	private ImageView ivSpe1;
	private TextView tvSpeTitle1;
	private LinearLayout llSpe2;
	private ImageView ivSpe2;
	private TextView tvSpeTitle2;
	private LinearLayout llSpe3;
	private ImageView ivSpe3;
	private TextView tvSpeTitle3;
	private LinearLayout llSpe4;
	private ImageView ivSpe4;
	private TextView tvSpeTitle4;

	private ImageView iv_vip_1;
	private ImageView iv_vip_2;
	private ImageView iv_vip_3;
	private ImageView iv_vip_4;

	private Button btReloading;

	private ArrayList<View> dots;
	private ViewPager mViewPager;
	/**
	 * One ImageView per poster, created by setUI and indexed in step with pagerbeans by setupImage
	 * and the adapter. Each download onPreExecute replaces it with an empty list, so a new load
	 * does not append to the old posters.
	 */
	private ArrayList<ImageView> pagerItems = new ArrayList<ImageView>(); // pager里的海报
	private HomePagerAdapter pagerAdapter;
	/**
	 * Starts with length 5 to match the five dots. setUI resizes it to the number of pager beans.
	 * Its length drives the wrap-around in PAGER_CHANGE and the empty-pager check in the timer
	 * task.
	 */
	private String[] pagertitles = new String[5];
	private TextView tvPagerName;

	private MyScrollView mScrollView;
	/**
	 * Written only on the main thread, by page selection and when PAGER_CHANGE is handled.
	 */
	private int currentItem = 0;
	private RelativeLayout rlTop;
	private RelativeLayout rlSpe;
	private LinearLayout loading;
	private LinearLayout reloading;
	private TextView tvRefresh;

	/**
	 * These three lists are filled by setUI from map. The click listener reads them by fixed slot
	 * index 0 to 3, relying on setupText to disable rows that have no bean.
	 */
	private ArrayList<VideoBean> videobeans;
	private ArrayList<ViewPagerBean> pagerbeans;
	private ArrayList<SpecialBean> specialbeans;

	private TimerTask task;
	private Timer timer;

	/**
	 * Holds the "dowmTime" preferences. The "RECOMMENDED" key holds the time of the last download
	 * start, in milliseconds.
	 */
	private SharedPreferences sp;

	private ImageView xueshuzhutiMoreImageView;
	private ImageView xueshuzhuantiIM1;
	private TextView xueshuzhuantiTv1;
	private ImageView xueshuzhuantiIM2;

	private TextView xueshuzhuantiTv2;
	private ImageView xueshuzhuantiIM3;
	private TextView xueshuzhuantiTv3;

	private ImageView xueshuzhuantiIM4;
	private TextView xueshuzhuantiTv4;

	private View xueshuSecondLine;
	/**
	 * Assigned either from the cache-reading thread or from the symposium task's onPostExecute. It
	 * stays null until one of them succeeds, which is why hasSymposium checks it before any click
	 * uses it.
	 */
	private List<SymposiumBean> xueshuzhuantiList;
	/**
	 * The four symposium title views, in slot order. Entry i of xueshuzhuantiList is always shown
	 * in element i, so the add order in findView matters.
	 */
	private List<TextView> xueshuzhuantiTvList = new ArrayList<TextView>();
	private List<ImageView> xueshuzhuantiImageViewList = new ArrayList<ImageView>();
	private Button erWeiMaBtn;

	/**
	 * Message codes handled by mHandler. 10 and 12 switch to the reload panel; 13 retries a
	 * timed-out download. 15 and 16 report that a cache file was parsed, and 17 reports a missing
	 * cache file, which starts a download.
	 */
	private static final int JSONPARSE_EXCEP = 10;

	private static final int PAGER_CHANGE = 11;

	private static final int JSONPARSE_ERROR = 12;

	private static final int RECOM_SOCKETTIMEOUTEXCEPTION = 13;

	private static final int success_read_file = 15;
	private static final int success_read_file2 = 16;

	private static final int fail_read_file = 17;

	/**
	 * Counts the retries made after socket timeouts. It is only ever incremented, so it caps
	 * retries for the whole life of this activity.
	 */
	private int loadedCount = 0;

	/**
	 * Holds the "videos", "pagers" and "specials" lists. It is written by the cache thread or by
	 * onPostExecute just before setUI reads it on the main thread.
	 */
	private Map<String, Object> map;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recommend);
		findView();
		setupView();
		// Registers this instance with ActivityTaskManager under the key "RecomActivity".
		ActivityTaskManager.getInstance().putActivity("RecomActivity",
				RecomActivity.this);
	}

	private void findView() {
		mScrollView = (MyScrollView) findViewById(R.id.scrollview);
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		tvPagerName = (TextView) findViewById(R.id.tv_pager_name);
		ivTopRecomMore = (ImageView) findViewById(R.id.iv_top_recommended_more);
		llTop1 = (LinearLayout) findViewById(R.id.ll_top1);
		ivTop1 = (ImageView) findViewById(R.id.iv_top1);
		tvTopTitle1 = (TextView) findViewById(R.id.tv_imagetitle_1);
		tvTopDoc1 = (TextView) findViewById(R.id.tv_doctor_1);
		llTop2 = (LinearLayout) findViewById(R.id.ll_top2);
		ivTop2 = (ImageView) findViewById(R.id.iv_top2);
		tvTopTitle2 = (TextView) findViewById(R.id.tv_image_title_2);
		tvTopDoc2 = (TextView) findViewById(R.id.tv_doctor2);
		llTop3 = (LinearLayout) findViewById(R.id.ll_top3);
		ivTop3 = (ImageView) findViewById(R.id.iv_top3);
		tvTopTitle3 = (TextView) findViewById(R.id.tv_image_title_3);
		tvTopDoc3 = (TextView) findViewById(R.id.tv_doctor3);
		llTop4 = (LinearLayout) findViewById(R.id.ll_top4);
		ivTop4 = (ImageView) findViewById(R.id.iv_top4);
		tvTopTitle4 = (TextView) findViewById(R.id.tv_image_title_4);
		tvTopDoc4 = (TextView) findViewById(R.id.tv_doctor4);
		ivSpeRecomMore = (ImageView) findViewById(R.id.iv_special_recommended_more);
		llSpe1 = (LinearLayout) findViewById(R.id.ll_special_1);
		ivSpe1 = (ImageView) findViewById(R.id.iv_special_1);
		tvSpeTitle1 = (TextView) findViewById(R.id.tv_special_imagetitle_1);
		llSpe2 = (LinearLayout) findViewById(R.id.ll_special_2);
		ivSpe2 = (ImageView) findViewById(R.id.iv_special_2);
		tvSpeTitle2 = (TextView) findViewById(R.id.tv_special_imagetitle_2);
		llSpe3 = (LinearLayout) findViewById(R.id.ll_special_3);
		ivSpe3 = (ImageView) findViewById(R.id.iv_special_3);
		tvSpeTitle3 = (TextView) findViewById(R.id.tv_special_imagetitle_3);
		llSpe4 = (LinearLayout) findViewById(R.id.ll_special_4);
		ivSpe4 = (ImageView) findViewById(R.id.iv_special_4);
		tvSpeTitle4 = (TextView) findViewById(R.id.tv_special_imagetitle_4);

		iv_vip_1 = (ImageView) findViewById(R.id.iv_vip_1);
		iv_vip_2 = (ImageView) findViewById(R.id.iv_vip_2);
		iv_vip_3 = (ImageView) findViewById(R.id.iv_vip_3);
		iv_vip_4 = (ImageView) findViewById(R.id.iv_vip_4);

		btReloading = (Button) findViewById(R.id.bt_reloading);

		rlTop = (RelativeLayout) findViewById(R.id.rl_top_recom);
		rlSpe = (RelativeLayout) findViewById(R.id.rl_spe_recom);

		loading = (LinearLayout) findViewById(R.id.include_loading);
		reloading = (LinearLayout) findViewById(R.id.include_reloading);

		tvRefresh = (TextView) findViewById(R.id.tv_reloading);
		// The text-link retry mirrors bt_reloading. A running recommendation task is cancelled
		// first; AsyncTask then skips its onPostExecute, so its stale result cannot overwrite the
		// new load.
		tvRefresh.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (loadtask != null
						&& loadtask.getStatus() == Status.RUNNING) {
					loadtask.cancel(true);
				}
				fillData1();
			}
		});

		// Returning false leaves the touch unconsumed, so the scroll view still scrolls normally.
		mScrollView.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		// 学术会议
		xueshuzhutiMoreImageView = (ImageView) findViewById(R.id.iv_special_recommended_more_xueshu);
		// 第一个
		xueshuzhuantiIM1 = (ImageView) findViewById(R.id.iv_special_1_xueshu);
		xueshuzhuantiTv1 = (TextView) findViewById(R.id.tv_special_imagetitle_1_xueshu);
		// 第二个
		xueshuzhuantiIM2 = (ImageView) findViewById(R.id.iv_special_2_xueshu);
		xueshuzhuantiTv2 = (TextView) findViewById(R.id.tv_special_imagetitle_2_xueshu);
		// 第三个
		xueshuzhuantiIM3 = (ImageView) findViewById(R.id.iv_special_3_xueshu);
		xueshuzhuantiTv3 = (TextView) findViewById(R.id.tv_special_imagetitle_3_xueshu);
		// 第四个
		xueshuzhuantiIM4 = (ImageView) findViewById(R.id.iv_special_4_xueshu);
		xueshuzhuantiTv4 = (TextView) findViewById(R.id.tv_special_imagetitle_4_xueshu);

		// The order of these adds fixes which view shows which list entry.
		xueshuzhuantiImageViewList.add(xueshuzhuantiIM1);
		xueshuzhuantiImageViewList.add(xueshuzhuantiIM2);
		xueshuzhuantiImageViewList.add(xueshuzhuantiIM3);
		xueshuzhuantiImageViewList.add(xueshuzhuantiIM4);

		xueshuzhuantiTvList.add(xueshuzhuantiTv1);
		xueshuzhuantiTvList.add(xueshuzhuantiTv2);
		xueshuzhuantiTvList.add(xueshuzhuantiTv3);
		xueshuzhuantiTvList.add(xueshuzhuantiTv4);

		xueshuSecondLine = findViewById(R.id.ll_xueshu_second_line);
		erWeiMaBtn = (Button) findViewById(R.id.er_wei_ma_btn);
		// 二维码
		erWeiMaBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The QR button only starts CaptureActivity and passes no extras.
				Intent intent = new Intent(RecomActivity.this , CaptureActivity.class);
				startActivity(intent);
			}
		});
	}

	private void setupView() {
		MyOnClickListener listener = new MyOnClickListener();

		// Exactly five dots exist, whatever the poster count. onPageSelected ignores positions
		// beyond the fifth.
		dots = new ArrayList<View>();
		dots.add(findViewById(R.id.dot_1));
		dots.add(findViewById(R.id.dot_2));
		dots.add(findViewById(R.id.dot_3));
		dots.add(findViewById(R.id.dot_4));
		dots.add(findViewById(R.id.dot_5));

		llTop1.setOnClickListener(listener);
		ivTopRecomMore.setOnClickListener(listener);
		ivSpeRecomMore.setOnClickListener(listener);
		llTop2.setOnClickListener(listener);
		llTop3.setOnClickListener(listener);
		llTop4.setOnClickListener(listener);
		llSpe1.setOnClickListener(listener);
		llSpe2.setOnClickListener(listener);
		llSpe3.setOnClickListener(listener);
		llSpe4.setOnClickListener(listener);
		btReloading.setOnClickListener(listener);


		// Loading starts before the page listener is attached. Every path inside fillData1 is
		// asynchronous, so setUI always runs later, on the main thread.
		fillData1();

		// setUI has not run yet at this point, so this reads the initial five-slot array.
		tvPagerName.setText(pagertitles[0]);
		mViewPager.setOnPageChangeListener(new OnPageChangeListener() {
			// Remembers the previously selected page so that its dot can be reset. It starts at 0,
			// the page shown first.
			int oldposition = 0;

			public void onPageSelected(int positon) {
				currentItem = positon;
				tvPagerName.setText(pagertitles[positon]);
				// Pages past index 4 have no dot. Selecting page 6 in a 7-poster pager changes no
				// dot, but the old dot is still reset.
				if (positon < dots.size()) {
					dots.get(positon).setBackgroundResource(R.drawable.dot_focused);
				}
				if (oldposition < dots.size()) {
					dots.get(oldposition).setBackgroundResource(
							R.drawable.dot_normal);
				}
				oldposition = positon;
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			public void onPageScrollStateChanged(int arg0) {

			}
		});

		xueshuzhutiMoreImageView.setOnClickListener(listener);
		xueshuzhuantiIM1.setOnClickListener(listener);
		xueshuzhuantiIM2.setOnClickListener(listener);
		xueshuzhuantiIM3.setOnClickListener(listener);
		xueshuzhuantiIM4.setOnClickListener(listener);

	}

	/**
	 * 读取本地缓存的json，否则从网络下载
	 */
	private void fillData1() {
		// sp must be set here before download() runs, because download() writes the timestamp
		// through it.
		sp = getSharedPreferences("dowmTime", MODE_PRIVATE);
		// A value of -1 means no download has ever been recorded, so the else branch below
		// downloads.
		long oldTime = sp.getLong("RECOMMENDED", -1);
		long curTime = System.currentTimeMillis();
		if (oldTime != -1) {
			// The cache is read only when the stored time is not earlier than now. With a stored
			// time of 1000 and a current time of 1500, the difference is 500, which is greater
			// than 0, so the code downloads. Only a stored time of 1500 or later takes the cache
			// branch.
			if (curTime - oldTime > 0) {
				download();
			} else {
				// Reads the cached recommendation JSON off the main thread. It posts
				// success_read_file after setting map, or fail_read_file when the file is absent.
				Thread mThread = new Thread(new Runnable() {
					public void run() {
						File cacheDir = Utils.getSDPath(RecomActivity.this);
						File cacheDir1 = new File(cacheDir, "/tuijian_json.txt");
						if (!cacheDir1.exists()) {
							// Each of the two cache threads can post this message, so a missing
							// pair of files leads to two download() calls.
							mHandler.sendEmptyMessage(fail_read_file);
						} else {
							Map<String, Object> map1 = new HashMap<String, Object>();
							try {
								FileInputStream fis = new FileInputStream(cacheDir1);
								byte[] byteArray = new byte[1024];
								ByteArrayOutputStream bos = new ByteArrayOutputStream();
								while (true) {
									// Reads the file in 1024-byte chunks until read returns -1. A
									// 2500-byte file takes three reads: 1024, 1024 and 452.
									int len = fis.read(byteArray, 0, byteArray.length);
									if (len == -1) {
										break;
									}
									bos.write(byteArray, 0, len);
								}
								fis.close();
								// The bytes are decoded as UTF-8, matching how writeCache encodes
								// them.
								String json = bos.toString("UTF-8");
								// An empty file leaves map1 without keys. setUI then finds
								// pagerbeans null and returns without changing any view.
								if (json != null && !"".equals(json)) {
									ArrayList<VideoBean> videos = JsonUtil.parseVideo(json); // 视频
									ArrayList<ViewPagerBean> pagers = JsonUtil.parseViewPager(json); // 图片
									ArrayList<SpecialBean> specials = JsonUtil.parseSpecial(json); // 标题
									map1.put("videos", videos);
									map1.put("pagers", pagers);
									map1.put("specials", specials);
								}
								// map is set before the message is sent, so the handler's setUI
								// sees the new value.
								map = map1;
								mHandler.sendEmptyMessage(success_read_file);
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});
				mThread.start();

				// 从本地读取学术会议json.txt
				Thread xueshuThread = new Thread(new Runnable() {
					public void run() {
						File cacheDir = Utils.getSDPath(RecomActivity.this);
						File cacheDir1 = new File(cacheDir, "/tuijian_json_xueshuzhuanti.txt");
						if (!cacheDir1.exists()) {
							mHandler.sendEmptyMessage(fail_read_file);
						} else {
							Map<String, Object> map1 = new HashMap<String, Object>();
							try {
								FileInputStream fis = new FileInputStream(cacheDir1);
								byte[] byteArray = new byte[1024];
								ByteArrayOutputStream bos = new ByteArrayOutputStream();
								while (true) {
									int len = fis.read(byteArray, 0, byteArray.length);
									if (len == -1) {
										break;
									}
									bos.write(byteArray, 0, len);
								}
								fis.close();
								String json = bos.toString("UTF-8");
								// The parsed list is stored directly in the shared field before
								// success_read_file2 is posted.
								xueshuzhuantiList = JsonUtil.paraSymposiumBean(json);
								mHandler.sendEmptyMessage(success_read_file2);
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});
				xueshuThread.start();
			}
		} else {
			download();
		}

	}

	private void download() {
		// 下载
		if (sp != null) {
			// 保存当前的系统时间
			Editor edit = sp.edit();
			// The timestamp is saved before any network request. A download that later fails still
			// counts as the latest download for the next fillData1 check.
			edit.putLong("RECOMMENDED", System.currentTimeMillis());
			edit.commit();
		}

		String urlpath = getResources().getString(R.string.recommend);
		// Fetches the recommendation JSON and writes it to tuijian_json.txt in the background,
		// then parses the three lists. onPostExecute hands the map to setUI. Errors are reported
		// through mHandler instead of the result.
		loadtask = new AsyncTask<String, Void, Map<String, Object>>() {
			@Override
			protected Map<String, Object> doInBackground(String... params) {
				String path = params[0];
				Map<String, Object> map = new HashMap<String, Object>();
				try {
					String json = Utils.getJson(path);
					File cacheDir = Utils.getSDPath(RecomActivity.this);
					// 创建一个缓存文件
					File cacheDir1 = new File(cacheDir, "/tuijian_json.txt");
					// The cache file is created on first use and overwritten by writeCache on each
					// download.
					if (!cacheDir1.exists()) {
						cacheDir1.createNewFile();
					}
					// A null json makes writeCache throw before parsing. The generic catch below
					// then posts JSONPARSE_EXCEP, so the else branch at JSONPARSE_ERROR is reached
					// only for an empty string.
					writeCache(cacheDir1, json);
					// 子线程解析json
					if (json != null && !"".equals(json)) {
						ArrayList<VideoBean> videos = JsonUtil.parseVideo(json); // 视频
						ArrayList<ViewPagerBean> pagers = JsonUtil.parseViewPager(json); // 图片
						ArrayList<SpecialBean> specials = JsonUtil.parseSpecial(json); // 标题
						map.put("videos", videos);
						map.put("pagers", pagers);
						map.put("specials", specials);
					} else {
						mHandler.sendEmptyMessage(JSONPARSE_ERROR);
					}
				} catch (SocketTimeoutException e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(RECOM_SOCKETTIMEOUTEXCEPTION);
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(JSONPARSE_EXCEP);
				}
				// The map is returned even on failure; it is then empty, or partly filled if
				// parsing threw midway.
				return map;
			}

			@Override
			protected void onPreExecute() {
				// Hides the content and shows the loading panel until setUI makes the scroll view
				// visible again.
				mScrollView.setVisibility(View.GONE);
				reloading.setVisibility(View.GONE);
				loading.setVisibility(View.VISIBLE);
				btReloading.setVisibility(View.GONE);
				pagerItems = new ArrayList<ImageView>();
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(Map<String, Object> result) {
				// result is never null here. A failed load passes an empty map, and setUI then
				// returns early because the "pagers" entry is missing.
				if (result != null) {
					map = result;
					setUI();
				}
			}
		};
		loadtask.execute(urlpath);
		// 下载学术会议的接口
		String symposiumUrl = getResources().getString(R.string.symposium);

		// Downloads the symposium JSON, caches it in tuijian_json_xueshuzhuanti.txt and parses it.
		// On success it fills the symposium titles and images. Any failure leaves beans null, and
		// onPostExecute then does nothing.
		loadtask_xueshuzhuanti = new AsyncTask<String, Void, List<SymposiumBean>>() {

			@Override
			protected List<SymposiumBean> doInBackground(String... params) {
				String path = params[0];
				List<SymposiumBean> beans = null;
				try {
					String json = Utils.getJson(path);
					File cacheDir = Utils.getSDPath(RecomActivity.this);
					// 创建一个缓存文件
					File cacheDir1 = new File(cacheDir, "/tuijian_json_xueshuzhuanti.txt");
					if (!cacheDir1.exists()) {
						cacheDir1.createNewFile();
					}
					writeCache(cacheDir1, json);
					beans = JsonUtil.paraSymposiumBean(json);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return beans;
			}

			@Override
			protected void onPreExecute() {
				// This also hides the scroll view. Only setUI shows it again, so the page stays on
				// the loading panel until the recommendation data is applied.
				mScrollView.setVisibility(View.GONE);
				reloading.setVisibility(View.GONE);
				loading.setVisibility(View.VISIBLE);
				btReloading.setVisibility(View.GONE);
				pagerItems = new ArrayList<ImageView>();
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(List<SymposiumBean> result) {
				if (result != null) {
					xueshuzhuantiList = result;
					setupTextXueshuhuiyi();
					// The size is passed through, but setxueshuzhuanytiImage still caps it at the
					// four image slots.
					setxueshuzhuanytiImage(xueshuzhuantiList.size());
				}
			}
		};
		loadtask_xueshuzhuanti.execute(symposiumUrl);

	}

	private void setxueshuzhuanytiImage(int size) {
		// Stops at the smaller of the list size and the four slots. With 6 symposiums, images load
		// for indexes 0 to 3; with 2, only slots 0 and 1 load.
		for (int i = 0; i < size && i < xueshuzhuantiImageViewList.size(); i++) {
			final int j = i;
			// pic1 is used as a complete URL, unlike the other images, which are prefixed with
			// httphead_pic. Null or empty values are skipped and leave the slot's current image.
			String url = xueshuzhuantiList.get(i).getPic1();
			if (url != null && !url.equals("")) {
				new LoadImageAsyncTask(getApplicationContext(), new LoadImageAsyncTaskCallback() {

					@Override
					public void beforeLoad() {

					}

					@Override
					public void afterLoad(Bitmap bitmap) {
						// If ImageUtil.zoom returns null, the view keeps its previous image.
						Bitmap b = ImageUtil.zoom(bitmap, 200f);
						if (b != null) {
							xueshuzhuantiImageViewList.get(j).setImageBitmap(b);
						}
					}

				}).execute(url);
			}
		}

	}

	private void setUI() {
		// The unchecked casts assume the map came from the cache thread or the download task,
		// which both store ArrayLists under these keys.
		videobeans = (ArrayList<VideoBean>) map.get("videos");
		pagerbeans = (ArrayList<ViewPagerBean>) map.get("pagers");
		specialbeans = (ArrayList<SpecialBean>) map.get("specials");
		// If "pagers" was never stored, pagerbeans is null and size() throws. The catch returns
		// early, so no view, adapter or visibility changes.
		try {
			pagertitles = new String[pagerbeans.size()];
		} catch (Exception e) {
			return;
		}
		// Creates one FIT_XY ImageView per poster. A bean with a null title leaves its pagertitles
		// entry null.
		for (int i = 0; i < pagertitles.length; i++) {
			ImageView iv = new ImageView(getApplicationContext());
			iv.setScaleType(ScaleType.FIT_XY);
			pagerItems.add(iv);
			if (pagerbeans != null && pagerbeans.get(i) != null
					&& pagerbeans.get(i).getTitle() != null) {
				pagertitles[i] = pagerbeans.get(i).getTitle();
			}
		}
		// The content is shown only when both the video and special lists exist. Otherwise the
		// loading panel stays up, but the pager adapter is still set below.
		if (videobeans != null && specialbeans != null) {
			setupText();
			setupImage();
			mScrollView.setVisibility(View.VISIBLE);
			loading.setVisibility(View.GONE);
		}
		// A new adapter is created on each call, wrapping the current pagerItems and pagerbeans.
		pagerAdapter = new HomePagerAdapter(this, pagerItems, pagerbeans);
		mViewPager.setAdapter(pagerAdapter);
	}

	/**
	 * 更新图片视图
	 */
	private void setupImage() {
		// Starts one image load per poster view, using the bean at the same index. j captures i so
		// that each callback fills its own view.
		for (int i = 0; i < pagerItems.size(); i++) {
			final int j = i;// 保存下一级循环时i的值
			new LoadImageAsyncTask(getApplicationContext(),
					new LoadImageAsyncTaskCallback() {

						@Override
						public void beforeLoad() {
						}

						@Override
						public void afterLoad(Bitmap bitmap) {
							pagerItems.get(j).setImageBitmap(bitmap);
						}
					}).execute(getResources().getString(R.string.httphead_pic)
					+ pagerbeans.get(i).getImageurl());
		}

		// A load starts for every video bean. Only results for indexes 0 to 3 reach a view; later
		// indexes fall to the default case and are dropped.
		for (int i = 0; i < videobeans.size(); i++) {
			final int j = i;
			new LoadImageAsyncTask(getApplicationContext(),
					new LoadImageAsyncTaskCallback() {

						@Override
						public void beforeLoad() {
						}

						@Override
						public void afterLoad(Bitmap bitmap) {
							Bitmap b = ImageUtil.zoom(bitmap, 200f);
							// Maps the captured index to the fixed slot. With 6 videos, indexes 4
							// and 5 load but are never shown.
							switch (j) {
							case 0:
								ivTop1.setImageBitmap(b);
								break;
							case 1:
								ivTop2.setImageBitmap(b);
								break;
							case 2:
								ivTop3.setImageBitmap(b);
								break;
							case 3:
								ivTop4.setImageBitmap(b);
								break;
							default:
								break;
							}
						}
					}).execute(getResources().getString(R.string.httphead_pic)
					+ videobeans.get(i).getImageurl());
		}

		// The same slot mapping applies to special topics: indexes beyond 3 are loaded and
		// discarded.
		for (int i = 0; i < specialbeans.size(); i++) {
			final int j = i;
			new LoadImageAsyncTask(getApplicationContext(),
					new LoadImageAsyncTask.LoadImageAsyncTaskCallback() {

						@Override
						public void beforeLoad() {
						}

						@Override
						public void afterLoad(Bitmap bitmap) {
							Bitmap b = ImageUtil.zoom(bitmap, 200f);
							switch (j) {
							case 0:
								ivSpe1.setImageBitmap(b);
								break;
							case 1:
								ivSpe2.setImageBitmap(b);
								break;
							case 2:
								ivSpe3.setImageBitmap(b);
								break;
							case 3:
								ivSpe4.setImageBitmap(b);
								break;
							default:
								break;
							}
						}
					}).execute(getResources().getString(R.string.httphead_pic)
					+ specialbeans.get(i).getImageurl());
		}
	}

	/**
	 * 更新文字视图
	 */
	private void setupText() {
		// Fills up to four video rows from the list size. With a size of 2, rows 1 and 2 get a
		// title plus "doctor hospital", rows 3 and 4 are hidden, and only rows 1 and 2 stay
		// clickable.
		int topLen = videobeans.size();
		if (topLen == 1) {
			tvTopTitle1.setText(videobeans.get(0).getTitle());
			tvTopDoc1.setText(videobeans.get(0).getDoctorname() + " "
					+ videobeans.get(0).getHospital());
			// INVISIBLE keeps the empty second cell's space in the first row, while GONE removes
			// the rows for slots 3 and 4.
			llTop2.setVisibility(View.INVISIBLE);
			llTop3.setVisibility(View.GONE);
			llTop4.setVisibility(View.GONE);
			// The VIP badge is shown only when getVip() equals the string "1". A null or any other
			// value hides it.
			if ("1".equals(videobeans.get(0).getVip())) {
				iv_vip_1.setVisibility(View.VISIBLE);
			} else {
				iv_vip_1.setVisibility(View.GONE);
			}
			// Disabled rows receive no clicks, which keeps MyOnClickListener from indexing past
			// the end of videobeans.
			llTop1.setEnabled(true);
			llTop2.setEnabled(false);
			llTop3.setEnabled(false);
			llTop4.setEnabled(false);
		} else if (topLen == 2) {
			tvTopTitle1.setText(videobeans.get(0).getTitle());
			tvTopDoc1.setText(videobeans.get(0).getDoctorname() + " "
					+ videobeans.get(0).getHospital());
			tvTopTitle2.setText(videobeans.get(1).getTitle());
			tvTopDoc2.setText(videobeans.get(1).getDoctorname() + " "
					+ videobeans.get(1).getHospital());
			llTop3.setVisibility(View.GONE);
			llTop4.setVisibility(View.GONE);

			if ("1".equals(videobeans.get(0).getVip())) {
				iv_vip_1.setVisibility(View.VISIBLE);
			} else {
				iv_vip_1.setVisibility(View.GONE);
			}

			if ("1".equals(videobeans.get(1).getVip())) {
				iv_vip_2.setVisibility(View.VISIBLE);
			} else {
				iv_vip_2.setVisibility(View.GONE);
			}

			llTop1.setEnabled(true);
			llTop2.setEnabled(true);
			llTop3.setEnabled(false);
			llTop4.setEnabled(false);
		} else if (topLen == 3) {
			tvTopTitle1.setText(videobeans.get(0).getTitle());
			tvTopDoc1.setText(videobeans.get(0).getDoctorname() + " "
					+ videobeans.get(0).getHospital());
			tvTopTitle2.setText(videobeans.get(1).getTitle());
			tvTopDoc2.setText(videobeans.get(1).getDoctorname() + " "
					+ videobeans.get(1).getHospital());
			tvTopTitle3.setText(videobeans.get(2).getTitle());
			tvTopDoc3.setText(videobeans.get(2).getDoctorname() + " "
					+ videobeans.get(2).getHospital());
			llTop4.setVisibility(View.INVISIBLE);

			if ("1".equals(videobeans.get(0).getVip())) {
				iv_vip_1.setVisibility(View.VISIBLE);
			} else {
				iv_vip_1.setVisibility(View.GONE);
			}

			if ("1".equals(videobeans.get(1).getVip())) {
				iv_vip_2.setVisibility(View.VISIBLE);
			} else {
				iv_vip_2.setVisibility(View.GONE);
			}
			if ("1".equals(videobeans.get(2).getVip())) {
				iv_vip_3.setVisibility(View.VISIBLE);
			} else {
				iv_vip_3.setVisibility(View.GONE);
			}
			llTop1.setEnabled(true);
			llTop2.setEnabled(true);
			llTop3.setEnabled(true);
			llTop4.setEnabled(false);
		} else if (topLen >= 4) {
			tvTopTitle1.setText(videobeans.get(0).getTitle());
			tvTopDoc1.setText(videobeans.get(0).getDoctorname() + " "
					+ videobeans.get(0).getHospital());
			tvTopTitle2.setText(videobeans.get(1).getTitle());
			tvTopDoc2.setText(videobeans.get(1).getDoctorname() + " "
					+ videobeans.get(1).getHospital());
			tvTopTitle3.setText(videobeans.get(2).getTitle());
			tvTopDoc3.setText(videobeans.get(2).getDoctorname() + " "
					+ videobeans.get(2).getHospital());
			tvTopTitle4.setText(videobeans.get(3).getTitle());
			tvTopDoc4.setText(videobeans.get(3).getDoctorname() + " "
					+ videobeans.get(3).getHospital());

			if ("1".equals(videobeans.get(0).getVip())) {
				iv_vip_1.setVisibility(View.VISIBLE);
			} else {
				iv_vip_1.setVisibility(View.GONE);
			}

			if ("1".equals(videobeans.get(1).getVip())) {
				iv_vip_2.setVisibility(View.VISIBLE);
			} else {
				iv_vip_2.setVisibility(View.GONE);
			}
			if ("1".equals(videobeans.get(2).getVip())) {
				iv_vip_3.setVisibility(View.VISIBLE);
			} else {
				iv_vip_3.setVisibility(View.GONE);
			}
			if ("1".equals(videobeans.get(3).getVip())) {
				iv_vip_4.setVisibility(View.VISIBLE);
			} else {
				iv_vip_4.setVisibility(View.GONE);
			}
			llTop1.setEnabled(true);
			llTop2.setEnabled(true);
			llTop3.setEnabled(true);
			llTop4.setEnabled(true);
		} else {
			llTop1.setEnabled(false);
			llTop2.setEnabled(false);
			llTop3.setEnabled(false);
			llTop4.setEnabled(false);
			llTop3.setVisibility(View.GONE);
			llTop4.setVisibility(View.GONE);
			llTop1.setVisibility(View.GONE);
			llTop2.setVisibility(View.GONE);
			rlTop.setVisibility(View.GONE);
		}

		// The same 1/2/3/4+/empty scheme is used for special topics, but without doctor lines or
		// VIP badges.
		int speLen = specialbeans.size();
		if (speLen == 1) {
			tvSpeTitle1.setText(specialbeans.get(0).getTitle());
			llSpe2.setVisibility(View.INVISIBLE);
			llSpe3.setVisibility(View.GONE);
			llSpe4.setVisibility(View.GONE);
			llSpe1.setEnabled(true);
			llSpe2.setEnabled(false);
			llSpe3.setEnabled(false);
			llSpe4.setEnabled(false);
		} else if (speLen == 2) {
			tvSpeTitle1.setText(specialbeans.get(0).getTitle());
			tvSpeTitle2.setText(specialbeans.get(1).getTitle());
			llSpe3.setVisibility(View.GONE);
			llSpe4.setVisibility(View.GONE);
			llSpe1.setEnabled(true);
			llSpe2.setEnabled(true);
			llSpe3.setEnabled(false);
			llSpe4.setEnabled(false);
		} else if (speLen == 3) {
			tvSpeTitle1.setText(specialbeans.get(0).getTitle());
			tvSpeTitle2.setText(specialbeans.get(1).getTitle());
			tvSpeTitle3.setText(specialbeans.get(2).getTitle());
			llSpe4.setVisibility(View.INVISIBLE);
			llSpe1.setEnabled(true);
			llSpe2.setEnabled(true);
			llSpe3.setEnabled(true);
			llSpe4.setEnabled(false);
		} else if (speLen >= 4) {
			tvSpeTitle1.setText(specialbeans.get(0).getTitle());
			tvSpeTitle2.setText(specialbeans.get(1).getTitle());
			tvSpeTitle3.setText(specialbeans.get(2).getTitle());
			tvSpeTitle4.setText(specialbeans.get(3).getTitle());
			llSpe1.setEnabled(true);
			llSpe2.setEnabled(true);
			llSpe3.setEnabled(true);
			llSpe4.setEnabled(true);
		} else {
			llSpe1.setEnabled(false);
			llSpe2.setEnabled(false);
			llSpe3.setEnabled(false);
			llSpe4.setEnabled(false);
			llSpe1.setVisibility(View.GONE);
			llSpe2.setVisibility(View.GONE);
			llSpe3.setVisibility(View.GONE);
			llSpe4.setVisibility(View.GONE);
			rlSpe.setVisibility(View.GONE);
		}
	}

	private void setupTextXueshuhuiyi() {
		int xueshuzhuantiSize = xueshuzhuantiList.size();
		// The second row is made visible only from four items up. Nothing shown here hides it
		// again.
		if (xueshuzhuantiSize >= 4) {
			xueshuSecondLine.setVisibility(View.VISIBLE);
		}

		// Writes at most four titles. With 3 symposiums, the fourth title view keeps whatever text
		// it already had.
		for (int i = 0, size = Math.min(xueshuzhuantiSize, xueshuzhuantiTvList.size()); i < size; i++) {
			TextView view = xueshuzhuantiTvList.get(i);
			SymposiumBean bean = xueshuzhuantiList.get(i);
			view.setText(bean.getTitle());
		}
	}

	/**
	 * True only when the list has loaded and has an element at index. This guards the symposium
	 * clicks, which stay enabled even before data arrives.
	 */
	private boolean hasSymposium(int index) {
		return xueshuzhuantiList != null && index < xueshuzhuantiList.size();
	}

	private void hideMain() {
		// Marks the scroll view GONE and attaches a 200 ms fade from full opacity to 0.1.
		AlphaAnimation outAnima = new AlphaAnimation(1f, 0.1f);
		outAnima.setDuration(200);
		mScrollView.setVisibility(View.GONE);
		mScrollView.setAnimation(outAnima);
	}

	private void showMain() {
		// The reverse of hideMain: the view becomes VISIBLE and fades from 0.1 to full opacity
		// over 200 ms.
		AlphaAnimation inAnima = new AlphaAnimation(0.1f, 1f);
		inAnima.setDuration(200);
		mScrollView.setVisibility(View.VISIBLE);
		mScrollView.setAnimation(inAnima);
	}

	private class MyOnClickListener implements OnClickListener {
		public void onClick(View v) {
			Intent intent;
			// Dispatches on the view id. A single shared listener handles every row, "more" icon
			// and retry button registered in setupView.
			switch (v.getId()) {
			// A running recommendation task is cancelled before fillData1, the same as the refresh
			// text link.
			case R.id.bt_reloading:
				if (loadtask != null && loadtask.getStatus() == Status.RUNNING) {
					loadtask.cancel(true);
				}
				fillData1();
				break;
			case R.id.iv_top_recommended_more:
				// The "more" icons switch tabs through MainActivity's static tabhost by tag,
				// instead of starting an activity.
				MainActivity.tabhost.setCurrentTabByTag("classify");
				break;
			case R.id.ll_top1:
				// Reachable only when setupText enabled this row, which requires videobeans to
				// hold at least that many items.
				intent = new Intent(RecomActivity.this,
						VideoDetailNewActivity.class);
				intent.putExtra("id", videobeans.get(0).getId());
				// The chosen bean is also stored in app.videobean, alongside the id extra.
				app.videobean = videobeans.get(0);
				startActivity(intent);
				break;
			case R.id.ll_top2:
				intent = new Intent(RecomActivity.this,
						VideoDetailNewActivity.class);
				intent.putExtra("id", videobeans.get(1).getId());
				app.videobean = videobeans.get(1);
				startActivity(intent);
				break;
			case R.id.ll_top3:
				intent = new Intent(RecomActivity.this,
						VideoDetailNewActivity.class);
				intent.putExtra("id", videobeans.get(2).getId());
				app.videobean = videobeans.get(2);
				startActivity(intent);
				break;
			case R.id.ll_top4:
				intent = new Intent(RecomActivity.this,
						VideoDetailNewActivity.class);
				intent.putExtra("id", videobeans.get(3).getId());
				app.videobean = videobeans.get(3);
				startActivity(intent);
				break;
			case R.id.iv_special_recommended_more:
				MainActivity.tabhost.setCurrentTabByTag("special");
				break;
			case R.id.ll_special_1:
				intent = new Intent(RecomActivity.this,
						SpecialTopicActivity.class);
				// Special topics pass their title under the extra key "Bundle" and their id under
				// "id".
				intent.putExtra("Bundle", specialbeans.get(0).getTitle());
				intent.putExtra("id", specialbeans.get(0).getId());
				startActivity(intent);
				break;
			case R.id.ll_special_2:
				intent = new Intent(RecomActivity.this,
						SpecialTopicActivity.class);
				intent.putExtra("Bundle", specialbeans.get(1).getTitle());
				intent.putExtra("id", specialbeans.get(1).getId());
				startActivity(intent);
				break;
			case R.id.ll_special_3:
				intent = new Intent(RecomActivity.this,
						SpecialTopicActivity.class);
				intent.putExtra("Bundle", specialbeans.get(2).getTitle());
				intent.putExtra("id", specialbeans.get(2).getId());
				startActivity(intent);
				break;
			case R.id.ll_special_4:
				intent = new Intent(RecomActivity.this,
						SpecialTopicActivity.class);
				intent.putExtra("Bundle", specialbeans.get(3).getTitle());
				intent.putExtra("id", specialbeans.get(3).getId());
				startActivity(intent);
				break;
			// The symposium "more" icon always opens SymposiumMoreActivity, whether or not any
			// data has loaded.
			case R.id.iv_special_recommended_more_xueshu:
				// 检测到点击相应事件进行跳转
				// 此处需要跳转到其余页面进行展示
				intent = new Intent(RecomActivity.this,
						SymposiumMoreActivity.class);
				startActivity(intent);

				break;
			case R.id.iv_special_1_xueshu:
				// Ignores the tap when the first symposium has not loaded.
				if (!hasSymposium(0)) {
					break;
				}
				intent = new Intent(RecomActivity.this, SymposiumActivity.class);
				intent.putExtra("id", xueshuzhuantiList.get(0).getId());
				startActivity(intent);
				break;
			// 第二个子项
			case R.id.iv_special_2_xueshu:
				if (!hasSymposium(1)) {
					break;
				}
				intent = new Intent(RecomActivity.this, SymposiumActivity.class);
				intent.putExtra("id", xueshuzhuantiList.get(1).getId());
				startActivity(intent);
				break;
			// 第三个子项
			case R.id.iv_special_3_xueshu:
				if (!hasSymposium(2)) {
					break;
				}
				intent = new Intent(RecomActivity.this, SymposiumActivity.class);
				intent.putExtra("id", xueshuzhuantiList.get(2).getId());
				startActivity(intent);
				break;
			// 第四个子项
			case R.id.iv_special_4_xueshu:
				if (!hasSymposium(3)) {
					break;
				}
				intent = new Intent(RecomActivity.this, SymposiumActivity.class);
				intent.putExtra("id", xueshuzhuantiList.get(3).getId());
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 处理轮播切换及数据加载结果
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Advances and wraps the poster index. With 3 posters, index 2 becomes (2 + 1) % 3 =
			// 0. setCurrentItem then fires onPageSelected, which updates the title and the dots.
			case PAGER_CHANGE:
				if (pagertitles.length > 0) {
					currentItem = (currentItem + 1) % pagertitles.length;
				}
				mViewPager.setCurrentItem(currentItem);
				break;
			// Parse failure, other exceptions and empty JSON all lead to the same reload panel.
			case JSONPARSE_EXCEP:
				mScrollView.setVisibility(View.GONE);
				loading.setVisibility(View.GONE);
				reloading.setVisibility(View.VISIBLE);
				break;
			case JSONPARSE_ERROR:
				mScrollView.setVisibility(View.GONE);
				loading.setVisibility(View.GONE);
				reloading.setVisibility(View.VISIBLE);
				break;
			// Allows two retries. For the first timeout loadedCount is 0, so it becomes 1 and the
			// code retries; for the second it becomes 2 and the code retries again. The third
			// timeout finds 2, which is greater than 1, and shows the reload panel. A retry
			// happens only if the task is still RUNNING when the message is handled.
			case RECOM_SOCKETTIMEOUTEXCEPTION:
				if (loadedCount > 1) {
					mHandler.sendEmptyMessage(JSONPARSE_EXCEP);
				} else {
					++loadedCount;
					if (loadtask != null) {
						if (loadtask.getStatus() == Status.RUNNING) {
							loadtask.cancel(true);
							fillData1();
						}
					}
				}
				break;
			// Applies the cached recommendation data stored in map by the cache thread.
			case success_read_file:
				setUI();
				break;
			// xueshuzhuantiList was set by the symposium cache thread before this message was
			// posted.
			case success_read_file2:
				setupTextXueshuhuiyi();
				setxueshuzhuanytiImage(xueshuzhuantiList.size());
				break;
			// A missing cache file falls back to a full download of both feeds.
			case fail_read_file:
				download();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Package-private and used from the click listeners, the handler and onStop, so that a running
	 * load can be cancelled before a new one starts.
	 */
	AsyncTask<String, Void, Map<String, Object>> loadtask = null;
	AsyncTask<String, Void, List<SymposiumBean>> loadtask_xueshuzhuanti = null;
	/**
	 * Set by onStop when it cancels a running recommendation load. onStart clears it and reloads
	 * once.
	 */
	private boolean reloadOnStart = false;

	@Override
	protected void onStart() {
		// A new TimerTask and Timer are created on each start, because onStop cancels both and
		// cancelled ones cannot be rescheduled.
		task = new TimerTask() {
			public void run() {
				// With a zero-length title array there is nothing to page through, so the tick is
				// skipped.
				if (pagertitles.length == 0) {
					return;
				}
				// Runs on the Timer thread, so it only posts PAGER_CHANGE; the index is advanced
				// and the ViewPager is moved on the main thread. With five titles, index 4 wraps to 0.
				Message msg = new android.os.Message();
				msg.what = PAGER_CHANGE;
				mHandler.sendMessage(msg);
			}
		};
		timer = new Timer();
		// The first tick comes 3 seconds after start, then one every 3 seconds.
		timer.schedule(task, 3000, 3000);
		// The flag is cleared before reloading, so the cancelled load is resumed once per
		// stop/start cycle.
		if (reloadOnStart) {
			reloadOnStart = false;
			fillData1();
		}
		super.onStart();
	}

	@Override
	protected void onStop() {
		// Both the task and the timer are cancelled and cleared, so no PAGER_CHANGE messages are
		// posted while the activity is stopped.
		if (task != null) {
			task.cancel();
			task = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		// Only the recommendation task is cancelled on stop; the symposium task keeps running. A
		// cancelled load is started again by the next onStart.
		if (loadtask != null && loadtask.getStatus() == Status.RUNNING) {
			loadtask.cancel(true);
			loadtask = null;
			reloadOnStart = true;
		}
		super.onStop();
	}

	/** Writes json to the cache file as UTF-8; a null json throws before the file is opened. */
	private static void writeCache(File file, String json) throws IOException {
		// Encodes the text before the stream is opened, so an encoding failure leaves the existing
		// file untouched.
		byte[] data = json.getBytes("UTF-8");
		FileOutputStream fos = new FileOutputStream(file);
		// The stream is closed even if the write throws, and the IOException still reaches the
		// caller's catch.
		try {
			fos.write(data);
		} finally {
			fos.close();
		}
	}
}
