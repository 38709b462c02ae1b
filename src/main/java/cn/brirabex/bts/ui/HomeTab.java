/*
 * Home screen fragment. On every resume it either refills its views from the cached HomeTabBean or
 * asks HomeNetWorkUtils to fetch it, and the result comes back through homeHandler. fileViewData
 * then builds the banner pager with its dot indicators, the live conference strip, up to four
 * specialist cards and the lesson list. Banner auto-rotation is a loop between bannerHander and
 * the pager's page-selected listener, stopped in onDestroyView. onClick routes the entry buttons
 * to other screens, and the plus button toggles a popup menu offering search and scan.
 */
package cn.brirabex.bts.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.brirabex.bts.R;
import cn.brirabex.bts.adapter.BannerPageAdapter;
import cn.brirabex.bts.adapter.LessonAdapter;
import cn.brirabex.bts.bean.HomeTabBannersBean;
import cn.brirabex.bts.bean.HomeTabBean;
import cn.brirabex.bts.bean.HomeTabSpecialistBean;
import cn.brirabex.bts.bean.UserBean;
import cn.brirabex.bts.bean.meet.MeetingHomePageBean;
import cn.brirabex.bts.network.home.HomeNetWorkUtils;
import cn.brirabex.bts.ui.Specialist.SpecialistSelfMediaActivity;
import cn.brirabex.bts.ui.lesson.LessonListNewsVideoActivity;
import cn.brirabex.bts.ui.meet.MeetInfoActivity;
import cn.brirabex.bts.ui.meet.MeetingTab;
import cn.brirabex.bts.ui.scan.CaptureActivity;
import cn.brirabex.bts.ui.video.VideoTab;
import cn.brirabex.bts.utils.tools.TalkingDataStatistics;
import cn.brirabex.bts.utils.view.MyListView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class HomeTab extends Fragment {

	public static final int SUCCESS_PAGE = 1000;
	/**
	 * 最近创建的首页（科室选择提交后经它设置 backFresh）
	 */
	public static HomeTab homeTab;
	public boolean backFresh = false;
	/**
	 * Host activity cast in onCreateView, so the host must be a MainActivity; click handling,
	 * loading and image utilities all go through it.
	 */
	private MainActivity mActivity;
	@ViewInject(R.id.viewpager)
	private ViewPager mViewPager;
	/**
	 * Rebuilt by showPopupMenu each time the plus button opens the menu; the popup's own listeners
	 * null it after dismissing, so the next tap builds a fresh one.
	 */
	private PopupWindow popupwindow;
	/**
	 * Cached server response. Once set, onResume refills the views from it instead of fetching
	 * again, for as long as this fragment instance lives.
	 */
	private HomeTabBean homeTabBean;
	/**
	 * Loader for specialist avatars, with its own placeholder shown while loading and on failure.
	 */
	private BitmapUtils bitMapUtilSpecialistHead;
	private BitmapUtils bitmapUtils;
	@ViewInject(R.id.ll_case_desp)
	private LinearLayout llCaseDesp;
	@ViewInject(R.id.home_doctor_doctor1)
	private LinearLayout home_doctor_doctor1;
	@ViewInject(R.id.home_doctor_doctor2)
	private LinearLayout home_doctor_doctor2;
	@ViewInject(R.id.home_doctor_doctor3)
	private LinearLayout home_doctor_doctor3;
	@ViewInject(R.id.home_doctor_doctor4)
	private LinearLayout home_doctor_doctor4;
	
	@ViewInject(R.id.home_doctor_img1)
	private ImageView home_doctor_img1;
	@ViewInject(R.id.home_doctor_img2)
	private ImageView home_doctor_img2;
	@ViewInject(R.id.home_doctor_img3)
	private ImageView home_doctor_img3;
	@ViewInject(R.id.home_doctor_img4)
	private ImageView home_doctor_img4;
	
	@ViewInject(R.id.home_doctor_name1)
	private TextView home_doctor_name1;
	@ViewInject(R.id.home_doctor_name2)
	private TextView home_doctor_name2;
	@ViewInject(R.id.home_doctor_name3)
	private TextView home_doctor_name3;
	@ViewInject(R.id.home_doctor_name4)
	private TextView home_doctor_name4;
	
	@ViewInject(R.id.home_doctor_job1)
	private TextView home_doctor_job1;
	@ViewInject(R.id.home_doctor_job2)
	private TextView home_doctor_job2;
	@ViewInject(R.id.home_doctor_job3)
	private TextView home_doctor_job3;
	@ViewInject(R.id.home_doctor_job4)
	private TextView home_doctor_job4;
	
	@ViewInject(R.id.ll_rmtj)
	private LinearLayout ll_rmtj;
	
	@ViewInject(R.id.tv_video_name)
	private TextView tvVideoName;
	@ViewInject(R.id.tv_video_hospital)
	private TextView tvVideoHospital;
	@ViewInject(R.id.tv_video_ctime)
	private TextView tvVideoCtime;
	@ViewInject(R.id.tv_video_title)
	private TextView tvVideoTitle;
	@ViewInject(R.id.iv_video_desp)
	private ImageView tvVideoDesp;

	@ViewInject(R.id.tv_meeting_name)
	private TextView tvMeetingName;
	@ViewInject(R.id.tv_meeting_hospital)
	private TextView tvMeetingHospital;
	@ViewInject(R.id.tv_meeting_ctime)
	private TextView tvMeetingCtime;
	@ViewInject(R.id.tv_meeting_title)
	private TextView tvMeetingTitle;
	@ViewInject(R.id.iv_meeting_desp)
	private ImageView tvMeetingDesp;

	@ViewInject(R.id.tv_topic_name)
	private TextView tvTopicName;
	@ViewInject(R.id.tv_topic_hospital)
	private TextView tvTopicHospital;
	@ViewInject(R.id.tv_topic_ctime)
	private TextView tvTopicCtime;
	@ViewInject(R.id.tv_topic_title)
	private TextView tvTopicTitle;
	@ViewInject(R.id.tv_topic_desp)
	private TextView tvTopicDesp;

	@ViewInject(R.id.tv_case_name)
	private TextView tvCaseName;
	@ViewInject(R.id.tv_case_hospital)
	private TextView tvCaseHospital;
	@ViewInject(R.id.tv_case_ctime)
	private TextView tvCaseCtime;
	@ViewInject(R.id.tv_case_title)
	private TextView tvCaseTitle;
	
	@ViewInject(R.id.iv_add)
	private ImageView ivAdd;

	/**
	 * One indicator view per banner, index-aligned with pager positions; cleared and rebuilt on
	 * every showViewPager call.
	 */
	private ArrayList<View> dots = new ArrayList<View>();
	@ViewInject(R.id.home_linearlayout_dots)
	private LinearLayout linearlayoutDots;
	private BannerPageAdapter commPage;
	/**
	 * Page the next PAGER_CHANGE message will show, computed as (current page + 1) % banner count;
	 * with 3 banners and page 2 showing, it wraps to 0.
	 */
	private int currentItem = 0;
	private int oldposition = 0;
	
	@ViewInject(R.id.home_part_LiveConference)
	private LinearLayout home_part_LiveConference;
	@ViewInject(R.id.home_liveConference_title)
	private TextView home_liveConference_title;
	
	/**
	 * Becomes true once the first rotation message is posted, so later refills do not start a
	 * second loop; onDestroyView resets it so a recreated view starts rotation again.
	 */
	public  Boolean rollong=false;

	protected List<HomeTabBannersBean> bannerList;
	/**
	 * Message code handled by bannerHander to advance the banner.
	 */
	protected final int PAGER_CHANGE = 999;

	/**声明自定义类MyListView mylistview */
	@ViewInject(R.id.mylistview)
	private MyListView myListView;
	
	private LessonAdapter adapter;
	
	/**声明ScrollView 类型 sv_home_tab */
	@ViewInject(R.id.sv_home_tab)
	private ScrollView svHomeTab;
	private int page;
	@ViewInject(R.id.include_tjzj)
	private View include_tjzj;
	@ViewInject(R.id.ll_video)
	private LinearLayout llVideo;
	@ViewInject(R.id.ll_meeting)
	private LinearLayout llMeeting;
	@ViewInject(R.id.ll_topic)
	private LinearLayout llTopic;
	@ViewInject(R.id.ll_case)
	private LinearLayout llCase;

	@ViewInject(R.id.iv_video_photo)
	private ImageView ivVideoPhoto;
	@ViewInject(R.id.iv_meeting_photo)
	private ImageView ivMeetingPhoto;
	@ViewInject(R.id.iv_topic_photo)
	private ImageView ivTopicPhoto;
	@ViewInject(R.id.iv_case_photo)
	private ImageView ivCasePhoto;

	/**
	 * Empty until a logged-in user is found in onResume; passed to the home fetch.
	 */
	private String uid = "";
	/** 首页各入口的点击处理 **/
	@OnClick({R.id.home_video, R.id.home_meeting, R.id.home_doctor_forum,
			R.id.lesson_news, R.id.lesson_video, R.id.iv_add,
			R.id.ll_lesson_bar,R.id.home_part_LiveConference,
			R.id.lesson_field1,R.id.lesson_field2,R.id.lesson_field3,
			R.id.lesson_field4,R.id.lesson_field5,R.id.lesson_field6,
			R.id.ll_doctor_bar})
	private void onClick(View v) {
		// Built once up front and shared by the six field buttons and the lesson bar; the lesson
		// bar starts it with no extra set.
		Intent intentLessonField=new Intent(mActivity, LessonListNewsVideoActivity.class);
		switch (v.getId()) {
		case R.id.lesson_field1:
			// Field numbers are passed as the strings "1" to "6" under the same key.
			intentLessonField.putExtra("whichLessonField", "1");
			startActivity(intentLessonField);
			break;
		case R.id.lesson_field2:
			intentLessonField.putExtra("whichLessonField", "2");
			startActivity(intentLessonField);
			break;
		case R.id.lesson_field3:
			intentLessonField.putExtra("whichLessonField", "3");
			startActivity(intentLessonField);
			break;
		case R.id.lesson_field4:
			intentLessonField.putExtra("whichLessonField", "4");
			startActivity(intentLessonField);
			break;
		case R.id.lesson_field5:
			intentLessonField.putExtra("whichLessonField", "5");
			startActivity(intentLessonField);
			break;
		case R.id.lesson_field6:
			intentLessonField.putExtra("whichLessonField", "6");
			startActivity(intentLessonField);
			break;
		case R.id.iv_add:// 加号按钮，切换弹出菜单
			// Toggle: a showing popup is dismissed, otherwise showPopupMenu must run first because
			// it creates popupwindow, which is then anchored 5 px below the plus button.
			if (popupwindow != null && popupwindow.isShowing()) {
				popupwindow.dismiss();
			} else {
				showPopupMenu();
				popupwindow.showAsDropDown(v, 0, 5);
			}
			break;
		case R.id.home_part_LiveConference:
			// Does nothing until data has loaded and includes a live conference; its identifier,
			// title and image URL are copied into a MeetingHomePageBean with a fixed video type of
			// 99.
			if(homeTabBean!=null&&homeTabBean.getLiveConference()!=null){
				Intent intent=new Intent();
				Bundle bundle=new Bundle();
				MeetingHomePageBean meetingHomePageBean=new MeetingHomePageBean();
				meetingHomePageBean.setIdentifier(homeTabBean.getLiveConference().getIdentifier());
				meetingHomePageBean.setTitle(homeTabBean.getLiveConference().getTitle());
				meetingHomePageBean.setImageURL(homeTabBean.getLiveConference().getImageurl());
				meetingHomePageBean.setVideoType(99);
				bundle.putSerializable("liveconference", meetingHomePageBean);
				intent.putExtras(bundle);
				intent.setClass(getActivity(), MeetInfoActivity.class);
				startActivity(intent);
			}
		break;
			case R.id.ll_lesson_bar:
				startActivity(intentLessonField);
				break;
		case R.id.home_video:
			// Both filters are passed as "-1".
			Intent intent = new Intent(mActivity, VideoTab.class);
			intent.putExtra("filterKeyword", "-1");
			intent.putExtra("department_id", "-1");
			startActivity(intent);
			break;
		case R.id.home_meeting:
			Intent intent1 = new Intent(mActivity, MeetingTab.class);
			startActivity(intent1);
			break;
		case R.id.home_doctor_forum:
			Intent intentYxlt = new Intent(mActivity, MedicalTribuneActivity.class);
			intentYxlt.putExtra("tag", "0");
			startActivity(intentYxlt);
			break;
		case R.id.ll_doctor_bar:
			// Switches the host's pager to page index 1 instead of starting an activity.
			mActivity.setCurrentPagerItem(1);
			break;
		case R.id.lesson_news:
			// An analytics event is reported before the screen opens; the news and video entries
			// pass an int whichItem (0 or 1), unlike the string field numbers above.
			TalkingDataStatistics.report(mActivity, "首页（homeTab）", "学习班资讯", "学习班资讯", "学习班资讯点击");
			Intent intentNews = new Intent(mActivity, LessonListNewsVideoActivity.class);
			intentNews.putExtra("whichItem", 0);
			startActivity(intentNews);
			break;
		case R.id.lesson_video:
			TalkingDataStatistics.report(mActivity, "首页（homeTab）", "学习班录播", "学习班录播", "学习班录播点击");
			Intent intentVideo = new Intent(mActivity, LessonListNewsVideoActivity.class);
			intentVideo.putExtra("whichItem", 1);
			startActivity(intentVideo);
			break;
		default:
			break;
		}
	}

	/** popupWindow的内容 **/
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void showPopupMenu() {
		// Inflated without a parent, so the popup's own WRAP_CONTENT size governs the layout.
		LayoutInflater mLayoutInflater = mActivity.getLayoutInflater();
		View customView = mLayoutInflater.inflate(R.layout.home_tab_popup,
				null, false);
		popupwindow = new PopupWindow(customView, 
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background drawable together with outside-touchable lets taps outside the popup
		// dismiss it on older platform versions.
		popupwindow.setBackgroundDrawable(new BitmapDrawable());
		popupwindow.setOutsideTouchable(true);

		LinearLayout search = (LinearLayout) customView
				.findViewById(R.id.search);
		LinearLayout scan = (LinearLayout) customView.findViewById(R.id.scan);

		search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Dismissed and nulled before launching, so returning to this screen leaves no
				// stale menu and the next plus tap creates a new one.
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
				}
				mActivity.startActivity(new Intent(mActivity,
						SearchActivity.class));
			}
		});

		scan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
				}
				mActivity.startActivity(new Intent(mActivity,
						CaptureActivity.class));
			}
		});
		// Any touch on the popup's content closes it; returning false leaves the event unconsumed
		// so it is not handled here.
		customView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
				}
				return false;
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.home_tab, container, false);
		// Static reference always points at the most recently created view's fragment.
		homeTab = this;
		mActivity = (MainActivity) getActivity();
		// Binds every @ViewInject field and the @OnClick method to this view; it must run before
		// any injected field, such as mViewPager below, is touched.
		ViewUtils.inject(this, view);
		bitMapUtilSpecialistHead=new BitmapUtils(mActivity);
		// Same placeholder image while loading and on failure.
		bitMapUtilSpecialistHead.configDefaultLoadFailedImage(R.drawable.test009);
		bitMapUtilSpecialistHead.configDefaultLoadingImage(R.drawable.test009);
		bitmapUtils = new BitmapUtils(mActivity);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.subject_list_temp);
		bitmapUtils.configDefaultLoadingImage(R.drawable.subject_list_temp);
		mViewPager.setFocusable(true);
		mViewPager.setFocusableInTouchMode(true);
		mViewPager.requestFocus();
		
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshed on each resume; with no user the previous value, initially empty, is kept.
		if (mActivity.getBaseApplication().userBean!=null) {
			uid = mActivity.getBaseApplication().userBean.getUid();
		}
		// Runs on every resume, so cached data is redrawn each time the tab comes back.
		dealWithData();
		// A new listener replaces the previous one on each resume, which also resets its move
		// counter.
		svHomeTab.setOnTouchListener(new TouchListenerImpl());
	}

	@Override
	public void onDestroyView() {
		// Drops any pending rotation message so bannerHander does not touch the pager after its
		// view is gone.
		bannerHander.removeMessages(PAGER_CHANGE);
		rollong = false;
		super.onDestroyView();
	}

	private void dealWithData() {
		if (homeTabBean != null) {
			fileViewData();
		} else {
			// Asynchronous; the result arrives later in homeHandler as message code 1.
			HomeNetWorkUtils.getNetWorkUtils_2(mActivity).fetchSampleHome(homeHandler,uid);
		}
	}
	private void setBannerListener(){
		// Replaced on every fill, so only one listener drives rotation at a time.
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int positon) {
				// Only the dot at the selected index is highlighted; all others are reset.
				for (int i = 0; i < dots.size(); i++) {
					if (i == positon) {
						dots.get(i).setBackgroundResource(
								R.drawable.dot_focused);
					} else {
						dots.get(i).setBackgroundResource(R.drawable.dot_normal);
					}
				}
				oldposition=positon;
				// Every selection, automatic or by swipe, cancels the pending message and
				// schedules the next one 3000 ms later. This keeps the loop going and lets a
				// manual swipe restart the countdown; e.g. swiping to page 1 of 3 sets currentItem
				// to 2.
				if (bannerList.size() > 0) {
					currentItem = (mViewPager.getCurrentItem()+1) % bannerList.size();
					bannerHander.removeMessages(PAGER_CHANGE);
					Message msg = new Message();
					msg.what = PAGER_CHANGE;
					bannerHander.sendMessageDelayed(msg, 3000);
				}
					
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {		
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}
	/**
	 * Code 1 carries the fetched HomeTabBean in obj; other codes are ignored.
	 */
	private Handler homeHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Hides the host's loading state before the views are filled.
				mActivity.finishLoading();
				
					homeTabBean = (HomeTabBean) msg.obj;
					
					fileViewData();
					
					UserBean userBean = mActivity.getBaseApplication().userBean;   
					
				

				break;
				default:
					break;
			}

			super.handleMessage(msg);
		}

	};

	protected Handler bannerHander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PAGER_CHANGE:
				// Changing the page fires onPageSelected, which posts the following message; the
				// two halves keep each other running.
				mViewPager.setCurrentItem(currentItem);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Needs homeTabBean to be non-null. It fills the banners first, then the live conference
	 * strip, the specialist slots and finally the lesson list.
	 */
	protected void fileViewData() {

		
		showViewPager(homeTabBean.getBannerList());
		setBannerListener();

		// The live conference strip is hidden when the response has none and shown with its title
		// otherwise.
		if (homeTabBean.getLiveConference()==null) {
			home_part_LiveConference.setVisibility(View.GONE);
		}else{
			home_part_LiveConference.setVisibility(View.VISIBLE);
			home_liveConference_title.setText(homeTabBean.getLiveConference().getTitle());
		}

		// The specialist section is made visible whenever data is filled, even if every slot below
		// ends up hidden.
		include_tjzj.setVisibility(View.VISIBLE);
		final List<HomeTabSpecialistBean> specialistList=homeTabBean.getSpecialistList();
		// Four fixed slots, with the container, avatar, name and title arrays index-aligned.
		LinearLayout[] lls={home_doctor_doctor1,home_doctor_doctor2,home_doctor_doctor3,home_doctor_doctor4};
		ImageView[] imgs={home_doctor_img1,home_doctor_img2,home_doctor_img3,home_doctor_img4};
		TextView[] names={home_doctor_name1,home_doctor_name2,home_doctor_name3,home_doctor_name4};
		TextView[] jobs={home_doctor_job1,home_doctor_job2,home_doctor_job3,home_doctor_job4};
		
		// Slots past the list size are hidden and entries past four are ignored; with 2
		// specialists, slots 0 and 1 show and slots 2 and 3 are gone.
		for (int i = 0; i < 4; i++) {
			if(i<specialistList.size()){
				lls[i].setVisibility(View.VISIBLE);
				bitMapUtilSpecialistHead.display(imgs[i], specialistList.get(i).getAvatar());
				names[i].setText(specialistList.get(i).getReal_name());
				jobs[i].setText(specialistList.get(i).getJs_title());
				// Final copy of the loop index so the click listener can capture it.
				final int finalI = i;
				lls[i].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The analytics label carries the slot index and the value carries the
						// specialist's name before their page opens.
						TalkingDataStatistics.report(mActivity, "首页", "推荐专家", "推荐专家姓名"+finalI, specialistList.get(finalI).getReal_name());

						Intent intent = new Intent(mActivity, SpecialistSelfMediaActivity.class);
						intent.putExtra("specialistId",specialistList.get(finalI).getSpeaker_id());
						startActivity(intent);
					}
				});
			}else{
				lls[i].setVisibility(View.GONE);
			}
		}

		// A new adapter is built on every fill, so the list always shows the cached bean's
		// lessons.
		adapter= new LessonAdapter(mActivity, homeTabBean.getLessonList());
		myListView.setAdapter(adapter);

	}

	/**设置banner**/
	private void showViewPager(List<HomeTabBannersBean> bannersBeans) {
		// Stored so the page-selected listener can read the banner count.
		bannerList = bannersBeans;
		oldposition = 0;
		// The adapter is created only on the first call, from the list given then; later calls
		// reattach that same adapter.
		if (commPage == null) {
			commPage = new BannerPageAdapter(mActivity, bannerList);

		}
		mViewPager.setAdapter(commPage);
		dots.clear();
		// Old indicators are removed so repeated fills do not stack duplicate dots.
		linearlayoutDots.removeAllViews();
		for (int i = 0; i < bannerList.size(); i++) {
			View view = new View(mActivity);
			LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			// Each dot is 20 by 20 pixels with 5-pixel side margins; the first starts highlighted
			// to match page 0.
			lp1.width = 20;
			lp1.height = 20;
			lp1.setMargins(5, 0, 5, 0);
			if (i == 0) {
				view.setBackgroundResource(R.drawable.dot_focused);
			} else {
				view.setBackgroundResource(R.drawable.dot_normal);
			}
			linearlayoutDots.addView(view, lp1);
			dots.add(view);
		}
		// The rotation is started only once per fragment view. Later refills (on every
		// onResume with cached data) rely on the onPageSelected loop already running.
		if (bannerList.size() > 0 && rollong == false) {
			// First target is the page after the current one; with 4 banners on page 0 it is 1,
			// and it shows after 3000 ms.
			currentItem = (mViewPager.getCurrentItem()+1) % bannerList.size();
			Message msg = new Message();
			msg.what = PAGER_CHANGE;
			bannerHander.sendMessageDelayed(msg, 3000);
			rollong = true;
		}
	}

	/**
	 * Counts move events during a touch on the scroll view. On release after any movement it
	 * resets the count and reads the content height, scroll offset and view height.
	 */
	private class TouchListenerImpl implements View.OnTouchListener {

		/**
		 * Number of move events since the last release that followed movement.
		 */
		private int index = 0;

		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			switch (motionEvent.getAction()) {
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_UP:
				break;
			case MotionEvent.ACTION_MOVE:
				index++;
				break;
			}
			// A plain tap (down then up with no move) skips this block and keeps the count at 0.
			if (motionEvent.getAction() == MotionEvent.ACTION_UP && index > 0) {
				index = 0;
				ScrollView sv = (ScrollView) view;
				View child = sv.getChildAt(0);
				int height = child.getMeasuredHeight();
				int scrollY = view.getScrollY();
				int hh = view.getHeight();
			}
			// Never consumes the event, so the ScrollView still scrolls normally.
			return false;
		}
	}

}
