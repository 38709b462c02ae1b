/*
 * Hosts the app's five-tab main screen: a ViewPager over five fragments, bottom buttons that jump
 * to a page, and a top bar and tab highlight that are rebuilt whenever the selected page changes.
 * The subject, video and meeting pages are full Activities run inside a LocalActivityManager, and
 * this activity forwards its own onResume, onPause and onDestroy to that manager. ActivityPage
 * reaches the manager through the static myActivity, so onCreate must set that field before any
 * page builds its view. On the first visit to the video, home or meeting page, a one-off guide
 * overlay is shown, and whether it has been seen is kept in SharedPreferences. onCreate also
 * restores the saved user and remembered-password records from the local database into
 * mApplication.
 */
package com.ui;

import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brirabex.bts.R;

import cn.brirabex.bts.ui.base.BaseApplication;
import cn.brirabex.bts.utils.dbutils.DBhelper;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.model.RememberPwd;
import cn.brirabex.bts.bean.UserBean;
import cn.brirabex.bts.ui.scan.CaptureActivity;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.List;
import cn.brirabex.bts.ui.base.BaseActivity;
import cn.brirabex.bts.ui.HomeTab;
import cn.brirabex.bts.ui.meet.MeetingTab;
import cn.brirabex.bts.ui.video.VideoTab;
import cn.brirabex.bts.ui.PersonalTab;
import cn.brirabex.bts.ui.subject.SubjectTab;
import cn.brirabex.bts.ui.SearchActivity;

public class MyActivity extends BaseActivity {
	/**
	 * Static handle to the live instance; ActivityPage, the top-bar click handlers and
	 * NameAuthenticationActivity reach this activity through it. It is set in onCreate and never
	 * cleared here.
	 */
	public static MyActivity myActivity;
	/**
	 * Index of the selected pager page, 0 to 4 in the order of mFragments; it is written in
	 * onCreate and in onPageSelected.
	 */
	private int currentTab;
	/**
	 * Filter button of the most recently built shared top bar. changeTopBar reassigns it when it
	 * builds the bar for tabs 0, 1 or 4, so it can point into a bar that has already been removed.
	 */
	public FrameLayout videoShaixuanBtn;
	/**
	 * Injected from the layout, then replaced by changeTopBar with the filter button of each newly
	 * inflated meeting top bar.
	 */
	@ViewInject(R.id.public_shaixuan_btn)
	public FrameLayout meetingShaixuanBtn;
	LayoutInflater layoutInflater;
	@ViewInject(R.id.id_tab_bottom_home)
	private LinearLayout mTabBtnHome;
	@ViewInject(R.id.id_tab_bottom_meeting)
	private LinearLayout mTabBtnMeeting;
	@ViewInject(R.id.id_tab_bottom_subject)
	private LinearLayout mTabBtnSubject;
	@ViewInject(R.id.id_tab_bottom_personal)
	private LinearLayout mTabBtnPersonal;
	@ViewInject(R.id.id_tab_bottom_video)
	private LinearLayout mTabBtnVideo;
	@ViewInject(R.id.id_viewpager)
	public ViewPager mViewPager;
	@ViewInject(R.id.layout_topbar)
	private LinearLayout layout_topbar;
	@ViewInject(R.id.home_line)
	private TextView home_line;
	@ViewInject(R.id.video_line)
	private TextView video_line;
	@ViewInject(R.id.subject_line)
	private TextView subject_line;
	@ViewInject(R.id.personal_line)
	private TextView personal_line;
	@ViewInject(R.id.meeting_line)
	private TextView meeting_line;
	@ViewInject(R.id.home_title)
	private TextView home_title;
	@ViewInject(R.id.video_title)
	private TextView video_title;
	@ViewInject(R.id.subject_title)
	private TextView subject_title;
	@ViewInject(R.id.personal_title)
	private TextView personal_title;
	@ViewInject(R.id.meeting_title)
	private TextView meeting_title;
	@ViewInject(R.id.home_search)
	private ImageView home_search;
	
