/*
 * Shows the detail screen for one lesson and lets a logged-in user toggle its favorite and
 * interest states or share it. startMe passes in the lesson id, and onCreate requests the detail.
 * Every network reply lands in mHandler, which dismisses the loading dialog and then updates
 * lessonInfoBean and the views. lessonInfoBean stays null until a reply carrying a LessonInfoBean
 * arrives, so the share and interest actions, and favorite for a logged-in user, do nothing before
 * then. Requests are slash-separated key/value path strings.
 */
package cn.brirabex.bts.ui.lesson;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brirabex.bts.R;
import cn.brirabex.bts.api.onekeyshare.OnekeyShare;
import cn.brirabex.bts.bean.UserBean;
import cn.brirabex.bts.bean.lesson.LessonInfoBean;
import cn.brirabex.bts.network.NetworkUtils;
import cn.brirabex.bts.ui.LoginActivity;
import cn.brirabex.bts.ui.base.BaseActivity;
import cn.brirabex.bts.utils.tools.Strings;
import cn.sharesdk.framework.ShareSDK;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class LessonInfoNewsActivity extends BaseActivity {
	@ViewInject(R.id.topbar_title)
	private TextView topbarTitle;
	@ViewInject(R.id.topbar_right_image_left)
	private ImageView topbarRightImageViewLeft;
	@ViewInject(R.id.topbar_right_image)
	private ImageView topbarRightImageView;
	@ViewInject(R.id.tv_lesson_title)
	private TextView tvLessonTitle;
	@ViewInject(R.id.tv_interested_num)
	private TextView tvInterestedNum;
	@ViewInject(R.id.tv_keyword)
	private TextView tvKeyword;
	@ViewInject(R.id.im_interested)
	private ImageView imInterested;
	@ViewInject(R.id.tv_date)
	private TextView tvDate;
	@ViewInject(R.id.tv_address)
	private TextView tvAddress;
	@ViewInject(R.id.tv_field)
	private TextView tvField;
	@ViewInject(R.id.tv_sponsor)
	private TextView tvSponsor;
	@ViewInject(R.id.tv_tel)
	private TextView tvTel;
	@ViewInject(R.id.ll_introduction)
	private LinearLayout llIntroduction;
	@ViewInject(R.id.ll_schedule)
	private LinearLayout llSchedule;
	@ViewInject(R.id.web_introduction)
	private WebView webIntroduction;
	@ViewInject(R.id.web_schedule)
	private WebView webSchedule;
	/**
	 * Lesson id from the launching intent's lesson_id extra; the detail request and the share
	 * links use it, while the favorite and interest requests use the id stored in lessonInfoBean.
	 */
	private String lessonId;
	protected LessonInfoBean lessonInfoBean;

	/**
	 * Receives the replies to every request this screen sends. It calls finishLoading first for
	 * any message code, so the loading dialog goes away even for codes that no branch below
	 * handles.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			finishLoading();
			switch (msg.what) {
				// Favorite toggle reply: shows the server text, flips is_collect locally between
				// "1" and "0" and swaps the top-bar icon to match.
				case 10001:
					showShortToast(msg.obj.toString());
					if (lessonInfoBean.getIs_collect().equals("1")) {
						lessonInfoBean.setIs_collect("0");
						topbarRightImageViewLeft.setImageResource(R.drawable.top_collect);
					} else {
						lessonInfoBean.setIs_collect("1");
						topbarRightImageViewLeft.setImageResource(R.drawable.personage_shoucang_hou);
					}

					break;
				case 1:
					// Code 1 carries two meanings, told apart by payload type. A LessonInfoBean is
					// the full detail and replaces the current bean; a String is handled as an
					// interest cancellation.
					if (msg.obj instanceof LessonInfoBean) {
						lessonInfoBean = (LessonInfoBean) msg.obj;
						setView();
					} else if (msg.obj instanceof String) {
						// 取消关注成功
						lessonInfoBean.setIs_interest("0");
						imInterested.setImageResource(R.drawable.thumb_no);
						// The count is stored as a string in the bean, so it is parsed, lowered by
						// one with a floor of zero and written back; for example "3" becomes "2"
						// while "0" stays "0".
						int interestedNum = Integer.parseInt(lessonInfoBean.getInterested_num());
						if (interestedNum > 0) {
							interestedNum--;
						} else {
							interestedNum = 0;
						}
						lessonInfoBean.setInterested_num(String.valueOf(interestedNum));
						tvInterestedNum.setText(lessonInfoBean.getInterested_num());
					}
					break;
				// Code 4 with a String payload is handled as an added interest: the flag becomes
				// "1" and the count goes up by one, for example from "2" to "3".
				case 4:
					if (msg.obj instanceof String) {
						lessonInfoBean.setIs_interest("1");
						imInterested.setImageResource(R.drawable.thumb_yes);
						int interestedNum = Integer.parseInt(lessonInfoBean.getInterested_num());
						interestedNum++;
						lessonInfoBean.setInterested_num(String.valueOf(interestedNum));
						tvInterestedNum.setText(lessonInfoBean.getInterested_num());
					}
					break;
			}
			super.handleMessage(msg);
		}

	};

	/**
	 * xUtils binds this method to the four listed ids. The top-bar left button closes the screen,
	 * and the other three hand off to the favorite, share and interest actions.
	 */
	@OnClick({R.id.topbar_leftbtn, R.id.topbar_right_image, R.id.topbar_right_image_left, R.id.im_interested})
	private void onClick(View v) {
		switch (v.getId()) {
			case R.id.topbar_leftbtn:
				finish();
				break;
			case R.id.topbar_right_image_left:
				setLessonFavorites();
				break;
			case R.id.topbar_right_image:
				showShare();
				break;
			case R.id.im_interested:
				onInterestedClick();
				break;
			default:
				break;
		}
	}

	/**
	 * Without a logged-in user this opens the login screen and sends nothing. Otherwise it does
	 * nothing until the detail has loaded, because lessonInfoBean is read.
	 */
	private void setLessonFavorites() {
		if (getBaseApplication().userBean == null) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		} else if (lessonInfoBean != null) {
			// The server action comes from the current local flag. For example, uid 7, lesson 12
			// and is_collect "0" give "/uid/7/lesson_id/12/act/add". The local flag and icon
			// change only when mHandler gets code 10001.
			String parameter = "/uid/" + getBaseApplication().userBean.getUid() + "/lesson_id/" + lessonInfoBean.getLesson_id();

			if (lessonInfoBean.getIs_collect().equals("1")) {
				parameter += "/act/cancel";
			} else {
				parameter += "/act/add";
			}

			NetworkUtils.getNetWorkUtils(this).lessonCollectionAdd(mHandler, parameter);
		}
	}

	/**
	 * 跳转方法
	 */
	public static void startMe(Context context, String lesson_id) {
		Intent intent = new Intent(context, LessonInfoNewsActivity.class);
		intent.putExtra("lesson_id", lesson_id);
		// NEW_TASK lets callers pass a context that is not an Activity, such as the application
		// context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lesson_info_news_activity);
		// Fills the @ViewInject fields from the inflated layout; they stay null until this runs,
		// so it must come after setContentView and before any view is touched.
		ViewUtils.inject(this);
		topbarTitle.setText("学习班详情");
		topbarRightImageView.setImageResource(R.drawable.top_share);
		topbarRightImageViewLeft.setImageResource(R.drawable.top_collect);
		lessonId = getIntent().getStringExtra("lesson_id");

		getLessonData();
	}

	/**
	 * The uid is added only for a logged-in user, giving for example "/lesson_id/12" or
	 * "/lesson_id/12/uid/7"; when mHandler receives a LessonInfoBean, it stores the bean and calls
	 * setView.
	 */
	private void getLessonData() {
		String parameter = "/lesson_id/" + lessonId;
		if (getBaseApplication().userBean != null) {
			parameter += "/uid/" + getBaseApplication().userBean.getUid();
		}

		showLoading(this);
		networkUtils.fetchLessonDetail(mHandler, parameter);

	}

	/**
	 * Copies the fields of lessonInfoBean onto the views. It assumes the bean is set, which holds
	 * when mHandler calls it right after storing a LessonInfoBean.
	 */
	protected void setView() {

		tvLessonTitle.setText(lessonInfoBean.getTitle());
		tvInterestedNum.setText(lessonInfoBean.getInterested_num());
		// Putting the constant first makes a null is_interest count as not interested.
		if ("1".equals(lessonInfoBean.getIs_interest())) {
			imInterested.setImageResource(R.drawable.thumb_yes);
		} else {
			imInterested.setImageResource(R.drawable.thumb_no);
		}
		// Two spaces follow each tag, so [a, b] gives "a  b  "; a null list leaves the keyword
		// text empty.
		String keyWords = "";
		if (lessonInfoBean.getTagList() != null) {
			for (String tag : lessonInfoBean.getTagList()) {
				keyWords += tag + "  ";
			}
		}
		tvKeyword.setText(keyWords);

		tvDate.setText(lessonInfoBean.getStart_time());

		tvAddress.setText(lessonInfoBean.getCity());
		tvField.setText(lessonInfoBean.getField());
		tvSponsor.setText(lessonInfoBean.getSponsor());
		tvTel.setText(lessonInfoBean.getTel());

		// Intro and schedule are HTML rendered in WebViews with a null base URL; null or empty
		// content hides the whole section.
		if (!Strings.isNullOrEmpty(lessonInfoBean.getIntro())) {
			llIntroduction.setVisibility(View.VISIBLE);
			webIntroduction.loadDataWithBaseURL(null, lessonInfoBean.getIntro(), "text/html", "UTF-8", null);
		} else {
			llIntroduction.setVisibility(View.GONE);
		}
		if (!Strings.isNullOrEmpty(lessonInfoBean.getSchedule())) {
			llSchedule.setVisibility(View.VISIBLE);
			webSchedule.loadDataWithBaseURL(null, lessonInfoBean.getSchedule(), "text/html", "UTF-8", null);
		} else {
			llSchedule.setVisibility(View.GONE);
		}
		if (lessonInfoBean.getIs_collect().equals("1")) {
			topbarRightImageViewLeft.setImageResource(R.drawable.personage_shoucang_hou);
		} else {
			topbarRightImageViewLeft.setImageResource(R.drawable.top_collect);
		}
	}

	/**
	 * Needs a loaded lesson; without a user it opens the login screen and sends nothing. The
	 * loading dialog shown here is dismissed by mHandler on reply. A null is_interest counts as
	 * not interested, so the add request goes out.
	 */
	private void onInterestedClick() {

		if (lessonInfoBean != null) {
			String parameter = "/lesson_id/" + lessonInfoBean.getLesson_id();

			UserBean userBean = getBaseApplication().userBean;
			if (userBean != null) {
				parameter += "/uid/" + userBean.getUid();

				showLoading(this);
				if (lessonInfoBean.getIs_interest() != null && lessonInfoBean.getIs_interest().equals("1")) {
					parameter += "/act/cancel";
					networkUtils.lessonInterestedCancel(mHandler, parameter);
				} else {
					parameter += "/act/add";
					networkUtils.lessonInterestedAdd(mHandler, parameter);
				}
			} else {
				startActivity(new Intent(this, LoginActivity.class));
			}
		}
	}

	/**
	 * Builds the share sheet from the loaded bean. The share link and the share-log address both
	 * use lessonId, and the log address includes the uid only when a user is logged in.
	 */
	private void showShare() {
		if (lessonInfoBean == null) {
			return;
		}
		String imgpath = lessonInfoBean.getImage();
		String shareURL = "http://www.app.example/Lesson/index/id/" + lessonId + "?source=fenxiang";
		String sharetext = "我在示例应用上看到了【" + lessonInfoBean.getTitle() + "】，感觉不错，推荐你也来看看";

		// 初始化ShareSDK
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// 分享时Notification的图标和文字
		oks.setNotification(R.drawable.icon_home_logo, "示例应用");
		// title标题
		oks.setTitle("分享：");
		// titleUrl是标题的网络链接
		oks.setTitleUrl(shareURL);
		// text是分享文本
		oks.setText(sharetext + shareURL);
		// 网络图片的url
		oks.setImageUrl(imgpath);
		// url：分享链接
		oks.setUrl(shareURL);
		// comment是我对这条分享的评论
		oks.setComment(sharetext);
		// site是分享此内容的网站名称
		oks.setSite("示例应用");
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(shareURL);

		// 分享记录地址，有登录用户时带上uid
		String shareanddownload = "";
		if (mApplication.userBean != null) {
			shareanddownload = "http://api.app.example/App/addShareLog/uid/" + mApplication.userBean.getUid()
					+ "/resource_id/" + lessonId;
		} else {
			shareanddownload = "http://api.app.example/App/addShareLog/resource_id/" + lessonId;
		}
		oks.setShareanddownload(shareanddownload);
		oks.setSiteUrl(shareanddownload);

		// 启动分享GUI
		oks.show(this);
	}

}
