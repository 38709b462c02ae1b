/*
 * Shows the learning-class home tab: six image entries that each open a section screen, plus a
 * list of lessons loaded from the network. onCreateView injects the views, fills the top bar, asks
 * NetworkUtils for page 1 with no specialist or user filter, and shows the host's loading
 * indicator. The reply comes back to homeTabHander, which puts a LessonAdapter on the list. Each
 * tap on an image entry is reported to TalkingData before the matching screen starts, while the
 * case area is bound to clicks but does nothing.
 */
package cn.brirabex.bts.ui;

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
import android.widget.TableLayout;
import android.widget.TextView;

import cn.brirabex.bts.R;
import cn.brirabex.bts.adapter.LessonAdapter;
import cn.brirabex.bts.bean.LessonBean;
import cn.brirabex.bts.network.NetworkUtils;
import cn.brirabex.bts.ui.lesson.LessonListNewsVideoActivity;
import cn.brirabex.bts.ui.meet.MeetingTab;
import cn.brirabex.bts.ui.subject.SubjectTab;
import cn.brirabex.bts.ui.video.VideoTab;
import cn.brirabex.bts.utils.tools.TalkingDataStatistics;
import cn.brirabex.bts.utils.view.MyListView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

public class InterfaceTab extends Fragment {
	private static final int PAGER_CHANGE = 11;

	@ViewInject(R.id.iv_yxlt)
	private ImageView iv_yxlt;

	@ViewInject(R.id.iv_zt)
	private ImageView iv_zt;

	@ViewInject(R.id.iv_pxkc)
	private ImageView iv_pxkc;

	@ViewInject(R.id.iv_xshy)
	private ImageView iv_xshy;

	@ViewInject(R.id.iv_bltl)
	private ImageView iv_bltl;

	@ViewInject(R.id.iv_yxsp)
	private ImageView iv_yxsp;

	@ViewInject(R.id.mylistview)
	private MyListView myListView;

	@ViewInject(R.id.topbar_title)
	private TextView topbarTitle;
	@ViewInject(R.id.topbar_leftbtn)
	private ImageView topbarLeftbtn;
	
	@ViewInject(R.id.ll_bingli)
	private LinearLayout ll_bingli;
	@ViewInject(R.id.ll_bingli_pics)
	private LinearLayout ll_bingli_pics;
	@ViewInject(R.id.home_linearlayout_dots)
	private LinearLayout home_linearlayout_dots;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.interface_tab, container, false);
		// Fills every @ViewInject field from this view and binds the @OnClick method, so it must
		// run before any injected field is used here or in onResume.
		ViewUtils.inject(this, view);
		// The host must be a MainActivity; any other host makes this cast throw
		// ClassCastException.
		mActivity = (MainActivity) getActivity();
		
		topbarTitle.setText("学习班");
		topbarLeftbtn.setVisibility(View.INVISIBLE);
		
		bitmapUtils = new BitmapUtils(mActivity);
		bitmapUtils.configDefaultLoadingImage(R.drawable.subject_list_temp);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.subject_list_temp);
		// Requests the first page with a null specialist id and a null user id, so the list is
		// unfiltered; the result is posted to homeTabHander.
		NetworkUtils.getNetWorkUtils(mActivity).getInterfaceData(homeTabHander, null, null, 1);
		// Any message that reaches homeTabHander hides this loading indicator.
		mActivity.showLoading(mActivity);
		return view;
	}

	private MainActivity mActivity;

	private BitmapUtils bitmapUtils;

	@Override
	public void onResume() {
		// tableTop is injected in onCreateView, so this runs only once the view exists; making it
		// focusable in touch mode lets requestFocus move focus to the top table on every resume.
		tableTop.setFocusable(true);
		tableTop.setFocusableInTouchMode(true);
		tableTop.requestFocus();// 获取焦点
		super.onResume();
	}

	/**
	 * xUtils calls this for clicks on any of the seven listed ids.
	 */
	@OnClick({ R.id.iv_pxkc, R.id.iv_yxsp, R.id.iv_zt, R.id.iv_yxlt, R.id.iv_bltl, R.id.iv_xshy, R.id.ll_bingli })
	private void btnOnclick(View v) {
		switch (v.getId()) {

		case R.id.iv_pxkc:// 学习班
			// Every entry case first logs the click under this tab's page name and the entry's
			// label, then starts that entry's screen.
			TalkingDataStatistics.report(mActivity, "学习班（interfaceTab）", "学习班", "学习班", "学习班点击");
			startActivity(new Intent(mActivity, LessonListNewsVideoActivity.class));
			break;
		case R.id.iv_yxsp:// 医学视频
			TalkingDataStatistics.report(mActivity, "学习班（interfaceTab）", "医学视频", "医学视频", "医学视频点击");
			startActivity(new Intent(mActivity, VideoTab.class));
			break;
		case R.id.iv_zt:// 专题
			TalkingDataStatistics.report(mActivity, "学习班（interfaceTab）", "专题", "专题", "专题点击");
			startActivity(new Intent(mActivity, SubjectTab.class));
			break;
		case R.id.iv_yxlt:// 医学论坛
			TalkingDataStatistics.report(mActivity, "学习班（interfaceTab）", "医学论坛", "医学论坛", "医学论坛点击");
			Intent intentYxlt = new Intent(mActivity, MedicalTribuneActivity.class);
			// This is the only entry that passes an extra with its intent.
			intentYxlt.putExtra("tag", "0");
			startActivity(intentYxlt);
			break;
		case R.id.iv_bltl:// 病例讨论
			TalkingDataStatistics.report(mActivity, "学习班（interfaceTab）", "病例讨论", "病例讨论", "病例讨论点击");
			startActivity(new Intent(mActivity, CaseDiscussActivity.class));
			break;
		case R.id.iv_xshy:// 学术会议
			TalkingDataStatistics.report(mActivity, "学习班（interfaceTab）", "学术会议", "学术会议", "学术会议点击");
			startActivity(new Intent(mActivity, MeetingTab.class));
			break;
		// The case area is bound to clicks but has no action, so taps on it are ignored.
		case R.id.ll_bingli:
			break;
		}
	}

	@ViewInject(R.id.tv_bingli_title)
	private TextView tv_bingli_title;

	@ViewInject(R.id.tv_ctime)
	private TextView tv_ctime;

	@ViewInject(R.id.table_top)
	private TableLayout tableTop;

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the fragment, normally
	 * the main thread, so handleMessage may touch views.
	 */
	public Handler homeTabHander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Code 1 carries the lesson list in obj; each such message builds a new adapter that
			// replaces any earlier one rather than adding rows.
			case 1:
				mActivity.finishLoading();
				lessonList = (List<LessonBean>) msg.obj;
				adapter = new LessonAdapter(mActivity, lessonList);
				myListView.setAdapter(adapter);
				break;
			// Any other code only hides the loading indicator and leaves the list as it was.
			default:
				mActivity.finishLoading();
				break;
			}

		}
	};
	List<LessonBean> lessonList;
	private LessonAdapter adapter;

}
