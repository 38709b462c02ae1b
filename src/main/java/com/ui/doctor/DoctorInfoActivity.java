/*
 * Shows a doctor's profile page: header, banner, description, an optional featured topic, a grid
 * of recommended videos and up to two module tiles. onCreate takes a HomeDoctor from the intent
 * extras, shows its name and avatar at once, and requests the full profile with the handler.
 * handleMessage then replaces the doctor field with the fetched object and fills in the rest. The
 * fetched topic decides the layout: with a topic, two videos and the module tiles are shown;
 * without one, the topic and menu areas are hidden and up to six videos are shown. Clicks on the
 * page and on grid items open other screens using fields of the current doctor.
 */
package com.ui.doctor;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brirabex.bts.R;

import com.adapter.DoctorInfoAdapter;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.model.HomeDoctor;
import com.model.HomeRecommendedVideo;
import com.model.Modul;
import cn.brirabex.bts.network.NetworkUtils;
import cn.brirabex.bts.api.widget.BTSGridView;
import cn.brirabex.bts.ui.base.BaseActivity;
import com.ui.InterviewDocumentActivity;
import com.ui.SpecialistMainRecommendedVideoActivity;
import cn.brirabex.bts.ui.video.videoplay.VideoPlayActivity;

import java.util.List;
import cn.brirabex.bts.ui.topic.TopicInfoActivity;

/**
 *  医生个人主页。
 *
 */
public class DoctorInfoActivity extends BaseActivity {

	@ViewInject(R.id.topbar_leftbtn)
	private ImageView topbar_leftbtn;
	@ViewInject(R.id.topbar_title)
	private TextView topbar_title;

	@ViewInject(R.id.doctorinfo_banner)
	private LinearLayout doctorinfo_banner;
	@ViewInject(R.id.doctorinfo_head)
	private ImageView doctorinfo_head;
	@ViewInject(R.id.doctorinfo_name)
	private TextView doctorinfo_name;
	@ViewInject(R.id.doctorinfo_hospital)
	private TextView doctorinfo_hospital;
	@ViewInject(R.id.doctorinfo_des)
	private TextView doctorinfo_des;
	@ViewInject(R.id.doctorinfo_menu)
	private LinearLayout doctorinfo_menu;
	@ViewInject(R.id.doctorinfo_menu_item)
	private LinearLayout doctorinfo_menu_item;

	@ViewInject(R.id.doctorinfo_topic_more)
	private LinearLayout doctorinfo_topic_more;
	@ViewInject(R.id.doctorinfo_video_more)
	private LinearLayout doctorinfo_video_more;
	@ViewInject(R.id.doctorinfo_topic_title)
	private TextView doctorinfo_topic_title;
	@ViewInject(R.id.doctorinfo_topic_ward)
	private TextView doctorinfo_topic_ward;
	@ViewInject(R.id.doctorinfo_topic_constent)
	private TextView doctorinfo_topic_constent;
	@ViewInject(R.id.topic_layout)
	private LinearLayout topic_layout;
	@ViewInject(R.id.video_layout)
	private LinearLayout video_layout;
	@ViewInject(R.id.gv_video)
	private BTSGridView gvVideo;
	/**
	 * Rebuilt each time setVideoShown runs, over the videos chosen for the grid.
	 */
	private DoctorInfoAdapter adapter;
	/** 图片加载类 **/
	private BitmapUtils bitmapUtils;
	/** 图片加载类 **/
	private BitmapUtils bitmapUtils2;

	/**
	 * Starts as the object passed in the intent and is replaced by the fetched profile in case 1;
	 * every click handler reads it.
	 */
	private HomeDoctor doctor;

