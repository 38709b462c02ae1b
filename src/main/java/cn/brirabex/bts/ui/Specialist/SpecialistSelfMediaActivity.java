/*
 * Shows a specialist's profile page. onCreate reads the specialist id from the launching intent,
 * shows a loading state and asks SpecialistNetWorkUtils for the profile, which reports back
 * through mHandler. On success the handler stores the parsed SpecialistSelfMediaBean in speaker.
 * setView then fills the header and shows or hides the live lesson, herald, interview and lesson
 * sections depending on whether their data is present, wiring each one to open its own detail
 * screen. The tab titles and the share button get their listener only inside setView, so every
 * path that reads speaker runs after it has been set.
 */
package cn.brirabex.bts.ui.Specialist;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brirabex.bts.R;
import cn.brirabex.bts.adapter.LessonAdapter;
import cn.brirabex.bts.adapter.commoAdapter.CommonAdapter;
import cn.brirabex.bts.adapter.commoAdapter.CommonViewHolder;
import cn.brirabex.bts.api.onekeyshare.OnekeyShare;
import cn.brirabex.bts.bean.LessonBean;
import cn.brirabex.bts.bean.SpecialistHerald;
import cn.brirabex.bts.bean.SpecialistNterview;
import cn.brirabex.bts.bean.SpecialistSelfMediaBean;
import cn.brirabex.bts.network.specialist.SpecialistNetWorkUtils;
import cn.brirabex.bts.ui.LessonListActivity;
import cn.brirabex.bts.ui.SpecialistMainWebviewActivity;
import cn.brirabex.bts.ui.base.BaseActivity;
import cn.brirabex.bts.ui.lesson.LessonInfoActivity;
import cn.brirabex.bts.ui.tools.RoundImageView;
import cn.brirabex.bts.utils.view.MyListView;
import cn.sharesdk.framework.ShareSDK;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

public class SpecialistSelfMediaActivity extends BaseActivity
{
	@ViewInject(R.id.head_image)
	private RoundImageView headImage;
	@ViewInject(R.id.specialist_hospital)
	private TextView specialistHospital;// 医院名称
	@ViewInject(R.id.tv_disc)
	private TextView tvDisc;// 专家描述
	@ViewInject(R.id.specialist_name)
	private TextView tvSpecialistName;// 专家姓名
	@ViewInject(R.id.specialist_keshi)
	private TextView specialistKeshi;// 专家的科室
	@ViewInject(R.id.tv_focus)
	private TextView tv_focus;// 关注数

	@ViewInject(R.id.specialist_zb)
	private TextView tvLive;

	@ViewInject(R.id.ll_wlyg)
	private LinearLayout llWLYG;
	@ViewInject(R.id.ll_live_play)
	private LinearLayout ll_live_play;
	@ViewInject(R.id.ll_btszf)
	private LinearLayout llBTSZF;
	@ViewInject(R.id.ll_lesson)
	private LinearLayout llLesson;
	@ViewInject(R.id.title_jbzl)
	private TextView titleJBZL;
	@ViewInject(R.id.title_lesson)
	private TextView titleHTTL;
	@ViewInject(R.id.title_xssp)
	private TextView titleXSSP;
	@ViewInject(R.id.title_bldp)
	private TextView titleBLDP;
	@ViewInject(R.id.list_wlyg)
	private MyListView listWLYG;// 网络预告
	@ViewInject(R.id.list_btszf)
	private MyListView listBTSZF;// 白塔深做访
	@ViewInject(R.id.list_lesson)
	private MyListView listLesson;// 课程列表

	@ViewInject(R.id.topbar_right_image)
	private ImageView topbar_right_image;
	@ViewInject(R.id.topbar_title)
	private TextView topbarTitle;
	@ViewInject(R.id.topbar_submit)
	private TextView topbarRightTv;
	/**
	 * Null until the first successful response; it is assigned only in the handler's success case.
	 */
	protected SpecialistSelfMediaBean speaker;

	/**
	 * Read once from the intent extra in onCreate and reused for the request path, the lesson,
	 * academic and case screens, and the share links.
	 */
	private String specialistId;

	/**
	 * Injection binds each listed id to this method; an id with no case in the switch below falls
	 * to default and does nothing.
	 */
	@OnClick({ 2131034760, 2131034701, 2131034702, 2131034703,
			2131034704, 2131034763, 2131034705 })
	@SuppressLint("NewApi")
	private void onClick(final View v)
	{
		switch (v.getId())
		{
		case R.id.specialist_expand:
			// A limit of exactly three lines counts as collapsed, so setSingleLine(false) lifts
			// the limit and the label switches to collapse; any other limit is reset to three
			// lines and the label to expand.
			if (3 == tvDisc.getMaxLines())
			{
				tvDisc.setSingleLine(false);
				specialistExpand.setText("收起");
			}
			else
			{
				tvDisc.setMaxLines(3);
				specialistExpand.setText("展开");
			}
			break;
		case R.id.topbar_leftbtn:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Created without a Looper argument, so it binds to the thread that builds the activity and
	 * handleMessage runs there; msg.what 1 carries the parsed bean, 3 signals a data error and 0 a
	 * network error.
	 */
	private Handler mHandler = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 1:
				speaker = (SpecialistSelfMediaBean) msg.obj;
				if(speaker.getLessonList() != null&&speaker.getLessonList().size()>0){
					// Only the first lesson in the list is tagged with the specialist id; the
					// others keep whatever the response gave them.
					speaker.getLessonList().get(0).setSpeaker_id(specialistId);
				}
				setView();
				break;

			case 3:
				showShortToast("数据错误，请稍后再试！");
				break;
			case 0:
				showShortToast("网络错误，请稍后再试！");
				break;

			default:
				break;
			}
			// Runs for every what value, including unknown ones, so any message ends the loading
			// state opened in onCreate.
			finishLoading();
			super.handleMessage(msg);
		}

