/*
 * Shows a speaker's discussion screen with two tabs, specialist topics and user exchange, which
 * share one ListView by swapping adapters. The tab clicks, the initial load in onCreate and
 * onActivityResult all go through setTitalBarStyle and an auto-get method. That method installs
 * the tab's adapter and, if nothing is loaded yet, requests page 1. Results come back through two
 * Handlers, which append rows and advance that tab's page counter; pulling the footer requests the
 * next page of whichever tab currentItem names. A top-bar menu offers publishing, which requires a
 * logged-in user and reloads the matching tab when the publish screen returns OK.
 */
package cn.brirabex.bts.ui.Specialist;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.brirabex.bts.R;
import cn.brirabex.bts.adapter.commoAdapter.CommonAdapter;
import cn.brirabex.bts.adapter.commoAdapter.CommonViewHolder;
import cn.brirabex.bts.api.widget.PullToRefreshView;
import cn.brirabex.bts.bean.TopicOrUserInterfaceBean;
import cn.brirabex.bts.network.specialist.SpecialistNetWorkUtils;
import cn.brirabex.bts.ui.LoginActivity;
import cn.brirabex.bts.ui.base.BaseActivity;
import cn.brirabex.bts.ui.topic.TopicInfoActivity;
import cn.brirabex.bts.utils.tools.Strings;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class TopicDiscussActivity extends BaseActivity {
	@ViewInject(R.id.topbar_title)
	private TextView topbarTitle;
	@ViewInject(R.id.topbar_right_image)
	private ImageView topbarRightImage;
	@ViewInject(R.id.ll_topic_discuss)
	private LinearLayout llTopicDiscuss;
	@ViewInject(R.id.ll_user_discuss)
	private LinearLayout llUserDiscuss;
	@ViewInject(R.id.tv_topic_discuss)
	private TextView tvTopicDiscuss;
	@ViewInject(R.id.tv_user_exchange)
	private TextView tvUserExchange;
	@ViewInject(R.id.under_line_topic_discuss)
	private View underLineTopicDiscuss;
	@ViewInject(R.id.under_line_user_exchange)
	private View underLineUserExchange;
	@ViewInject(R.id.list_topic_discuss)
	private ListView listView;
	@ViewInject(R.id.ll_menu)
	private LinearLayout llMenu;
	@ViewInject(R.id.publish_topic)
	private TextView publishTopic;
	@ViewInject(R.id.pull_to_refresh_view)
	private PullToRefreshView pullToRefreshView;

	/**
	 * Speaker identity and display details read from the launching Intent; the id goes into every
	 * list request, and the rest are forwarded unchanged to the topic detail screen.
	 */
	private String specialistId;
	private String speak_real_name;
	private String speak_department;
	private String speak_image;
	private List<TopicOrUserInterfaceBean> listTopic;
	private List<TopicOrUserInterfaceBean> listUserInterface;// 用户交流
	private CommonAdapter<TopicOrUserInterfaceBean> adapterSpecialist;
	private CommonAdapter<TopicOrUserInterfaceBean> adapterUser;
	private BitmapUtils bitmapUtils;
	private BitmapUtils bitmapUtils2;

	/**
	 * Next page to request for each tab. It starts at 1 and only rises after a page arrives, so a
	 * value of 1 means that tab has no data yet.
	 */
	private int pageSpecialist = 1;
	private int pageUser = 1;
	/**
	 * Tab indices. The same values are the "type" codes read from the publish screen's result in
	 * onActivityResult.
	 */
	private final int SPACIALIST_TOPIC = 0;// 专家话题
	private final int USER_INTERFACE = 1;// 用户交流
	private String type = "0";

	/**
	 * Decides which tab's data a footer refresh loads.
	 */
	private int currentItem = SPACIALIST_TOPIC;

	@OnClick({ R.id.topbar_leftbtn, R.id.ll_topic_discuss, R.id.ll_user_discuss })
	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.topbar_leftbtn:
			finish();
			break;
		case R.id.ll_topic_discuss:
			// setTitalBarStyle takes a 1-based tab number, hence the +1.
			setTitalBarStyle(SPACIALIST_TOPIC + 1);
			setSpecialistAdapterAutoGetData();
			break;
		case R.id.ll_user_discuss:
			setTitalBarStyle(USER_INTERFACE + 1);
			setUserInterfaceAdapterAutoGetData();
			break;
		default:
			break;
		}

	}

	/**
	 * Highlights tab which-1 and greys the other, then sets the title and currentItem to match.
	 * For example, which = 2 gives i = 1, so the user-exchange text and underline turn blue_sky,
	 * and currentItem becomes USER_INTERFACE.
	 */
	private void setTitalBarStyle(int which) {
		TextView[] tvs = { tvTopicDiscuss, tvUserExchange };
		View[] lines = { underLineTopicDiscuss, underLineUserExchange };
		for (int i = 0; i < tvs.length; i++) {
			if (which - 1 == i) {
				tvs[i].setTextColor(this.getResources().getColor(R.color.blue_sky));
				lines[i].setBackgroundColor(this.getResources().getColor(R.color.blue_sky));
			} else {
				tvs[i].setTextColor(this.getResources().getColor(R.color.light_black_AA));
				lines[i].setBackgroundColor(this.getResources().getColor(R.color.white));
			}
		}
		if (SPACIALIST_TOPIC + 1 == which) {
			topbarTitle.setText("话题讨论");
			type = "0";
			currentItem = SPACIALIST_TOPIC;
		} else {
			topbarTitle.setText("用户交流");
			type = "1";
			currentItem = USER_INTERFACE;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topic_discuss_activity);
		// Injection fills the @ViewInject fields; every view access below depends on it running
		// after setContentView.
		ViewUtils.inject(this);

		Intent intent = getIntent();
		specialistId = intent.getStringExtra("specialistId");
		speak_real_name = intent.getStringExtra("speak_real_name");
		speak_department = intent.getStringExtra("speak_department");
		speak_image = intent.getStringExtra("speak_image");

		topbarTitle.setText("话题讨论");
		topbarRightImage.setImageResource(R.drawable.add_white);
		// Must run before the first adapter binds rows, because both adapters call into these
		// loaders.
		setBitmapUtils();

		// Opens on the specialist tab and fetches its first page.
		setSpecialistAdapterAutoGetData();

		setOnClickListener();
		setPullToRefreshView();
	}

	@Override
	public void onResume() {
		// Resets the publish menu to closed with the tabs usable again, since the menu may have
		// been left open when another screen was started.
		llMenu.setVisibility(View.GONE);
		llTopicDiscuss.setEnabled(true);
		llUserDiscuss.setEnabled(true);
		super.onResume();
	}

	private void setPullToRefreshView() {
		// The footer (load-more) gesture is the only paging trigger; it always requests the
		// current page counter of the visible tab.
		pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				switch (currentItem) {
				case SPACIALIST_TOPIC:
					getSpecilistTopciDataFromNetwork();// 专家话题
					break;
				case USER_INTERFACE:
					getUserInterfaceDataFromNetwork();// 用户交流
					break;
				default:
					break;
				}
			}
		});
	}

	private void setOnClickListener() {
		View.OnClickListener onClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent;
				switch (v.getId()) {
				case R.id.topbar_right_image:
					// While the menu is visible, both tab buttons are disabled so the list cannot
					// switch under it; the second tap closes the menu and re-enables them.
					if (llMenu.getVisibility() == View.GONE) {
						llTopicDiscuss.setEnabled(false);
						llUserDiscuss.setEnabled(false);
						llMenu.setVisibility(View.VISIBLE);
					} else {
						llMenu.setVisibility(View.GONE);
						llTopicDiscuss.setEnabled(true);
						llUserDiscuss.setEnabled(true);
					}

					break;
				case R.id.publish_topic:
					// Without a logged-in user the login screen opens instead, and the menu stays
					// as it was.
					if (getBaseApplication().userBean == null) {
						intent = new Intent(TopicDiscussActivity.this, LoginActivity.class);
						startActivity(intent);
					} else {
						intent = new Intent(TopicDiscussActivity.this, PublishTopicActivity.class);
						intent.putExtra("specialistId", specialistId);
						// Started for a result so onActivityResult can reload the tab the new post
						// belongs to.
						startActivityForResult(intent, REQUEST_CODE);
						llMenu.setVisibility(View.GONE);
						llTopicDiscuss.setEnabled(true);
						llUserDiscuss.setEnabled(true);
					}
					break;
				default:
					break;
				}
			}
		};
		topbarRightImage.setOnClickListener(onClickListener);
		publishTopic.setOnClickListener(onClickListener);

	}

	private void setBitmapUtils() {
		// Two loaders with different placeholders: this one is used for user avatars, bitmapUtils2
		// for topic pictures.
		bitmapUtils = new BitmapUtils(this);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.test009);
		bitmapUtils.configDefaultLoadingImage(R.drawable.test009);

		bitmapUtils2 = new BitmapUtils(this);
		bitmapUtils2.configDefaultLoadFailedImage(R.drawable.subject_list_temp);
		bitmapUtils2.configDefaultLoadingImage(R.drawable.subject_list_temp);
	}

	/**
	 * 自动加载专家话题
	 */
	private void setSpecialistAdapterAutoGetData() {
		// Re-installing the adapter also re-points the item click listener at this tab's list.
		setTopicAdapter();
		// Switching back to a tab that already holds rows reuses them without a new request.
		if (1 == pageSpecialist) {
			getSpecilistTopciDataFromNetwork();
		}
	}

	/**
	 * 获取网络专家话题数据
	 */
	private void getSpecilistTopciDataFromNetwork() {
		// The Handler hides this loading indicator for every result code.
		showLoading(this);
		// For specialistId "12" on page 2 this builds "/speaker_id/12/type/0/p/2".
		String parameter = "/speaker_id/" + this.specialistId + "/type/0" + "/p/"
				+ this.pageSpecialist;
		SpecialistNetWorkUtils.getNetWorkUtils_2(this).speakerTopicList(topicHandler, parameter);
	}
	
	/**
	 * 自动加载用户交流
	 */
	private void setUserInterfaceAdapterAutoGetData() {
		setUserInterfaceAdapter();
		if (1 == pageUser) {
			getUserInterfaceDataFromNetwork();
		}
	}
	
	/**
	 * 获取网络用户交流数据
	 */
	private void getUserInterfaceDataFromNetwork() {
		showLoading(this);
		// Same request with type 1, for example "/type/1/speaker_id/12/p/2".
		String parameter = "/type/1" + "/speaker_id/" + this.specialistId + "/p/" + this.pageUser;
		SpecialistNetWorkUtils.getNetWorkUtils_2(this).speakerTopicList(userInterfaceHandler,
				parameter);
	}

	/**
	 * 专家话题适配
	 */
	private void setTopicAdapter() {
		// List and adapter are created once and kept, so rows survive tab switches and later pages
		// append to the same list.
		if (this.listTopic == null) {
			this.listTopic = new ArrayList<TopicOrUserInterfaceBean>();
		}
		if (this.adapterSpecialist == null) {
			this.adapterSpecialist = new CommonAdapter<TopicOrUserInterfaceBean>(this, this.listTopic,
					R.layout.topic_discuss_item_topic) {

				@Override
				public void setViewData(CommonViewHolder holder, TopicOrUserInterfaceBean t, int position) {
					((TextView) (holder.getView(R.id.tv_title))).setText(t.getTitle());
					((TextView) (holder.getView(R.id.tv_desc))).setText(t.getDesp());
					// The reward line is hidden when the prize is null or empty, otherwise shown
					// with a label prefix.
					if(Strings.isNullOrEmpty(t.getPrize())){
						((TextView) (holder.getView(R.id.tv_prize))).setVisibility(View.GONE);
					}else{
						((TextView) (holder.getView(R.id.tv_prize))).setVisibility(View.VISIBLE);
						((TextView) (holder.getView(R.id.tv_prize))).setText("互动奖励："+t.getPrize());
					}
					
					((TextView) (holder.getView(R.id.tv_date))).setText(t.getCtime());
					((TextView) (holder.getView(R.id.discuss_num))).setText(t.getCount());
					// Only the first picture is shown; an empty array hides the image view.
					if(t.getPic().length>0){
						((ImageView) (holder.getView(R.id.image))).setVisibility(View.VISIBLE);
						bitmapUtils2.display((ImageView) (holder.getView(R.id.image)), t.getPic()[0]);
					}else{
						((ImageView) (holder.getView(R.id.image))).setVisibility(View.GONE);
					}
				}
			};
		}
		// The list and its click listener are replaced each time, since both tabs share this
		// ListView.
		listView.setAdapter(this.adapterSpecialist);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Reads listTopic, the list backing this adapter, so position maps to the tapped
				// row.
				startTopicInfoActivity(listTopic, position);
			}
		});
	}

	private void setUserInterfaceAdapter() {
		if (this.listUserInterface == null) {
			this.listUserInterface = new ArrayList<TopicOrUserInterfaceBean>();
		}
		if (this.adapterUser == null) {
			this.adapterUser = new CommonAdapter<TopicOrUserInterfaceBean>(this, this.listUserInterface,
					R.layout.topic_discuss_item_user_interface) {

				@Override
				public void setViewData(CommonViewHolder holder, TopicOrUserInterfaceBean t, int position) {
					// Rows show the poster's avatar, name and hospital in addition to the topic
					// fields.
					bitmapUtils.display((ImageView) (holder.getView(R.id.user_photo)), t.getHead());
					((TextView) (holder.getView(R.id.user_name))).setText(t.getReal_name());
					((TextView) (holder.getView(R.id.tv_title))).setText(t.getTitle());
					((TextView) (holder.getView(R.id.user_hospital))).setText(t.getHospitalName());
					((TextView) (holder.getView(R.id.tv_desc))).setText(t.getDesp());
					// Hides the whole image container when there are no pictures, otherwise shows
					// the first one.
					if(t.getPic().length>0){
						((LinearLayout) (holder.getView(R.id.ll_image))).setVisibility(View.VISIBLE);
						bitmapUtils2.display((ImageView) (holder.getView(R.id.image)), t.getPic()[0]);
					}else{
						((LinearLayout) (holder.getView(R.id.ll_image))).setVisibility(View.GONE);
					}
					((TextView) (holder.getView(R.id.tv_date))).setText(t.getCtime());
					((TextView) (holder.getView(R.id.discuss_num))).setText(t.getCount());
				}
			};
		}
		listView.setAdapter(this.adapterUser);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Reads from listUserInterface so positions match this tab's adapter.
				startTopicInfoActivity(listUserInterface, position);
			}
		});
	}

	/**
	 * Combines the tapped topic's id, poster name and time with the speaker details received at
	 * startup.
	 */
	private void startTopicInfoActivity(List<TopicOrUserInterfaceBean> list, int position) {
		Intent intent = new Intent(TopicDiscussActivity.this, TopicInfoActivity.class);
		intent.putExtra("topic_id", list.get(position).getTopic_id());
		intent.putExtra("doctor_name", list
				.get(position).getReal_name());
		intent.putExtra("speak_real_name", speak_real_name);
		intent.putExtra("speak_department", speak_department);
		intent.putExtra("speak_image", speak_image);
		intent.putExtra("speak_ctime", list.get(position).getCtime());
		startActivity(intent);
	}

	/**
	 * Result codes handled by topicHandler.
	 */
	private final int SPACIALIST_TOPIC_PROGRESS = 0;
	private final int SPACIALIST_TOPIC_DATA = 1;
	private final int SPACIALIST_TOPIC_FIELD = 2;
	private final int SPACIALIST_TOPIC_RESPON = 3;
	/**
	 * Finishes the loading indicator and the footer refresh before dispatching, so both end even
	 * on error codes. Code 1 carries a list that is appended before the page advances, so the next
	 * request asks for the following page; code 2 changes nothing.
	 */
	private Handler topicHandler = new Handler() {
		public void handleMessage(Message msg) {
			finishLoading();
			pullToRefreshView.onFooterRefreshComplete();
			switch (msg.what) {
			case SPACIALIST_TOPIC_PROGRESS:
				showShortToast("网络错误，请稍后再试！");
				break;
			case SPACIALIST_TOPIC_DATA:
				// Appending rather than replacing keeps earlier pages visible while paging
				// forward.
				listTopic.addAll((List<TopicOrUserInterfaceBean>) msg.obj);
				adapterSpecialist.notifyDataSetChanged();
				pageSpecialist++;
				break;
			case SPACIALIST_TOPIC_FIELD:
				break;
			case SPACIALIST_TOPIC_RESPON:
				showShortToast("数据错误，请稍后再试！");
				break;
			}
			super.handleMessage(msg);
		};
	};

	/**
	 * Same code values as the topic set, dispatched on separately by userInterfaceHandler.
	 */
	private final int USER_INTERFACE_PROGRESS = 0;
	private final int USER_INTERFACE_DATA = 1;
	private final int USER_INTERFACE_FIELD = 2;
	private final int USER_INTERFACE_RESPON = 3;
	/**
	 * Mirrors topicHandler for the user-exchange tab: on code 1 it appends to listUserInterface,
	 * refreshes adapterUser and advances pageUser.
	 */
	private Handler userInterfaceHandler = new Handler() {
		public void handleMessage(Message msg) {
			finishLoading();
			pullToRefreshView.onFooterRefreshComplete();
			switch (msg.what) {
			case USER_INTERFACE_PROGRESS:
				showShortToast("网络错误，请稍后再试！");
				break;
			case USER_INTERFACE_DATA:
				listUserInterface.addAll((List<TopicOrUserInterfaceBean>) msg.obj);
				adapterUser.notifyDataSetChanged();
				pageUser++;
				break;
			case USER_INTERFACE_FIELD:
				break;
			case USER_INTERFACE_RESPON:
				showShortToast("数据错误，请稍后再试！");
				break;
			}
			super.handleMessage(msg);
		};
	};

	/**
	 * Request code passed when starting the publish screen.
	 */
	protected static final int REQUEST_CODE = 0;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// The result must carry a numeric "type" extra; 0 and 1 select the tab to reload, and
			// any other value does nothing.
			int topicType = Integer.parseInt(data.getStringExtra("type"));
			switch (topicType) {
			case SPACIALIST_TOPIC:
				// Resetting the page to 1 and clearing the rows makes the auto-get below fetch
				// page 1 again, so the new post appears.
				pageSpecialist = 1;
				// No null check is needed here because onCreate already created listTopic.
				listTopic.clear();
				setTitalBarStyle(SPACIALIST_TOPIC + 1);
				setSpecialistAdapterAutoGetData();
				break;
			case USER_INTERFACE:
				pageUser = 1;
				// The user list only exists once that tab has been opened, so it may still be
				// null.
				if (listUserInterface != null) {
					listUserInterface.clear();
				}
				setTitalBarStyle(USER_INTERFACE + 1);
				setUserInterfaceAdapterAutoGetData();
				break;
			}
		}
	}
}