	//初始化新用户引导界面
	@ViewInject(R.id.my_activity)
	private LinearLayout layoutMyActivity;
	@ViewInject(R.id.new_user_guide)
	private LinearLayout layoutNewUserGuide;
	@ViewInject(R.id.iv_new_user_guide)
	private ImageView ivNewUserGuide;
	/**
	 * Decoded guide background, kept so the dismiss click can recycle it; null when no guide
	 * bitmap is held.
	 */
	private Bitmap bitmap = null;

	/**
	 * Pager pages in position order; testButtonClick, onPageSelected and changeTopBar all use
	 * indices into this order. initFragments fills it once.
	 */
	private List<Fragment> mFragments = new ArrayList<Fragment>();
	private FragmentPagerAdapter mAdapter;
	public BaseApplication baseApplication;
	public String filterDepartmentId;
	public String filterDepartmentName;
	public String filterStr;
	public String filterKeyword;//关键字
	DBhelper dBhelper;
	/**
	 * In the main version the subject, video and meeting pages are Activities; ActivityPage shows
	 * their windows through this manager.
	 */
	LocalActivityManager pageActivities;

	/**
	 * A page that shows the window of the Activity whose class is the argument "tab".
	 */
	public static class ActivityPage extends Fragment {
		/**
		 * Builds a page for the given Activity class. The class is stored in the arguments bundle
		 * (Class is Serializable), so the framework can recreate the fragment without a custom
		 * constructor.
		 */
		static ActivityPage of(Class<?> tab) {
			ActivityPage page = new ActivityPage();
			Bundle args = new Bundle();
			args.putSerializable("tab", tab);
			page.setArguments(args);
			return page;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			Class<?> tab = (Class<?>) getArguments().getSerializable("tab");
			// Starts or reuses the child Activity, using its class name as the id, and returns its
			// window's decor view as the page content. This needs MyActivity.myActivity and its
			// manager, which onCreate sets before the pager adapter is attached.
			View window = myActivity.pageActivities.startActivity(tab.getName(), new Intent(getActivity(), tab)).getDecorView();
			// When the pager rebuilds this page, the manager can hand back a window that is still
			// attached to the previous container. A view can have only one parent, so it is
			// detached before being returned.
			if (window.getParent() != null) {
				((ViewGroup) window.getParent()).removeView(window);
			}
			return window;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Child Activities get no lifecycle calls of their own; these dispatch calls resume, pause
		// and destroy them together with this host.
		pageActivities.dispatchResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		pageActivities.dispatchPause(isFinishing());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		pageActivities.dispatchDestroy(isFinishing());
	}