		private void setView()
		{
			// Replaces the placeholder title set in onCreate with the real name followed by the
			// home-page suffix.
			topbarTitle.setText(speaker.getRealName() + "主页");
			BitmapUtils bitmapUtils = new BitmapUtils(
					SpecialistSelfMediaActivity.this);
			// If the avatar URL fails to load, this local drawable is shown instead.
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.test009);
			bitmapUtils.display(headImage, speaker.getHead());
			specialistHospital.setText(speaker.getHospital());
			tvSpecialistName.setText(speaker.getRealName());
			specialistKeshi.setText(speaker.getDepartment());
			tv_focus.setText("关注：" + speaker.getFocusNumber());
			tvDisc.setText(speaker.getDesc());

			/**
			 * 直播
			 */
			if(speaker.getSpecialistLesson() == null){
				// With no live lesson in the response the whole row is hidden and its click
				// handler is never attached.
				ll_live_play.setVisibility(View.GONE);
			}else{
				ll_live_play.setVisibility(View.VISIBLE);
				tvLive.setText(speaker.getSpecialistLesson().getTitle());
				ll_live_play.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						Intent intent = new Intent(SpecialistSelfMediaActivity.this,
								LessonInfoActivity.class);
						// The lesson id and price are read from speaker at click time, not when
						// the row is built.
						intent.putExtra("lesson_id", speaker.getSpecialistLesson().getLesson_id());
						intent.putExtra("lesson_price", speaker.getSpecialistLesson().getAmount());
						startActivity(intent);
					}
				});
			}
			/**
			 * 网络预告
			 */
			final List<SpecialistHerald> listHerald = speaker
					.getListHerald();
			// A null list and an empty list are treated alike: the section is hidden and no
			// adapter is set.
			if (speaker.getListHerald() != null
					&& speaker.getListHerald().size() != 0)
			{
				llWLYG.setVisibility(View.VISIBLE);
				CommonAdapter<SpecialistHerald> heraldAdapter = new CommonAdapter<SpecialistHerald>(
						SpecialistSelfMediaActivity.this, listHerald,
						R.layout.specialist_self_media_item_wlyg)
				{
					@Override
					public void setViewData(CommonViewHolder holder,
							SpecialistHerald item, int position)
					{
						TextView tv = (TextView) holder.getView(R.id.contain_wlyg);
						tv.setText(item.getTitle());
					}
				};
				listWLYG.setAdapter(heraldAdapter);
			}
			else
			{
				llWLYG.setVisibility(View.GONE);
			}
			/**
			 * 白塔深做访
			 */
			final List<SpecialistNterview> listNterview = speaker
					.getListNterview();
			if (speaker.getListNterview() != null
					&& speaker.getListNterview().size() != 0)
			{
				llBTSZF.setVisibility(View.VISIBLE);
				CommonAdapter<SpecialistNterview> nterviewAdapter = new CommonAdapter<SpecialistNterview>(
						SpecialistSelfMediaActivity.this, listNterview,
						R.layout.specialist_self_media_item_btszf)
				{

					@Override
					public void setViewData(CommonViewHolder holder,
							SpecialistNterview item, int position)
					{
						TextView tv = (TextView) holder.getView(R.id.contain_btszf);
						tv.setText(item.getTitle());
					}
				};
				listBTSZF.setAdapter(nterviewAdapter);
			}
			else
			{
				llBTSZF.setVisibility(View.GONE);
			}
			// Attached even when the section is hidden; position indexes listHerald, the same list
			// given to the adapter, so the clicked row and its bean match.
			listWLYG.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id)
				{
					SpecialistHerald bean = listHerald.get(position);

					Intent intent = new Intent();
					intent.putExtra("id", bean.getHeraldId());
					intent.putExtra("title", bean.getTitle());
					intent.setClass(SpecialistSelfMediaActivity.this,
							SpecialistMainWebviewActivity.class);
					startActivity(intent);
				}
			});
			listBTSZF.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id)
				{
					SpecialistNterview bean = listNterview.get(position);
					Intent intent = new Intent();
					// Interviews pass their module id under the same "id" key that heralds use for
					// their herald id, so one web-view screen serves both lists.
					intent.putExtra("id", bean.getModulId());
					intent.putExtra("title", bean.getTitle());
					intent.setClass(SpecialistSelfMediaActivity.this,
							SpecialistMainWebviewActivity.class);
					startActivity(intent);
				}
			});
			/**
			 * 白塔讲堂
			 */

			final List<LessonBean> lessonList = speaker
					.getLessonList();
			if (lessonList != null
					&& lessonList.size() != 0)
			{
				llLesson.setVisibility(View.VISIBLE);
				// The first item in this list carries the specialist id set in the success case.
				LessonAdapter adapter = new LessonAdapter(SpecialistSelfMediaActivity.this,lessonList);
				listLesson.setAdapter(adapter);
			}
			else
			{
				llLesson.setVisibility(View.GONE);
			}
			/**
			 * 页面切换
			 */
			topbar_right_image.setOnClickListener(listener);
			// These listeners, and the share image's just above, are registered only here, after
			// speaker is assigned, which lets the case-review and share branches read speaker
			// without a null check.
			titleJBZL.setOnClickListener(listener);
			titleHTTL.setOnClickListener(listener);
			titleXSSP.setOnClickListener(listener);
			titleBLDP.setOnClickListener(listener);
		}
	};

	@ViewInject(R.id.specialist_expand)
	private TextView specialistExpand;

	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.specialist_self_media_activity);
		// Injection must come after setContentView so the annotated fields resolve to views in
		// this layout; every field access below depends on it.
		ViewUtils.inject(this);
		// If the extra is absent this is null, and the request path below becomes "/uid/null".
		specialistId = getIntent().getStringExtra("specialistId");
		topbarTitle.setText("白展堂主页");
		topbarRightTv.setText("");
		topbar_right_image.setImageResource(R.drawable.top_share);
		// The loading state stays up until handleMessage calls finishLoading.
		showLoading(this);
		String apiUrl = "/uid/" + specialistId;
		SpecialistNetWorkUtils.getNetWorkUtils_2(this).speakerSelfMedia(
				mHandler, apiUrl);
	}

	/**
	 * Shared by the four tab titles and the share image; the tabs pass 1 to 4 to setTitalBarStyle
	 * in title order before any screen is opened.
	 */
	private View.OnClickListener listener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.title_jbzl:
				// The basic-info tab only changes the bar style and opens no screen.
				setTitalBarStyle(1);
				break;
			case R.id.title_lesson://白塔讲堂
				setTitalBarStyle(2);
				Intent intent2 = new Intent(
						SpecialistSelfMediaActivity.this,LessonListActivity.class);
				intent2.putExtra("specialistId", specialistId);
				startActivity(intent2);
				break;
			case R.id.title_xssp://学术探讨
				setTitalBarStyle(3);
				Intent intent3 = new Intent(
						SpecialistSelfMediaActivity.this,
						AcademicAreaActivity.class);
				intent3.putExtra("specialistId", specialistId);
				startActivity(intent3);
				break;
			case R.id.title_bldp://病例点评
				setTitalBarStyle(4);
				Intent intent4 = new Intent(
						SpecialistSelfMediaActivity.this,
						CaseOfIllnessReviewActivity.class);
				intent4.putExtra("specialistId", specialistId);
				// The case-review screen also receives the display name, read from speaker.
				intent4.putExtra("specialistName", speaker.getRealName());
				startActivity(intent4);
				break;
			case R.id.topbar_right_image:
				showShare();
				break;
			default:
				break;
			}
		}
	};


	private void setTitalBarStyle(int which)
	{
	}

	private void showShare()
	{
		// The share link and share text are both built from specialistId and the current speaker
		// fields.
		String shareURL = "http://www.site.example/Speaker/index/uid/"+specialistId;
		String sharetext = "我在示例学堂上看到了【"+speaker.getDepartment()+"】 【"+speaker.getRealName()+"】老师的"+speaker.getHead()+"，感觉不错，推荐你也来看看";

		// The share SDK is initialised on every call, before the OnekeyShare panel is built.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// 通知栏分享图标
		oks.setNotification(R.drawable.icon_home_logo,"示例学堂");

		// 分享标题
		oks.setTitle("分享：");
		// titleUrl是标题的网络链接，QQ和QQ空间等使用
		oks.setTitleUrl(shareURL);
		// text是分享文本，所有平台都需要这个字段
		oks.setText(sharetext+shareURL);
		// url是链接地址
		oks.setUrl(shareURL);
		// comment是我对这条分享的评论，仅在人人网使用
		oks.setComment(sharetext);
		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite("示例学堂");
		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl(shareURL);

		//传递分享参数
		String shareanddownload="";
		// Logged-in users add their uid to the share-log address; without a user bean only the
		// resource id is sent.
		if(mApplication.userBean!=null){
			shareanddownload = "http://api.site.example/App/addShareLog/uid/"+mApplication.userBean.getUid()+"/resource_id/"+specialistId;
		}else{
			shareanddownload = "http://api.site.example/App/addShareLog/resource_id/"+specialistId;
		}
		oks.setShareanddownload(shareanddownload);
		oks.setSiteUrl(shareanddownload);


		// 启动分享GUI
		oks.show(this);
	}
}