	/** 网络访问返回消息处理 **/
	public Handler handler = new Handler() {
		// Each message first dismisses the loading indicator. msg.what 1 carries a HomeDoctor
		// under the key doctor, and 0 and 3 only show a failure or data-error toast.
		public void handleMessage(final Message msg) {
			finishLoading();
			switch (msg.what) {
			case 1:
				Bundle bundle = msg.getData();
				doctor = (HomeDoctor) bundle.getSerializable("doctor");
				topbar_title.setText(doctor.getName() + "个人主页");
				bitmapUtils.display(doctorinfo_head, doctor.getAvatarURL());
				doctorinfo_name.setText(doctor.getName());
				bitmapUtils.display(doctorinfo_banner, doctor.getBanner());
				doctorinfo_hospital.setText(doctor.getHospital());
				doctorinfo_des.setText(doctor.getDesc());
				// With a topic, the summary and the menu stay visible and the grid is capped at
				// two videos. Without one, those areas are hidden and the cap rises to six.
				if(doctor.getTopic()!=null){
					doctorinfo_topic_title.setText(doctor.getTopic().getTitle());
					doctorinfo_topic_constent.setText(doctor.getTopic().getDescription());
					doctorinfo_topic_ward.setText(doctor.getTopic().getPrize());
					setVideoShown(doctor.getVideos(), 2);
					addModuls();
				}else{					
					doctorinfo_topic_more.setVisibility(View.GONE);
					topic_layout.setVisibility(View.GONE);
					doctorinfo_menu.setVisibility(View.GONE);
					setVideoShown(doctor.getVideos(), 6);
				}
				break;

			case 0:
				showShortToast(getResources().getString(R.string.network_handler_whats_fail));
				break;
			case 3:
				showShortToast(getResources().getString(R.string.network_handler_whats_dataerror));
				break;
			default:
				break;
			}
		};

		// Shows at most count videos taken from the front of the list. With five videos and count
		// 2 the grid gets entries 0 and 1 as a subList view; with one video it gets the list
		// unchanged. Both branches give a prefix, so a grid position is also an index into
		// doctor.getVideos(), which clickVideo relies on.
		private void setVideoShown(List<HomeRecommendedVideo> videos, int count) {
			List<HomeRecommendedVideo> videoShown;
			if(videos.size()>count){				
				videoShown=videos.subList(0, count);
			}else{
				videoShown=videos;
			}
	        adapter=new DoctorInfoAdapter(DoctorInfoActivity.this,
	        		videoShown);
	        gvVideo.setAdapter(adapter);
		}

		// Takes at most the first two modules and adds a divider before the second. Two modules
		// give tile, line, tile; one module gives a single tile with no line; a null module list
		// adds nothing.
		private void addModuls() {
			if(doctor.getModuls()==null)return;
			for (int i = 0; i < 2; i++) {//只取前两个模块
				if(i<doctor.getModuls().size()){					
					if(i!=0){
						addLine();
					}
					final Modul modul = doctor.getModuls().get(i);
					addModul(modul);
				}
			}
		}

		private void addLine() {
			View view = new View(DoctorInfoActivity.this);
			// The divider is 2px wide and as tall as its parent, inset 3px at top and bottom.
			LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(2, LinearLayout.LayoutParams.MATCH_PARENT);
			viewParams.setMargins(0, 3, 0, 3);//4个参数按顺序分别是左上右下
			view.setLayoutParams(viewParams);
			view.setBackgroundColor(getResources().getColor(R.color.gray));
			doctorinfo_menu_item.addView(view);
		}

		private void addModul(final Modul modul) {
			LinearLayout lay = new  LinearLayout(DoctorInfoActivity.this);
			lay.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams layParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layParams.weight=1;//设置权重
			layParams.gravity=Gravity.CENTER_VERTICAL;
			layParams.setMargins(20, 0, 20, 0);//4个参数按顺序分别是左上右下
			lay.setLayoutParams(layParams);
			lay.setGravity(Gravity.CENTER);
			lay.setBackgroundColor(getResources().getColor(R.color.white));


			LinearLayout.LayoutParams layParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// The icon is a square one sixth of the screen width, for example 120px on a
			// 720px-wide screen.
			LinearLayout.LayoutParams layParams2 = new LinearLayout.LayoutParams(mScreenWidth/6, mScreenWidth/6);
			ImageView img = new ImageView(DoctorInfoActivity.this);
			img.setLayoutParams(layParams2);
			img.setScaleType(ImageView.ScaleType.FIT_CENTER);
			TextView name = new TextView(DoctorInfoActivity.this);
			name.setLayoutParams(layParams1);
			name.setGravity(Gravity.CENTER_HORIZONTAL);
			name.setTextColor(getResources().getColor(R.color.dark_gray));
			// A module id of "-1" gets a bundled drawable instead of a downloaded picture. Other
			// modules load their pic through bitmapUtils2 with its own placeholder.
			if(modul.getModul_id().equals("-1")){
				img.setImageResource(R.drawable.doctor_morethings);
			}else{
				bitmapUtils2.display(img, modul.getPic());
			}
			name.setText(modul.getTitle());
			lay.addView(img);
			lay.addView(name);
			doctorinfo_menu_item.addView(lay);

			lay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The tile opens InterviewDocumentActivity for this module and doctor; modul
					// is final so the listener can capture it.
					Intent intent = new Intent(DoctorInfoActivity.this, InterviewDocumentActivity.class);
					intent.putExtra("modul_id", modul.getModul_id());
					intent.putExtra("doctor_uid", doctor.getIdentifier());
					startActivity(intent);
				}
			});
		}
	};


	/**
	 * Clicks on these ids go to the switch below.
	 */
	@OnClick({ R.id.doctorinfo_topic_more, R.id.topic_layout, R.id.doctorinfo_video_more, R.id.topbar_leftbtn })
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN) public void onClick(View v) {
		Intent intent ;
		switch (v.getId()) {
		case R.id.doctorinfo_topic_more:
			Intent intent1 = new Intent();
			intent1.putExtra("doctor_id", doctor.getIdentifier());
			intent1.putExtra("doctor_name", doctor.getName());
			intent1.setClass(DoctorInfoActivity.this, TopicListActivity.class);
			startActivity(intent1);
			break;
		// Reads doctor.getTopic(); the handler hides topic_layout when the fetched profile has no
		// topic.
		case R.id.topic_layout:
			intent = new Intent();
			intent.setClass(DoctorInfoActivity.this, TopicInfoActivity.class);
			intent.putExtra("topic_id", doctor.getTopic().getTopic_id());
			intent.putExtra("doctor_name", doctor.getName());
			startActivity(intent);
			break;
		case R.id.doctorinfo_video_more:
			intent = new Intent(DoctorInfoActivity.this, SpecialistMainRecommendedVideoActivity.class);
			intent.putExtra("doctor_id", doctor.getIdentifier());
			startActivity(intent);

			break;
		case R.id.topbar_leftbtn:
			finish();
			break;
		default:
			break;
		}
	};


	private void clickVideo(int temp) {
		// Returns without navigating when the doctor, its video list or the chosen entry is null.
		// Otherwise it opens the player with that video's identifier.
		if(doctor==null||doctor.getVideos() ==null||doctor.getVideos().get(temp) ==null) return;
		Intent intent = new Intent().setClass(DoctorInfoActivity.this,
				VideoPlayActivity.class);
		intent.putExtra("vid", doctor.getVideos().get(temp).getIdentifier());
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctorinfo);
		ViewUtils.inject(this);

		bitmapUtils = new BitmapUtils(DoctorInfoActivity.this);// banner
		bitmapUtils.configDefaultLoadingImage(R.drawable.subject_list_temp);// 加载时候显示的图标
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.subject_list_temp);// 加载失败显示的图标
		
		// A second loader, so the menu icons use a different placeholder from the banner and
		// avatar.
		bitmapUtils2 = new BitmapUtils(DoctorInfoActivity.this);// 菜单
		bitmapUtils2.configDefaultLoadingImage(R.drawable.doctor_information);// 加载时候显示的图标
		bitmapUtils2.configDefaultLoadFailedImage(R.drawable.doctor_information);// 加载失败显示的图标

		Intent intent = getIntent();
		// The caller must put a HomeDoctor under the key doctor. Its name and avatar fill the
		// header before the network reply arrives, and its identifier is used for the request
		// below.
		doctor = (HomeDoctor) intent.getExtras().getSerializable("doctor");
		topbar_title.setText(doctor.getName() + "个人主页");

		doctorinfo_name.setText(doctor.getName());
		bitmapUtils.display(doctorinfo_head, doctor.getAvatarURL());
		
		// Grid positions are passed straight to clickVideo as indexes into the doctor's full video
		// list.
		gvVideo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				clickVideo(position);
			}
		});

		NetworkUtils.getNetWorkUtils(DoctorInfoActivity.this).getDoctorInfo(doctor.getIdentifier(), handler);
		showLoading(this);
	}

}
