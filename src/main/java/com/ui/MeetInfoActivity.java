/*
 * Shows the details of a conference passed in the "liveconference" intent extra. Its videoType
 * picks which sections are visible and which request is sent: 0 or 2 for a recording, 1 for a
 * preview, 99 for a live conference. Replies arrive on meetInfoHander. A what-1 reply fills the
 * image and introduction, then the type-specific address, time and speakers or the venue grid,
 * then the pictures and one expandable-list group per column. Children of a group are fetched only
 * when that group is first clicked and arrive as a what-6 reply. meetingHomePageBean must be set
 * in onCreate before any reply is handled.
 */
package com.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import cn.brirabex.bts.R;

import com.SyviZa.ViewPagerActivity;
import com.adapter.ExAdapter;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.model.BbsVideo;
import com.model.Columns;
import com.model.MeetingHomePageBean;
import com.model.MeetingLiveDetailBean;
import com.model.Venues;
import com.network.NetworkUtils;
import com.tools.Strings;
import com.tools.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeetInfoActivity extends BaseActivity {
	@ViewInject(R.id.meetinfo_back)
	private ImageView meetinfo_back;

	@ViewInject(R.id.meetinfo_tltle)
	private TextView meetinfo_tltle;

	@ViewInject(R.id.meetinfo_type)
	private TextView meetinfo_type;
	/**
	 * 会议信息里面的图片
	 */
	@ViewInject(R.id.meetinfo_img)
	private ImageView meetinfo_img;
	/**
	 * 会议简介
	 */
	@ViewInject(R.id.meetinfo_meetintroduction)
	private TextView meetinfo_meetintroduction;
	/**
	 * 展开
	 */
	@ViewInject(R.id.meetinfo_open)
	private LinearLayout meetinfo_open;
	/**
	 * 展开图片
	 */
	@ViewInject(R.id.meetinfo_open_img)
	private ImageView meetinfo_open_img;
	/**
	 * 展开的显示文字
	 */
	@ViewInject(R.id.meetinfo_open_des)
	private TextView meetinfo_open_des;

	/**
	 * 介绍模块
	 */
	@ViewInject(R.id.meetinfo_depart_introduction)
	private LinearLayout meetinfo_depart_introduction;

	/**
	 * 图片模块
	 */
	@ViewInject(R.id.meetinfo_depart_meetinformation_pic)
	private LinearLayout meetinfo_depart_meetinformation_pic;
	/**
	 * 地址模块
	 */
	@ViewInject(R.id.meetinfo_depart_meetinformation)
	private LinearLayout meetinfo_depart_meetinformation;
	/**
	 * 会场模块
	 */
	@ViewInject(R.id.meetinfo_depart_livevenue)
	private LinearLayout meetinfo_depart_livevenue;

	@ViewInject(R.id.meetinfo_address)
	private TextView meetinfo_address;

	@ViewInject(R.id.meetinfo_speakerslayout)
	private LinearLayout meetinfo_speakerslayout;

	@ViewInject(R.id.meetinfo_time)
	private TextView meetinfo_time;

	/**
	 * 直播会场id
	 */
	@ViewInject(R.id.live_tablelayout)
	private TableLayout live_tablelayout;
	/**
	 * 会议讨论模块
	 */
	@ViewInject(R.id.meetinfo_depart_bbs)
	private RelativeLayout meetinfo_depart_bbs;

	/**
	 * 展开列表
	 */
	@ViewInject(R.id.expandablelist)
	private ExpandableListView exList;

	private ExAdapter adapter;
	public static final String GROUP_TEXT = "group_text";
	/**
	 * groupData and childData run in parallel: index i in both belongs to column i of the columns
	 * list.
	 */
	List<Map<String, String>> groupData = new ArrayList<Map<String, String>>();
	/**
	 * Stays null until a what-1 reply with a non-null columns list creates it.
	 */
	List<List<BbsVideo>> childData;

	/**
	 * true means the introduction is collapsed and the next tap on meetinfo_open expands it.
	 */
	private Boolean flag = true;
	private BitmapUtils bitmapUtils;
	private MeetingHomePageBean meetingHomePageBean;
	private MeetingLiveDetailBean meetingLiveDetailBean;

	private final int WC = LinearLayout.LayoutParams.WRAP_CONTENT;
	private final int FP = LinearLayout.LayoutParams.FILL_PARENT;

	@OnClick({ R.id.meetinfo_back, R.id.meetinfo_open })
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.meetinfo_back:
			finish();
			break;
		case R.id.meetinfo_open:
			// Expanding removes the ellipsis and the single-line limit. Collapsing sets three
			// lines ending in an ellipsis, and the label and arrow are swapped to match.
			if (flag) {
				flag = false;
				meetinfo_meetintroduction.setEllipsize(null);
				meetinfo_meetintroduction.setSingleLine(false);
				meetinfo_open_des.setText("收起");
				meetinfo_open_img.setImageResource(R.drawable.arrow_up);
			} else {
				flag = true;
				meetinfo_meetintroduction.setLines(3);
				meetinfo_meetintroduction
						.setEllipsize(TextUtils.TruncateAt.END);
				meetinfo_open_des.setText("展开");
				meetinfo_open_img.setImageResource(R.drawable.arrow_down);
			}
			break;

		}
	}

	public Handler meetInfoHander = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// The loading dialog is closed first, whatever the message code.
			finishLoading();
			switch (msg.what) {
			case 0:
				MyActivity.myActivity.showShortToast("请求超时，请检查网络连接！");
				break;

			case 1: {
				Bundle bundle = msg.getData();
				meetingLiveDetailBean = (MeetingLiveDetailBean) bundle
						.get("meetingLiveDetailBean");
				if (meetingLiveDetailBean.getColumnsList() != null) {
					// Only the capacity is set here; entries are added one per column further
					// down.
					childData = new ArrayList<List<BbsVideo>>(
							meetingLiveDetailBean.getColumnsList().size());
				}
				bitmapUtils.display(meetinfo_img,
						meetingLiveDetailBean.getImageUrl());
				meetinfo_meetintroduction.setText(meetingLiveDetailBean
						.getIntroduction());
				// The branch is chosen by the videoType from the intent, not by anything in the
				// reply.
				switch (meetingHomePageBean.getVideoType()) {
				case 0:
				case 2:

					break;
				case 1:
					// An empty or null address shows "暂无".
					meetinfo_address.setText(!Strings
							.isNullOrEmpty(meetingLiveDetailBean.getAddress()) ? meetingLiveDetailBean
							.getAddress() : "暂无");
					if (meetingLiveDetailBean.getTime() != null) {
						// The time is formatted only when it is above zero, by passing its decimal
						// string to Utils.getChinaDate; zero gives an empty string.
						meetinfo_time.setText(meetingLiveDetailBean.getTime()
								.longValue() > 0 ? Utils
								.getChinaDate(meetingLiveDetailBean.getTime()
										+ "") : "");
					}

					if (meetingLiveDetailBean.getSpeakers() != null) {
						// Adds one black TextView per speaker, with 10-pixel side margins and
						// 4-pixel top and bottom margins.
						for (int i = 0; i < meetingLiveDetailBean.getSpeakers()
								.size(); i++) {
							TextView textView = new TextView(MeetInfoActivity.this);
							LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(WC, WC);
							lp1.setMargins(10, 4, 10, 4);
							textView.setTextColor(getResources().getColor(
									R.color.black));
							textView.setText(meetingLiveDetailBean
									.getSpeakers().get(i));
							meetinfo_speakerslayout.addView(textView, lp1);
						}
					}
					break;
				case 99:
					// The grid is cleared first, so repeated replies do not stack rows.
					live_tablelayout.removeAllViews();
					LogUtils.i((meetingLiveDetailBean.getVenuesList() != null ? meetingLiveDetailBean.getVenuesList().size() : 0) + "");
					if (meetingLiveDetailBean.getVenuesList() != null
							&& meetingLiveDetailBean.getVenuesList().size() > 0) {

						// 每行两个会场，计算所需行数
						int x = meetingLiveDetailBean.getVenuesList().size() / 2;
						int y = meetingLiveDetailBean.getVenuesList().size() % 2;
						// Rows are the ceiling of count/2. For 5 venues, x=2 and y=1 give z=3; for
						// 4, z=2; for 1, x=0 gives z=1. An empty list never reaches here.
						int z = (x > 0) ? ((y > 0) ? x + 1 : x) : 1;

						for (int i = 0; i < z; i++) {
							TableRow tableRow = new TableRow(
									MeetInfoActivity.this);
							tableRow.setPadding(5, 5, 5, 5);

							for (int j = 0; j < 2; j++) {
								// Only the second cell of the last row is skipped, and only for an
								// odd count. With 5 venues, row 2 fills just j=0, which is index
								// 4, and index 5 is never read.
								if (!(z == i + 1 && y == 1 && j == 1)) {
									TextView tv = new TextView(
											MeetInfoActivity.this);
									// A width of 0 with weight 1 splits each row equally between
									// its cells.
									TableRow.LayoutParams params = new TableRow.LayoutParams(
											0, TableRow.LayoutParams.MATCH_PARENT, 1.0f);
									params.setMargins(10, 10, 10, 10);
									tv.setLayoutParams(params);
									tv.setText(meetingLiveDetailBean
											.getVenuesList().get(i * 2 + j)
											.getTitle());
									tv.setLines(2);
									tv.setEllipsize(TextUtils.TruncateAt.END);
									tv.setPadding(5, 5, 5, 5);
									tv.setBackground(getResources()
											.getDrawable(
													R.drawable.live_conference_yj));
									tv.setTextColor(getResources().getColor(
											R.color.white));
									tv.setGravity(Gravity.CENTER);
									// Copies kept for the listener, which opens BaseWebActivity
									// with the url and title of venue finalI*2+finalJ.
									final int finalI = i;
									final int finalJ = j;
									tv.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											Intent intent = new Intent();
											intent.setClass(
													MeetInfoActivity.this,
													BaseWebActivity.class);
											intent.putExtra(
													"url",
													meetingLiveDetailBean
															.getVenuesList()
															.get(finalI * 2
																	+ finalJ)
															.getUrl());
											intent.putExtra(
													"title",
													meetingLiveDetailBean
															.getVenuesList()
															.get(finalI * 2
																	+ finalJ)
															.getTitle());
											startActivity(intent);
										}
									});
									tableRow.addView(tv);
								}
							}

							live_tablelayout.addView(tableRow,
									new TableLayout.LayoutParams(
											TableLayout.LayoutParams.MATCH_PARENT,
											TableLayout.LayoutParams.WRAP_CONTENT));
						}

					}
					break;
				}
				if (meetingLiveDetailBean.getPics() != null) {
					// Each picture gets a full-width FIT_XY ImageView. Tapping it opens
					// ViewPagerActivity with the whole picture list as "urls" and its own index as
					// "temp".
					for (int i = 0; i < meetingLiveDetailBean.getPics().size(); i++) {
						ImageView imageView = new ImageView(
								MeetInfoActivity.this);
						LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(FP, WC);
						imageView.setLayoutParams(lp1);
						imageView.setScaleType(ImageView.ScaleType.FIT_XY);
						bitmapUtils.display(imageView, meetingLiveDetailBean
								.getPics().get(i));
						meetinfo_depart_meetinformation_pic.addView(imageView);
						final int finalI = i;
						imageView.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent();
								intent.setClass(MeetInfoActivity.this,
										ViewPagerActivity.class);
								intent.putExtra("urls",
										(Serializable) meetingLiveDetailBean
												.getPics());
								intent.putExtra("temp", finalI);
								startActivity(intent);
							}
						});
					}
				} else {
					// A null picture list hides the picture section.
					meetinfo_depart_meetinformation_pic.setVisibility(View.GONE);
				}

				if (meetingLiveDetailBean.getColumnsList() != null) {
					for (int i = 0; i < meetingLiveDetailBean.getColumnsList()
							.size(); i++) {
						Map<String, String> curGroupMap = new HashMap<String, String>();
						curGroupMap.put(GROUP_TEXT, meetingLiveDetailBean
								.getColumnsList().get(i).getTitle());
						groupData.add(curGroupMap);
						// Each group starts with an empty child list; the group click listener
						// treats an empty list as not yet loaded.
						childData.add(new ArrayList<BbsVideo>());
					}
				}
				// The adapter is built even when there are no columns, giving an empty list.
				adapter = new ExAdapter(MeetInfoActivity.this, groupData,
						childData);
				exList.setAdapter(adapter);
				exList.setGroupIndicator(null);
				exList.setDivider(null);

			}
				break;

			case 3:
				MyActivity.myActivity.showShortToast(getResources().getString(
						R.string.network_handler_whats_dataerror));
				break;
			case 6: {
				Bundle bun = msg.getData();
				List<BbsVideo> bbsVideos = (List<BbsVideo>) bun
						.get("bbsVideos");
				// temp is the group position passed with the request in onGroupClick; the loaded
				// videos replace that group's placeholder list.
				int temp = bun.getInt("temp");
				childData.set(temp, bbsVideos);
				adapter.notifyDataSetChanged();
			}
				break;

			// Shows the submitted toast and closes the screen.
			case 4:
				MeetInfoActivity.this.showShortToast("科室选择已提交");
				MeetInfoActivity.this.finish();
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		LogUtils.e("onDestory");
		super.onDestroy();
		// Both BitmapUtils caches are cleared when the screen is destroyed.
		bitmapUtils.clearMemoryCache();
		bitmapUtils.clearCache();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meetinfo);
		ViewUtils.inject(this);

		// Groups that already have children send no request. Otherwise the column's identifier and
		// groupPosition are sent so the what-6 reply can fill the right slot. Returning false
		// keeps the list's normal expand and collapse.
		exList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				if (childData.get(groupPosition).size() > 0) {
					LogUtils.i("已有数据不再加载" + groupPosition);
				} else {
					NetworkUtils.getNetWorkUtils(MeetInfoActivity.this)
							.getRecordingConferenceVideos(
									meetingLiveDetailBean.getColumnsList()
											.get(groupPosition).getIdentifier(),
									groupPosition, meetInfoHander);
					showLoading(MeetInfoActivity.this);
				}
				return false;
			}
		});

		exList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// Opens VideoPlayActivity with the tapped video's id as "vid".
				Intent intent = new Intent().setClass(MeetInfoActivity.this,
						VideoPlayActivity.class);
				intent.putExtra("vid", childData.get(groupPosition)
						.get(childPosition).getId());
				startActivity(intent);
				return false;
			}
		});

		bitmapUtils = new BitmapUtils(this);
		Intent intent = getIntent();
		// The extras must contain a MeetingHomePageBean under "liveconference".
		meetingHomePageBean = (MeetingHomePageBean) intent.getExtras()
				.getSerializable("liveconference");
		meetinfo_tltle.setText(meetingHomePageBean.getTitle());
		// Any videoType other than 0, 1, 2 or 99 leaves the type label unset, sends no request and
		// shows no loading dialog.
		switch (meetingHomePageBean.getVideoType()) {
		case 0:
		case 2:
			meetinfo_type.setText("会议录播");
			meetinfo_depart_meetinformation_pic.setVisibility(View.GONE);
			meetinfo_depart_livevenue.setVisibility(View.GONE);
			meetinfo_depart_meetinformation.setVisibility(View.GONE);
			NetworkUtils.getNetWorkUtils(this).getRecordingConferenceSpeeches(
					meetingHomePageBean.getIdentifier(), meetInfoHander);
			showLoading(this);
			break;

		case 1:
			meetinfo_type.setText("会议预告");
			meetinfo_depart_livevenue.setVisibility(View.GONE);
			meetinfo_depart_bbs.setVisibility(View.GONE);
			NetworkUtils.getNetWorkUtils(this).getPrereleaseConferenceDetail(
					meetingHomePageBean.getIdentifier(), meetInfoHander);
			showLoading(this);

			break;
		case 99:
			meetinfo_type.setText("会议直播");
			meetinfo_depart_meetinformation_pic.setVisibility(View.VISIBLE);
			meetinfo_depart_meetinformation.setVisibility(View.GONE);
			NetworkUtils.getNetWorkUtils(this).getLiveConferenceDetail(
					meetingHomePageBean.getIdentifier(), meetInfoHander);
			showLoading(this);
			break;
		}

	}

}