	// 返回键，确认后退出程序
	public void onBackPressed() {
		// Replaces the default finish with a confirmation dialog. Confirming kills the whole
		// process, so no further lifecycle callbacks run for this activity or its child
		// Activities.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确定要退出吗?");
		builder.setTitle("提示");
		builder.setPositiveButton("确认",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						android.os.Process.killProcess(android.os.Process.myPid());
					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	// 底部button 监听
	@OnClick({ R.id.id_tab_bottom_home, R.id.id_tab_bottom_meeting,
			R.id.id_tab_bottom_subject, R.id.id_tab_bottom_personal,
			R.id.id_tab_bottom_video })
	public void testButtonClick(View v) {
		// Maps each bottom button to its pager index without smooth scrolling. The top bar and
		// highlight then follow from onPageSelected, which the pager raises only when the index
		// actually changes.
		switch (v.getId()) {
		case R.id.id_tab_bottom_subject:
			mViewPager.setCurrentItem(0, false);
			break;
		case R.id.id_tab_bottom_video:
			mViewPager.setCurrentItem(1, false);
			break;
		case R.id.id_tab_bottom_home:
			mViewPager.setCurrentItem(2, false);
			break;
		case R.id.id_tab_bottom_meeting:
			mViewPager.setCurrentItem(3, false);
			break;
		case R.id.id_tab_bottom_personal:
			mViewPager.setCurrentItem(4, false);
			break;
		default:
			break;
		}
		setNewUserGuide(v.getId());
	}
	
	
	
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		// Must be set before the pager is built, because ActivityPage.onCreateView and the top-bar
		// listeners read this static field.
		myActivity = this;
		
		dBhelper = new DBhelper(myActivity);
		baseApplication = (BaseApplication) getApplication();

		layoutInflater = getLayoutInflater();
		// The second argument puts the manager in single mode, where starting a child pauses the
		// previously active one. dispatchCreate has to run before any child is started.
		pageActivities = new LocalActivityManager(this, true);
		pageActivities.dispatchCreate(savedInstanceState);
		// Injection must follow setContentView and precede the pager setup and changeTopBar, which
		// use mViewPager and layout_topbar.
		ViewUtils.inject(this); // 注入view和事件
		initFragments();
		mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return mFragments.size();
			}

			@Override
			public Fragment getItem(int position) {
				return mFragments.get(position);
			}
		};
		// Keeps one page on each side alive. Pages farther away lose their views; for the Activity
		// pages, those views are rebuilt through ActivityPage.onCreateView.
		mViewPager.setOffscreenPageLimit(1);
		mViewPager.setAdapter(mAdapter);
		// The page-change listener is attached only further down, so this first selection raises
		// no onPageSelected. The top bar, the guide and the home-tab highlight are therefore set
		// by hand below.
		mViewPager.setCurrentItem(2);
		currentTab = 2;
		changeTopBar(currentTab);//initial
		setNewUserGuide(currentTab);
		subject_line.setVisibility(View.INVISIBLE);
		subject_title.setTextColor(getResources().getColor(
				R.color.blue_silver));
		
		video_line.setVisibility(View.INVISIBLE);
		video_title.setTextColor(getResources().getColor(R.color.blue_silver));
		
		home_line.setVisibility(View.VISIBLE);
		home_title.setTextColor(getResources().getColor(R.color.blue_sky));
		
		meeting_line.setVisibility(View.INVISIBLE);
		meeting_title.setTextColor(getResources()
				.getColor(R.color.blue_silver));
		
		personal_line.setVisibility(View.INVISIBLE);
		personal_title.setTextColor(getResources().getColor(
				R.color.blue_silver));
		// Each selection rebuilds the top bar, checks the guide and records currentTab. It then
		// shows the underline and sky-blue title only for the chosen tab and greys the other four;
		// for example, selecting 3 shows meeting_line and hides the rest.
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageSelected(int i) {
				changeTopBar(i);
				setNewUserGuide(i);
				switch (i) {
				case 0:
					currentTab = 0;
					subject_line.setVisibility(View.VISIBLE);
					subject_title.setTextColor(getResources().getColor(R.color.blue_sky));
					
					video_line.setVisibility(View.INVISIBLE);
					video_title.setTextColor(getResources().getColor(R.color.blue_silver));
					
					home_line.setVisibility(View.INVISIBLE);
					home_title.setTextColor(getResources().getColor(R.color.blue_silver));
					
					meeting_line.setVisibility(View.INVISIBLE);
					meeting_title
							.setTextColor(getResources().getColor(R.color.blue_silver));
					
					personal_line.setVisibility(View.INVISIBLE);
					personal_title.setTextColor(getResources().getColor(R.color.blue_silver));
					
					break;
				case 1:
					currentTab = 1;
					subject_line.setVisibility(View.INVISIBLE);
					subject_title.setTextColor(getResources().getColor(R.color.blue_silver));
					
					video_line.setVisibility(View.VISIBLE);
					video_title.setTextColor(getResources().getColor(R.color.blue_sky));
					
					home_line.setVisibility(View.INVISIBLE);
					home_title.setTextColor(getResources().getColor(R.color.blue_silver));
					
					meeting_line.setVisibility(View.INVISIBLE);
					meeting_title
							.setTextColor(getResources().getColor(R.color.blue_silver));
					
					personal_line.setVisibility(View.INVISIBLE);
					personal_title.setTextColor(getResources().getColor(R.color.blue_silver));
					
					
					break;
				case 2:
					currentTab = 2;
					subject_line.setVisibility(View.INVISIBLE);
					subject_title.setTextColor(getResources().getColor(R.color.blue_silver));
					
					video_line.setVisibility(View.INVISIBLE);
					video_title.setTextColor(getResources().getColor(R.color.blue_silver));
					
					home_line.setVisibility(View.VISIBLE);
					home_title.setTextColor(getResources().getColor(R.color.blue_sky));
					
					meeting_line.setVisibility(View.INVISIBLE);
					meeting_title
							.setTextColor(getResources().getColor(R.color.blue_silver));
					
					personal_line.setVisibility(View.INVISIBLE);
					personal_title.setTextColor(getResources().getColor(R.color.blue_silver));
					break;
				case 3:
					currentTab = 3;
					subject_line.setVisibility(View.INVISIBLE);
					subject_title.setTextColor(getResources().getColor(R.color.blue_silver));
					
					video_line.setVisibility(View.INVISIBLE);
					video_title.setTextColor(getResources().getColor(R.color.blue_silver));
					
					home_line.setVisibility(View.INVISIBLE);
					home_title.setTextColor(getResources().getColor(R.color.blue_silver));
					
					meeting_line.setVisibility(View.VISIBLE);
					meeting_title.setTextColor(getResources().getColor(R.color.blue_sky));
					
					personal_line.setVisibility(View.INVISIBLE);
					personal_title.setTextColor(getResources().getColor(R.color.blue_silver));
					
					break;
				case 4:
					currentTab = 4;
					subject_line.setVisibility(View.INVISIBLE);
					subject_title.setTextColor(getResources().getColor(R.color.blue_silver));
					
					video_line.setVisibility(View.INVISIBLE);
					video_title.setTextColor(getResources().getColor(R.color.blue_silver));
					
					home_line.setVisibility(View.INVISIBLE);
					home_title.setTextColor(getResources().getColor(R.color.blue_silver));
					
					meeting_line.setVisibility(View.INVISIBLE);
					meeting_title
							.setTextColor(getResources().getColor(R.color.blue_silver));
					
					personal_line.setVisibility(View.VISIBLE);
					personal_title.setTextColor(getResources().getColor(R.color.blue_sky));
					
					break;
				}
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			public void onPageScrollStateChanged(int arg0) {
			}
		});
		int height = layout_topbar.getHeight();
		LogUtils.e("height=" + height);
		// Restores the stored user and remembered-password records. Each is copied into
		// mApplication only when found, so a missing record leaves the current value untouched.
		UserBean userBean = (UserBean) dBhelper.getObject(UserBean.class);
		if (userBean != null) {
			mApplication.userBean = userBean;
		}
		
		RememberPwd rememberPwd = (RememberPwd)dBhelper.getObject(RememberPwd.class);
		if (rememberPwd != null) {
			mApplication.rememberPwd = rememberPwd;
		}
		
		UmengUpdateAgent.update(this);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
	}

	// 初始化五个tab对应的fragment
	private void initFragments() {
		// The order sets pager positions: 0 subject, 1 video, 2 home, 3 meeting, 4 personal.
		// Subject, video and meeting wrap Activities, while home and personal are plain fragments.
		Fragment subjectTab = ActivityPage.of(SubjectTab.class);
		Fragment videoTab = ActivityPage.of(VideoTab.class);
		HomeTab homeTab = new HomeTab();
		Fragment meetingTab = ActivityPage.of(MeetingTab.class);
		PersonalTab personalTab = new PersonalTab();
		mFragments.add(subjectTab);
		mFragments.add(videoTab);
		mFragments.add(homeTab);
		mFragments.add(meetingTab);
		mFragments.add(personalTab);
	}

	//根据不同的切换选项卡更换顶部横幅
	private void changeTopBar(int currentTab) {
		// Every case clears layout_topbar and inflates a fresh bar, so the views and listeners of
		// the previous bar are discarded along with it.
		switch (currentTab) {
		case 0: //主题直播
			layout_topbar.removeAllViews();
			View viewsubjectTab = layoutInflater.inflate(R.layout.main_top_bar,
					null);
			layout_topbar.addView(viewsubjectTab);
			videoShaixuanBtn = (FrameLayout) viewsubjectTab
					.findViewById(R.id.public_shaixuan_btn);
			// Subject and personal reuse the shared bar with the filter button hidden; INVISIBLE
			// rather than GONE keeps the bar's layout unchanged.
			videoShaixuanBtn.setVisibility(View.INVISIBLE);
			break;
		case 1://视频频道+筛选条件
			layout_topbar.removeAllViews();
			View viewVideoTab = layoutInflater.inflate(R.layout.main_top_bar,
					null);
			videoShaixuanBtn = (FrameLayout) viewVideoTab
					.findViewById(R.id.public_shaixuan_btn);
			// Toggles the filter panel of the video Activity through the static VideoTab.videoTab,
			// so it works only once that child Activity has been created.
			myActivity.videoShaixuanBtn.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							//切换videoTab筛选条件的显示或隐藏
							if(VideoTab.videoTab.llVideoTabShaixuan.isShown()){
								VideoTab.videoTab.llVideoTabShaixuan.setVisibility(View.GONE);
							}else{
								VideoTab.videoTab.llVideoTabShaixuan.setVisibility(View.VISIBLE);
							}
						}
					});
			layout_topbar.addView(viewVideoTab);
			
			break;
		case 2://首页
			layout_topbar.removeAllViews();
			View view = layoutInflater.inflate(R.layout.home_top_bar, null);
			
			// Home uses its own bar, added with full width and a fixed height of 159 pixels
			// instead of the inflated layout's own height.
			layout_topbar.addView(view,LinearLayout.LayoutParams.MATCH_PARENT,159);
			ImageView search = (ImageView)view.findViewById(R.id.home_search);
			ImageView menu = (ImageView)view.findViewById(R.id.home_menu);
			search.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					myActivity.startActivity(new Intent(myActivity, SearchActivity.class));
				}
			});
			menu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					myActivity.startActivity(new Intent(myActivity, ChoiceDepartmentActivity.class));
				}
			});
			//扫描二维码
			ImageView scan = (ImageView)view.findViewById(R.id.home_scan);
			scan.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					myActivity.startActivity(new Intent(myActivity, CaptureActivity.class));
				}
			});
			break;
		case 3://视讯频道meeting+图标
			layout_topbar.removeAllViews();
			View view1 = layoutInflater.inflate(R.layout.main_top_bar, null);
			meetingShaixuanBtn = (FrameLayout) view1
					.findViewById(R.id.public_shaixuan_btn);
			// Same toggle as the video bar, aimed at the filter panel of MeetingTab.meetingTab.
			myActivity.meetingShaixuanBtn
					.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							//切换MeetingTab筛选条件的显示或隐藏
							if(MeetingTab.meetingTab.shaixuanLinearLayout.isShown()){
								MeetingTab.meetingTab.shaixuanLinearLayout.setVisibility(View.GONE);
							}else{
								MeetingTab.meetingTab.shaixuanLinearLayout.setVisibility(View.VISIBLE);
							}
						}
					});
			layout_topbar.addView(view1);
			
			break;
		case 4://个人中心
			layout_topbar.removeAllViews();
			View viewsubjectTab2 = layoutInflater.inflate(R.layout.main_top_bar,
					null);
			layout_topbar.addView(viewsubjectTab2);
			videoShaixuanBtn = (FrameLayout) viewsubjectTab2
					.findViewById(R.id.public_shaixuan_btn);
			videoShaixuanBtn.setVisibility(View.INVISIBLE);
			break;
		}
	}
	
	
	//控制新用户引导界面
		private void setNewUserGuide(int which) {
			// The seen flags live in the preferences file "myActivity"; mode 0 is MODE_PRIVATE.
			SharedPreferences sharedPreferences = myActivity.getSharedPreferences(
					"myActivity", 0);
			// Only indices 1, 2 and 3 have a guide. Each flag defaults to true and is set to false
			// with a synchronous commit on the first visit, so the guide shows just once. For
			// example, on first launch onCreate calls this with 2; isMainFirst is absent, so it is
			// stored as false and the home guide appears. Other values leave the overlay as it is.
			switch (which) {
			//视频教程界面
			case 1:
				if (sharedPreferences.getBoolean("isVideoFirst", true)) {
					SharedPreferences.Editor edit = sharedPreferences.edit();
					edit.putBoolean("isVideoFirst", false);
					edit.commit();
					setNewUserGuideVisibilityAndItem(true, which);
				} else {
					setNewUserGuideVisibilityAndItem(false, which);
				}
				break;
			//首页
			case 2:
				if (sharedPreferences.getBoolean("isMainFirst", true)) {
					SharedPreferences.Editor edit = sharedPreferences.edit();
					edit.putBoolean("isMainFirst", false);
					edit.commit();
					setNewUserGuideVisibilityAndItem(true, which);
				} else {
					setNewUserGuideVisibilityAndItem(false, which);
				}
				break;
			//视讯会议
			case 3:
				if (sharedPreferences.getBoolean("isMeetingFirst", true)) {
					SharedPreferences.Editor edit = sharedPreferences.edit();
					edit.putBoolean("isMeetingFirst", false);
					edit.commit();
					setNewUserGuideVisibilityAndItem(true, which);
				} else {
					setNewUserGuideVisibilityAndItem(false, which);
				}
				break;
			//其他界面不处理
			default:
				break;
			}
		}
		
		private void setNewUserGuideVisibilityAndItem(boolean isVisible, int which) {
			if (isVisible) {
				layoutMyActivity.setClickable(false);//主屏幕不可点击，新用户引导屏幕可以点击
				layoutNewUserGuide.setVisibility(View.VISIBLE);
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = false;
				// inSampleSize 2 decodes at half width and half height, a quarter of the pixels,
				// which cuts the memory used by the full-screen background.
				opts.inSampleSize = 2;
				switch (which) {
				case 1:
					bitmap = BitmapFactory.decodeResource(myActivity.getResources(),R.drawable.new_user_guide_video1, opts);
					layoutNewUserGuide.setBackground(new BitmapDrawable(myActivity.getResources(), bitmap));
					ivNewUserGuide.setImageResource(R.drawable.new_user_guide_video2);
					break;
				case 2:
					bitmap = BitmapFactory.decodeResource(myActivity.getResources(),R.drawable.new_user_guide_home1, opts);
					layoutNewUserGuide.setBackground(new BitmapDrawable(myActivity.getResources(), bitmap));
					ivNewUserGuide.setImageResource(R.drawable.new_user_guide_home2);
					break;
				case 3:
					bitmap = BitmapFactory.decodeResource(myActivity.getResources(),R.drawable.new_user_guide_meeting1, opts);
					layoutNewUserGuide.setBackground(new BitmapDrawable(myActivity.getResources(), bitmap));
					ivNewUserGuide.setImageResource(R.drawable.new_user_guide_video2);
					break;
				default:
					break;
				}
				// Tapping the overlay dismisses it and frees the background. The background is
				// cleared before recycle, so the view never draws a recycled bitmap.
				layoutNewUserGuide.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						layoutMyActivity.setClickable(true);//主屏幕可以点击，新用户引导屏幕不可以点击
						layoutNewUserGuide.setVisibility(View.GONE);
						layoutNewUserGuide.setBackground(null);
						//释放背景图片占用的空间
						if (bitmap != null && !bitmap.isRecycled()) {
				            bitmap.recycle();
				            bitmap = null;
				        }
					}
				});
			} else {
				// Guide already seen: clicks go back to the main layout and the overlay stays
				// hidden.
				layoutMyActivity.setClickable(true);
				layoutNewUserGuide.setVisibility(View.GONE);
			}
		}
		
}
